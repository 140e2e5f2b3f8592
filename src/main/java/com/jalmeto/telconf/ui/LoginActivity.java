/*
 * Runs a login screen in one of two modes, chosen by the "loginType" extra: quick login, with a
 * phone number and a numeric password, or account login, with a username and a text password.
 * getIntent has to set the mode before initView and initData read it to pick the input type, the
 * visible rows and the title. initData restores the saved account or phone, loads a check-code
 * image over Retrofit and asks the presenter whether the check-code row should appear. The login
 * button calls the presenter. Success arrives in showLoginResult, which saves the session and
 * opens a screen based on the role. Failure arrives in showMsg, which reloads the check code.
 */
package com.jalmeto.telconf.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.response.LoginResponse;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.utils.DisplayUtils;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements View.OnClickListener, LoginContract.View {

    private static final String TAG = "LoginActivity";
    private Button mBtnLogin;
    private EditText mEtPwd;
    private EditText mEtCheckCode;
    private ImageView mIvCheckCode;
    private TextView mTvGetCheckCode;
    private LinearLayout mLlLoginArea;
    private LinearLayout mLlUsername;
    private LinearLayout mLlCheckCode;
    /**
     * Holds one of LoginChooseActivity's two constants; any other value keeps the layout defaults
     * and makes the login button do nothing.
     */
    private int loginType;
    private TitlebarView mTitlebarView;
    private LinearLayout mLlPhone;
    private EditText mEtPhone;
    private TextView mTvServiceAgreement;
    private EditText mEtUsername;

    @Override
    protected void getIntent(Intent intent) {
        // An intent without the extra opens quick login.
        loginType = intent.getIntExtra("loginType", LoginChooseActivity.TYPE_QUICK_LOGIN);
    }


    @Override
    protected void initView() {
        mEtUsername = ViewFindUtils.find(getDecorView(), R.id.et_username);
        mEtPwd = ViewFindUtils.find(getDecorView(), R.id.et_pwd);
        // Quick login limits the password field to digits, while account login masks free text;
        // any other mode keeps the layout's input type.
        if (loginType == LoginChooseActivity.TYPE_QUICK_LOGIN) {
            mEtPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if (loginType == LoginChooseActivity.TYPE_LOGIN) {
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        mEtCheckCode = ViewFindUtils.find(getDecorView(), R.id.et_check_code);
        mIvCheckCode = ViewFindUtils.find(getDecorView(), R.id.iv_check_code);
        mTvGetCheckCode = ViewFindUtils.find(getDecorView(), R.id.tv_get_check_code);
        mBtnLogin = ViewFindUtils.find(getDecorView(), R.id.btn_login);
        mLlLoginArea = ViewFindUtils.find(getDecorView(), R.id.ll_login_area);
        mLlUsername = ViewFindUtils.find(getDecorView(), R.id.ll_username);
        mLlCheckCode = ViewFindUtils.find(getDecorView(), R.id.ll_check_code);
        mTitlebarView = ViewFindUtils.find(getDecorView(), R.id.title_bar);
        mLlPhone = ViewFindUtils.find(getDecorView(), R.id.ll_phone);
        mEtPhone = ViewFindUtils.find(getDecorView(), R.id.et_phone);
        mTvServiceAgreement = ViewFindUtils.find(getDecorView(), R.id.tv_service_agreement);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initListener() {
        mTitlebarView.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                startActivity(new Intent(LoginActivity.this, LoginChooseActivity.class));
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        mBtnLogin.setOnClickListener(this);
        mTvGetCheckCode.setOnClickListener(this);
        mTvServiceAgreement.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Restores the account and phone that showLoginResult saved under "account_data", with an
        // empty string when none was saved, so the fields stay blank.
        String userAccount = (String) SPUtil.get("account_data", "userAccount", "");
        String userPhone = (String) SPUtil.get("account_data", "userPhone", "");

        // Both modes apply the same margins of 11dp at the sides and 204dp at the top, converted
        // to pixels, and these replace the login area's layout params.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (loginType) {
            case LoginChooseActivity.TYPE_QUICK_LOGIN:
                mTitlebarView.setTitle(getString(R.string.quick_login));
                lp.setMargins(DisplayUtils.dip2px(this, 11), DisplayUtils.dip2px(this, 204), DisplayUtils.dip2px(this, 11), 0);
                mLlLoginArea.setLayoutParams(lp);
                // Quick mode shows the phone row in place of the username row and reuses the
                // password field for the conference password hint.
                mLlUsername.setVisibility(View.GONE);
                mEtPwd.setHint(R.string.conf_password);
                mLlPhone.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(userPhone)) {
                    mEtPhone.setText(userPhone);
                }
                break;
            case LoginChooseActivity.TYPE_LOGIN:
                mTitlebarView.setTitle(getString(R.string.login));
                lp.setMargins(DisplayUtils.dip2px(this, 11), DisplayUtils.dip2px(this, 204), DisplayUtils.dip2px(this, 11), 0);
                mLlLoginArea.setLayoutParams(lp);
                mLlUsername.setVisibility(View.VISIBLE);
                mLlPhone.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userAccount)) {
                    mEtUsername.setText(userAccount);
                }
                break;
            default:
                break;
        }
        // Runs after the mode setup in both cases; the check-code row becomes visible only when
        // the presenter answers through showCheckCode(true).
        getCheckCode();
        mPresenter.isShowCheckCode();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showMsg(String errCode, String msg) {
        // errCode is dereferenced, so it must be non-null; this one code shows a non-cancelable
        // dialog, and its button clears the stored preferences, closes every activity and returns
        // to the chooser.
        if (errCode.equals("WEBTOOLSCORE00403")) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPUtil.clear();
                            AppManager.getInstance().finishAllActivity();
                            startActivity(new Intent(LoginActivity.this, LoginChooseActivity.class));
                        }
                    }).show();
        } else {
            ToastUtils.showShort(msg);
        }
        // Every failure, the dialog case included, loads a new check-code image and asks for its
        // visibility again before the user retries.
        getCheckCode();
        mPresenter.isShowCheckCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login://登录
                if (loginType == LoginChooseActivity.TYPE_QUICK_LOGIN) {

                    // The two presenter calls take their arguments in different orders: quick
                    // login takes password, check code, then phone, while login takes username,
                    // password, then check code.
                    mPresenter.quickLogin(mEtPwd.getText().toString(), mEtCheckCode.getText().toString(), mEtPhone.getText().toString());
                } else if (loginType == LoginChooseActivity.TYPE_LOGIN) {
                    mPresenter.login(mEtUsername.getText().toString(), mEtPwd.getText().toString(), mEtCheckCode.getText().toString());
                }
                break;
            case R.id.tv_get_check_code://验证码
                getCheckCode();
                break;
            case R.id.tv_service_agreement://使用协议
                Intent agreementIntent = new Intent(this, AgreementActivity.class);
                agreementIntent.putExtra("agreement", getString(R.string.service_agreement));
                startActivity(agreementIntent);
                break;
        }
    }

    /**
     * Fetches the check-code image straight from the Retrofit service, without the presenter, and
     * decodes the response stream into a Bitmap for the image view.
     */
    private void getCheckCode() {
        RetrofitUtils.getHttpService().getCheckCode().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit's body() is null for an unsuccessful HTTP response, and in that case
                // the old image stays.
                if (response.body() == null) {
                    return;
                }
                InputStream is = response.body().byteStream();
                if (is == null) {
                    return;
                }
                // decodeStream returns null when the bytes are not an image, and
                // setImageBitmap(null) then clears the view.
                Bitmap bmp = BitmapFactory.decodeStream(is);
                response.body().close();
                mIvCheckCode.setImageBitmap(bmp);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the call is cancelled and the current image is left
                // unchanged.
                call.cancel();
            }
        });
    }

    @Override
    public void showLoginResult(LoginResponse response) {

        Log.d(TAG, "login result received");

        // The username and phone are saved only when non-empty, so a blank field never overwrites
        // the value restored in initData.
        if (!TextUtils.isEmpty(mEtUsername.getText().toString())) {
            SPUtil.put("account_data", "userAccount", mEtUsername.getText().toString());
        }

        if (!TextUtils.isEmpty(mEtPhone.getText().toString())) {
            SPUtil.put("account_data", "userPhone", mEtPhone.getText().toString());

        }

        // The token and the login flag are stored before the user check, so the session is
        // recorded even when no user data comes back and the screen stays open.
        SPUtil.put("token", response.getToken());
        SPUtil.put("isLogin", true);
        String billingCode = response.getBillingCode();
        if (!TextUtils.isEmpty(billingCode)) {
            SPUtil.put("billingCode", response.getBillingCode());
        }

        LoginResponse.UserBean userBean = response.getUser();
        if (userBean == null) {
            return;
        }
        String role = userBean.getRole();
        String conferenceRole = userBean.getConferenceRole();
        String passCode = userBean.getPassCode();
        SPUtil.put("roleType", role);
        // conferenceRole and hostPassCode are stored only together, and only when conferenceRole
        // is non-empty; passCode itself may be empty or null.
        if (!TextUtils.isEmpty(conferenceRole)) {
            SPUtil.put("conferenceRole", conferenceRole);
            SPUtil.put("hostPassCode", passCode);
        }
        // Without a role there is no target screen, so the activity stays on the login form.
        if (TextUtils.isEmpty(role)) {
            return;
        }

        Intent intent = new Intent();
        // ADMIN and NORMAL open MainActivity, while VISITOR opens ConferenceActivity straight
        // away.
        switch (role) {
            case "ADMIN":
            case "NORMAL":
                intent.setClass(LoginActivity.this, MainActivity.class);

                break;
            case "VISITOR":
                intent.setClass(LoginActivity.this, ConferenceActivity.class);
                break;
        }
        // The billing code is forwarded even when it is empty, unlike the saved preference,
        // together with the mode the user logged in with.
        intent.putExtra("roleType", role);
        intent.putExtra("billingCode", billingCode);
        intent.putExtra("conferenceType", conferenceRole);
        intent.putExtra("host_pass_code", passCode);
        intent.putExtra("loginType", loginType);
        startActivity(intent);
        finish();
    }

    @Override
    public void showCheckCode(boolean isShow) {
        // false never hides the row, so once it is shown it stays visible for the rest of the
        // activity's life.
        if (isShow) {
            mLlCheckCode.setVisibility(View.VISIBLE);
        }
    }


}
