/*
 * Forwards the add-party request to the HTTP service from RetrofitUtils and returns its observable
 * unchanged; the presenter does the subscribing and scheduling.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.AddPartyRequest;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.qunxun.baselib.mvp.BaseModel;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

public class NewOuterContactModel extends BaseModel implements NewOuterContactContract.Model {
    @Override
    public Observable<BaseHttpResult> addParty(AddPartyRequest request) {
        return RetrofitUtils.getHttpService().addParty(request);
    }
}
