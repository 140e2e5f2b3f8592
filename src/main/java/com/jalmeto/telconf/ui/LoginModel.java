/*
 * Serves as the login data source, and each method forwards straight to the shared Retrofit
 * service from RetrofitUtils. It returns that Observable unchanged, with no caching and no mapping
 * of the result. Under Retrofit's RxJava adapter, a request is only sent when a subscriber
 * attaches, so calling a method alone does not reach the network.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.LoginRequest;
import com.jalmeto.telconf.data.entity.request.QuickLoginRequest;
import com.jalmeto.telconf.data.entity.response.LoginResponse;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.qunxun.baselib.mvp.BaseModel;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

public class LoginModel extends BaseModel implements LoginContract.Model {
    @Override
    public Observable<BaseHttpResult<LoginResponse>> quickLogin(QuickLoginRequest request) {
        return RetrofitUtils.getHttpService().quickLogin(request);
    }

    @Override
    public Observable<BaseHttpResult<LoginResponse>> login(LoginRequest request) {
        return RetrofitUtils.getHttpService().login(request);
    }

    @Override
    public Observable<BaseHttpResult> isShowCheckCode() {
        return RetrofitUtils.getHttpService().isShowCheckCode();
    }
}
