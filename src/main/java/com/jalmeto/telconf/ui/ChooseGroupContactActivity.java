/*
 * Shows a contact list handed in by intent and lets the user pick from it, either one contact,
 * which is forwarded straight to OperateConferenceActivity, or many at once when the person type
 * is participant or invite. In multi-select mode two lists are kept in step: mChosedList counts
 * picks among the contacts shown here, while allSelectedContacts holds the selection received from
 * the caller and is passed on to ChooseGroupActivity on confirm. The title bar's right button
 * toggles select-all, and the count label shows how many are chosen with its inner part colored.
 * initData relies on getIntent and initView having already filled the list fields and views.
 */
package com.jalmeto.telconf.ui;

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

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.PhoneBookResponse;
import com.jalmeto.telconf.ui.adapter.ContactAdapter;
import com.jalmeto.telconf.ui.view.DividerItemDecoration;
import com.jalmeto.telconf.ui.view.HintSideBar;
import com.jalmeto.telconf.ui.view.SideBar;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.utils.ViewFindUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives side-bar letter events so the list can jump to the section for that letter.
 */
public class ChooseGroupContactActivity extends BaseMvpActivity implements SideBar.OnChooseLetterChangedListener {

    private TitlebarView mTitleBarView;
    private RecyclerView mRvContactList;
    private ContactAdapter mAdapter;
    private HintSideBar mHintSideBar;
    private LinearLayoutManager mLayoutManager;
    private TextView mTvPersonSize;
    private TextView mTvChooseConfirm;
    private RelativeLayout mRlChooseOperation;

    /**
     * Only "participant_type" and "invite_type" turn on multi-select; any other value, or none,
     * gives single-pick mode.
     */
    private String mPersonType;
    /**
     * Stays false unless initData sees a multi-select person type; it also gates the select-all
     * button.
     */
    private boolean isMultiChosed;
    private List<PhoneBookResponse> phoneBookList;
    /**
     * Picks among phoneBookList only; its size is compared with phoneBookList's size to decide the
     * select-all state.
     */
    private List<PhoneBookResponse> mChosedList = new ArrayList<>();
    private boolean isSelectAll;
    /**
     * Replaced in getIntent by the caller's list, so picks made here are added to whatever was
     * already selected before this screen opened.
     */
    private List<PhoneBookResponse> allSelectedContacts = new ArrayList<>();

    @Override
    protected void getIntent(Intent intent) {
        mPersonType = intent.getStringExtra("person_type");
        phoneBookList = (List<PhoneBookResponse>) intent.getSerializableExtra("contactList");
        allSelectedContacts = (List<PhoneBookResponse>) intent.getSerializableExtra("selectedContactList");

    }

    //刷新数据
    private void refreshData() {
        // Pre-marks every shown contact that the caller already selected; membership depends on
        // PhoneBookResponse's equals.
        for (PhoneBookResponse contact : phoneBookList) {
            if (allSelectedContacts.contains(contact)) {
                contact.setChoosed(true);
                contact.setAdded(true);
                mChosedList.add(contact);
            }
        }

        // For example, with 5 contacts shown and all 5 preselected, the button reads cancel and
        // the label shows 5; with 2 of 5 it reads select all and shows 2; with none it shows 0.
        if (mChosedList.size() == phoneBookList.size()) {
            isSelectAll = true;
            mTitleBarView.setRightText(getString(R.string.cancel));
            String str = String.format(getString(R.string.person_size), phoneBookList.size() + "");
            mTvPersonSize.setText(getSpannableStringBuilder(str));
        } else {
            isSelectAll = false;
            mTitleBarView.setRightText(getString(R.string.select_all));
            if (mChosedList.size() > 0 && mChosedList.size() < phoneBookList.size()) {
                String str = String.format(getString(R.string.person_size), mChosedList.size() + "");
                mTvPersonSize.setText(getSpannableStringBuilder(str));
            } else if (mChosedList.size() == 0) {
                mTvPersonSize.setText(getSpannableStringBuilder(String.format(getString(R.string.person_size), "0")));
            }
        }


    }

