/*
 * Lets the user pick conference participants from a phone book sorted into groups, in either
 * single or multi choice mode. The person type passed in the intent decides the mode in initView.
 * initData then asks the presenter for the group list, and its reply in showPhoneBookGroupList
 * builds the adapter, the deduplicated allContacts list and the host mark. mChosedList is the
 * shared selection: group checkboxes, the select-all title button, preloaded participants and
 * lists returned through onNewIntent all write to it, and refreshGroup and refreshPersonSizeInfo
 * derive the group checks and the count from it. Confirm either posts a batch add for invite_type,
 * whose success opens a screen chosen by inviteTag, or forwards the selection to
 * OperateConferenceActivity.
 */
package com.jalmeto.telconf.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.telconf.AppConstants;
import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.request.BatchPartyRequest;
import com.jalmeto.telconf.data.entity.request.QueryPhoneBookPageRequest;
import com.jalmeto.telconf.data.entity.response.GroupListResponse;
import com.jalmeto.telconf.data.entity.response.PhoneBookResponse;
import com.jalmeto.telconf.data.entity.response.PhoneBookSingleResponse;
import com.jalmeto.telconf.data.entity.response.QueryPhoneBookPageResponse;
import com.jalmeto.telconf.ui.adapter.ContactGroupAdapter;
import com.jalmeto.telconf.ui.view.DividerItemDecoration;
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
 *  描述: 通讯录分组列表
 */
public class ChooseGroupActivity extends BaseMvpActivity<ChooseContactPresenter> implements ChooseContactContract.View{

