/*
 * Contract between the contact-picking screen and its data source. The View receives phone book
 * pages, group lists, the batch-add result and the full ungrouped contact list. The Model exposes
 * the matching server calls as RxJava Observables of BaseHttpResult, and the add call uses a raw
 * BaseHttpResult with no typed payload.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.BatchPartyRequest;
import com.jalmeto.telconf.data.entity.request.QueryPhoneBookGroupPageRequest;
import com.jalmeto.telconf.data.entity.request.QueryPhoneBookPageRequest;
import com.jalmeto.telconf.data.entity.response.GroupListResponse;
import com.jalmeto.telconf.data.entity.response.PhoneBookSingleResponse;
import com.jalmeto.telconf.data.entity.response.QueryPhoneBookPageResponse;
import com.qunxun.baselib.mvp.IModel;
import com.qunxun.baselib.mvp.IView;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface ChooseContactContract {
    interface View extends IView {

        void showPhoneBookList(QueryPhoneBookPageResponse response);

        void showPhoneBookGroupList(List<GroupListResponse> groupListResponse);

        void showAddBatchParty();

        void showSinglePhoneBookList(PhoneBookSingleResponse response);
    }

    /**
     * The paged and grouped queries both take QueryPhoneBookPageRequest, while the ungrouped query
     * takes QueryPhoneBookGroupPageRequest.
     */
    interface Model extends IModel {
        //分页查看
        Observable<BaseHttpResult<QueryPhoneBookPageResponse>> queryPhoneBookList(QueryPhoneBookPageRequest request);

        //获取所有组联系人
        Observable<BaseHttpResult<List<GroupListResponse>>> queryPhoneBookGroupList(QueryPhoneBookPageRequest request);

        //批量添加与会人
        Observable<BaseHttpResult> addBatchParty(BatchPartyRequest request);

        //不分组查看所有联系人
        Observable<BaseHttpResult<PhoneBookSingleResponse>> querySinglePhoneBookList(QueryPhoneBookGroupPageRequest request);
    }
}
