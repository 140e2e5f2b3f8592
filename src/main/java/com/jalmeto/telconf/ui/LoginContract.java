/*
 * Defines the login contract between the screen, the presenter and the model. The model exposes
 * quick login, account login and the check-code visibility query as Observables of BaseHttpResult.
 * The view receives either the login response or a boolean that says whether to show the check
 * code.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.LoginRequest;
import com.jalmeto.telconf.data.entity.request.QuickLoginRequest;
import com.jalmeto.telconf.data.entity.response.LoginResponse;
import com.qunxun.baselib.mvp.IModel;
import com.qunxun.baselib.mvp.IView;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

public interface LoginContract {
    interface Model extends IModel {
        Observable<BaseHttpResult<LoginResponse>> quickLogin(QuickLoginRequest request);

        Observable<BaseHttpResult<LoginResponse>> login(LoginRequest request);

        /**
         * Unlike the two login calls, this result is untyped, so its value carries no declared
         * type.
         */
        Observable<BaseHttpResult> isShowCheckCode();
    }

    interface View extends IView {
        void showLoginResult(LoginResponse response);

        void showCheckCode(boolean isShow);
    }
}
