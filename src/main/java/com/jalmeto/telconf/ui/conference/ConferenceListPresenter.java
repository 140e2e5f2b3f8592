/*
 * Connects the conference-list View to ConferenceListModel: each public method takes one
 * Observable from the model, composes it with RxSchedulers.applySchedulers using the lifecycle
 * provider, and subscribes a BaseObserver. On success the unwrapped value goes to the matching
 * View callback. Every failure, network or server, goes to showMsg with the error code and
 * message, which is where the fragment handles a forced logout. The presenter keeps no state of
 * its own, and results reach the View in whatever order the server answers.
 */
package com.jalmeto.telconf.ui.conference;

import com.jalmeto.telconf.data.entity.request.AppConferenceCountRequest;
import com.jalmeto.telconf.data.entity.request.AppConferenceQueryRequest;
import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.response.ConferenceListResponse;
import com.jalmeto.telconf.data.entity.response.ListBoxVO;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.net.BaseObserver;
import com.qunxun.baselib.rx.RxSchedulers;

import java.util.List;
import java.util.Map;

public class ConferenceListPresenter extends BasePresenter<ConferenceListContract.Model, ConferenceListContract.View> {
    @Override
    protected ConferenceListContract.Model createModel() {
        return new ConferenceListModel();
    }

    public void getThisWeekList() {
        getModel().getThisWeekList()
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<List<ListBoxVO>>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<List<ListBoxVO>> model) {
                        getView().showThisWeekList(model.getValue());
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg, boolean isNetError) {
                        // The isNetError flag is ignored, so network and server errors reach the
                        // View the same way.
                        getView().showMsg(errCode, errMsg);
                    }
                });
    }

    public void getConferenceList(AppConferenceQueryRequest request) {
        getModel().queryConferenceList(request)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<ConferenceListResponse>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<ConferenceListResponse> model) {
                        // The value is passed through unchecked, and showConferenceList calls
                        // getList on it.
                        getView().showConferenceList(model.getValue());
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg, boolean isNetError) {
                        getView().showMsg(errCode, errMsg);
                    }
                });
    }

    public void deleteConference(IdRequest request) {
        getModel().deleteConference(request)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult model) {
                        getView().showDeleteConference();
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg, boolean isNetError) {
                        getView().showMsg(errCode, errMsg);
                    }
                });
    }

    public void hasConferenceBetween(AppConferenceCountRequest request) {
        getModel().hasConferenceBetween(request)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult model) {
                        // Because the observer is raw, getValue returns an untyped value, and this
                        // cast is not checked at runtime; the fragment reads only the map's keys.
                        getView().showConfsBetweenDate((Map<String, String>) model.getValue());
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg, boolean isNetError) {
                        getView().showMsg(errCode, errMsg);
                    }
                });
    }
}
