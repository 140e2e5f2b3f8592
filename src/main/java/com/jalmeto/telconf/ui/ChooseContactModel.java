/*
 * Data source for the contact screen. Each contract call is forwarded to the method of the same
 * name on RetrofitUtils.getHttpService(), and the Observable is returned unchanged. No caching,
 * mapping or thread switching happens here, so scheduling and error handling belong to whoever
 * subscribes.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.BatchPartyRequest;
import com.jalmeto.telconf.data.entity.request.QueryPhoneBookGroupPageRequest;
import com.jalmeto.telconf.data.entity.request.QueryPhoneBookPageRequest;
import com.jalmeto.telconf.data.entity.response.GroupListResponse;
import com.jalmeto.telconf.data.entity.response.PhoneBookSingleResponse;
import com.jalmeto.telconf.data.entity.response.QueryPhoneBookPageResponse;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.qunxun.baselib.mvp.BaseModel;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;

public class ChooseContactModel extends BaseModel implements ChooseContactContract.Model {


    @Override
    public Observable<BaseHttpResult<QueryPhoneBookPageResponse>> queryPhoneBookList(QueryPhoneBookPageRequest request) {
        return RetrofitUtils.getHttpService().queryPhoneBookList(request);
    }

    @Override
    public Observable<BaseHttpResult<List<GroupListResponse>>> queryPhoneBookGroupList(QueryPhoneBookPageRequest request) {
        return RetrofitUtils.getHttpService().queryPhoneBookGroupList(request);
    }

    /**
     * The raw BaseHttpResult follows the contract; no body type is declared for the batch add.
     */
    @Override
    public Observable<BaseHttpResult> addBatchParty(BatchPartyRequest request) {
        return RetrofitUtils.getHttpService().addBatchParty(request);
    }

    @Override
    public Observable<BaseHttpResult<PhoneBookSingleResponse>> querySinglePhoneBookList(QueryPhoneBookGroupPageRequest request) {
        return RetrofitUtils.getHttpService().querySinglePhoneBookList(request);
    }
}
