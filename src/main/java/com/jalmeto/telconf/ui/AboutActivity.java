/*
 * Shows the about screen: a title bar whose left button closes the screen, the version text passed
 * in by the caller, and rows that open agreement pages. The version flows from the intent into a
 * field and then into the text view. Both agreement rows launch AgreementActivity and differ only
 * in the title they pass. The screen has no presenter, and showMsg handles the error codes
 * reported through the base view contract.
 */
package com.jalmeto.telconf.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

public class AboutActivity extends BaseMvpActivity implements View.OnClickListener {

    private TitlebarView mTitleBarView;
    private RelativeLayout mRlEncourage, mRlUserAgreement, mRlPrivateAgreement;
    private TextView mTvVersion;
    /**
     * Read from the "version" extra; it stays null if the caller sent none, and the text view then
     * shows no text.
     */
    private String version;

    @Override
    protected void getIntent(Intent intent) {
        version = intent.getStringExtra("version");
    }

    @Override
    protected void initView() {
        mTitleBarView = ViewFindUtils.find(getDecorView(), R.id.title_bar);
        mRlEncourage = ViewFindUtils.find(getDecorView(), R.id.rl_encourage);
        mRlUserAgreement = ViewFindUtils.find(getDecorView(), R.id.rl_user_agreement);
        mRlPrivateAgreement = ViewFindUtils.find(getDecorView(), R.id.rl_private_agreement);
        mTvVersion = ViewFindUtils.find(getDecorView(), R.id.tv_version);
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

        mRlEncourage.setOnClickListener(this);
        mRlUserAgreement.setOnClickListener(this);
        mRlPrivateAgreement.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Uses the value that getIntent stored; the text is set once here and is not refreshed
        // afterwards.
        mTvVersion.setText(version);
    }

    @Override
    public void showMsg(String code, String msg) {
        // For this one code the dialog cannot be dismissed without pressing its button, which
        // forces the logout path below; every other code only shows the message as a short toast.
        if (code.equals("WEBTOOLSCORE00403")) {
            //异地登录验证失败，跳到登录选择界面
            new AlertDialog.Builder(AboutActivity.this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Order matters: stored preferences are wiped and every
                                    // activity tracked by the manager is finished before the login
                                    // choice screen starts, so that screen opens with nothing
                                    // stored and no earlier activity behind it.
                                    SPUtil.clear();
                                    AppManager.getInstance().finishAllActivity();
                                    startActivity(new Intent(AboutActivity.this, LoginChooseActivity.class));
                                }
                            }).show();
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A fresh intent on each click; each row's case fills in the target class and the
        // "agreement" title extra.
        Intent intent = new Intent();
        switch (id) {
            case R.id.rl_encourage:

                break;
            case R.id.rl_user_agreement:
                intent.setClass(AboutActivity.this, AgreementActivity.class);
                intent.putExtra("agreement", getString(R.string.user_agreement));
                startActivity(intent);
                break;
            case R.id.rl_private_agreement:
                intent.setClass(AboutActivity.this, AgreementActivity.class);
                intent.putExtra("agreement", getString(R.string.private_agreement));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter, so this screen sends no requests of its own.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
