/*
 * Presenter for the attend-type screen that runs three server calls through ChooseAttendTypeModel
 * and reports each outcome to the view. Every call takes the model's Observable, applies
 * RxSchedulers.applySchedulers with the lifecycle provider, and subscribes a BaseObserver built
 * from the view. On success, the payload goes to a matching show method; the notice call has no
 * payload. On failure, all three send the error code and message to showMsg and ignore the
 * isNetError flag.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.request.NoticeRequest;
import com.jalmeto.telconf.data.entity.response.AcmCustomerConfigDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceNoticePreviewResponse;
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.net.BaseObserver;
import com.qunxun.baselib.rx.RxSchedulers;

public class ChooseAttendTypePresenter extends BasePresenter<ChooseAttendTypeContract.Model, ChooseAttendTypeContract.View> {

    @Override
    protected ChooseAttendTypeContract.Model createModel() {
        return new ChooseAttendTypeModel();
    }


    /**
     * Sends the notice for a conference. The raw BaseObserver is used because no typed payload is
     * read, so on success the view is only told that sending finished.
     */
    public void noticeConference(NoticeRequest request) {
        getModel().noticeConference(request)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        getView().showNoticeConference();
                    }

                    @Override
                    public void onFailure(String errorCode, String message, boolean isNetError) {
                        getView().showMsg(errorCode, message);
                    }
                });
    }


    public void getConferenceConfig() {
        getModel().getConferenceConfig()
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<AcmCustomerConfigDTO>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<AcmCustomerConfigDTO> result) {
                        // The config value goes to the view as it is, with no null check here.
                        getView().showConferenceConfig(result.getValue());
                    }

                    @Override
                    public void onFailure(String errorCode, String message, boolean isNetError) {
                        getView().showMsg(errorCode, message);
                    }
                });
    }

    /**
     * Requests a notice preview for the conference named by the IdRequest and hands the response
     * value to showNoticePreview.
     */
    public void noticePreview(IdRequest request) {
        getModel().noticePreview(request)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<AppConferenceNoticePreviewResponse>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<AppConferenceNoticePreviewResponse> result) {
                        getView().showNoticePreview(result.getValue());
                    }

                    @Override
                    public void onFailure(String errorCode, String message, boolean isNetError) {
                        getView().showMsg(errorCode, message);
                    }
                });
    }
}
