/*
 * Implements the conference model by forwarding each call to the HTTP service from RetrofitUtils
 * and returning its observable as is; nothing is cached, mapped or scheduled here.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.AppConferenceRequest;
import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.response.AppConferenceDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceResponse;
import com.jalmeto.telconf.data.entity.response.ListBoxVO;
import com.jalmeto.telconf.data.entity.response.PartyLimitResponse;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.qunxun.baselib.mvp.BaseModel;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;

public class OperateConferenceModel extends BaseModel implements OperateConferenceContract.Model {
    @Override
    public Observable<BaseHttpResult<List<ListBoxVO>>> getAdvanceList() {
        // The service method for this call is named advanceList.
        return RetrofitUtils.getHttpService().advanceList();
    }

    @Override
    public Observable<BaseHttpResult<AppConferenceResponse>> saveConference(AppConferenceRequest request) {
        return RetrofitUtils.getHttpService().saveConference(request);
    }

    @Override
    public Observable<BaseHttpResult<AppConferenceDTO>> getConferenceById(IdRequest idRequest) {
        // The service method is named showConferenceById; the IdRequest passes through unchanged.
        return RetrofitUtils.getHttpService().showConferenceById(idRequest);
    }

    @Override
    public Observable<BaseHttpResult<PartyLimitResponse>> getPartyLimit() {
        return RetrofitUtils.getHttpService().getPartyLimit();
    }
}
