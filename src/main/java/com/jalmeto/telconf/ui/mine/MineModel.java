/*
 * Supplies the profile screen's three requests by returning the Observables of the shared HTTP
 * service from RetrofitUtils unchanged. Subscribing, thread scheduling, lifecycle binding and
 * error handling are all left to MinePresenter, which is the only caller shown.
 */
package com.jalmeto.telconf.ui.mine;

import com.jalmeto.telconf.data.entity.response.BasicClientVersionDTO;
import com.jalmeto.telconf.data.entity.response.UserVO;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.qunxun.baselib.mvp.BaseModel;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

public class MineModel extends BaseModel implements MineContract.Model {

    @Override
    public Observable<BaseHttpResult> logout() {
        return RetrofitUtils.getHttpService().logout();
    }

    @Override
    public Observable<BaseHttpResult<UserVO>> getUserInfo() {
        return RetrofitUtils.getHttpService().getUser();
    }

    @Override
    public Observable<BaseHttpResult<BasicClientVersionDTO>> getNewVersion() {
        return RetrofitUtils.getHttpService().getNewVersion();
    }

}
