package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.AddPartyRequest;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.net.BaseObserver;
import com.qunxun.baselib.rx.RxSchedulers;

public class NewOuterContactPresenter extends BasePresenter<NewOuterContactContract.Model, NewOuterContactContract.View> {

    @Override
    protected NewOuterContactModel createModel() {
        return new NewOuterContactModel();
    }

    /**
     * On success, showAddParty is called and the result body is not read. Failures pass the code
     * and message to showMsg, and isNetError is not used.
     */
    public void addParty(AddPartyRequest request) {
        getModel().addParty(request)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        getView().showAddParty();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, boolean isNetError) {
                        getView().showMsg(errorCode, errorMsg);
                    }
                });
    }
}
