/*
 * Defines the profile screen's MVP contract: the View receives logout confirmation, user details
 * and latest-version data, and the Model supplies one RxJava Observable of a wrapped HTTP result
 * for each of those three requests.
 */
package com.jalmeto.telconf.ui.mine;

import com.jalmeto.telconf.data.entity.response.BasicClientVersionDTO;
import com.jalmeto.telconf.data.entity.response.UserVO;
import com.qunxun.baselib.mvp.IModel;
import com.qunxun.baselib.mvp.IView;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

public interface MineContract {

    interface View extends IView {

        void showLogout();

        void showUserInfo(UserVO userVO);

        void showNewVersion(BasicClientVersionDTO dto);

    }

    interface Model extends IModel {

        Observable<BaseHttpResult> logout();

        Observable<BaseHttpResult<UserVO>> getUserInfo();

        Observable<BaseHttpResult<BasicClientVersionDTO>> getNewVersion();

    }

}
