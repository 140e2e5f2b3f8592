/*
 * Pairs the contact picker's view callback with its model call: the model sends a batch
 * address-book request and returns the server result as an Observable, and the view is told when
 * the upload succeeded.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.BatchAddressBookRequest;
import com.qunxun.baselib.mvp.IModel;
import com.qunxun.baselib.mvp.IView;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

public interface ChoosePhoneContactContract {

    interface View extends IView {
        void showAddBatchAddressBooks();
    }

    interface Model extends IModel {
        Observable<BaseHttpResult> addBatchAddressBooks(BatchAddressBookRequest batchAddressBookRequest);
    }
}
