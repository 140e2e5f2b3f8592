/*
 * Sends each conference-control action to the model as an asynchronous request and hands the
 * outcome to the view. Each public method follows one chain: take the Observable from the model,
 * compose it with the scheduler setup bound to the lifecycle provider, then subscribe a
 * BaseObserver tied to the view. A successful callback calls one matching show method on the view,
 * and any failure goes to showMsg. The methods share no state and need no call order, so each call
 * is an independent request.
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
import com.qunxun.baselib.mvp.BasePresenter;
import com.qunxun.baselib.net.BaseHttpResult;
import com.qunxun.baselib.net.BaseObserver;
import com.qunxun.baselib.rx.RxSchedulers;

import java.util.List;

/**
 * The Model and View contract types fix what getModel() and getView() expose to the request
 * methods below.
 */
public class ConferencePresenter extends BasePresenter<ConferenceContract.Model, ConferenceContract.View> {
    @Override
    protected ConferenceModel createModel() {
        return new ConferenceModel();
    }

    /**
     * 注销登录
     */
    public void logout() {
        // The compose step comes before subscribe so that the scheduler and lifecycle binding
        // apply to the whole request; every method below repeats this order.
        getModel().logout()
                .compose(RxSchedulers.<BaseHttpResult>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        // A null result skips the view update without any message, so showLogout
                        // runs only for a non-null success result.
                        if (result != null) {
                            getView().showLogout();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        // isNetError is ignored, so network failures and server errors reach the
                        // view the same way, as a code plus a message.
                        getView().showMsg(code, msg);
                    }
                });
    }


    /**
     * 监控查询会议
     */
    public void queryMonitorConf(ConfRequest request) {
        // The request object goes to the model unchanged.
        getModel().queryMonitorConf(request)
                .compose(RxSchedulers.<BaseHttpResult<MonitorConferenceResponse>>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<MonitorConferenceResponse>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<MonitorConferenceResponse> result) {
                        if (result != null) {
                            // getValue() may be null, and it is passed to the view without any
                            // check.
                            getView().showMonitorConf(result.getValue());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }


    /**
     * 批量邀请与会方
     */
    public void batchDialOut(BatchDialOutRequest request) {
        // The response has no typed value, so the view only learns that the batch call succeeded,
        // not which parties were reached.
        getModel().batchDialOut(request)
                .compose(RxSchedulers.<BaseHttpResult>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        if (result != null) {
                            getView().showBatchDialOut();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }

    /**
     * 锁定接口
     */
    public void lockConf(LockRequest request) {
        // Like batchDialOut, the lock call only signals success; the lock state itself is not read
        // from the response.
        getModel().lockConf(request)
                .compose(RxSchedulers.<BaseHttpResult>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        if (result != null) {
                            getView().showLockConf();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }

    /**
     * 静音接口
     */
    public void muteConf(MuteConfRequest request) {
        // The mute call likewise yields no payload, and showMuteConf takes no arguments.
        getModel().muteConf(request)
                .compose(RxSchedulers.<BaseHttpResult>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        if (result != null) {
                            getView().showMuteConf();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }

    /**
     * 会议控制结束
     */
    public void overConf(BaseMonitorRequest request) {
        // Ending the conference reuses BaseMonitorRequest, the same request type that
        // getAttendanceList takes.
        getModel().overConf(request)
                .compose(RxSchedulers.<BaseHttpResult>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        if (result != null) {
                            getView().showOverConf();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }


    /**
     * 获取 Acm 分配的 clientId 信息
     *
     * @param billingCode the conference's billing code
     */
    public void getAcmClientChannel(String billingCode) {
        // The billingCode is passed to the model unchanged. The channel info from the response goes
        // to the view as is, possibly null.
        getModel().getAcmClientChannel(billingCode)
                .compose(RxSchedulers.<BaseHttpResult<ChannelInfoResponse>>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<ChannelInfoResponse>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<ChannelInfoResponse> result) {
                        if (result != null) {
                            getView().showAcmClientChannel(result.getValue());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }


    /**
     * 录播
     */
    public void record(RecordRequest request) {
        // Recording only signals success through showRecord, with no value read from the response.
        getModel().record(request)
                .compose(RxSchedulers.<BaseHttpResult>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult result) {
                        if (result != null) {
                            getView().showRecord();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }


    /**
     * 黑名单查询
     */
    public void blackQuery() {
        // The blacklist query sends no request body, and the list from the response goes to the
        // view as is, possibly empty or null.
        getModel().blackQuery()
                .compose(RxSchedulers.<BaseHttpResult<List<BlackResponse>>>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<List<BlackResponse>>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<List<BlackResponse>> result) {
                        if (result != null) {
                            getView().showBlackResponse(result.getValue());
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }


    /**
     * 获取会议出席人员列表接口
     */
    public void getAttendanceList(BaseMonitorRequest request) {
        // The attendance query takes the same BaseMonitorRequest as overConf.
        getModel().getAttendanceList(request)
                .compose(RxSchedulers.<BaseHttpResult<List<PartyResponse>>>applySchedulers(getLifecycleProvider()))
                .subscribe(new BaseObserver<List<PartyResponse>>(getView()) {
                    @Override
                    public void onSuccess(BaseHttpResult<List<PartyResponse>> result) {
                        // The party list from the response is handed to the view as returned.
                        getView().showAttendanceList(result.getValue());
                    }

                    @Override
                    public void onFailure(String code, String msg, boolean isNetError) {
                        getView().showMsg(code, msg);
                    }
                });
    }
}
