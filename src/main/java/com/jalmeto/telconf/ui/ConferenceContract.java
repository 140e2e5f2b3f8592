/*
 * Declares the conference screen's view callbacks and the model calls behind them: logout,
 * monitoring query, batch dial-out, lock, mute, ending, recording, channel lookup, blacklist and
 * attendance. Model calls return Observables of BaseHttpResult, typed where a payload is expected.
 * The View methods that take arguments receive those payload types, such as
 * MonitorConferenceResponse or lists of PartyResponse and BlackResponse.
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
import com.qunxun.baselib.mvp.IModel;
import com.qunxun.baselib.mvp.IView;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface ConferenceContract {
    /**
     * Six callbacks take no argument, and four receive a server payload.
     */
    interface View extends IView {

        void showLogout();

        void showOverConf();

        void showLockConf();

        void showMuteConf();

        void showRecord();

        void showAcmClientChannel(ChannelInfoResponse channelInfoResponse);

        void showMonitorConf(MonitorConferenceResponse monitorConferenceResponse);

        void showBatchDialOut();

        void showAttendanceList(List<PartyResponse> partyList);

        void showBlackResponse(List<BlackResponse> blackResponseList);
    }

    /**
     * Six calls return a raw BaseHttpResult with no declared payload type; the other four declare
     * the response type they yield.
     */
    interface Model extends IModel {
        Observable<BaseHttpResult> logout();

        Observable<BaseHttpResult<MonitorConferenceResponse>> queryMonitorConf(ConfRequest confRequest);

        Observable<BaseHttpResult> batchDialOut(BatchDialOutRequest batchDialOutRequest);

        Observable<BaseHttpResult> lockConf(LockRequest lockRequest);

        Observable<BaseHttpResult> muteConf(MuteConfRequest muteConfRequest);

        Observable<BaseHttpResult> overConf(BaseMonitorRequest baseMonitorRequest);

        /**
         * Takes only the billing code as a plain string, unlike the other calls, which take a
         * request object or nothing.
         */
        Observable<BaseHttpResult<ChannelInfoResponse>> getAcmClientChannel(String billingCode);

        Observable<BaseHttpResult> record(RecordRequest recordRequest);

        Observable<BaseHttpResult<List<BlackResponse>>> blackQuery();

        Observable<BaseHttpResult<List<PartyResponse>>> getAttendanceList(BaseMonitorRequest confRequest);

    }
}
