/*
 * Starts the login flow: each of the two buttons opens LoginActivity with a "loginType" extra that
 * selects quick login or account login. Tapping the service number opens the dialer with that
 * number already filled in. On startup it asks MinePresenter for the newest client version and
 * opens VersionUpdateActivity when that version differs from the installed one. All other
 * MineContract.View callbacks are empty, so errors from the version check are never shown.
 */
package com.jalmeto.telconf.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.BasicClientVersionDTO;
import com.jalmeto.telconf.data.entity.response.UserVO;
import com.jalmeto.telconf.ui.mine.MineContract;
import com.jalmeto.telconf.ui.mine.MinePresenter;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.utils.AppUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

public class LoginChooseActivity extends BaseMvpActivity<MinePresenter> implements View.OnClickListener, MineContract.View {
    /**
     * Sent as the "loginType" extra. LoginActivity falls back to TYPE_QUICK_LOGIN.
     */
    public static final int TYPE_QUICK_LOGIN = 1;
    /**
     * Selects username and password login in LoginActivity.
     */
    public static final int TYPE_LOGIN = 2;
    /**
     * Keeps the most recently chosen mode; it starts at 0 and is set before every launch of
     * LoginActivity.
     */
    private int mLoginType;
    private Button mQuickLoginBtn;
    private Button mLoginBtn;
    private TextView mTvServiceNumber;
    private TextView tvShinetLeft;
    private TextView tvShinetRight;
    private long exitTimeLeft = 0;
    private long exitTimeRight = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_choose;
    }

    @Override
    protected void getIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        mQuickLoginBtn = ViewFindUtils.find(getDecorView(), R.id.btn_quick_login);
        mLoginBtn = ViewFindUtils.find(getDecorView(), R.id.btn_login);
        mTvServiceNumber = ViewFindUtils.find(getDecorView(), R.id.tv_service_number);

        // Shinet
        tvShinetLeft = ViewFindUtils.find(getDecorView(), R.id.tv_shinet_left);
        tvShinetRight = ViewFindUtils.find(getDecorView(), R.id.tv_shinet_right);
    }

    @Override
    protected void initListener() {
        mQuickLoginBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mTvServiceNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible text becomes a tel: URI, and ACTION_DIAL only opens the dialer with
                // the number filled in, without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mTvServiceNumber.getText().toString()));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.getNewVersion();
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    public void onClick(View v) {
        // Both login buttons share this handler, which builds one intent and only varies the mode
        // extra.
        Intent intent = new Intent(this, LoginActivity.class);
        switch (v.getId()) {
            case R.id.btn_quick_login:
                // 快速登录
                mLoginType = TYPE_QUICK_LOGIN;
                break;
            case R.id.btn_login:
                // 登录
                mLoginType = TYPE_LOGIN;
                break;
        }
        intent.putExtra("loginType", mLoginType);
        startActivity(intent);
    }

    @Override
    public void showNewVersion(BasicClientVersionDTO version) {
        String currentVersion = AppUtils.getVersionName(this);
        // The check is plain string inequality, so any difference, including an older or null
        // server version, opens the update screen.
        if (!currentVersion.equals(version.getVersion())) {
            Intent intent = new Intent(this, VersionUpdateActivity.class);
            // Passing the DTO as an extra compiles only because BasicClientVersionDTO is
            // Serializable or Parcelable.
            intent.putExtra("versionData", version);
            startActivity(intent);
        }
    }

    @Override
    public void showUserInfo(UserVO userVO) {

    }

    @Override
    public void showLogout() {

    }

    /**
     * Failures from the version request are silently dropped here.
     */
    @Override
    public void showMsg(String errCode, String msg) {

    }
}
