/*
 * Implements the participant data source by passing each request unchanged to the matching method
 * of RetrofitUtils.getHttpService() and returning that Observable as is. It adds no threading,
 * caching or error handling of its own, so those stay with the caller, and the same request object
 * used by the activity reaches the service.
 */
package com.jalmeto.telconf.ui;

import com.jalmeto.telconf.data.entity.request.AlterPartyRequest;
import com.jalmeto.telconf.data.entity.request.BaseMonitorRequest;
import com.jalmeto.telconf.data.entity.request.BatchDialOutRequest;
import com.jalmeto.telconf.data.entity.request.BatchRemovePartyRequest;
import com.jalmeto.telconf.data.entity.request.HangHupPartyRequest;
import com.jalmeto.telconf.data.entity.request.MutePartyRequest;
import com.jalmeto.telconf.data.entity.request.NonAttendRequest;
import com.jalmeto.telconf.data.entity.response.PartyResponse;
import com.jalmeto.telconf.data.repository.RetrofitUtils;
import com.qunxun.baselib.mvp.BaseModel;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * Each method is a one-line forward, so the service's method names and signatures fix what this
 * class returns.
 */
public class ParticipantListModel extends BaseModel implements ParticipantListContract.Model {
    @Override
    public Observable<BaseHttpResult<List<PartyResponse>>> getAttendanceList(BaseMonitorRequest request) {
        return RetrofitUtils.getHttpService().attendance(request);
    }

    @Override
    public Observable<BaseHttpResult<List<PartyResponse>>> getNonattendanceList(NonAttendRequest request) {
        return RetrofitUtils.getHttpService().nonattendance(request);
    }

    @Override
    public Observable<BaseHttpResult> alterParty(AlterPartyRequest request) {
        return RetrofitUtils.getHttpService().alterParty(request);
    }

    @Override
    public Observable<BaseHttpResult> batchRemoveParty(BatchRemovePartyRequest request) {
        return RetrofitUtils.getHttpService().batchRemoveParty(request);
    }

    @Override
    public Observable<BaseHttpResult> batchDialOut(BatchDialOutRequest request) {
        return RetrofitUtils.getHttpService().batchDialOut(request);
    }

    @Override
    public Observable<BaseHttpResult> hangHupParty(HangHupPartyRequest request) {
        return RetrofitUtils.getHttpService().hangHupParty(request);
    }

    @Override
    public Observable<BaseHttpResult> muteParty(MutePartyRequest request) {
        return RetrofitUtils.getHttpService().muteParty(request);
    }
}
