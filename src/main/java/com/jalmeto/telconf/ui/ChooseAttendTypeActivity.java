/*
 * Lets the user choose how a conference's attendees are notified, by SMS, by email or both, and
 * sends that choice. On start it asks the presenter for the admin configuration, which decides
 * whether the SMS row is shown, and for the conference's notice preview, which pre-ticks the
 * boxes. The check boxes write 0/1 flags, and confirm packs them into a NoticeRequest with the
 * conference id. A successful send shows a toast and opens MainActivity.
 */
package com.jalmeto.telconf.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.request.NoticeRequest;
import com.jalmeto.telconf.data.entity.response.AcmCustomerConfigDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceNoticePreviewResponse;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

public class ChooseAttendTypeActivity extends BaseMvpActivity<ChooseAttendTypePresenter>
        implements View.OnClickListener, ChooseAttendTypeContract.View {

    private Button btnCancel,btnConfirm;
    private CheckBox cbMessage, cbMail;
    private LinearLayout llMessage;
    /**
     * Taken from the "conference_id" extra; it is 0 if the caller sent none, and that 0 is still
     * used in all three requests.
     */
    private int confId;
    //是否通过短信、邮件通知，1为是，0为否
    private int isMessageCheck, isMailCheck;

    @Override
    protected void getIntent(Intent intent) {
        confId = intent.getIntExtra("conference_id", 0);
    }

    @Override
    protected void initView() {
        cbMessage = ViewFindUtils.find(getDecorView(), R.id.cb_message);
        cbMail = ViewFindUtils.find(getDecorView(), R.id.cb_mail);
        btnCancel = ViewFindUtils.find(getDecorView(), R.id.btn_cancel);
        btnConfirm = ViewFindUtils.find(getDecorView(), R.id.btn_confirm);
        llMessage = ViewFindUtils.find(getDecorView(), R.id.ll_message);
    }

    @Override
    protected void initListener() {
        cbMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the flag in step with the box, including when showNoticePreview ticks it
                // in code, because setChecked fires this listener whenever the state changes.
                if (isChecked)
                    isMessageCheck = 1;
                else
                    isMessageCheck = 0;
            }
        });
        cbMail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    isMailCheck = 1;
                else
                    isMailCheck = 0;
            }
        });

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * The two requests go out back to back, and their replies may arrive in either order.
     */
    @Override
    protected void initData() {
        //获取管理员配置信息，判断是否可以选择短信通知参会人
        mPresenter.getConferenceConfig();
        //获取会议参会人信息，显示是否邮件、短信通知
        mPresenter.noticePreview(new IdRequest(confId));
    }

    @Override
    protected ChooseAttendTypePresenter createPresenter() {
        return new ChooseAttendTypePresenter();
    }

    @Override
    public void showMsg(String code, String msg) {
        // Only this code leads to the blocking dialog and the logout below; every other code is
        // shown as a toast.
        if (code.equals("WEBTOOLSCORE00403")) {
            //异地登录验证失败，跳到登录选择界面
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SPUtil.clear();
                                    AppManager.getInstance().finishAllActivity();
                                    startActivity(new Intent(ChooseAttendTypeActivity.this, LoginChooseActivity.class));
                                }
                            }).show();
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel opens MainActivity without finishing this screen and without sending
                // anything.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.btn_confirm:
                //至少选择一种邮件或者短信通知
                if (isMailCheck ==0 && isMessageCheck==0){
                    ToastUtils.showShort(R.string.at_least_one_attend_type_tip);
                    // Returns before any request, so no network call is made while both flags are
                    // 0.
                    return;
                }
                // Argument order is id, SMS flag, mail flag; for example, with mail ticked and SMS
                // not, the request carries (confId, 0, 1).
                mPresenter.noticeConference(new NoticeRequest(confId, isMessageCheck, isMailCheck));
                break;
        }
    }

    @Override
    public void showNoticeConference() {
        ToastUtils.showShort(R.string.conf_notice_success_tip);
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void showConferenceConfig(AcmCustomerConfigDTO dto) {
        // Hiding the row also stops showNoticePreview from changing the SMS box, because that
        // method checks this visibility.
        if (dto.isEnableSmsNotice()){
            llMessage.setVisibility(View.VISIBLE);
        }else{
            llMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoticePreview(AppConferenceNoticePreviewResponse response) {
        int emailNotice = response.getEmailNotice();
        int smsNotice = response.getSmsNotice();
        // A value of 1 means on; any other value, including 0, unticks the box.
        if (emailNotice==1)
            cbMail.setChecked(true);
        else
            cbMail.setChecked(false);

        // The SMS box is only updated while its row is visible, so its state depends on whether
        // showConferenceConfig has already run when the preview arrives.
        if (llMessage.getVisibility()==View.VISIBLE){
            if (smsNotice==1)
                cbMessage.setChecked(true);
            else
                cbMessage.setChecked(false);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_attend_type;
    }
}
