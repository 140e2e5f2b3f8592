/*
 * Pairs the add-party model call, which returns a BaseHttpResult with no body type, with the
 * single view callback used once the add succeeds.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.AddPartyRequest;
import com.qunxun.baselib.mvp.IModel;
import com.qunxun.baselib.mvp.IView;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

public interface NewOuterContactContract {
    interface Model extends IModel {
        Observable<BaseHttpResult> addParty(AddPartyRequest request);
    }

    interface View extends IView {
        void showAddParty();
    }
}