    private TitlebarView mTitleBarView;
    private RecyclerView mRvContactGroup;
    /**
     * Either "participant_type" or "invite_type" turns on multi choice; any other value, including
     * null, keeps single choice.
     */
    private String mPersonType;
    /**
     * Set only in initView, so it is false before that and is never reset to false afterwards.
     */
    private boolean isMultiChosed;
    /**
     * True means the next right click on the title bar selects everything; each click flips it.
     */
    private boolean isSelectAll;
    private RelativeLayout mRlChooseOperation;
    private TextView mTvChooseConfirm;
    private TextView mTvPersonSize;
    /**
     * The current multi choice selection; contains and remove use equals, so the same contact
     * reached from two groups is counted once.
     */
    private List<PhoneBookResponse> mChosedList = new ArrayList<>();
    /**
     * Every contact across all groups, deduplicated; it is filled only after the group list
     * arrives.
     */
    private List<PhoneBookResponse> allContacts;
    private PhoneBookResponse phoneBook;//单选后需要进入编辑页面的对象
    private ContactGroupAdapter mAdapter;
    /**
     * Read from "invite_tag" with a default of 0; showAddBatchParty navigates only for 1 or 2.
     */
    private int inviteTag;
    /**
     * Null until the presenter returns the groups; refreshGroup and the right-click handler both
     * depend on it.
     */
    private List<GroupListResponse> mGroupList;
    private String billingCode;
    private PhoneBookResponse hostPhoneBook;
    /**
     * Contacts already in the conference, copied into the selection in initData.
     */
    private List<PhoneBookResponse> participantPhoneBookList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_group;
    }

    /**
     * In multi choice the selection is replaced by the list sent back under "selectedContactList",
     * the same key onItemClick sends out, and then the group checks and the count are recomputed.
     * Because refreshGroup walks mGroupList, the group list must already be loaded. In single
     * choice this only stores the picked contact for the confirm button.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent instead of the launch one.
        setIntent(intent);
        if (isMultiChosed){
            mChosedList.clear();
            mChosedList = (List<PhoneBookResponse>) intent.getSerializableExtra("selectedContactList");
            refreshGroup();
            refreshPersonSizeInfo();
        }else {
            phoneBook = (PhoneBookResponse) intent.getSerializableExtra("contact_choose");
        }
    }

    /**
     * With a count above zero the text is highlighted and confirm is enabled with the active
     * background; at zero confirm is disabled and greyed out. For example, three chosen contacts
     * format "3" into person_size.
     */
    private void refreshPersonSizeInfo() {
        if (mChosedList.size() > 0){
            String text = String.format(getString(R.string.person_size), mChosedList.size() + "");
            mTvPersonSize.setText(getSpannableStringBuilder(text));
            mTvChooseConfirm.setEnabled(true);
            mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_confirm);
        }else{
            mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
            mTvChooseConfirm.setEnabled(false);
            mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_disable);
        }
    }

    /**
     * Reads the launch extras; a missing invite_tag becomes 0 and missing object extras stay null.
     */
    @Override
    protected void getIntent(Intent intent) {
        mPersonType = intent.getStringExtra("person_type");
        billingCode = intent.getStringExtra("billingCode");
        inviteTag = intent.getIntExtra("invite_tag", 0);
        hostPhoneBook = (PhoneBookResponse)intent.getSerializableExtra("host_phone_book");
        participantPhoneBookList = (List<PhoneBookResponse>)intent.getSerializableExtra("participant_phone_book_list");
    }

    @Override
    protected void initView() {
        mTitleBarView = ViewFindUtils.find(getDecorView(), R.id.title_bar);
        mRvContactGroup = ViewFindUtils.find(getDecorView(), R.id.contact_group_list);
        mTvPersonSize = findViewById(R.id.tv_person_size);
        mTvChooseConfirm = findViewById(R.id.tv_choose_confirm);
        mTvChooseConfirm.setEnabled(false);
        mRlChooseOperation = findViewById(R.id.rl_choose_operation);
        // Starts in the select-all state so that the first right click selects everything.
        isSelectAll = true;
        // isEmpty guards the equals calls against a null type.
        if (!TextUtils.isEmpty(mPersonType) && (mPersonType.equals("participant_type") || mPersonType.equals("invite_type"))){
            mTitleBarView.setRightText(getString(R.string.select_all));
            isMultiChosed = true;
            mRlChooseOperation.setVisibility(View.VISIBLE);
            mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
        }else{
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
                // A non-null mGroupList means showPhoneBookGroupList has run, and that method also
                // sets mAdapter and allContacts, so both can be used here.
                if (isMultiChosed && mGroupList != null){
                    if (isSelectAll) {
                        mTitleBarView.setRightText(getString(R.string.cancel));
                        // Select-all copies allContacts, so the count is the number of distinct
                        // contacts, not the sum of the group sizes.
                        mAdapter.selectAll();
                        mChosedList.clear();
                        mChosedList.addAll(allContacts);
                        String text = String.format(getString(R.string.person_size), allContacts.size() + "");
                        mTvPersonSize.setText(getSpannableStringBuilder(text));
                        mTvChooseConfirm.setEnabled(true);
                        mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_confirm);
                    } else {
                        mTitleBarView.setRightText(getString(R.string.select_all));
                        mAdapter.disSelectAll();
                        mChosedList.clear();
                        mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
                        mTvChooseConfirm.setEnabled(false);
                        mTvChooseConfirm.setBackgroundResource(R.mipmap.bg_choose_disable);
                    }
                    isSelectAll = !isSelectAll;
                }
            }
        });

        //确定
        mTvChooseConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseGroupActivity.this, OperateConferenceActivity.class);
                intent.putExtra("person_type", mPersonType);
                if (isMultiChosed) {
                    // An empty selection stops here with a toast, so nothing is sent and no screen
                    // opens.
                    if (mChosedList == null || (mChosedList != null && mChosedList.size() == 0)) {
                        ToastUtils.showShort(R.string.choose_no_contact);
                        return;
                    }
                    // mPersonType is non-null here because multi choice is enabled only for two
                    // non-empty types. Invite mode sends only the contact ids with the billing
                    // code and stays on this screen until showAddBatchParty reacts; the other
                    // multi choice type passes the contact objects on.
                    if(mPersonType.equals("invite_type")){//添加参与人接口
                        List<Integer> ids = new ArrayList<>();
                        for(PhoneBookResponse response : mChosedList){
                            ids.add(response.getId());
                        }
                        BatchPartyRequest request = new BatchPartyRequest(billingCode, ids);
                        mPresenter.addBatchParty(request);
                    }else {
                        intent.putExtra("contact_choose", (Serializable) mChosedList);
                        startActivity(intent);
                    }
                }else {//单选模式
                    // In single choice phoneBook is set only by onNewIntent, so confirming before
                    // a contact comes back shows the toast.
                    if (phoneBook == null) {
                        ToastUtils.showShort(R.string.choose_no_contact);
                        return;
                    }
                    intent.putExtra("contact_choose", phoneBook);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Requests page 1 at the fixed page size.
        mPresenter.queryPhoneBookGroupList(new QueryPhoneBookPageRequest(1, AppConstants.PAGE_SIZE));//默认处理：不处理分页
        // Preloaded participants fill the selection and the count right away; the group checks
        // wait for the group list, because refreshGroup needs mGroupList.
        if (participantPhoneBookList != null){
            mChosedList.clear();//刷新数据，清除上次数据
            mChosedList.addAll(participantPhoneBookList);
            refreshPersonSizeInfo();
        }
    }

    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(String text) {
        // Colours from index 1 up to, but not including, the last character, so the first and last
        // characters keep their colour; a 6-character text gets indices 1 to 4 coloured.
        int endIndex = text.length() - 1;
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), 1, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    @Override
    protected ChooseContactPresenter createPresenter() {
        return new ChooseContactPresenter();
    }

    @Override
    public void showMsg(String errorCode, String msg) {
        // One server code opens a dialog that cannot be cancelled, and its button clears stored
        // preferences, closes every activity and opens LoginChooseActivity; every other code just
        // shows the message as a toast.
        if (errorCode.equals("WEBTOOLSCORE00403")){
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPUtil.clear();
                            AppManager.getInstance().finishAllActivity();
                            startActivity(new Intent(ChooseGroupActivity.this, LoginChooseActivity.class));
                        }
                    })
                    .show();
        }else{
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void showPhoneBookList(QueryPhoneBookPageResponse response) {

    }

    @Override
    public void showPhoneBookGroupList(List<GroupListResponse> response) {
        this.mGroupList = response;
        // The first refreshGroup runs before the new adapter exists, so it only updates the group
        // flags; the second call after setAdapter notifies the new adapter.
        if (participantPhoneBookList != null){
            refreshGroup();//刷新群组选择状态
        }
        allContacts = getAllContacts(response);
        // Hosts are matched by equals. allContacts keeps the first equal instance, so only that
        // object gets the host flag.
        if (hostPhoneBook != null){
            for (PhoneBookResponse phoneBookResponse : allContacts){//标记主持人
                if (phoneBookResponse.equals(hostPhoneBook)){
                    phoneBookResponse.setHost(true);
                }
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(ChooseGroupActivity.this);
        // A new adapter is built on every reply, and it is given isMultiChosed.
        mAdapter = new ContactGroupAdapter(this, mGroupList, isMultiChosed);
        mAdapter.setItemClickListener(new ContactGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            // Returns early when there are no groups to open.
            if (mGroupList == null || mGroupList != null && mGroupList.size() <= 0) return;
                List<PhoneBookResponse> phoneBookList = mGroupList.get(position).getPhoneBookList();
                Intent intent = new Intent(ChooseGroupActivity.this, ChooseGroupContactActivity.class);
                intent.putExtra("person_type", mPersonType);
                intent.putExtra("contactList", (Serializable) phoneBookList);
                // Sends the current selection along so the group screen starts from it.
                intent.putExtra("selectedContactList", (Serializable) mChosedList);
                startActivity(intent);
            }

            @Override
            public void onItemChoose(int position, boolean isChoose) {
                GroupListResponse groupListResponse = mGroupList.get(position);
                if (isChoose){
                    groupListResponse.setChoosed(true);
                    // Unchecking a group removes all its members, including those that also belong
                    // to another group that is still checked. refreshGroup is not called here, so
                    // the other group's flag stays as it is.
                    selectGroup(groupListResponse);
                }else{
                    groupListResponse.setChoosed(false);
                    unSelectGroup(groupListResponse);
                }
                refreshPersonSizeInfo();//联系人联动
            }
        });
        mRvContactGroup.setLayoutManager(manager);
        mRvContactGroup.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mRvContactGroup.setAdapter(mAdapter);
        if (participantPhoneBookList != null){
            refreshGroup();//刷新群组选择状态
        }
    }

    @Override
    public void showSinglePhoneBookList(PhoneBookSingleResponse response) {

    }

    @Override
    public void showAddBatchParty() {
        // Any other tag, including the default 0, leaves the user on this screen.
        if (inviteTag == 1){
            startActivity(new Intent(this, ConferenceActivity.class));
        }else if (inviteTag == 2){
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     *  所有联系人列表
     */
    private List<PhoneBookResponse> getAllContacts(List<GroupListResponse> groupListResponses){
        List<PhoneBookResponse> allList = new ArrayList<>();
        // For example, groups [A, B] and [B, C] give [A, B, C], with each contact kept in its
        // first position.
        for (GroupListResponse groupListResponse : groupListResponses){
            List<PhoneBookResponse> phoneBookList = groupListResponse.getPhoneBookList();
            for (PhoneBookResponse phoneBookResponse : phoneBookList){
                if (!allList.contains(phoneBookResponse)){
                    allList.add(phoneBookResponse);
                }
            }
        }
        return allList;
    }

    /**
     *  选中某一个组
     */
    private void selectGroup(GroupListResponse groupListResponse) {
        List<PhoneBookResponse> phoneBookList = groupListResponse.getPhoneBookList();
        for (PhoneBookResponse phoneBookResponse : phoneBookList){
            // Adding only missing contacts keeps the list free of duplicates added through this
            // path.
            if (!mChosedList.contains(phoneBookResponse)){
                mChosedList.add(phoneBookResponse);//选中某个组，把里面的添加进缓存列表
            }
        }
    }

    private void unSelectGroup(GroupListResponse groupListResponse) {
        List<PhoneBookResponse> phoneBookList = groupListResponse.getPhoneBookList();
        for (PhoneBookResponse phoneBookResponse : phoneBookList){
            // remove takes out the first entry equal to the contact; selectGroup never adds a
            // second copy.
            if (mChosedList.contains(phoneBookResponse)){
                mChosedList.remove(phoneBookResponse);
            }
        }
    }

    /**
     *  刷新群组状态
     */
    private void refreshGroup() {
        // A group counts as chosen only when every member is selected. A group with members A and
        // B and only A selected is unchecked, while an empty group stays checked because the flag
        // starts true.
        for (GroupListResponse groupListResponse : mGroupList) {
            List<PhoneBookResponse> phoneBookList = groupListResponse.getPhoneBookList();
            boolean isSelectedAll = true;
            for (PhoneBookResponse phoneBookResponse : phoneBookList) {
                if (!mChosedList.contains(phoneBookResponse)) {
                    isSelectedAll = false;
                    break;
                } else {
                    isSelectedAll = true;
                }
            }
            groupListResponse.setChoosed(isSelectedAll);
        }
        // The adapter is null before the first group list has been shown.
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
