/*
 * Runs the profile screen's three requests: logout, user info and latest version. Each Observable
 * comes from MineModel, gets schedulers and lifecycle binding from RxSchedulers, and is observed
 * with a BaseObserver bound to the view. Successful results go to the matching view callback.
 * Every failure goes to showMsg with its code and message, and the network-error flag is ignored.
 */
package com.jalmeto.telconf.ui.mine;

import com.jalmeto.telconf.data.entity.response.BasicClientVersionDTO;
import com.jalmeto.telconf.data.entity.response.UserVO;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.net.BaseObserver;
import com.qunxun.baselib.rx.RxSchedulers;

public class MinePresenter extends BasePresenter<MineContract.Model, MineContract.View> {

    @Override
    protected MineContract.Model createModel() {
        return new MineModel();
    }

    public void logout() {
        // Only a non-null result triggers showLogout. Stored session data is cleared by the view,
        // not here, so a failed logout leaves it in place.
        getModel().logout().compose(RxSchedulers.<BaseHttpResult>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        if (result != null)
                            getView().showLogout();
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }

    public void getUserInfo() {
        getModel().getUserInfo().compose(RxSchedulers.<BaseHttpResult<UserVO>>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<UserVO>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<UserVO> result) {
                        // The wrapped value may still be null; showUserInfo checks for that.
                        if (result != null)
                            getView().showUserInfo(result.getValue());
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }

    public void getNewVersion() {
        getModel().getNewVersion().compose(RxSchedulers.<BaseHttpResult<BasicClientVersionDTO>>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<BasicClientVersionDTO>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<BasicClientVersionDTO> result) {
                        if (result != null)
                            getView().showNewVersion(result.getValue());
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        // Passing the code through lets the view recognise the signed-in-elsewhere
                        // code and force a fresh login instead of showing a toast.
                        getView().showMsg(code, msg);
                    }
                });
    }
}