    @Override
    protected void initView() {
        mTitleBarView = ViewFindUtils.find(getDecorView(), R.id.title_bar);
        mRvContactList = ViewFindUtils.find(getDecorView(), R.id.contact_list);
        mHintSideBar = findViewById(R.id.hint_side_bar);
        mTvPersonSize = findViewById(R.id.tv_person_size);
        mTvChooseConfirm = findViewById(R.id.tv_choose_confirm);
        mRlChooseOperation = findViewById(R.id.rl_choose_operation);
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
                // Does nothing in single-pick mode, so the right button has no effect there.
                if (isMultiChosed && phoneBookList != null) {
                    if (isSelectAll) { //全选取消
                        mTitleBarView.setRightText(getString(R.string.select_all));
                        mAdapter.disSelectAll();
                        // Clears mChosedList before refilling or emptying it, so its size matches
                        // the adapter state after the toggle.
                        mChosedList.clear();
                        // Removes every shown contact from allSelectedContacts but keeps those
                        // selected elsewhere that are not in this list.
                        unSelectAll();
                        mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
                    } else { //全选
                        mTitleBarView.setRightText(getString(R.string.cancel));
                        mAdapter.selectAll();
                        mChosedList.clear();
                        mChosedList.addAll(phoneBookList);
                        selectAll();
                        String str = String.format(getString(R.string.person_size), phoneBookList.size() + "");
                        mTvPersonSize.setText(getSpannableStringBuilder(str));
                    }
                    // Flipped only after both branches have updated the views, so it reflects the
                    // state the user now sees.
                    isSelectAll = !isSelectAll;
                }
            }
        });

        mTvChooseConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseGroupContactActivity.this, ChooseGroupActivity.class);
                // Passes on the combined selection, including picks inherited from the caller, not
                // just mChosedList.
                intent.putExtra("selectedContactList", (Serializable) allSelectedContacts);
                startActivity(intent);
            }
        });

        mHintSideBar.setOnChooseLetterChangedListener(this);
    }

    @NonNull
    private SpannableStringBuilder getSpannableStringBuilder(String str) {
        // Colors from the second character up to, but not including, the last, leaving the first
        // and last characters plain; for a 5-character string, indexes 1 to 3 are colored. A
        // string shorter than two characters would put end before start, which setSpan rejects.
        int start = 1;
        int end = str.length() - 1;
        SpannableStringBuilder styledText = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.light_blue));
        styledText.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return styledText;
    }

    @Override
    protected void initData() {

        // refreshData runs before the adapter is built, so the choose flags it sets on contacts
        // are already present when the adapter reads phoneBookList.
        if (!TextUtils.isEmpty(mPersonType) && (mPersonType.equals("participant_type") || mPersonType.equals("invite_type"))) {
            refreshData();
            isMultiChosed = true;
            mRlChooseOperation.setVisibility(View.VISIBLE);
        } else {
            mRlChooseOperation.setVisibility(View.GONE);
        }
        mLayoutManager = new LinearLayoutManager(this);
        // The adapter gets the same list objects, so the setChoosed marks made above show up in
        // its rows.
        mAdapter = new ContactAdapter(this, phoneBookList, isMultiChosed);
        mAdapter.setItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PhoneBookResponse contact) {
                if (isMultiChosed) {
                    // The adapter's state before updateChoose decides whether this tap adds or
                    // removes the contact, so updateChoose must come after the list changes.
                    if (!mAdapter.isChoosed(position)) {
                        mChosedList.add(contact);
                        select(contact);
                    } else {
                        mChosedList.remove(contact);
                        unSelect(contact);
                    }
                    mAdapter.updateChoose(position);
                    // Picking the last unpicked contact by hand turns the button to cancel, just
                    // as select-all would.
                    if (mChosedList.size() > 0) {
                        if (mChosedList.size() == phoneBookList.size()) {
                            isSelectAll = true;
                            mTitleBarView.setRightText(getString(R.string.cancel));
                        } else {
                            isSelectAll = false;
                            mTitleBarView.setRightText(getString(R.string.select_all));
                        }
                        String str = String.format(getString(R.string.person_size), mChosedList.size() + "");
                        mTvPersonSize.setText(getSpannableStringBuilder(str));
                    } else {
                        isSelectAll = false;
                        mTitleBarView.setRightText(getString(R.string.select_all));
                        mTvPersonSize.setText(String.format(getString(R.string.person_size), "0"));
                    }
                } else {
                    // In single-pick mode the tapped contact and the person type are forwarded,
                    // and this screen stays open on the back stack.
                    Intent intent = new Intent(ChooseGroupContactActivity.this, OperateConferenceActivity.class);
                    intent.putExtra("person_type", mPersonType);
                    intent.putExtra("contact_choose", contact);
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
        // The adapter returns -1 when no row matches the letter; the list then stays where it is.
        int position = mAdapter.getScrollPosition(s);
        if (position == -1) {
            return;
        }
        // Offset 0 puts the matching row at the top of the list instead of just scrolling it into
        // view.
        mLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onNoChooseLetter() {
    }

    @Override
    public void showMsg(String code, String msg) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used, since all data comes from the intent.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_contact;
    }

    /**
     * 全选
     */
    private void selectAll() {
        for (PhoneBookResponse contact : phoneBookList) {
            select(contact);
        }
    }

    /**
     * 全不选
     */
    private void unSelectAll() {
        for (PhoneBookResponse contact : phoneBookList) {
            unSelect(contact);
        }
    }

    private void select(PhoneBookResponse contact) {
        // Checked first so a contact added again by select-all is not listed twice.
        if (!allSelectedContacts.contains(contact)) {
            allSelectedContacts.add(contact);
        }
    }

    private void unSelect(PhoneBookResponse contact) {
        // remove takes out the first matching element, found by PhoneBookResponse's equals.
        if (allSelectedContacts.contains(contact)) {
            allSelectedContacts.remove(contact);
        }
    }
}
