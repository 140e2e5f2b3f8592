/*
 * Shows the host and participant passwords passed in by the caller. From there the user either
 * goes to MainActivity or continues to ChooseAttendTypeActivity with the same conference_id.
 * getIntent reads the values from intent extras, and initData formats them into string resources.
 * No presenter is involved.
 */
package com.jalmeto.telconf.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.utils.ViewFindUtils;

public class ViewPwdActivity extends BaseMvpActivity implements View.OnClickListener {
    private TextView tvHostPwd, tvParticipantPwd;
    private Button btnCancel, btnNextStep;
    private String hostPwd, participantPwd;
    private int confId;


    @Override
    protected void getIntent(Intent intent) {
        hostPwd = intent.getStringExtra("host_pwd");
        participantPwd = intent.getStringExtra("participant_pwd");
        // This defaults to 0 when the extra is missing, and that 0 is forwarded unchanged on Next.
        confId = intent.getIntExtra("conference_id", 0);
    }

    @Override
    protected void initView() {
        tvHostPwd = ViewFindUtils.find(getDecorView(), R.id.tv_host_pwd);
        tvParticipantPwd = ViewFindUtils.find(getDecorView(), R.id.tv_participate_pwd);
        btnCancel = ViewFindUtils.find(getDecorView(), R.id.btn_cancel);
        btnNextStep = ViewFindUtils.find(getDecorView(), R.id.btn_next_step);
    }

    @Override
    protected void initListener() {
        btnCancel.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra leaves hostPwd null, and a %s placeholder would render it as the text
        // null.
        tvHostPwd.setText(String.format(getString(R.string.dialog_host_pwd), hostPwd));
        tvParticipantPwd.setText(String.format(getString(R.string.dialog_participate_pwd), participantPwd));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_pwd;
    }

    @Override
    public void showMsg(String code, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Unlike Next, this branch does not call finish(), so this screen remains beneath
                // the new MainActivity.
                startActivity(new Intent(this, MainActivity.class));
                break;

            case R.id.btn_next_step:
                Intent intent = new Intent(this, ChooseAttendTypeActivity.class);
                // Forwards the conference id that getIntent read.
                intent.putExtra("conference_id", confId);
                startActivity(intent);
                finish();
                break;
        }


    }
}
