/*
 * Shows one conference, picked by its billing code, and lets the host lock, mute, record or close
 * it, invite people or open the participant list. Startup registers a ConnectData for the code
 * with the shared ConnectManager, asks the presenter for the button blacklist, gives its Handler
 * to ConferenceUtil, and then reuses a cached session, connects from cached channel info, or
 * fetches channel info first. Connection events arrive as Handler messages, and pushed conference,
 * party and error events arrive through RxBus filtered by billing code. A refresh runs
 * refreshConf, then showMonitorConf, then the attendance list, then the clock. Conference and
 * attendance snapshots are kept as JSON in SPUtil, and pushed changes are compared with them to
 * add lines to the message list. h_session, mChannelId and mTimer are shared by the UI thread, a
 * thread started from the Handler and the Timer thread.
 */
package com.jalmeto.telconf.ui.conference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hanzhifengyun.rxbus.OnSubscribe;
import com.hanzhifengyun.rxbus.RxBus;
import com.hanzhifengyun.rxbus.ThreadType;
import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.ConferenceUtil;
import com.jalmeto.telconf.data.ConnectData;
import com.jalmeto.telconf.data.ConnectManager;
import com.jalmeto.telconf.data.entity.request.BaseMonitorRequest;
import com.jalmeto.telconf.data.entity.request.ConfRequest;
import com.jalmeto.telconf.data.entity.request.LockRequest;
import com.jalmeto.telconf.data.entity.request.MuteConfRequest;
import com.jalmeto.telconf.data.entity.request.RecordRequest;
import com.jalmeto.telconf.data.entity.response.BlackResponse;
import com.jalmeto.telconf.data.entity.response.ChannelInfoResponse;
import com.jalmeto.telconf.data.entity.response.MonitorConferenceResponse;
import com.jalmeto.telconf.data.entity.response.PartyResponse;
import com.jalmeto.telconf.event.ActiveConfRemovedNotify;
import com.jalmeto.telconf.event.ConfAttrsNotify;
import com.jalmeto.telconf.event.ErrorMsgNotify;
import com.jalmeto.telconf.event.PartyAttrsNotify;
import com.jalmeto.telconf.event.PartyMessage;
import com.jalmeto.telconf.ui.ChooseContactOptionActivity;
import com.jalmeto.telconf.ui.ConferenceContract;
import com.jalmeto.telconf.ui.ConferencePresenter;
import com.jalmeto.telconf.ui.LoginChooseActivity;
import com.jalmeto.telconf.ui.ParticipantListActivity;
import com.jalmeto.telconf.ui.adapter.MonitorMsgAdapter;
import com.jalmeto.telconf.ui.view.NonScrollRecyclerView;
import com.jalmeto.telconf.ui.view.RichText;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseFragment;
import com.qunxun.baselib.utils.DateUtils;
import com.qunxun.baselib.utils.DisplayUtils;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 会议详情Fragment
 */
public class ConferenceFragment extends BaseFragment<ConferencePresenter> implements ConferenceContract.View, View.OnClickListener {

    /**
     * getInstance writes both codes under these keys and onCreate reads them back, so the values
     * survive when the system recreates the fragment.
     */
    private static final String PARAM_BILLING_CODE = "param_billing_code";
    private static final String PARAM_PASS_CODE = "param_pass_code";

    /**
     * Only the calloutBtn blacklist entry changes this, and it is only passed on to
     * ParticipantListActivity. With no such entry it stays 1.
     */
    private int isEnableCall = 1;//多方拨打按钮 1可用 0不可用

    private RichText mRtConfInvite;
    private RichText mRtConfRecord;
    private RichText mRtConfMute;
    private RichText mRtConfClose;
    private RichText mRtConfLock;
    private TextView mTvConfSubject;
    private TextView mTvTimePeriod;
    private TextView mTvOnlineNum;
    private TextView mTvServerConnect;
    private TextView mTvReconnect;
    private RelativeLayout mLlConferenceOperate;
    private LinearLayout mLlServerConnect;
    private LinearLayout mLlOnlineNum;
    private NonScrollRecyclerView mMessageRecycler;
    private MonitorMsgAdapter monitorMsgAdapter;

    private boolean isActive;
    /**
     * Lock and mute clicks send the negation of these flags. They change only when
     * updateActiveConf applies a response or a push, not when a click is made.
     */
    private boolean isConfLocked;
    private boolean isConfMuted;
    /**
     * Expected to hold "0" or "1". updateActiveConf sends a stop-record request when it holds any
     * other non-empty value.
     */
    private String recordState;
    private String billingCode;
    private String passCode;
    /**
     * Start time in "yyyy-MM-dd HH:mm" form. timer parses it on every tick, and showAttendanceList
     * starts the clock only when it is non-empty.
     */
    private String liveTime;
    /**
     * Read by the clock's takeWhile. Once true, the running interval completes and only a new
     * timer call restarts the clock. updateConference sets it back to false for an active
     * conference.
     */
    private boolean mStop;

