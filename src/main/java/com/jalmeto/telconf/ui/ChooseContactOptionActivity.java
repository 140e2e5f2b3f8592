/*
 * Menu screen that lets the user choose where contacts come from: ChooseContactActivity,
 * ChooseGroupActivity, ChoosePhoneContactActivity or NewOuterContactActivity. It reads the same
 * intent extras as ChooseContactActivity and passes them on, so it sits between the caller and the
 * screens that do the picking. The ChoosePhoneContactActivity and NewOuterContactActivity entries
 * are shown only for invite_type. It has no presenter and ignores messages, so onClick holds all
 * of its behavior.
 */
package com.jalmeto.telconf.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.PhoneBookResponse;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.utils.ViewFindUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 选择联系人方式界面
 */

public class ChooseContactOptionActivity extends BaseMvpActivity implements View.OnClickListener {

    private TitlebarView mTitleBarView;
    private LinearLayout mLlContactUser, mLlGroup, mLlPhoneContact, mLlOuterContact;
    /**
     * Mode forwarded unchanged to ChooseContactActivity, ChooseGroupActivity and
     * ChoosePhoneContactActivity; it also decides which options are visible.
     */
    private String mPersonType;
    private String mBillingCode;
    /**
     * invite_tag, 0 when absent, forwarded to every destination.
     */
    private int inviteTag;
    /**
     * Host and preselected participants, forwarded only to the contact and group screens.
     */
    private PhoneBookResponse hostPhoneBook;
    private List<PhoneBookResponse> participantPhoneBookList;


    @Override
    protected void getIntent(Intent intent) {
        mPersonType = intent.getStringExtra("person_type");
        mBillingCode = intent.getStringExtra("billingCode");
        inviteTag = intent.getIntExtra("invite_tag", 0);
        hostPhoneBook = (PhoneBookResponse) intent.getSerializableExtra("host_phone_book");
        participantPhoneBookList = (List<PhoneBookResponse>) intent.getSerializableExtra("participant_phone_book_list");
    }

    @Override
    protected void initView() {
        mTitleBarView = ViewFindUtils.find(getDecorView(), R.id.title_bar);
        mLlContactUser = ViewFindUtils.find(getDecorView(), R.id.ll_contact_user);
        mLlGroup = ViewFindUtils.find(getDecorView(), R.id.ll_group);
        mLlPhoneContact = ViewFindUtils.find(getDecorView(), R.id.ll_phone_contract);
        mLlOuterContact = ViewFindUtils.find(getDecorView(), R.id.ll_outer_contact);

        // Only invites may use the ChoosePhoneContactActivity and NewOuterContactActivity options;
        // other modes see just the contact and group entries.
        if (mPersonType.equals("invite_type")) {
            mLlOuterContact.setVisibility(View.VISIBLE);
            mLlPhoneContact.setVisibility(View.VISIBLE);
        } else {
            mLlOuterContact.setVisibility(View.GONE);
            mLlPhoneContact.setVisibility(View.GONE);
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

            }
        });
        // One handler serves all four rows and dispatches on the view id in onClick.
        mLlContactUser.setOnClickListener(this);
        mLlGroup.setOnClickListener(this);
        mLlPhoneContact.setOnClickListener(this);
        mLlOuterContact.setOnClickListener(this);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_contact_option;
    }

    @Override
    protected void initData() {

    }

    /**
     * No presenter is used; this screen makes no requests of its own.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void showMsg(String status, String msg) {

    }

    @Override
    public void onClick(View view) {
        // Each branch forwards a different set of extras. The contact and group screens get all
        // five, ChoosePhoneContactActivity gets mode, invite_tag and billing code, and
        // NewOuterContactActivity gets only billing code and invite_tag.
        switch (view.getId()) {
            case R.id.ll_contact_user:
                Intent contactIntent = new Intent(this, ChooseContactActivity.class);
                contactIntent.putExtra("person_type", mPersonType);
                contactIntent.putExtra("invite_tag", inviteTag);
                contactIntent.putExtra("billingCode", mBillingCode);
                contactIntent.putExtra("host_phone_book", hostPhoneBook);
                // The list came in through getSerializableExtra, and the cast selects the
                // Serializable overload of putExtra.
                contactIntent.putExtra("participant_phone_book_list", (Serializable) participantPhoneBookList);
                startActivity(contactIntent);
                break;
            case R.id.ll_group:
                Intent groupIntent = new Intent(this, ChooseGroupActivity.class);
                groupIntent.putExtra("person_type", mPersonType);
                groupIntent.putExtra("invite_tag", inviteTag);
                groupIntent.putExtra("billingCode", mBillingCode);
                groupIntent.putExtra("host_phone_book", hostPhoneBook);
                groupIntent.putExtra("participant_phone_book_list", (Serializable) participantPhoneBookList);
                startActivity(groupIntent);
                break;
            case R.id.ll_phone_contract:
                Intent phoneContactIntent = new Intent(this, ChoosePhoneContactActivity.class);
                phoneContactIntent.putExtra("person_type", mPersonType);
                phoneContactIntent.putExtra("invite_tag", inviteTag);
                phoneContactIntent.putExtra("billingCode", mBillingCode);
                startActivity(phoneContactIntent);
                break;
            case R.id.ll_outer_contact:
                Intent outerContactIntent = new Intent(this, NewOuterContactActivity.class);
                outerContactIntent.putExtra("billingCode", mBillingCode);
                outerContactIntent.putExtra("invite_tag", inviteTag);
                startActivity(outerContactIntent);
                break;
            default:
                break;
        }
    }
}
