/*
 * Connects the participant-list screen to its model. Each public method passes a request object to
 * the model, runs the returned observable through RxSchedulers.applySchedulers with the lifecycle
 * provider, and reports the outcome to the view. The two queries return lists of PartyResponse,
 * one for attending parties and one for non-attending parties. The five commands only signal
 * completion through a matching show method on the view. Every onFailure goes to the same
 * view.showMsg(code, msg) call, and the presenter keeps no state of its own between calls.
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
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.net.BaseObserver;
import com.qunxun.baselib.rx.RxSchedulers;

import java.util.List;

public class ParticipantListPresenter extends BasePresenter<ParticipantListContract.Model, ParticipantListContract.View> {
    @Override
    protected ParticipantListModel createModel() {
        // The getModel() calls below return this instance. The covariant return type works because
        // ParticipantListModel must be a ParticipantListContract.Model.
        return new ParticipantListModel();
    }

    //参会列表
    public void getAttendanceList(BaseMonitorRequest monitorRequest) {
        // Nothing runs until subscribe. Before that, compose applies the library's scheduler
        // setup, tied to this screen's lifecycle provider.
        getModel().getAttendanceList(monitorRequest)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<List<PartyResponse>>(this.getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<List<PartyResponse>> result) {
                        // result.getValue() is handed over unchanged, so an empty or null list
                        // reaches showAttendanceList as it is.
                        getView().showAttendanceList(result.getValue());
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        // The isNetError flag is not read, so the view cannot tell a connection
                        // error from a rejected request.
                        getView().showMsg(code, msg);
                    }
                });
    }

    /**
     * 未参会列表
     */
    public void getNonattendanceList(NonAttendRequest nonAttendRequest) {
        // The flow matches getAttendanceList, but the list goes to showNonAttendanceList instead.
        getModel().getNonattendanceList(nonAttendRequest)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<List<PartyResponse>>(this.getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<List<PartyResponse>> result) {
                        getView().showNonAttendanceList(result.getValue());
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }

    //批量修改会中的人员
    public void alterParty(AlterPartyRequest alterPartyRequest) {
        getModel().alterParty(alterPartyRequest)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(this.getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        // No data goes back with the callback. The view only learns that the
                        // change call completed.
                        getView().showAlterParty();
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }

    //将人员移出会议
    public void batchRemoveParty(BatchRemovePartyRequest batchRemovePartyRequest) {
        // This uses the same pattern as alterParty. Only the model call and the view callback
        // differ.
        getModel().batchRemoveParty(batchRemovePartyRequest)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(this.getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        getView().showBatchRemoveParty();
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }

    //将人员加入人员加入会议, 邀请参会：
    public void batchDialOut(BatchDialOutRequest batchDialOutRequest) {
        // The request goes to the model's batchDialOut, and success is reported through
        // showBatchDialOut.
        getModel().batchDialOut(batchDialOutRequest)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(this.getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        getView().showBatchDialOut();
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }

    //终端离会：
    public void hangHupParty(HangHupPartyRequest hangHupPartyRequest) {
        // Completion is reported through showHangHupParty, and failures still go to showMsg.
        getModel().hangHupParty(hangHupPartyRequest)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(this.getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        getView().showHangHupParty();
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }

    //更新终端静音状态：
    public void muteParty(MutePartyRequest mutePartyRequest) {
        // A mute change reports success through showMuteParty and carries no response data.
        getModel().muteParty(mutePartyRequest)
                .compose(RxSchedulers.applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(this.getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        getView().showMuteParty();
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }
}
