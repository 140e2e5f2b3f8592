/*
 * Implements the model by forwarding each call straight to the HTTP service. Each method gets a
 * fresh service from RetrofitUtils.getHttpService(), which uses the default base address. The
 * Observable is returned untouched, leaving threading, subscription and error handling to the
 * caller.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.request.NoticeRequest;
import com.jalmeto.telconf.data.entity.response.AcmCustomerConfigDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceNoticePreviewResponse;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.qunxun.baselib.mvp.BaseModel;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

public class ChooseAttendTypeModel extends BaseModel implements ChooseAttendTypeContract.Model {
    @Override
    public Observable<BaseHttpResult> noticeConference(NoticeRequest request) {
        // Nothing is sent here; the request goes out only when the returned Observable is
        // subscribed.
        return RetrofitUtils.getHttpService().noticeConference(request);
    }

    @Override
    public Observable<BaseHttpResult<AcmCustomerConfigDTO>> getConferenceConfig(){
        return RetrofitUtils.getHttpService().getConferenceConfig();
    }

    @Override
    public Observable<BaseHttpResult<AppConferenceNoticePreviewResponse>> noticePreview(IdRequest request){
        return RetrofitUtils.getHttpService().noticePreview(request);
    }

}
