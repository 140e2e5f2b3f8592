/*
 * Profile screen that loads the current user's details and the latest client version through
 * MinePresenter, then renders them or acts on them. initData starts both requests, and the
 * presenter answers through showUserInfo, showNewVersion, showLogout or showMsg. Taps on logout,
 * version check and about either start another request or open another screen. isClickCheck links
 * the version-check tap to showNewVersion, so the up-to-date toast appears only after a tap, while
 * a differing version opens the update screen on every response, including the first one from
 * initData.
 */
package com.jalmeto.telconf.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.BasicClientVersionDTO;
import com.jalmeto.telconf.data.entity.response.UserVO;
import com.jalmeto.telconf.ui.AboutActivity;
import com.jalmeto.telconf.ui.LoginActivity;
import com.jalmeto.telconf.ui.LoginChooseActivity;
import com.jalmeto.telconf.ui.VersionUpdateActivity;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseFragment;
import com.qunxun.baselib.utils.AppUtils;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

public class MineFragment extends BaseFragment<MinePresenter> implements MineContract.View, View.OnClickListener {
    private static final String ARG_LOGIN_TYPE = "param1";

    private TextView mTvUsername, mTvCustomerName, mTvRule, mTvPhone, mTvVersion;
    private Button mBtnLogout;
    private RelativeLayout mRlVersionUpdate, mRlAbout;
    private ImageView mIvRedPoint;

    /**
     * Defaults to 0 when the fragment was created without arguments; it is handed on to the login
     * screen after logout.
     */
    private int loginType;
    /**
     * Set by a tap on the version row and not reset afterwards, so from then on every
     * matching-version response shows the up-to-date toast.
     */
    private boolean isClickCheck;
    private String curAppVersion;

    /**
     * The login type goes in under ARG_LOGIN_TYPE so it is kept if the fragment is recreated, and is
     * handed back to the login page on logout.
     */
    public static MineFragment getInstance(int loginType) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LOGIN_TYPE, loginType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginType = getArguments().getInt(ARG_LOGIN_TYPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    protected void initView() {
        mTvUsername = ViewFindUtils.find(getView(), R.id.tv_username);
        mTvCustomerName = ViewFindUtils.find(getView(), R.id.tv_customer_name);
        mTvRule = ViewFindUtils.find(getView(), R.id.tv_rule);
        mTvPhone = ViewFindUtils.find(getView(), R.id.tv_phone);
        mBtnLogout = ViewFindUtils.find(getView(), R.id.btn_logout);
        mRlVersionUpdate = ViewFindUtils.find(getView(), R.id.rl_version_update);
        mRlAbout = ViewFindUtils.find(getView(), R.id.rl_about);
        mIvRedPoint = ViewFindUtils.find(getView(), R.id.iv_red_point);
        mTvVersion = ViewFindUtils.find(getView(), R.id.tv_version);
    }

    @Override
    protected void initListener() {
        // Relies on initView having filled these fields; run before it, these calls would be made
        // on null views.
        mBtnLogout.setOnClickListener(this);
        mRlVersionUpdate.setOnClickListener(this);
        mRlAbout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The two requests are independent, so their responses can arrive in either order.
        mPresenter.getUserInfo();
        mPresenter.getNewVersion();
    }

    @Override
    public void showMsg(String code, String msg) {
        //其他设备登陆
        if (code.equals("WEBTOOLSCORE00403")) {
            // The dialog cannot be dismissed by back or an outside touch, so the button is the
            // only exit; it wipes stored preferences, closes every activity tracked by AppManager
            // and opens the login-choice screen.
            new AlertDialog.Builder(getBaseActivity())
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPUtil.clear();
                            AppManager.getInstance().finishAllActivity();
                            startActivity(new Intent(getBaseActivity(), LoginChooseActivity.class));
                        }
                    }).show();
        } else {
            // Every other code ends as a short toast of msg.
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void showLogout() {
        //清除SP，跳转登录页面
        SPUtil.clear();
        Intent intent = new Intent(getBaseActivity(), LoginActivity.class);
        // The login type read in onCreate goes back under "loginType" so the login screen opens in
        // the same mode, and the host activity is finished so back does not return to this
        // logged-out screen.
        intent.putExtra("loginType", loginType);
        startActivity(intent);
        getBaseActivity().finish();
    }

    @Override
    public void showUserInfo(UserVO userVO) {
        // A null user leaves whatever text the views already show.
        if (userVO != null) {
            mTvUsername.setText(userVO.getNickName());
            mTvCustomerName.setText(userVO.getCustomerName());
            mTvRule.setText(userVO.getRule());
            mTvPhone.setText(userVO.getPhone());
        }
    }

    @Override
    public void showNewVersion(BasicClientVersionDTO versionDTO) {
        //        比较当前版本号与最新版本号，相同则不显示小红点、不提示更新，不同则显示小红点、提示更新
        curAppVersion = AppUtils.getVersionName(getBaseActivity());
        // Versions are compared as plain strings, so any difference counts as an update: current
        // "1.2.0" against server "1.3.0" shows the red dot, puts "1.3.0" in the label and opens
        // VersionUpdateActivity with the whole DTO under "versionData".
        String newAppVersion = versionDTO.getVersion();
        if (!curAppVersion.equals(newAppVersion)) {
            mIvRedPoint.setVisibility(View.VISIBLE);
            mTvVersion.setText(newAppVersion);

            Intent intent = new Intent(getBaseActivity(), VersionUpdateActivity.class);
            intent.putExtra("versionData", versionDTO);
            startActivity(intent);
        } else {
            // On a match the label shows the installed version name, and the toast is added only
            // when the check came from a tap.
            mIvRedPoint.setVisibility(View.GONE);
            mTvVersion.setText(curAppVersion);
            if (isClickCheck) {
                ToastUtils.showShort(R.string.lastest_version_tip);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                mPresenter.logout();
                break;
            case R.id.rl_version_update:
                // The flag is set before the request so that the response handler knows this check
                // was started by the user.
                isClickCheck = true;
                mPresenter.getNewVersion();
                break;
            case R.id.rl_about:
                Intent intent = new Intent(getBaseActivity(), AboutActivity.class);
                // The about screen receives the installed version name under "version", not the
                // one reported by the server.
                intent.putExtra("version", AppUtils.getVersionName(getBaseActivity()));
                startActivity(intent);
                break;
        }
    }
}
