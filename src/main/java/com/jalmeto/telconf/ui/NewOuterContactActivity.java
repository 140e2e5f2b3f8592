/*
 * Form for adding an outer contact to a conference, with a name, a phone number and one of two
 * roles chosen by checkboxes. The title bar's right button validates the input. It then sends an
 * AddPartyRequest, carrying the billingCode from the intent, through the presenter. On success,
 * showAddParty opens the screen chosen by invite_tag. Only the checkbox listeners set the role
 * field, and initData starts with the participant box checked.
 */
package com.jalmeto.telconf.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.request.AddPartyRequest;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

public class NewOuterContactActivity extends BaseMvpActivity<NewOuterContactPresenter>  implements NewOuterContactContract.View {

    private TitlebarView mTitleBarView;
    private EditText mEtName;
    private EditText mEtPhone;
    private CheckBox mCbParticipant;
    private CheckBox mCbHost;
    private String billingCode;
    /**
     * 1 leads to ConferenceActivity after a successful add and 2 to MainActivity; the default 0,
     * like any other value, opens nothing.
     */
    private int inviteTag;
    /**
     * Role code sent as text: 0 for participant, 2 for host. Only checking a box writes it, so
     * clearing the checked box leaves the last value in place.
     */
    private int role;

    @Override
    protected void getIntent(Intent intent) {
        billingCode = intent.getStringExtra("billingCode");
        inviteTag = intent.getIntExtra("invite_tag", 0);
    }

    @Override
    protected NewOuterContactPresenter createPresenter() {
        return new NewOuterContactPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_outer_contact;
    }

    @Override
    protected void initView() {
        mTitleBarView = ViewFindUtils.find(getDecorView(), R.id.title_bar);
        mEtName = ViewFindUtils.find(getDecorView(), R.id.et_name);
        mEtPhone = ViewFindUtils.find(getDecorView(), R.id.et_phone);
        mCbParticipant = ViewFindUtils.find(getDecorView(), R.id.cb_participant);
        mCbHost = ViewFindUtils.find(getDecorView(), R.id.cb_host);
    }

    @Override
    protected void initListener() {
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Names longer than 7 characters are flagged on the field while typing; an
                // 8-character name shows the error, and deleting one character clears it.
                if (mEtName.getText().toString().length() > 7) {
                    mEtName.setError(getString(R.string.outer_contact_name_error_tip));
                } else {
                    mEtName.setError(null);
                }
            }
        });

        mTitleBarView.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                String name = mEtName.getText().toString();
                String phone = mEtPhone.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(R.string.input_name_tip);
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(R.string.input_phone_tip);
                    return;
                }
                // Unchecking a box does not check the other one, so both can end up unchecked and
                // must be tested here.
                if (!mCbParticipant.isChecked() && !mCbHost.isChecked()) {
                    ToastUtils.showShort(R.string.choose_role_tip);
                    return;
                }
                // Same 7-character limit as the text watcher; the field already shows the error,
                // so no toast is added.
                if (mEtName.getText().toString().length() > 7) {
                    return;
                }
                // role + "" gives the decimal text of the int, so the request carries "0" or "2".
                mPresenter.addParty(new AddPartyRequest(billingCode, name, phone, role + ""));
            }
        });

        mCbParticipant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one box clears the other, so the two behave as a single choice; the
                // listener then fired with isChecked false changes nothing.
                if (isChecked) {
                    role = 0;
                    if (mCbHost.isChecked()) {
                        mCbHost.setChecked(false);
                    }
                }
            }
        });

        mCbHost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    role = 2;
                    if (mCbParticipant.isChecked()) {
                        mCbParticipant.setChecked(false);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        mCbParticipant.setChecked(true);
    }

    @Override
    public void showMsg(String errorCode, String errorMsg) {
        // For this code, a dialog that cannot be cancelled shows other_device_login_tip. Its
        // button clears stored preferences, finishes all activities and opens LoginChooseActivity;
        // every other code only toasts the message.
        if (errorCode.equals("WEBTOOLSCORE00403")) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPUtil.clear();
                            AppManager.getInstance().finishAllActivity();
                            startActivity(new Intent(NewOuterContactActivity.this, LoginChooseActivity.class));
                        }
                    })
                    .show();
        } else {
            ToastUtils.showShort(errorMsg);
        }
    }

    @Override
    public void showAddParty() {
        if (inviteTag == 1) {
            startActivity(new Intent(this, ConferenceActivity.class));
        } else if (inviteTag == 2) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }


}
