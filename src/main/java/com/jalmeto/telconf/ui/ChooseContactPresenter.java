/*
 * Forwards the contact picker's requests from the view to the model and sends each reply back to
 * the view. Every public method takes an observable from the model, applies the shared scheduler
 * transformer with the view's lifecycle provider, and subscribes a BaseObserver built with the
 * view. A success passes the unwrapped value to a matching show method; the batch add passes only
 * the event. Every failure goes to showMsg with the server code and message. The presenter keeps
 * no state of its own, so its methods share nothing with each other.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.BatchPartyRequest;
import com.jalmeto.telconf.data.entity.request.QueryPhoneBookGroupPageRequest;
import com.jalmeto.telconf.data.entity.request.QueryPhoneBookPageRequest;
import com.jalmeto.telconf.data.entity.response.GroupListResponse;
import com.jalmeto.telconf.data.entity.response.PhoneBookSingleResponse;
import com.jalmeto.telconf.data.entity.response.QueryPhoneBookPageResponse;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.net.BaseObserver;
import com.qunxun.baselib.rx.RxSchedulers;

import java.util.List;

public class ChooseContactPresenter extends BasePresenter<ChooseContactContract.Model, ChooseContactContract.View> {

    /**
     * Returns the model implementation that every request below goes through via getModel().
     */
    @Override
    protected ChooseContactContract.Model createModel() {
        return new ChooseContactModel();
    }

    /**
     * The reply is one page described by the request, and the view receives the whole page object
     * unchanged.
     */
    public void queryPhoneBookList(QueryPhoneBookPageRequest request){
        getModel().queryPhoneBookList(request)
                .compose(RxSchedulers.<BaseHttpResult<QueryPhoneBookPageResponse>> applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<QueryPhoneBookPageResponse>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<QueryPhoneBookPageResponse> baseHttpResult) {
                        getView().showPhoneBookList(baseHttpResult.getValue());
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        // isNetError is ignored, so network and server failures reach the view the
                        // same way and differ only by code and msg.
                        getView().showMsg(code, msg);
                    }

                });
    }

    /**
     * This takes the same paging request as the contact list, but the reply is a list of groups
     * that each carry their own contacts.
     */
    public void queryPhoneBookGroupList(QueryPhoneBookPageRequest request){
        getModel().queryPhoneBookGroupList(request)
                .compose(RxSchedulers.<BaseHttpResult<List<GroupListResponse>>> applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<List<GroupListResponse>>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<List<GroupListResponse>> baseHttpResult) {
                        getView().showPhoneBookGroupList(baseHttpResult.getValue());
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }

                });
    }

    /**
     * The raw BaseHttpResult is used and no payload is read, so success only tells the view that
     * the batch add finished.
     */
    public void addBatchParty(BatchPartyRequest request) {
        getModel().addBatchParty(request)
                .compose(RxSchedulers.<BaseHttpResult>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult baseHttpResult) {
                        getView().showAddBatchParty();
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code,msg);
                    }


                });
    }

    /**
     * Unlike the two queries above, this one takes the group-specific page request and delivers a
     * PhoneBookSingleResponse.
     */
    public void querySinglePhoneBookList(QueryPhoneBookGroupPageRequest request) {
        getModel().querySinglePhoneBookList(request)
                .compose(RxSchedulers.<BaseHttpResult<PhoneBookSingleResponse>>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<PhoneBookSingleResponse>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<PhoneBookSingleResponse> baseHttpResult) {
                        getView().showSinglePhoneBookList(baseHttpResult.getValue());
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }

                });

    }

}
