/*
 * Drives the login screen through three independent requests, each built the same way. A public
 * method asks the model for an observable, applies RxSchedulers with this presenter's lifecycle
 * provider, and subscribes a BaseObserver bound to the view. When the result wrapper is non-null,
 * its value goes to showLoginResult for both login paths, or to showCheckCode for the check-code
 * query. Failures hand the error code and message to showMsg. The presenter keeps no state of its
 * own between calls.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.LoginRequest;
import com.jalmeto.telconf.data.entity.request.QuickLoginRequest;
import com.jalmeto.telconf.data.entity.response.LoginResponse;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.net.BaseObserver;
import com.qunxun.baselib.rx.RxSchedulers;

public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> {
    @Override
    protected LoginContract.Model createModel() {
        return new LoginModel();
    }

    /**
     * Quick login uses the conference pass code, a check code and the phone number instead of a
     * user name and password. The check code is sent with both login paths.
     */
    public void quickLogin(String passCode, String checkCode, String phone) {
        QuickLoginRequest request = new QuickLoginRequest(passCode, checkCode, phone);
        getModel().quickLogin(request).compose(RxSchedulers.applySchedulers(getLifecycleProvider())).subscribe(new BaseObserver<LoginResponse>(getView()) {
            @Override
            public void onSuccess(BaseHttpResult<LoginResponse> result) {
                // A null wrapper is dropped, so the view gets no callback at all in that case; a
                // null value inside a non-null wrapper is still passed on.
                if (result != null) {
                    getView().showLoginResult(result.getValue());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, boolean isNetError) {
                // Only the error code and message reach the view. The isNetError flag is not used.
                getView().showMsg(errorCode, errorMsg);
            }
        });
    }

    /**
     * Password login, handled exactly like quickLogin; only the request type and the model call
     * differ.
     */
    public void login(String username, String password, String checkCode) {
        LoginRequest request = new LoginRequest(username, password, checkCode);
        getModel().login(request).compose(RxSchedulers.applySchedulers(getLifecycleProvider())).subscribe(new BaseObserver<LoginResponse>(getView()) {
            @Override
            public void onSuccess(BaseHttpResult<LoginResponse> result) {
                if (result != null) {
                    getView().showLoginResult(result.getValue());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, boolean isNetError) {
                getView().showMsg(errorCode, errorMsg);
            }
        });
    }

    /**
     * Asks whether the check-code field should be shown and passes the Boolean to showCheckCode as
     * received.
     */
    public void isShowCheckCode(){
        getModel().isShowCheckCode().compose(RxSchedulers.applySchedulers(getLifecycleProvider())).subscribe(new BaseObserver<Boolean>(getView()) {
            @Override
            public void onSuccess(BaseHttpResult<Boolean> result) {
                if (result != null){
                    getView().showCheckCode(result.getValue());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, boolean isNetError) {
                getView().showMsg(errorCode, errorMsg);
            }
        });
    }
}
