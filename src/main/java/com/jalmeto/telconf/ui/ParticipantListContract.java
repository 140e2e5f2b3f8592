/*
 * Binds the participant screen, its presenter and its data source: the presenter calls View
 * methods after each request, and Model methods return RxJava Observables of BaseHttpResult. Both
 * list queries carry party lists, while command calls return a BaseHttpResult with no typed
 * payload.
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
import com.qunxun.baselib.mvp.IModel;
import com.qunxun.baselib.mvp.IView;
import com.qunxun.baselib.net.BaseHttpResult;

import io.reactivex.Observable;

import java.util.List;

public interface ParticipantListContract {

    /**
     * Each show method is called after its matching Model call succeeds; showAttendanceList and
     * showNonAttendanceList receive the parsed party lists.
     */
    interface View extends IView {

        void showAttendanceList(List<PartyResponse> list);

        void showNonAttendanceList(List<PartyResponse> list);

        void showAlterParty();

        void showBatchRemoveParty();

        void showBatchDialOut();

        void showHangHupParty();

        void showMuteParty();
    }

    /**
     * Each method takes one request object and returns an Observable for that single call.
     */
    interface Model extends IModel {

        Observable<BaseHttpResult<List<PartyResponse>>> getAttendanceList(BaseMonitorRequest request);

        Observable<BaseHttpResult<List<PartyResponse>>> getNonattendanceList(NonAttendRequest request);

        Observable<BaseHttpResult> alterParty(AlterPartyRequest request);

        Observable<BaseHttpResult> batchRemoveParty(BatchRemovePartyRequest request);

        Observable<BaseHttpResult> batchDialOut(BatchDialOutRequest request);

        Observable<BaseHttpResult> hangHupParty(HangHupPartyRequest request);

        Observable<BaseHttpResult> muteParty(MutePartyRequest request);
    }

}