    /**
     * The latest response given to showMonitorConf. onConfAttrsNotify changes it in place instead
     * of fetching again.
     */
    private MonitorConferenceResponse monitorConferenceResponse;

    private ConnectManager connectManager;
    private ConnectData connectData;

    //重连定时器：5s后首次尝试，之后每15s一次，3次后提示与服务器断开
    private Timer mTimer = new Timer();
    /**
     * Counts failed reconnect attempts in the current round, and goes back to 0 after the third.
     */
    private int mReconnectCount;
    /**
     * Taken from the channel info in connect and formatted into each LS.AUTH message sent on the
     * session.
     */
    private int mChannelId;
    /**
     * Handle returned by ConferenceUtil. Values of 0 or more count as a live session. It is set to
     * -1 on destroy and after three failed reconnects.
     */
    private int h_session;

    /**
     * @param billingCode 计费码
     */
    public static ConferenceFragment getInstance(String billingCode, String passCode) {
        // Both codes may be null. They are only stored here, and nothing checks them before the
        // notify handlers compare with billingCode.
        ConferenceFragment fragment = new ConferenceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_BILLING_CODE, billingCode);
        bundle.putString(PARAM_PASS_CODE, passCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean useEventBus() {
        // Events come through RxBus instead: initView registers this fragment and onDestroy
        // unregisters it.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both codes stay null.
        if (getArguments() != null) {
            billingCode = getArguments().getString(PARAM_BILLING_CODE);
            passCode = getArguments().getString(PARAM_PASS_CODE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conference;
    }

    @Override
    protected ConferencePresenter createPresenter() {
        return new ConferencePresenter();
    }

    @Override
    protected void initView() {
        // Registers so the @OnSubscribe methods below receive pushes. It is undone in onDestroy.
        RxBus.getInstance().register(this);
        mLlConferenceOperate = ViewFindUtils.find(mRootView, R.id.ll_conference_operate);
        mRtConfInvite = ViewFindUtils.find(mRootView, R.id.tv_invite);
        mRtConfLock = ViewFindUtils.find(mRootView, R.id.tv_lock_conference);
        mRtConfMute = ViewFindUtils.find(mRootView, R.id.tv_mute_all);
        mRtConfRecord = ViewFindUtils.find(mRootView, R.id.tv_record);
        mRtConfClose = ViewFindUtils.find(mRootView, R.id.tv_close_conference);
        mTvConfSubject = ViewFindUtils.find(mRootView, R.id.tv_conference_subject);
        mTvTimePeriod = ViewFindUtils.find(mRootView, R.id.tv_conference_time_period);
        mTvOnlineNum = ViewFindUtils.find(mRootView, R.id.tv_online_num);
        mLlOnlineNum = ViewFindUtils.find(mRootView, R.id.ll_online_num);
        mMessageRecycler = ViewFindUtils.find(mRootView, R.id.message_recycler);
        // Starts empty. pushConfMsg and pushPartyMsg add lines, and clearMessage empties it when
        // the conference ends or is removed.
        monitorMsgAdapter = new MonitorMsgAdapter(getBaseActivity(), new ArrayList<>());
        mMessageRecycler.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        mMessageRecycler.setAdapter(monitorMsgAdapter);
        mLlServerConnect = ViewFindUtils.find(mRootView, R.id.ll_server_connect);
        mTvServerConnect = ViewFindUtils.find(mRootView, R.id.tv_server_connect);
        mTvReconnect = ViewFindUtils.find(mRootView, R.id.tv_reconnect);

        // A singleton, so connection state kept per billing code outlives this fragment and is
        // read back by reLoadAcm.
        connectManager = ConnectManager.getInstance();

    }

    @Override
    protected void initListener() {
        mRtConfInvite.setOnClickListener(this);
        mRtConfLock.setOnClickListener(this);
        mRtConfMute.setOnClickListener(this);
        mRtConfRecord.setOnClickListener(this);
        mRtConfClose.setOnClickListener(this);
        mLlOnlineNum.setOnClickListener(this);
        mTvReconnect.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // initData runs again on INVALID, on NETWORK_CONNECTED and on a reconnect click, and each
        // run builds a fresh ConnectData holding only the billing code. reLoadAcm then reads the
        // manager's entry for the code rather than this object.
        connectData = new ConnectData(billingCode);
        connectManager.addConnect(connectData);
        //获取按钮黑名单
        mPresenter.blackQuery();

        // The handler is installed before any connect attempt so that messages 3 and 4 reach this
        // fragment.
        ConferenceUtil.getInstance().setHandler(handler);
        reLoadAcm();

    }

    /**
     * 获取当前bill的连接状态
     * 已有连接状态：连接着的直接进行重连，否则用保存的通道信息连接
     * 没有连接状态：有通道信息就连接，没有就先请求通道信息
     * */
    private synchronized void reLoadAcm() {
        // isConnected is a Boolean with three states. null means never marked, so channel info
        // decides. true reconnects the stored session. false opens a new connection from the saved
        // channel info.
        ConnectData data = connectManager.getConnect(billingCode);
        if (data.isConnected() != null) {
            if (data.isConnected()) {
                reconnect();
            } else {
                connect(data.getChannelInfoResponse());
            }
        } else {
            if (data.getChannelInfoResponse() != null) {
                connect(data.getChannelInfoResponse());
            } else {
                // With no channel info the presenter fetches it, and showAcmClientChannel then
                // calls connect with the result.
                mPresenter.getAcmClientChannel(billingCode);
            }
        }
    }

    /**
     * 会议时长
     */
    private void timer(String date) {
        // A clock from an earlier attendance list is ended before the new one starts.
        if (disposable != null) {
            disposable.dispose();
        }
        // The first tick comes one second after subscribing, and the text updates once a second
        // from then on. Work runs on io and the result is delivered on the main thread, so the
        // TextView is set on the UI thread.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        return !mStop;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // An empty start time makes every tick a no-op, which leaves the last
                        // shown text in place.
                        if (!TextUtils.isEmpty(date)) {
                            long current = new Date().getTime();
                            long start = sdf.parse(date).getTime();
                            // A start still in the future shows "00:00:00". Otherwise
                            // DateUtils.getConfPassed produces the elapsed text shown.
                            if (current < start) {
                                mTvTimePeriod.setText("00:00:00");
                            } else {
                                String confPassed = DateUtils.getConfPassed(date);
                                mTvTimePeriod.setText(confPassed);
                            }

                        }
                    }
                });
    }

