/*
 * Implements the conference model by forwarding each call to the Retrofit service from
 * RetrofitUtils and returning its Observable untouched, so the caller subscribes and picks
 * threads. Only getAcmClientChannel differs: it reads a string stored under key "channel" in the
 * "env_file" preferences and hands it to the getHttpService overload that takes a string. That one
 * call is therefore built from a stored value, while all the others use the no-argument overload.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.BaseMonitorRequest;
import com.jalmeto.telconf.data.entity.request.BatchDialOutRequest;
import com.jalmeto.telconf.data.entity.request.ConfRequest;
import com.jalmeto.telconf.data.entity.request.LockRequest;
import com.jalmeto.telconf.data.entity.request.MuteConfRequest;
import com.jalmeto.telconf.data.entity.request.RecordRequest;
import com.jalmeto.telconf.data.entity.response.BlackResponse;
import com.jalmeto.telconf.data.entity.response.ChannelInfoResponse;
import com.jalmeto.telconf.data.entity.response.MonitorConferenceResponse;
import com.jalmeto.telconf.data.entity.response.PartyResponse;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.qunxun.baselib.mvp.BaseModel;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.utils.SPUtil;

import io.reactivex.Observable;

import java.util.List;

public class ConferenceModel extends BaseModel implements ConferenceContract.Model {
    @Override
    public Observable<BaseHttpResult> logout() {
        return RetrofitUtils.getHttpService().logout();
    }

    @Override
    public Observable<BaseHttpResult<MonitorConferenceResponse>> queryMonitorConf(ConfRequest confRequest) {
        return RetrofitUtils.getHttpService().queryMonitorConf(confRequest);
    }

    @Override
    public Observable<BaseHttpResult> batchDialOut(BatchDialOutRequest batchDialOutRequest) {
        // No validation happens here; each request object is sent exactly as the caller built it.
        return RetrofitUtils.getHttpService().batchDialOut(batchDialOutRequest);
    }

    @Override
    public Observable<BaseHttpResult> lockConf(LockRequest lockRequest) {
        return RetrofitUtils.getHttpService().lockConf(lockRequest);
    }

    @Override
    public Observable<BaseHttpResult> muteConf(MuteConfRequest muteConfRequest) {
        return RetrofitUtils.getHttpService().muteConf(muteConfRequest);
    }

    @Override
    public Observable<BaseHttpResult> overConf(BaseMonitorRequest baseMonitorRequest) {
        return RetrofitUtils.getHttpService().overConf(baseMonitorRequest);
    }

    @Override
    public Observable<BaseHttpResult<ChannelInfoResponse>> getAcmClientChannel(String billingCode) {
        // The preference is read on every call, so a changed value applies to the next channel
        // lookup; the cast assumes the stored value is a String.
        return RetrofitUtils.getHttpService((String) SPUtil.get("env_file", "channel", "")).getAcmClientChannel(billingCode);
    }

    @Override
    public Observable<BaseHttpResult> record(RecordRequest recordRequest) {
        return RetrofitUtils.getHttpService().record(recordRequest);
    }

    @Override
    public Observable<BaseHttpResult<List<BlackResponse>>> blackQuery() {
        return RetrofitUtils.getHttpService().blackQuery();
    }

    @Override
    public Observable<BaseHttpResult<List<PartyResponse>>> getAttendanceList(BaseMonitorRequest baseMonitorRequest) {
        // The service method is named attendance, not getAttendanceList, and the request object
        // passes through as is.
        return RetrofitUtils.getHttpService().attendance(baseMonitorRequest);
    }

}
