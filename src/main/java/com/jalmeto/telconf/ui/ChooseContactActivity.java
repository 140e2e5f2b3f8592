/*
 * Screen that loads the personal phone book and lets the user pick contacts one at a time or, for
 * participant_type and invite_type, many at once. Intent extras set the mode, the billing code,
 * the invite origin, a host to flag and participants to preselect. initData asks the presenter for
 * page 1, and showSinglePhoneBookList builds the list, preselects and flags rows, and wires item
 * clicks. mChosedList is the running selection: preselection, item taps and select-all all edit
 * it, and the confirm button reads it. For invites, confirming posts a batch-add request whose
 * success callback picks the next screen from invite_tag; otherwise it forwards the selection to
 * OperateConferenceActivity.
 */
package com.jalmeto.telconf.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.telconf.AppConstants;
import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.request.BatchPartyRequest;
import com.jalmeto.telconf.data.entity.request.QueryPhoneBookGroupPageRequest;
import com.jalmeto.telconf.data.entity.response.GroupListResponse;
import com.jalmeto.telconf.data.entity.response.PhoneBookResponse;
import com.jalmeto.telconf.data.entity.response.PhoneBookSingleResponse;
import com.jalmeto.telconf.data.entity.response.QueryPhoneBookPageResponse;
import com.jalmeto.telconf.ui.adapter.ContactAdapter;
import com.jalmeto.telconf.ui.view.DividerItemDecoration;
import com.jalmeto.telconf.ui.view.HintSideBar;
import com.jalmeto.telconf.ui.view.SideBar;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人
 */