    /**
     * The clock subscription. timer replaces it, and removal and onDestroy dispose it.
     */
    private Disposable disposable;
    /**
     * Party ids whose join (connectState 3) has already been announced. This blocks repeated join
     * messages and refreshes until a quit with reason 1 or 2 removes the id.
     */
    private List<String> refreshedParties = new ArrayList<>();

    @OnSubscribe(threadType = ThreadType.UI)
    public void onActiveConfRemovedNotify(ActiveConfRemovedNotify notify) {
        // Pushes for other conferences are ignored.
        if (!billingCode.equals(notify.getBillingCode())) {
            return;
        }

        // The clock is stopped and the messages cleared before the refresh, so a stale tick cannot
        // overwrite what the refreshed state shows.
        mStop = true;
        monitorMsgAdapter.clearMessage();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        // The refreshed state decides the view. If it is inactive, updateConference greys out the
        // buttons and resets the time.
        refreshConf();
    }

    @OnSubscribe(threadType = ThreadType.UI)
    public void onConfAttrsNotify(ConfAttrsNotify notify) {
        // Before showMonitorConf has stored a response there is nothing to merge into, and that
        // response brings the state itself.
        if (!billingCode.equals(notify.getBillingCode()) || monitorConferenceResponse == null) {
            return;
        }

        // The pushed lock, mute and record values are merged into the stored response and the
        // button states are redrawn.
        monitorConferenceResponse.setLockState(notify.isLockState());
        monitorConferenceResponse.setConfMuted(notify.isMuteState());
        monitorConferenceResponse.setStateRecord(notify.getRecordState());
        // updateActiveConf also runs pushConfMsg, so a pushed change becomes a message only if it
        // differs from the stored snapshot.
        updateActiveConf(monitorConferenceResponse);
    }


    @OnSubscribe(threadType = ThreadType.UI)
    public void onPartyAttrsNotify(PartyAttrsNotify notify) {
        if (!billingCode.equals(notify.getBillingCode())) {
            return;
        }
        pushPartyMsg(notify);
    }

