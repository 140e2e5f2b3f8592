/*
 * Turns each conference request from the view into one model call whose reply reaches one view
 * callback from OperateConferenceContract. None of the four methods reads another's result or
 * keeps state, so the presenter imposes no call order. Each call opens its own subscription.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.AppConferenceRequest;
import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.response.AppConferenceDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceResponse;
import com.jalmeto.telconf.data.entity.response.ListBoxVO;
import com.jalmeto.telconf.data.entity.response.PartyLimitResponse;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.net.BaseObserver;
import com.qunxun.baselib.rx.RxSchedulers;

import java.util.List;

/**
 * Every request here has the same shape. It is scheduled via RxSchedulers with this presenter's
 * lifecycle provider. result.getValue() goes straight to the matching view method. Failures go to
 * showMsg with the error code and message, and isNetError is not used.
 */
public class OperateConferencePresenter extends BasePresenter<OperateConferenceContract.Model, OperateConferenceContract.View> {
    @Override
    protected OperateConferenceModel createModel() {
        return new OperateConferenceModel();
    }

    public void getAdvanceList() {
        getModel().getAdvanceList()
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<List<ListBoxVO>>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<List<ListBoxVO>> result) {
                        // The list goes to showAdvanceList as received, including when it is
                        // empty.
                        getView().showAdvanceList(result.getValue());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, boolean isNetError) {
                        getView().showMsg(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Each call sends the request once, so two calls send two saves, and every reply triggers
     * showSaveConference.
     */
    public void saveConference(AppConferenceRequest request) {
        getModel().saveConference(request)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<AppConferenceResponse>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<AppConferenceResponse> result) {
                        getView().showSaveConference(result.getValue());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, boolean isNetError) {
                        getView().showMsg(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Loads one conference by the id in idRequest and hands the AppConferenceDTO to
     * showConference.
     */
    public void getConferenceById(IdRequest idRequest) {
        getModel().getConferenceById(idRequest)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<AppConferenceDTO>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<AppConferenceDTO> result) {
                        getView().showConference(result.getValue());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, boolean isNetError) {
                        getView().showMsg(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Takes no arguments; the limit is fetched fresh on every call, and no value is kept between
     * calls.
     */
    public void getPartyLimit() {
        getModel().getPartyLimit()
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<PartyLimitResponse>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<PartyLimitResponse> result) {
                        getView().showPartyLimit(result.getValue());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, boolean isNetError) {
                        getView().showMsg(errorCode, errorMsg);
                    }
                });
    }
}
