/*
 * Uploads a batch address-book request through the model and routes the answer to the view. The
 * call is composed with the base library's scheduler transformer, bound to the view's lifecycle
 * provider. A success triggers showAddBatchAddressBooks, and a failure passes errorCode and msg to
 * showMsg.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.BatchAddressBookRequest;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.net.BaseObserver;
import com.qunxun.baselib.rx.RxSchedulers;

public class ChoosePhoneContactPresenter extends BasePresenter<ChoosePhoneContactContract.Model, ChoosePhoneContactContract.View> {
    @Override
    protected ChoosePhoneContactModel createModel() {
        return new ChoosePhoneContactModel();
    }

    public void addBatchAddressBooks(BatchAddressBookRequest batchAddressBookRequest) {
        getModel().addBatchAddressBooks(batchAddressBookRequest).compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<BaseHttpResult>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult baseHttpResult) {
                        getView().showAddBatchAddressBooks();
                    }

                    @Override
                    public void onFailure(String errorCode, String msg, boolean isNetError) {
                        getView().showMsg(errorCode, msg);
                    }
                });
    }
}