    @OnSubscribe(threadType = ThreadType.UI)
    public void onErrorMsgNotify(ErrorMsgNotify notify) {
        // Only UNAUTH, INVALID and NETWORK_CONNECTED are handled. Any other text is ignored.
        String errorMsg = notify.getErrorMsg();
        if (errorMsg.equals("UNAUTH")) {
            String msg = String.format("LS.AUTH~%1$s~0", mChannelId);
            // Resends the same authorisation that message 4 sends, on the current session. String
            // length is used as the byte count, which matches because the text holds only ASCII
            // characters.
            ConferenceUtil.getInstance().send(h_session, msg.getBytes(), msg.length());
        } else if (errorMsg.equals("INVALID")) {
            // The cached entry is dropped first, so reLoadAcm in initData finds no usable state
            // and starts over.
            connectManager.removeConnect(connectData);
            initData();
        } else if (errorMsg.equals("NETWORK_CONNECTED")) {
            // Same reset as the reconnect button: the banner says reconnecting and the retry
            // button hides until the next failure shows it again.
            mTvServerConnect.setText(R.string.reconnecting_to_server);
            mTvReconnect.setVisibility(View.GONE);
            initData();
        }
    }


    private void refreshConf() {
        // The id is set to null explicitly. The answer arrives in showMonitorConf.
        ConfRequest request = new ConfRequest(billingCode);
        request.setId(null);
        mPresenter.queryMonitorConf(request);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops pushes from reaching views being torn down. Removing all
        // Handler messages stops a queued message 3 or 4 from starting work after destroy.
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
        // Closes the connection for this fragment's ConnectData object, not for whatever entry the
        // manager holds under the code.
        connectManager.closeConnect(connectData);
        h_session = -1;
        handler.removeCallbacksAndMessages(null);
        // A retry round still running would reach getBaseActivity(), null once detached, and the
        // clock would keep ticking.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void showMsg(String errorNo, String msg) {
        // This error code opens a dialog that cannot be dismissed. Its button wipes SPUtil,
        // including the conference and attendance snapshots, closes every activity and opens the
        // login screen. Every other code only shows msg as a toast.
        if (errorNo.equals("WEBTOOLSCORE00403")) {
            new AlertDialog.Builder(getBaseActivity()).setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPUtil.clear();
                            AppManager.getInstance().finishAllActivity();
                            startActivity(new Intent(getBaseActivity(), LoginChooseActivity.class));
                        }
                    }).show();

        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_online_num:
                // Passes the current mute flag and the blacklist call flag so the participant list
                // starts in the same state.
                Intent intent = new Intent(getBaseActivity(), ParticipantListActivity.class);
                intent.putExtra("conferenceType", "HOST");
                intent.putExtra("billingCode", billingCode);
                intent.putExtra("host_pass_code", passCode);
                intent.putExtra("isConfMuted", isConfMuted);
                intent.putExtra("isEnableCall", isEnableCall);
                intent.putExtra("isConfFrag", true);
                startActivity(intent);
                break;
            case R.id.tv_close_conference:
                mPresenter.overConf(new BaseMonitorRequest(billingCode));
                break;
            case R.id.tv_invite:
                Intent inviteIntent = new Intent(getBaseActivity(), ChooseContactOptionActivity.class);
                inviteIntent.putExtra("person_type", "invite_type");
                inviteIntent.putExtra("invite_tag", 2);
                inviteIntent.putExtra("billingCode", billingCode);
                startActivity(inviteIntent);
                break;
            case R.id.tv_lock_conference:
                // Sends the opposite of the last known lock state. The button is redrawn only when
                // a push or a refresh confirms the change.
                mPresenter.lockConf(new LockRequest(billingCode, !isConfLocked));
                break;
            case R.id.tv_mute_all:
                mPresenter.muteConf(new MuteConfRequest(billingCode, !isConfMuted));
                break;
            case R.id.tv_reconnect:
                // Same reset as NETWORK_CONNECTED, followed by a full restart through initData.
                mTvServerConnect.setText(R.string.reconnecting_to_server);
                mTvReconnect.setVisibility(View.GONE);
                initData();
                break;
            case R.id.tv_record:
                // Toggles between "0" and "1". With any other recordState, or none before the
                // conference details load, the click sends nothing.
                if ("0".equals(recordState)) {
                    mPresenter.record(new RecordRequest(billingCode, "1"));
                } else if ("1".equals(recordState)) {
                    mPresenter.record(new RecordRequest(billingCode, "0"));
                }
                break;
        }
    }

    /**
     * Left empty, like the mute and record replies. Those buttons change when a ConfAttrsNotify
     * push or a refresh brings the new state.
     */
    @Override
    public void showLockConf() {
        //锁定会议返回信息
    }

    /**
     * The refresh after closing lets updateConference grey out the buttons if the server now
     * reports the conference as inactive.
     */
    @Override
    public void showOverConf() {
        //挂断会议返回信息
        refreshConf();
    }

    @Override
    public void showMuteConf() {
        //静音会议返回信息
    }

    @Override
    public void showLogout() {
    }

    @Override
    public void showRecord() {
        //录音
    }

    @Override
    public void showAcmClientChannel(ChannelInfoResponse response) {
        // A null reply leaves the fragment with no connection and no error banner.
        if (response == null) {
            return;
        }
        connect(response);
    }

    @Override
    public void showBlackResponse(List<BlackResponse> data) {
        //按钮隐藏显示黑名单
        if (data == null || data.size() <= 0) {
            return;
        }
        for (BlackResponse black : data) {
            String flag = black.getWebFlag();
            int enable = black.getEnable();
            // Flags not listed are ignored. Only enable equal to 1 shows a button, and any other
            // value hides it.
            switch (flag) {
                case "meetingShow:watchMonitor:calloutBtn": //多方拨打
                    isEnableCall = enable;
                    break;
                case "meetingShow:watchMonitor:lockBtn"://锁会
                    if (enable == 1) {
                        mRtConfLock.setVisibility(View.VISIBLE);
                    } else {
                        mRtConfLock.setVisibility(View.GONE);
                    }
                    break;
                case "meetingShow:watchMonitor:recordBtn": //录音
                    if (enable == 1) {
                        mRtConfRecord.setVisibility(View.VISIBLE);
                    } else {
                        mRtConfRecord.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    @Override
    public void showMonitorConf(MonitorConferenceResponse response) {
        // Stored first so that a ConfAttrsNotify arriving later has something to merge into.
        this.monitorConferenceResponse = response;
        liveTime = monitorConferenceResponse.getLiveTime();
        updateConference(response);
        // Asked only now, so that the clock finds the live time when the list arrives.
        mPresenter.getAttendanceList(new BaseMonitorRequest(billingCode));

    }

    @Override
    public void showBatchDialOut() {

    }

    @Override
    public void showAttendanceList(List<PartyResponse> data) {
        // The list is stored under one fixed key, not per billing code. pushPartyMsg reads and
        // rewrites it, and each refresh overwrites it with the server's copy.
        SPUtil.put("attendanceListGson", new Gson().toJson(data));
        // The clock starts only when at least one party is listed. An empty list leaves any
        // running clock as it is.
        if (data.size() >= 1) {
            if (!TextUtils.isEmpty(liveTime)) {
                timer(liveTime);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the fragment. ConferenceUtil posts messages 3 and 4 to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 3 marks the cached entry not connected and starts a retry round. This runs
            // on a new thread, off the handler's thread.
            if (msg.what == 3) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (connectData != null) {
                            connectData.setConnected(false);
                            // 添加到缓存Bill里面
                            connectManager.addConnect(connectData);
                        }
                        reconnect();
                    }
                }).start();
            } else if (msg.what == 4) {
                // Message 4 ends any retry round, marks the entry connected, sends the LS.AUTH
                // subscription with the channel id, hides the banner and reloads the conference.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                if (connectData != null) {
                    connectData.setConnected(true);
                    // 添加到缓存Bill里面
                    connectManager.addConnect(connectData);
                }
                String sendSubscribe = String.format("LS.AUTH~%1$s~0", mChannelId);
                ConferenceUtil.getInstance().send(h_session, sendSubscribe.getBytes(), sendSubscribe.length());

                // 隐藏控件
                mLlServerConnect.setVisibility(View.GONE);
                refreshConf();
            }
        }
    };

    private synchronized void reconnect() {
        // 重连
        if (mTimer != null) {
            // Cancelling the previous Timer keeps only one retry round running at a time.
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();
        mReconnectCount = 0;
        // The first attempt runs 5000 ms after scheduling and then one runs every 15000 ms. With
        // all attempts failing they run at 5 s, 20 s and 35 s, and the third shows the disconnect
        // banner.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (connectData == null) {
                    return;
                }
                // Reconnects with the handle stored in connectData, not the h_session field. A
                // negative result counts as a failure.
                int temp_session = ConferenceUtil.getInstance().reconnect(connectData.getH_session());
                if (temp_session >= 0) {
                    // Runs on the Timer thread, before h_session is updated to the new handle.
                    refreshConf();
                    //断线重连
                    h_session = temp_session;
                    connectData.setH_session(h_session);
                    // 添加到缓存Bill里面
                    connectManager.addConnect(connectData);
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // A success ends the round, so the new session is kept.
                    return;
                } else {
                    Log.e("ConferenceUtil", "reconnect temp_session: " + temp_session);
                }
                // Every failed run counts as an attempt. On the third, the loop stops, the counter
                // resets for the next round and the session is marked as -1.
                mReconnectCount++;
                if (mReconnectCount >= 3) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }

                    mReconnectCount = 0;
                    // Marks the session unusable until initData or a new round sets it again.
                    h_session = -1;
                    // Views can only be touched on the UI thread, so the banner update is posted
                    // there.
                    getBaseActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLlServerConnect.setVisibility(View.VISIBLE);
                            mTvServerConnect.setVisibility(View.VISIBLE);
                            mTvServerConnect.setText(R.string.server_disconnect);
                            mTvReconnect.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }, 5 * 1000, 15 * 1000);
    }

    private void connect(ChannelInfoResponse response) {
        String host = response.getHost();
        int port = response.getPort();
        // Opens a new session to the channel's host and port. The channel id is stored even when
        // this fails.
        int temp_session = ConferenceUtil.getInstance().connect(host, port, 0);
        mChannelId = response.getChannelId();
        if (temp_session >= 0) {
            h_session = temp_session;
            Log.e("ConferenceUtil", "h_session: " + h_session + ",channelId: " + mChannelId);
            // Saving the handle and channel info lets a later reLoadAcm reuse or reconnect this
            // session instead of fetching channel info again.
            if (connectData != null) {
                connectData.setH_session(h_session);
                connectData.setChannelInfoResponse(response);
                // 添加到缓存Bill里面
                connectManager.addConnect(connectData);
            }
            // Binds the session to the conference id, user id and channel id, which is passed as a
            // decimal string.
            ConferenceUtil.getInstance().setProperty(h_session, response.getConfId(), response.getUserId(), mChannelId + "");

        } else {
            // On failure the connect_fail banner is shown with the reconnect button, which runs
            // initData again.
            mLlServerConnect.setVisibility(View.VISIBLE);
            mTvServerConnect.setVisibility(View.VISIBLE);
            mTvServerConnect.setText(R.string.connect_fail);
            mTvReconnect.setVisibility(View.VISIBLE);
        }
    }

    private void changeDrawable(RichText richText, int id) {
        Drawable drawableTop = getResources().getDrawable(id);
        // setCompoundDrawables uses the drawable's bounds as given, so a 25 dp square is set first
        // and the icon is placed above the text.
        drawableTop.setBounds(0, 0, DisplayUtils.dip2px(getBaseActivity(), 25), DisplayUtils.dip2px(getBaseActivity(), 25));
        richText.setCompoundDrawables(null, drawableTop, null, null);
    }

    private void updateConference(MonitorConferenceResponse response) {

        // Inactive greys out the four buttons, stops the clock, resets the time and clears the
        // messages. Active re-enables and redraws them through updateActiveConf.
        isActive = response.isIsConfActive();
        if (!isActive) {
            updateInactiveConf();
            mStop = true;
            mTvTimePeriod.setText("00:00:00");
            //需要清空推送的通知消息
            monitorMsgAdapter.clearMessage();
        } else {
            mStop = false;
            updateActiveConf(response);
        }

        mTvConfSubject.setText(response.getConferenceNameChina());
        // The party count is formatted into the online_person string resource.
        String content = String.format(getString(R.string.online_person), response.getPartySize() + "");
        if (response.getPartySize() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.online_num)); //设置数字颜色
            // The coloured range starts at index 2 and stops before the last character. For
            // example, a text with two characters before the count and one after it, with count
            // 12, is five long, so indices 2 to 4 cover "12". A count of 0 is shown without
            // colour.
            builder.setSpan(redSpan, 2, content.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvOnlineNum.setText(builder);
        } else {
            mTvOnlineNum.setText(content);
        }

    }

    private void updateActiveConf(MonitorConferenceResponse response) {
        // Runs before the fields are updated, so messages compare the snapshot with the new
        // response rather than with these fields.
        pushConfMsg(response);
        //是否锁定
        isConfLocked = response.isLockState();
        //是否静音
        isConfMuted = response.isConfMuted();
        //录音状态
        recordState = response.getStateRecord();
        // Enabled and white colours are set again on every call, undoing an earlier
        // updateInactiveConf.
        mRtConfLock.setEnabled(true);
        mRtConfMute.setEnabled(true);
        mRtConfRecord.setEnabled(true);
        mRtConfClose.setEnabled(true);
        mRtConfLock.setTextColor(getResources().getColor(R.color.white));
        mRtConfMute.setTextColor(getResources().getColor(R.color.white));
        mRtConfRecord.setTextColor(getResources().getColor(R.color.white));
        mRtConfClose.setTextColor(getResources().getColor(R.color.white));
        changeDrawable(mRtConfClose, R.drawable.ic_conf_quit);
        if (isConfLocked) {
            changeDrawable(mRtConfLock, R.drawable.ic_conf_unlock);
            mRtConfLock.setText(R.string.unlock_conference);
        } else {
            changeDrawable(mRtConfLock, R.drawable.ic_conf_lock);
            mRtConfLock.setText(R.string.lock_reference);
        }

        if (isConfMuted) {
            changeDrawable(mRtConfMute, R.drawable.ic_conf_unmute);
            mRtConfMute.setText(R.string.cancel_mute);
        } else {
            changeDrawable(mRtConfMute, R.drawable.ic_conf_mute);
            mRtConfMute.setText(R.string.mute_all);
        }
        // Empty or null shows the start-record look. "0" and "1" show start and stop. Any other
        // value sends a stop request and also shows the start look.
        if (!TextUtils.isEmpty(recordState)) {
            if (recordState.equals("0")) {
                //没在录制
                changeDrawable(mRtConfRecord, R.drawable.ic_conf_record_start);
                mRtConfRecord.setText(R.string.record);
            } else if (recordState.equals("1")) {
                changeDrawable(mRtConfRecord, R.drawable.ic_conf_record_stop);
                mRtConfRecord.setText(R.string.stop);
            } else {
                mPresenter.record(new RecordRequest(billingCode, "0"));
                changeDrawable(mRtConfRecord, R.drawable.ic_conf_record_start);
                mRtConfRecord.setText(R.string.record);
            }
        } else {
            changeDrawable(mRtConfRecord, R.drawable.ic_conf_record_start);
            mRtConfRecord.setText(R.string.record);
        }

    }

    private void updateInactiveConf() {
        mRtConfLock.setEnabled(false);
        mRtConfMute.setEnabled(false);
        mRtConfRecord.setEnabled(false);
        mRtConfClose.setEnabled(false);
        changeDrawable(mRtConfLock, R.drawable.ic_conf_lock_non);
        mRtConfLock.setTextColor(getResources().getColor(R.color.disable_gray));
        changeDrawable(mRtConfMute, R.drawable.ic_conf_mute_non);
        mRtConfMute.setTextColor(getResources().getColor(R.color.disable_gray));
        changeDrawable(mRtConfRecord, R.drawable.ic_conf_record_non);
        mRtConfRecord.setTextColor(getResources().getColor(R.color.disable_gray));
        changeDrawable(mRtConfClose, R.drawable.ic_conf_quit_non);
        mRtConfClose.setTextColor(getResources().getColor(R.color.disable_gray));
    }

    //解析会议详情
    private void pushConfMsg(MonitorConferenceResponse response) {
        //保存到本地
        Gson gson = new Gson();
        // The snapshot key includes the billing code, so each conference keeps its own last seen
        // lock, mute and record state.
        String conferenceGson = gson.toJson(response);
        //先判断本地有没有存储 存了就记录有没有变化
        if (SPUtil.contains("confGson" + billingCode)) {
            String savedJson = (String) SPUtil.get("confGson" + billingCode, "");
            MonitorConferenceResponse localBean = gson.fromJson(savedJson, MonitorConferenceResponse.class);
            //看锁会
            if (!localBean.isLockState() && response.isLockState()) {
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_is_locked)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                localBean.setLockState(true);
            }
            if (localBean.isLockState() && !response.isLockState()) {
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_is_unlocked)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                localBean.setLockState(false);
            }

            //看会议是否静音
            if (!localBean.isConfMuted() && response.isConfMuted()) {
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_is_muted)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                localBean.setConfMuted(true);
            }
            if (localBean.isConfMuted() && !response.isConfMuted()) {
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_is_unmuted)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                localBean.setConfMuted(false);
            }

            //看录音状态
            if ("0".equals(localBean.getStateRecord()) && "1".equals(response.getStateRecord())) {
                //没有录音到录音
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_recording)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                localBean.setStateRecord("1");
            }
            if ("1".equals(localBean.getStateRecord()) && "0".equals(response.getStateRecord())) {
                //录音到没有录音
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_stop_recording)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                localBean.setStateRecord("0");
            }
            // Only transitions between "0" and "1" update the stored record state. Other values
            // leave the old one, and fields not compared keep their first saved values.
            SPUtil.put("confGson" + billingCode, gson.toJson(localBean));

        } else {
            // The full response is saved as the baseline.
            SPUtil.put("confGson" + billingCode, conferenceGson);
        }

    }


    //解析与会列表
    private void pushPartyMsg(PartyAttrsNotify notify) {
        //连接状态
        String connectState = notify.getConnectState();
        // A join (state 3) or quit (state 0 with reason 1 or 2) adds a line and triggers a
        // refresh. Attribute changes are then compared with the stored attendance list.
        String partyId = notify.getPartyId();
        String partyName = notify.getPartyName();

        boolean talkerState = notify.isTalkerState();
        Boolean muteState = notify.isMuteState();
        String role = notify.getRole();
        String disconnectReason = notify.getDisconnectReason();
        //先判断有没有加入或退出会议 再对比本地存储的与会列表
        if (!TextUtils.isEmpty(connectState)) {
            // A party id is announced once until it quits. A repeated state 3 for the same id adds
            // nothing and does not refresh.
            if (Integer.parseInt(connectState) == 3 && !refreshedParties.contains(partyId)) {
                monitorMsgAdapter.addMessage(new PartyMessage(partyName, getString(R.string.party_enter_conference)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                refreshConf();
                refreshedParties.add(partyId);
            }

            // Quits with any other reason, or with no reason, add no line and trigger no refresh.
            if (Integer.parseInt(connectState) == 0 && !TextUtils.isEmpty(disconnectReason) && (Integer.parseInt(disconnectReason) == 1 || Integer.parseInt(disconnectReason) == 2)) {
                if (refreshedParties.contains(partyId)) {
                    refreshedParties.remove(partyId);
                }
                monitorMsgAdapter.addMessage(new PartyMessage(partyName, getString(R.string.party_quit_conference)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                refreshConf();
            }

        }

        //发言、静音、角色、名称状态
        String attendanceListKey = "attendanceListGson";
        // Before showAttendanceList has stored a list, attribute pushes add no messages.
        if (SPUtil.contains(attendanceListKey)) {
            String savedJson = (String) SPUtil.get(attendanceListKey, "");
            // Parties not in the stored list get no attribute messages.
            List<PartyResponse> responses = new Gson().fromJson(savedJson, new TypeToken<List<PartyResponse>>() {
            }.getType());
            for (PartyResponse bean : responses) {
                boolean talker = bean.isIsTalker();
                String name = bean.getNameChina();
                Boolean isMuted = bean.isIsMute();
                String savedRole = bean.getRole();
                // Only the matching party changes. The whole list is written back after the loop,
                // so the next push compares with these updated values.
                if (partyId.equals(bean.getPartyId())) {
                    if (!talker && talkerState) {
                        //在发言
                        monitorMsgAdapter.addMessage(new PartyMessage(name, getString(R.string.patty_is_talking)));
                        mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                        bean.setIsTalker(true);

                    }
                    // Stopping talking only updates the snapshot and adds no line.
                    if (talker && !talkerState) {
                        //停止发言
                        bean.setIsTalker(false);
                    }
                    // A null mute state in the push leaves mute untouched.
                    if (muteState != null) {
                        //静音
                        if (!isMuted && muteState) {
                            monitorMsgAdapter.addMessage(new PartyMessage(name, getString(R.string.party_is_muted)));
                            mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                            bean.setIsMute(true);

                        }
                        if (isMuted && !muteState) {
                            //取消静音
                            monitorMsgAdapter.addMessage(new PartyMessage(name, getString(R.string.party_is_unmuted)));
                            mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                            bean.setIsMute(false);
                        }

                    }
                    if (!TextUtils.isEmpty(role)) {
                        // Only role changes between "0" and "2" produce lines. Other values leave
                        // the stored role as it was.
                        if (savedRole.equals("0") && role.equals("2")) {
                            monitorMsgAdapter.addMessage(new PartyMessage(name, getString(R.string.party_set_to_host)));
                            mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                            bean.setRole("2");
                        }
                    }
                    if (!TextUtils.isEmpty(role)) {
                        if (savedRole.equals("2") && role.equals("0")) {
                            monitorMsgAdapter.addMessage(new PartyMessage(name, getString(R.string.party_set_to_participant)));
                            mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                            bean.setRole("0");
                        }
                    }
                    if (!TextUtils.isEmpty(partyName)) {
                        // The line is labelled with the old name and shows the new name in its
                        // text. The snapshot then takes the new name so the change is reported
                        // once.
                        if (!name.equals(partyName)) {
                            bean.setNameChina(partyName);
                            String content = String.format(getString(R.string.party_name_change), partyName);
                            monitorMsgAdapter.addMessage(new PartyMessage(name, content));
                            mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);

                        }

                    }

                }
            }
            // Rewritten even when no party matched, still under the shared key.
            SPUtil.put("attendanceListGson", new Gson().toJson(responses));
        }


    }

}