public class ChooseContactActivity extends BaseMvpActivity<ChooseContactPresenter>
        implements ChooseContactContract.View, SideBar.OnChooseLetterChangedListener {
    private RecyclerView mRvContactList;
    private TitlebarView mTitleBarView;
    /**
     * Mode from the caller. participant_type or invite_type turns on multi-select, and invite_type
     * also makes confirm send a batch request.
     */
    private String mPersonType;
    private ContactAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private HintSideBar mHintSideBar;
    private TextView mTvPersonSize, mTvChooseConfirm;
    /**
     * Current selection, filled by preselection, item taps and select-all, cleared by
     * deselect-all, and read when confirm is pressed.
     */
    private List<PhoneBookResponse> mChosedList = new ArrayList<>();
    //多选
    private boolean isMultiChosed;
    private RelativeLayout mRlChooseOperation;
    //是否全选，第一次全选，再次变为全不选
    private boolean isSelectAll;
    /**
     * Billing code put into BatchPartyRequest when inviting.
     */
    private String mBillingCode;
    //邀请与会人标识 默认0 加入会议1 会议中2
    private int inviteTag;
    /**
     * Contacts from the last load. It is null until showSinglePhoneBookList runs, which is why the
     * select-all handler checks it.
     */
    private List<PhoneBookResponse> allContacts;
    /**
     * Contact to flag as host; rows are matched to it with equals.
     */
    private PhoneBookResponse hostPhoneBook;
    /**
     * Contacts already in the conference; matching rows start selected and marked as added.
     */
    private List<PhoneBookResponse> participantPhoneBookList;

    @Override
    protected void getIntent(Intent intent) {
        // These keys match the ones ChooseContactOptionActivity puts on its intents; invite_tag is
        // 0 when absent.
        mPersonType = intent.getStringExtra("person_type");
        mBillingCode = intent.getStringExtra("billingCode");
        inviteTag = intent.getIntExtra("invite_tag", 0);
        hostPhoneBook = (PhoneBookResponse) intent.getSerializableExtra("host_phone_book");
        participantPhoneBookList = (List<PhoneBookResponse>) intent.getSerializableExtra("participant_phone_book_list");
    }

    @Override
    protected void initView() {
        mTitleBarView = ViewFindUtils.find(getDecorView(), R.id.title_bar);
        mRvContactList = ViewFindUtils.find(getDecorView(), R.id.contact_list);
        mHintSideBar = findViewById(R.id.hint_side_bar);
        mTvPersonSize = findViewById(R.id.tv_person_size);
        mTvChooseConfirm = findViewById(R.id.tv_choose_confirm);
        mRlChooseOperation = findViewById(R.id.rl_choose_operation);
        // True means the next title-bar press selects all; rightClick flips it after every press.
        isSelectAll = true;
        mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
        //选择与会人或邀请时可多选
        if (!TextUtils.isEmpty(mPersonType) && (mPersonType.equals("participant_type") ||
                mPersonType.equals("invite_type"))) {
            mTitleBarView.setRightText(getString(R.string.select_all));
            isMultiChosed = true;
            mRlChooseOperation.setVisibility(View.VISIBLE);
        } else {
            // In single-select mode the count and confirm bar are hidden, and tapping a row opens
            // the next screen directly.
            mRlChooseOperation.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        mTitleBarView.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                //多选
                if (isMultiChosed && allContacts != null) {
                    // The first press selects every loaded contact and shows their count, e.g. 25
                    // contacts gives a person_size string with 25. The next press clears all and
                    // shows 0. mChosedList is rebuilt from allContacts, not toggled item by item.
                    if (isSelectAll) {
                        mTitleBarView.setRightText(getString(R.string.cancel));
                        mAdapter.selectAll();
                        mChosedList.clear();
                        mChosedList.addAll(allContacts);
                        String sizeStr = String.format(getString(R.string.person_size), "" + allContacts.size());
                        mTvPersonSize.setText(getSpannableStringBuilder(sizeStr));
                    } else {
                        mTitleBarView.setRightText(getString(R.string.select_all));
                        mAdapter.disSelectAll();
                        mChosedList.clear();
                        mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
                    }
                    // Confirm is enabled after both select-all and deselect-all, so an empty
                    // selection can still be confirmed.
                    mTvChooseConfirm.setEnabled(true);
                    mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_confirm);
                    isSelectAll = !isSelectAll;
                }
            }
        });
        mTvChooseConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //邀请与会人
                if (mPersonType.equals("invite_type")) {
                    // Only the contact ids and the billing code go into the batch request.
                    List<Integer> ids = new ArrayList<>();
                    for (PhoneBookResponse phoneBookResponse : mChosedList) {
                        ids.add(phoneBookResponse.getId());
                    }
                    BatchPartyRequest batchPartyRequest = new BatchPartyRequest(mBillingCode, ids);
                    mPresenter.addBatchParty(batchPartyRequest);
                    //创建会议
                } else {
                    // Participant or host selection hands the whole list to the conference screen
                    // as a Serializable extra under contact_choose.
                    Intent intent = new Intent(ChooseContactActivity.this, OperateConferenceActivity.class);
                    intent.putExtra("person_type", mPersonType);
                    intent.putExtra("contact_choose", (Serializable) mChosedList);
                    startActivity(intent);
                }

            }
        });
        mHintSideBar.setOnChooseLetterChangedListener(this);
    }

    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(String sizeStr) {
        int end = sizeStr.length() - 1;
        SpannableStringBuilder builder = new SpannableStringBuilder(sizeStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.light_blue));
        builder.setSpan(colorSpan, 1, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_contact;
    }

    @Override
    protected void initData() {
        //获取个人通讯录所有联系人
        QueryPhoneBookGroupPageRequest request = new QueryPhoneBookGroupPageRequest(1, AppConstants.PAGE_SIZE);
        // Asks for page 1 with AppConstants.PAGE_SIZE entries; the result is handled in
        // showSinglePhoneBookList.
        mPresenter.querySinglePhoneBookList(request);
    }

    @Override
    protected ChooseContactPresenter createPresenter() {
        return new ChooseContactPresenter();
    }

    /**
     * Declared by the View contract; this screen does nothing with it.
     */
    @Override
    public void showPhoneBookList(QueryPhoneBookPageResponse response) {

    }

    /**
     * Declared by the View contract; this screen does nothing with it.
     */
    @Override
    public void showPhoneBookGroupList(List<GroupListResponse> groupListResponse) {

    }

    @Override
    public void showMsg(String status, String msg) {
        // A status equal to WEBTOOLSCORE00403 opens a dialog that cannot be cancelled. Its button
        // clears SPUtil storage, finishes every activity through AppManager and starts
        // LoginChooseActivity. Any other status only shows msg as a short toast.
        if (status.equals("WEBTOOLSCORE00403")) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPUtil.clear();
                            AppManager.getInstance().finishAllActivity();
                            Intent intent = new Intent(ChooseContactActivity.this, LoginChooseActivity.class);
                            startActivity(intent);
                        }
                    }).create();
            dialog.show();
        } else {
            ToastUtils.showShort(msg);
        }
    }


    @Override
    public void showAddBatchParty() {
        // After a batch add succeeds, invite_tag picks the next screen: 1 opens
        // ConferenceActivity, 2 opens MainActivity, and the default 0 leaves this screen open.
        if (inviteTag == 1) {
            startActivity(new Intent(ChooseContactActivity.this, ConferenceActivity.class));
        } else if (inviteTag == 2) {
            startActivity(new Intent(ChooseContactActivity.this, MainActivity.class));
        }
    }

    @Override
    public void showSinglePhoneBookList(PhoneBookSingleResponse response) {
        //所有联系人
        allContacts = response.getList();
        // A null list leaves mAdapter unset, so letter taps and select-all stay inactive.
        if (allContacts == null) {
            return;
        }
        // Preselection uses contains, so matching depends on PhoneBookResponse.equals. Matched
        // rows are marked chosen and added, go into mChosedList, and confirm is enabled. With no
        // participants, confirm starts disabled until a tap or select-all enables it.
        if (participantPhoneBookList != null && participantPhoneBookList.size() > 0) {
            for (PhoneBookResponse phoneBookResponse : allContacts) {
                if (participantPhoneBookList.contains(phoneBookResponse)) {
                    phoneBookResponse.setChoosed(true);
                    //支持置灰
                    phoneBookResponse.setAdded(true);
                    mChosedList.add(phoneBookResponse);
                }
            }
            mTvChooseConfirm.setEnabled(true);
            mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_confirm);
            // The count shows how many of them matched in allContacts, as the selection holds.
            String sizeStr = String.format(getString(R.string.person_size), "" + mChosedList.size());
            mTvPersonSize.setText(getSpannableStringBuilder(sizeStr));
        } else {
            mTvChooseConfirm.setEnabled(false);
            mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_disable);
        }

        //在电话本列表中标记主持人
        if (hostPhoneBook != null) {
            for (PhoneBookResponse phoneBookResponse : allContacts) {
                if (phoneBookResponse.equals(hostPhoneBook)) {
                    phoneBookResponse.setHost(true);
                }
            }
        }

        mLayoutManager = new LinearLayoutManager(this);

        // The adapter receives the same allContacts list whose flags were set above, together with
        // the multi-select flag.
        mAdapter = new ContactAdapter(this, allContacts, isMultiChosed);
        mAdapter.setItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PhoneBookResponse contactsBean) {
                if (isMultiChosed) {
                    // The state is read before updateChoose toggles it, so an unselected row is
                    // added and a selected one removed. Reversing the order would put the list out
                    // of step with the adapter's state.
                    final boolean isChoosed = mAdapter.isChoosed(position);
                    if (!isChoosed) {
                        mChosedList.add(contactsBean);
                    } else {
                        // remove matches by equals and drops the first equal entry.
                        mChosedList.remove(contactsBean);
                    }
                    mAdapter.updateChoose(position);
                    if (mChosedList.size() > 0) {
                        String sizeStr = String.format(getString(R.string.person_size), "" + mChosedList.size());
                        mTvPersonSize.setText(getSpannableStringBuilder(sizeStr));
                    } else {
                        mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
                    }
                    // Any tap enables confirm, even one that empties the selection.
                    mTvChooseConfirm.setEnabled(true);
                    mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_confirm);
                } else {
                    //跳转到创建会议页面
                    Intent intent = new Intent(ChooseContactActivity.this, OperateConferenceActivity.class);
                    intent.putExtra("person_type", mPersonType);
                    // Single-select sends one contact under the same contact_choose key that
                    // multi-select uses for a list.
                    intent.putExtra("contact_choose", contactsBean);
                    startActivity(intent);
                }

            }
        });
        mRvContactList.setLayoutManager(mLayoutManager);
        mRvContactList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRvContactList.setAdapter(mAdapter);
    }

    @Override
    public void onChooseLetter(String s) {
        // Before the contact list has loaded there is nothing to scroll.
        if (mAdapter == null) {
            return;
        }
        // A result of -1 means the adapter gave no position for the letter; otherwise the row is
        // scrolled to the top with zero offset.
        int position = mAdapter.getScrollPosition(s);
        if (position == -1) {
            return;
        }
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onNoChooseLetter() {

    }
}
