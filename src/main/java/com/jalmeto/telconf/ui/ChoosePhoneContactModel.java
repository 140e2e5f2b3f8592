/*
 * Sends the batch address-book request straight to the shared Retrofit service and returns its
 * Observable unchanged; nothing runs until the caller subscribes, and threading is left to the
 * caller.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.BatchAddressBookRequest;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.qunxun.baselib.mvp.BaseModel;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

public class ChoosePhoneContactModel extends BaseModel implements ChoosePhoneContactContract.Model {

    @Override
    public Observable<BaseHttpResult> addBatchAddressBooks(BatchAddressBookRequest batchAddressBookRequest) {
        return RetrofitUtils.getHttpService().addBatchAddressBooks(batchAddressBookRequest);
    }
}
