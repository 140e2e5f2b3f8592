/*
 * Shows and controls one monitored conference, picked by the billing code in the launching intent.
 * It loads state through the presenter, keeps a channel session open through ConferenceUtil, and
 * turns bus notices into lines in a message list. initData stores a ConnectData, asks for button
 * flags and hands the handler to ConferenceUtil. reLoadAcm then reconnects, connects with cached
 * channel info, or asks the presenter for a channel, which reaches connect through
 * showAcmClientChannel. showMonitorConf redraws the screen and asks for the attendance list.
 * Conference and attendee snapshots live as JSON in SPUtil, so pushConfMsg and pushPartyMsg can
 * announce only changes.
 */
package com.jalmeto.telconf.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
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
import com.jalmeto.telconf.ui.adapter.MonitorMsgAdapter;
import com.jalmeto.telconf.ui.view.NonScrollRecyclerView;
import com.jalmeto.telconf.ui.view.RichText;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseMvpActivity;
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
 * Acts as the presenter's view and as the single click listener for the conference buttons, the
 * online count and the reconnect link.
 */
public class ConferenceActivity extends BaseMvpActivity<ConferencePresenter> implements ConferenceContract.View, View.OnClickListener {


    private TitlebarView mTitleBarView;
    private RichText mRtConfInvite;
    private RichText mRtConfLock;
    private RichText mRtConfMute;
    private RichText mRtConfRecord;
    private RichText mRtConfClose;
    /**
     * Only "NORMAL" or "ADMIN" set isAdmin in initView, and any other value, null included, is
     * treated as a non-admin login.
     */
    private String roleType;
    private TextView mTvConfSubject;
    private TextView mTvTimePeriod;
    private TextView mTvOnlineNum;
    /**
     * "HOST" shows the control buttons and "PARTICIPANT" hides them. Any other non-empty value
     * leaves the visibility from the layout.
     */
    private String conferenceType;
    private NonScrollRecyclerView mMessageRecycler;
    private MonitorMsgAdapter monitorMsgAdapter;
    /**
     * Set by showMonitorConf and merged into by onConfAttrsNotify, so it holds the newest full
     * conference state.
     */
    private MonitorConferenceResponse monitorConferenceResponse;
    private String billingCode;
    private LinearLayout mLlServerConnect;
    private TextView mTvServerConnect;
    private TextView mTvReconnect;
    private ConnectManager connectManager;
    /**
     * isConfLocked, isConfMuted and recordState mirror the state last drawn by updateActiveConf.
     * The lock, mute and record clicks send the opposite of these values.
     */
    private boolean isConfLocked;
    private boolean isConfMuted;
    private String recordState;
    /**
     * Defaults to 1 until showBlackResponse reads the callout flag. It is only passed on to the
     * participant list.
     */
    private int isEnableCall = 1;
    private boolean isActive;
    private RelativeLayout mLlConferenceOperate;
    private LinearLayout mLlOnlineNum;
    private String hostPassCode;
    /**
     * Sent with the refresh request only for admins, and 0 when the intent has no id.
     */
    private int mId;
    private boolean isAdmin;
    private Disposable disposable;
    private String liveTime;
    /**
     * Read by the takeWhile check in timer. Setting it true ends the running clock at its next
     * tick.
     */
    private boolean mStop;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long exitTime = 0;
    private int loginType;
    private ConnectData connectData;
    /**
     * Each reconnect round gets a fresh Timer. After a cancel the field is null until the next
     * round, which is why every user checks for null.
     */
    private Timer mTimer = new Timer();
    /**
     * -1 means no usable session. connect and a successful reconnect set it, and the third failed
     * retry and onDestroy put it back to -1.
     */
    private int h_session = -1;
    private int mReconnectCount;
    /**
     * Set by connect from the channel info and used in the auth string sent by the handler and by
     * onErrorMsgNotify.
     */
    private int mChannelId;
    /**
     * Built without a Looper argument while the activity is created, so handleMessage runs on the
     * main thread. ConferenceUtil gets this handler in initData and posts codes 3 and 4 to it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                // reconnect only sets up a Timer, and its retries run on the timer's own thread,
                // so this extra thread just starts that setup.
                new Thread(new Runnable() {
                    public void run() {
                        Log.e("trans:", "disconnect in Conf");
                        reconnect();
                    }
                }).start();
            } else if (msg.what == 4) {
                // The pending retry timer is stopped before authenticating so that no retry
                // replaces the session that is being used.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // The channel id fills the one placeholder. For example, channel 7 gives
                // "LS.AUTH~7~0".
                String szBuf = String.format("LS.AUTH~%1$s~0", mChannelId);
                // The length passed is the character count. The fixed text and the digits are one
                // byte each, so it matches the byte array.
                ConferenceUtil.getInstance().send(h_session, szBuf.getBytes(), szBuf.length());
                mLlServerConnect.setVisibility(View.GONE);
                // After auth the banner is hidden and the conference state is fetched again to
                // catch changes made while the link was down.
                refreshConf();
            }
        };
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_conference;
    }

    //与会者刷新结果集
    private List<String> refreshedParties = new ArrayList<>();

    @Override
    protected void getIntent(Intent intent) {
        // All extras are read once here. Later intents that arrive through onNewIntent do not
        // change them.
        roleType = intent.getStringExtra("roleType");
        billingCode = intent.getStringExtra("billingCode");
        conferenceType = intent.getStringExtra("conferenceType");
        hostPassCode = intent.getStringExtra("host_pass_code");
        mId = intent.getIntExtra("id", 0);
        // loginType defaults to 1 when the extra is absent.
        loginType = intent.getIntExtra("loginType", 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only refreshes with the billing code and id read at creation, because the new intent's
        // extras are not read.
        refreshConf();
    }

    @Override
    protected void initView() {
        // Registering makes the @OnSubscribe methods below receive bus events. onDestroy undoes
        // it.
        RxBus.getInstance().register(this);
        mLlConferenceOperate = ViewFindUtils.find(getDecorView(), R.id.ll_conference_operate);
        mTitleBarView = ViewFindUtils.find(getDecorView(), R.id.title_bar);
        // Admin-type roles get a back arrow, and all others get a quit action, which rightClick
        // then turns into a logout.
        if (!TextUtils.isEmpty(roleType) && (roleType.equals("NORMAL") || roleType.equals("ADMIN"))) {
            mTitleBarView.setLeftDrawable(R.mipmap.ic_back);
            mTitleBarView.setLeftText(getString(R.string.back));
            isAdmin = true;
        } else {
            mTitleBarView.setRightText(getString(R.string.quit));
        }
        if (TextUtils.isEmpty(conferenceType)) {
            return;
        }
        mRtConfInvite = ViewFindUtils.find(getDecorView(), R.id.tv_invite);
        mRtConfLock = ViewFindUtils.find(getDecorView(), R.id.tv_lock_conference);
        mRtConfMute = ViewFindUtils.find(getDecorView(), R.id.tv_mute_all);
        mRtConfRecord = ViewFindUtils.find(getDecorView(), R.id.tv_record);
        mRtConfClose = ViewFindUtils.find(getDecorView(), R.id.tv_close_conference);
        mTvConfSubject = ViewFindUtils.find(getDecorView(), R.id.tv_conference_subject);
        mTvTimePeriod = ViewFindUtils.find(getDecorView(), R.id.tv_conference_time_period);
        mTvOnlineNum = ViewFindUtils.find(getDecorView(), R.id.tv_online_num);
        mLlOnlineNum = ViewFindUtils.find(getDecorView(), R.id.ll_online_num);
        mMessageRecycler = ViewFindUtils.find(getDecorView(), R.id.message_recycler);

        // The adapter starts empty, and pushConfMsg and pushPartyMsg only ever append to it.
        monitorMsgAdapter = new MonitorMsgAdapter(this, new ArrayList<>());
        mMessageRecycler.setLayoutManager(new LinearLayoutManager(this));
        mMessageRecycler.setAdapter(monitorMsgAdapter);
        mLlServerConnect = ViewFindUtils.find(getDecorView(), R.id.ll_server_connect);

        mTvServerConnect = ViewFindUtils.find(getDecorView(), R.id.tv_server_connect);
        mTvReconnect = ViewFindUtils.find(getDecorView(), R.id.tv_reconnect);

        switch (conferenceType) {
            case "HOST":
                //主持人
                mRtConfRecord.setVisibility(View.VISIBLE);
                mRtConfInvite.setVisibility(View.VISIBLE);
                mRtConfLock.setVisibility(View.VISIBLE);
                mRtConfMute.setVisibility(View.VISIBLE);
                mRtConfClose.setVisibility(View.VISIBLE);
                break;
            case "PARTICIPANT":
                //成员
                mRtConfRecord.setVisibility(View.INVISIBLE);
                mRtConfInvite.setVisibility(View.INVISIBLE);
                mRtConfLock.setVisibility(View.INVISIBLE);
                mRtConfMute.setVisibility(View.INVISIBLE);
                mRtConfClose.setVisibility(View.INVISIBLE);
                break;
        }
        connectManager = ConnectManager.getInstance();
    }

    @Override
    protected void initListener() {
        mTitleBarView.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                // MainActivity is started without finishing this screen.
                startActivity(new Intent(ConferenceActivity.this, MainActivity.class));
            }

            @Override
            public void rightClick() {
                // Admins just close the screen, and others log out through the presenter.
                // showLogout is the view side of that logout.
                if (isAdmin) {
                    finish();
                } else {
                    mPresenter.logout();
                }
            }
        });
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
        // initData also runs again from the reconnect link and from a NETWORK_CONNECTED notice.
        // Each run makes a new ConnectData for the billing code and stores it with the manager.
        connectData = new ConnectData(billingCode);
        connectManager.addConnect(connectData);
        // The answer arrives in showBlackResponse and may override the button visibility set in
        // initView.
        mPresenter.blackQuery();
        // The handler is handed over before reLoadAcm so that messages raised by the connect or
        // reconnect calls reach it.
        ConferenceUtil.getInstance().setHandler(handler);
        reLoadAcm();
    }

    /**
     * Chooses how to reach the channel from the stored ConnectData's Boolean state. true starts
     * the retry timer, false connects again with the cached channel info, and null uses cached
     * channel info if there is any or else asks the presenter for a channel. synchronized keeps
     * two calls on this activity from choosing at once.
     */
    private synchronized void reLoadAcm() {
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
                mPresenter.getAcmClientChannel(billingCode);
            }
        }
    }

    private void timer(String startTime) {
        // Ticks every second until mStop is set. The takeWhile check ends the stream at the first
        // tick after that. A clock from an earlier attendance list is ended first.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.interval(1, TimeUnit.SECONDS).takeWhile(new Predicate<Long>() {
            @Override
            public boolean test(Long aLong) throws Exception {
                return !mStop;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // startTime must be in "yyyy-MM-dd HH:mm" form, or parse throws inside accept.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // An empty start time leaves the clock text as it was.
                        if (!TextUtils.isEmpty(startTime)) {
                            // A start time still in the future shows zeros instead of a negative
                            // elapsed time.
                            if (new Date().getTime() < simpleDateFormat.parse(startTime).getTime()) {
                                mTvTimePeriod.setText("00:00:00");
                            } else {
                                mTvTimePeriod.setText(DateUtils.getConfPassed(startTime));
                            }
                        }
                    }
                });
    }

    /**
     * 会议属性改变通知
     *
     * @param confAttrsNotify notify
     */
    @OnSubscribe(threadType = ThreadType.UI)
    public void onConfAttrsNotify(ConfAttrsNotify confAttrsNotify) {
        // The notice is merged into the response stored by showMonitorConf. Before that first
        // response there is nothing to merge into, and the response itself brings the state.
        if (billingCode.equals(confAttrsNotify.getBillingCode()) && monitorConferenceResponse != null) {
            //会议状态
            monitorConferenceResponse.setLockState(confAttrsNotify.isLockState());
            monitorConferenceResponse.setConfMuted(confAttrsNotify.isMuteState());
            monitorConferenceResponse.setStateRecord(confAttrsNotify.getRecordState());
            // updateActiveConf passes the merged state to pushConfMsg, so a notice that changes
            // lock, mute or record also adds its line to the message list.
            updateActiveConf(monitorConferenceResponse);
        }
    }

    /**
     * 与会者属性改变通知
     */
    @OnSubscribe(threadType = ThreadType.UI)
    public void onPartyAttrsNotify(PartyAttrsNotify partyAttrsNotify) {
        // Notices for other billing codes are ignored, because the bus delivers every conference's
        // events here.
        if (billingCode.equals(partyAttrsNotify.getBillingCode())) {
            pushPartyMsg(partyAttrsNotify);
        }
    }

    /**
     * 错误信息
     */
    @OnSubscribe(threadType = ThreadType.UI)
    public void onErrorMsgNotify(ErrorMsgNotify errorMsgNotify) {
        String result = errorMsgNotify.getErrorMsg();
        // Resends the auth string over the current session and channel id, the same string the
        // handler sends.
        if (result.equals("UNAUTH")) {
            String szBuf = String.format("LS.AUTH~%1$s~0", mChannelId);
            ConferenceUtil.getInstance().send(h_session, szBuf.getBytes(), szBuf.length());
        } else if (result.equals("INVALID")) {
            // A fresh channel is requested before the old connection is removed. The answer goes
            // through showAcmClientChannel into connect, which stores connectData with the manager
            // again.
            mPresenter.getAcmClientChannel(billingCode);
            connectManager.removeConnect(connectData);
        } else if (result.equals("NETWORK_CONNECTED")) {
            // Does the same as tapping the reconnect link.
            mTvServerConnect.setText(R.string.reconnecting_to_server);
            mTvReconnect.setVisibility(View.GONE);
            initData();
        }
    }

    /**
     * Builds the conference query. Admins send mId as a Long and others send a null id. The answer
     * comes back in showMonitorConf. It is called from the handler, onNewIntent, pushPartyMsg and
     * the reconnect timer.
     */
    private void refreshConf() {
        ConfRequest request = new ConfRequest(billingCode);
        if (isAdmin) {
            request.setId(new Long(mId));
        } else {
            request.setId(null);
        }
        mPresenter.queryMonitorConf(request);
    }

    @Override
    protected void onDestroy() {
        // The bus registration is removed first so no notice arrives while the connection is
        // closing. Pending handler messages, the retry timer and the clock are then ended so no
        // reconnect, auth or tick runs after destroy.
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
        //关闭连接
        connectManager.closeConnect(connectData);
        h_session = -1;
        handler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected ConferencePresenter createPresenter() {
        return new ConferencePresenter();
    }

    @Override
    public void showMsg(String code, String msg) {
        // This one server code opens a dialog that cannot be cancelled. Every other code only
        // shows its message as a toast.
        if (code.equals("WEBTOOLSCORE00403")) {
            //表示账号在其他设备登录（登录与当前不同的设备就会退出）
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing SPUtil also drops the conference and attendee snapshots, so
                            // the next session starts comparing from scratch.
                            SPUtil.clear();
                            AppManager.getInstance().finishAllActivity();
                            startActivity(new Intent(ConferenceActivity.this, LoginChooseActivity.class));
                        }
                    }).create();
            dialog.show();
        } else {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    public void showLogout() {
        // Same exit path as the dialog in showMsg: wipe stored preferences, close every activity
        // and return to the login chooser.
        SPUtil.clear();
        AppManager.getInstance().finishAllActivity();
        startActivity(new Intent(this, LoginChooseActivity.class));
    }

    @Override
    public void showMonitorConf(MonitorConferenceResponse monitorConferenceResponse) {
        // The stored response is what later ConfAttrsNotify notices are merged into.
        this.monitorConferenceResponse = monitorConferenceResponse;
        liveTime = this.monitorConferenceResponse.getLiveTime();
        updateConference(monitorConferenceResponse);
        // Asked only now, so that the clock finds the live time when the list arrives.
        mPresenter.getAttendanceList(new BaseMonitorRequest(billingCode));
    }

    /**
     * 推送会议信息到会议中
     *
     * @param response response
     */
    private void pushConfMsg(MonitorConferenceResponse response) {
        //序列化response
        Gson gson = new Gson();
        // The first response seen for a billing code is stored whole and announces nothing. Later
        // calls compare against that stored snapshot.
        String conferenceJson = gson.toJson(response);
        // Each flag is announced only on a change against the snapshot, and only the changed field
        // is written back. For example, snapshot lock false with response lock true adds the
        // locked line and sets the snapshot to true, and a second identical response adds nothing.
        if (SPUtil.contains("confGson" + billingCode)) {
            //如果锁定或者全场静音,替换当前gson
            MonitorConferenceResponse confResponse = gson.fromJson((String) SPUtil.get("confGson" + billingCode, ""), MonitorConferenceResponse.class);
            if (!confResponse.isLockState() && response.isLockState()) {
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_is_locked)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                confResponse.setLockState(true);
            }
            if (confResponse.isLockState() && !response.isLockState()) {
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_is_unlocked)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                confResponse.setLockState(false);
            }
            if (!confResponse.isConfMuted() && response.isConfMuted()) {
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_is_muted)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                confResponse.setConfMuted(true);
            }
            if (confResponse.isConfMuted() && !response.isConfMuted()) {
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_is_unmuted)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                confResponse.setConfMuted(false);
            }
            // Only a change between "0" and "1" is announced, and any other value, empty included,
            // keeps the old snapshot value.
            if ("0".equals(confResponse.getStateRecord()) &&
                    "1".equals(response.getStateRecord())) {
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_recording)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                confResponse.setStateRecord("1");
            }
            if ("1".equals(confResponse.getStateRecord()) &&
                    "0".equals(response.getStateRecord())) {
                monitorMsgAdapter.addMessage(new PartyMessage("", getString(R.string.conference_stop_recording)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                confResponse.setStateRecord("0");
            }
            // The snapshot keeps every other field from its first store, because only lock, mute
            // and record are ever updated here.
            SPUtil.put("confGson" + billingCode, gson.toJson(confResponse));
        } else {
            SPUtil.put("confGson" + billingCode, conferenceJson);
        }
    }

    /**
     * 推送与会者信息
     */
    private void pushPartyMsg(PartyAttrsNotify partyAttrsNotify) {
        String connectState = partyAttrsNotify.getConnectState();
        String partyId = partyAttrsNotify.getPartyId();
        String partyName = partyAttrsNotify.getPartyName();
        boolean talkerState = partyAttrsNotify.isTalkerState();
        Boolean muteState = partyAttrsNotify.isMuteState();
        String role = partyAttrsNotify.getRole();
        String disconnectReason = partyAttrsNotify.getDisconnectReason();
        // With no connect state the enter and quit checks are skipped, but the attendee comparison
        // below still runs. A non-numeric state makes Integer.parseInt throw.
        if (!TextUtils.isEmpty(connectState)) {
            // State 3 counts as entering only for a party not already in refreshedParties, so a
            // repeated notice neither adds another line nor refreshes again.
            if (Integer.parseInt(connectState) == 3 && !refreshedParties.contains(partyId)) {
                //进入会议
                monitorMsgAdapter.addMessage(new PartyMessage(partyName, getString(R.string.party_enter_conference)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                //刷新人数
                refreshConf();
                // Recorded after the refresh so that the next notice with state 3 for this party
                // is skipped.
                refreshedParties.add(partyId);
            }
            // State 0 counts as leaving only with reason 1 or 2. Other reasons, or no reason, add
            // no line and do not refresh the count.
            if (Integer.parseInt(connectState) == 0 && !TextUtils.isEmpty(disconnectReason)
                    && (Integer.parseInt(disconnectReason) == 1 || Integer.parseInt(disconnectReason) == 2)) {
                // Removing the id lets the party's next entry be announced again.
                if (refreshedParties.contains(partyId)) {
                    refreshedParties.remove(partyId);
                }
                //退出会议
                monitorMsgAdapter.addMessage(new PartyMessage(partyName, getString(R.string.party_quit_conference)));
                mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                //刷新人数
                refreshConf();
            }
        }
        //对比与会者列表
        if (SPUtil.contains("attendanceListGson")) {
            List<PartyResponse> responses = new Gson().fromJson((String) SPUtil.get("attendanceListGson", ""), new TypeToken<List<PartyResponse>>() {
            }.getType());
            for (PartyResponse response : responses) {
                //当前与会者是否正在说话
                boolean isTalker = response.isIsTalker();
                String nameChina = response.getNameChina();
                Boolean isMuted = response.isIsMute();
                String responseRole = response.getRole();
                // Only the entry whose party id matches the notice is compared and updated. The
                // whole list is then saved back so the next notice compares against the new
                // values.
                if (partyId.equals(response.getPartyId())) {
                    // Start of talking is announced and recorded. The end of talking is only
                    // recorded, without a line.
                    if (!isTalker && talkerState) {
                        //正在说话
                        monitorMsgAdapter.addMessage(new PartyMessage(nameChina, getString(R.string.patty_is_talking)));
                        mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                        response.setIsTalker(true);
                    }
                    if (isTalker && !talkerState) {
                        //闭嘴
                        response.setIsTalker(false);
                    }

                    // A null mute state in the notice means no mute information, so both mute
                    // checks are skipped.
                    if (muteState != null && !isMuted && muteState) {
                        //被禁言
                        monitorMsgAdapter.addMessage(new PartyMessage(nameChina, getString(R.string.party_is_muted)));
                        mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                        response.setIsMute(true);
                    }
                    if (muteState != null && isMuted && !muteState) {
                        //解禁
                        monitorMsgAdapter.addMessage(new PartyMessage(nameChina, getString(R.string.party_is_unmuted)));
                        mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                        response.setIsMute(false);
                    }
                    // Only the changes from "0" to "2" and from "2" to "0" are announced. Other
                    // role values leave the stored role unchanged.
                    if (!TextUtils.isEmpty(role)) {
                        if (responseRole.equals("0") && role.equals("2")) {
                            //设为主持人
                            monitorMsgAdapter.addMessage(new PartyMessage(nameChina, getString(R.string.party_set_to_host)));
                            mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                            response.setRole("2");
                        }
                        if (responseRole.equals("2") && role.equals("0")) {
                            //设为成员
                            monitorMsgAdapter.addMessage(new PartyMessage(nameChina, getString(R.string.party_set_to_participant)));
                            mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                            response.setRole("0");
                        }
                    }
                    //与会者名称改变
                    if (!TextUtils.isEmpty(partyName) && !nameChina.equals(partyName)) {
                        //名称改变
                        monitorMsgAdapter.addMessage(new PartyMessage(nameChina, String.format(getString(R.string.party_name_change), partyName)));
                        mMessageRecycler.scrollToPosition(monitorMsgAdapter.getItemCount() - 1);
                        response.setNameChina(partyName);
                    }
                }
            }
            SPUtil.put("attendanceListGson", new Gson().toJson(responses));
        }
    }

    @Override
    public void showOverConf() {
        // Ending the conference is followed by the same admin and non-admin split as the title
        // bar's quit.
        if (isAdmin) {
            finish();
        } else {
            mPresenter.logout();
        }
    }

    @Override
    public void showMuteConf() {

    }

    @Override
    public void showLockConf() {

    }

    @Override
    public void showBatchDialOut() {

    }

    @Override
    public void showRecord() {

    }

    @Override
    public void showAcmClientChannel(ChannelInfoResponse channelInfoResponse) {
        // A null channel leaves the screen as it is: no banner and no connect attempt.
        if (channelInfoResponse == null) {
            return;
        }
        connect(channelInfoResponse);
    }

    @Override
    public void showBlackResponse(List<BlackResponse> list) {
        // A null or empty list keeps the defaults. Unknown flags are skipped. enable 1 shows a
        // button and any other value removes it with GONE, whatever initView chose for the
        // conference type.
        if (list != null && list.size() > 0) {
            for (BlackResponse blackResponse : list) {
                String webFlag = blackResponse.getWebFlag();
                int enable = blackResponse.getEnable();
                switch (webFlag) {
                    case "meetingShow:watchMonitor:recordBtn":
                        //录播
                        if (enable == 1) {
                            mRtConfRecord.setVisibility(View.VISIBLE);
                        } else {
                            mRtConfRecord.setVisibility(View.GONE);
                        }
                        break;
                    case "meetingShow:watchMonitor:lockBtn":
                        //锁定
                        if (enable == 1) {
                            mRtConfLock.setVisibility(View.VISIBLE);
                        } else {
                            mRtConfLock.setVisibility(View.GONE);
                        }

                        break;
                    case "meetingShow:watchMonitor:calloutBtn":
                        //添加人员
                        isEnableCall = enable;
                        break;
                }
            }
        }
    }

    @Override
    public void showAttendanceList(List<PartyResponse> result) {
        //保存与会者列表，方便跟新后做对比
        SPUtil.put("attendanceListGson", new Gson().toJson(result));
        //有与会者时开始会议计时
        if (result.size() >= 1 && !TextUtils.isEmpty(liveTime)) {
            timer(liveTime);
        }
    }

    /**
     * Starts a retry round on the Timer thread. The first try comes after 5000 ms and then one
     * every 15000 ms, so the third failure lands about 35 s after the round starts.
     */
    private void reconnect() {
        // 启动定时重连
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mReconnectCount = 0;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (connectData == null) {
                    return;
                }
                // The retry reuses the session handle stored in connectData, not the h_session
                // field.
                int temp_session = ConferenceUtil.getInstance().reconnect(connectData.getH_session());
                Log.e("trans:", "reconnect() temp_session：" + temp_session + ", h_session: " + h_session);
                if (temp_session >= 0) {
                    //刷新会议信息
                    refreshConf();
                    h_session = temp_session;
                    connectData.setH_session(temp_session);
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

                // The counter rises on every failed run, and is reset when a round starts and when
                // the limit is reached.
                mReconnectCount++;
                // After the third failed attempt the loop stops, the session is marked unusable (-1)
                // and the manual reconnect button is shown.
                if (mReconnectCount >= 3) {
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    h_session = -1;
                    Log.e("trans:", "close h_session: " + h_session);
                    mReconnectCount = 0;
                    // View changes are posted to the main thread because this code runs on the
                    // Timer thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mLlServerConnect.setVisibility(View.VISIBLE);
                            mTvServerConnect.setVisibility(View.VISIBLE);
                            mTvServerConnect.setText(R.string.server_disconnect);
                            mTvReconnect.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }, 5000, 15000);
    }

    /**
     * 连接acm获取通道
     */
    private void connect(ChannelInfoResponse channelInfo) {
        String host = channelInfo.getHost();
        int port = channelInfo.getPort();
        // The field changes only when the handle is non-negative, so a failed connect keeps the
        // earlier value.
        int temp_session = ConferenceUtil.getInstance().connect(host, port, 0);
        // The channel id is updated even when the connect fails, so a later auth uses the newest
        // channel.
        mChannelId = channelInfo.getChannelId();
        if (temp_session >= 0) {
            h_session = temp_session;
            Log.e("ConferenceUtil", "h_session: " + h_session + ",channelId: " + mChannelId);
            // Storing the handle and channel info lets a later reLoadAcm reconnect or reuse the
            // channel without asking the presenter again.
            if (connectData != null) {
                connectData.setH_session(h_session);
                connectData.setChannelInfoResponse(channelInfo);
                connectManager.addConnect(connectData);
            }
            //setProperty
            ConferenceUtil.getInstance().setProperty(h_session, channelInfo.getConfId(), channelInfo.getUserId(), "" + mChannelId);
        } else {
            // On failure the banner and the reconnect link are shown. Tapping the link runs
            // initData again.
            mLlServerConnect.setVisibility(View.VISIBLE);
            mTvServerConnect.setVisibility(View.VISIBLE);
            mTvServerConnect.setText(R.string.connect_fail);
            mTvReconnect.setVisibility(View.VISIBLE);
        }
    }

    private void changeDrawable(RichText richText, int resId) {
        //修改上下图片大小
        Drawable drawable_up = getResources().getDrawable(resId);
        // setCompoundDrawables uses the bounds given, so every button icon is drawn 25 dp square
        // on top of its text whatever the image's own size.
        drawable_up.setBounds(0, 0, DisplayUtils.dip2px(this, 25), DisplayUtils.dip2px(this, 25));
        richText.setCompoundDrawables(null, drawable_up, null, null);
    }

    /**
     * 加载会议信息
     */
    private void updateConference(MonitorConferenceResponse monitorConferenceResponse) {
        //判断会议是否开启
        isActive = monitorConferenceResponse.isIsConfActive();
        // The clock only starts again from showAttendanceList, so setting mStop false here lets a
        // new clock run. showMonitorConf always asks for that list after this method.
        if (!isActive) {
            //会议未开启
            updateInactiveConf();
            mStop = true;
            mTvTimePeriod.setText("00:00:00");
        } else {
            //会议开启     更新会议信息
            mStop = false;
            updateActiveConf(monitorConferenceResponse);
        }
        mTvConfSubject.setText(monitorConferenceResponse.getConferenceNameChina());
        String content = String.format(getString(R.string.online_person), monitorConferenceResponse.getPartySize() + "");
        if (monitorConferenceResponse.getPartySize() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.online_num));
            // Colours the characters from index 2 up to the one before the last. For example,
            // content 8 characters long colours indices 2 to 6. SPAN_EXCLUSIVE_INCLUSIVE makes
            // text inserted at the span's end take the colour as well.
            int start = 2;
            int end = content.length() - 1;
            builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvOnlineNum.setText(builder);
        } else {
            mTvOnlineNum.setText(content);
        }
    }

    /**
     * 更新激活会议状态
     */
    private void updateActiveConf(MonitorConferenceResponse monitorConferenceResponse) {
        //推送会议信息到会议中
        pushConfMsg(monitorConferenceResponse);
        //锁定状态
        isConfLocked = monitorConferenceResponse.isLockState();
        //全场静音
        isConfMuted = monitorConferenceResponse.isConfMuted();
        //录播状态，0停止录播，1录播中
        recordState = monitorConferenceResponse.getStateRecord();
        // Undoes updateInactiveConf, since a conference can turn active again after being shown as
        // inactive.
        mRtConfLock.setEnabled(true);
        mRtConfMute.setEnabled(true);
        mRtConfRecord.setEnabled(true);
        mRtConfClose.setEnabled(true);
        mRtConfLock.setTextColor(getResources().getColor(R.color.white));
        mRtConfMute.setTextColor(getResources().getColor(R.color.white));
        mRtConfRecord.setTextColor(getResources().getColor(R.color.white));
        mRtConfClose.setTextColor(getResources().getColor(R.color.white));
        changeDrawable(mRtConfClose, R.drawable.ic_conf_quit);
        //锁定
        if (isConfLocked) {
            changeDrawable(mRtConfLock, R.drawable.ic_conf_unlock);
            mRtConfLock.setText(R.string.unlock_conference);
        } else {
            changeDrawable(mRtConfLock, R.drawable.ic_conf_lock);
            mRtConfLock.setText(R.string.lock_reference);
        }
        //全场静音
        if (isConfMuted) {
            changeDrawable(mRtConfMute, R.drawable.ic_conf_unmute);
            mRtConfMute.setText(R.string.cancel_mute);
        } else {
            changeDrawable(mRtConfMute, R.drawable.ic_conf_mute);
            mRtConfMute.setText(R.string.mute_all);
        }
        //录播
        if (!TextUtils.isEmpty(recordState)) {
            if (recordState.equals("0")) {
                //停止录播
                changeDrawable(mRtConfRecord, R.drawable.ic_conf_record_start);
                mRtConfRecord.setText(R.string.record);
            } else if (recordState.equals("1")) {
                //录播中
                changeDrawable(mRtConfRecord, R.drawable.ic_conf_record_stop);
                mRtConfRecord.setText(R.string.stop);
            }
        } else {
            changeDrawable(mRtConfRecord, R.drawable.ic_conf_record_start);
            mRtConfRecord.setText(R.string.record);
        }
    }

    /**
     * 更新不活跃状态
     */
    private void updateInactiveConf() {
        // The invite button is not touched here, so it stays usable while the conference is
        // inactive.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_online_num:
                //与会者
                Intent intent = new Intent(this, ParticipantListActivity.class);
                intent.putExtra("conferenceType", conferenceType);
                intent.putExtra("billingCode", billingCode);
                intent.putExtra("host_pass_code", hostPassCode);
                intent.putExtra("id", mId);
                intent.putExtra("isAdmin", isAdmin);
                intent.putExtra("isConfMuted", isConfMuted);
                intent.putExtra("isEnableCall", isEnableCall);
                startActivity(intent);
                break;
            case R.id.tv_invite:
                //邀请
                Intent inviteIntent = new Intent(this, ChooseContactOptionActivity.class);
                inviteIntent.putExtra("person_type", "invite_type");
                inviteIntent.putExtra("invite_tag", 1);
                inviteIntent.putExtra("billingCode", billingCode);
                startActivity(inviteIntent);
                break;
            case R.id.tv_lock_conference:
                //锁定
                mPresenter.lockConf(new LockRequest(billingCode, !isConfLocked));
                break;
            case R.id.tv_mute_all:
                //全场静音
                mPresenter.muteConf(new MuteConfRequest(billingCode, !isConfMuted));
                break;
            case R.id.tv_close_conference:
                //结束会议
                mPresenter.overConf(new BaseMonitorRequest(billingCode));
                break;
            // recordState is set by updateActiveConf. Only "0" and "1" are toggled, and any other
            // state, or none before the conference data has loaded, sends nothing.
            case R.id.tv_record:
                //录播
                if ("0".equals(recordState)) {
                    mPresenter.record(new RecordRequest(billingCode, "1"));
                } else if ("1".equals(recordState)) {
                    mPresenter.record(new RecordRequest(billingCode, "0"));
                }
                break;
            // The banner stays visible with the reconnecting text while initData tries again.
            case R.id.tv_reconnect:
                mTvServerConnect.setText(R.string.reconnecting_to_server);
                mTvReconnect.setVisibility(View.GONE);
                initData();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 非管理员退出应用
        if (!isAdmin && keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returning false here skips the default back handling, so non-admins never leave
            // through back. Admins get the normal back behaviour.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // Two presses within 2000 ms exit the app. For example, presses at t and t+1500 exit,
        // while a second press at t+2500 only shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.showShort(R.string.press_again_to_exit);
            exitTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().finishAllActivity();
            // freeTM runs after the activities are finished and before the process is killed with
            // System.exit.
            ConferenceUtil.getInstance().freeTM();
            System.exit(0);
        }

    }

    /**
     * 会议被移除
     */
    @OnSubscribe(threadType = ThreadType.UI)
    public void onConfRemovedNotify(ActiveConfRemovedNotify notify) {
        // Only the removal of this screen's conference opens the dialog.
        if (billingCode.equals(notify.getBillingCode())) {
            //会议被移除
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.conf_tip_title)
                    .setMessage(R.string.host_close_conf)
                    .setCancelable(false)
                    .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An AlertDialog button closes the dialog on its own, so admins simply
                            // stay on this screen, while non-admins are logged out to the login
                            // chooser.
                            if (!isAdmin) {
                                dialog.dismiss();
                                SPUtil.clear();
                                AppManager.getInstance().finishAllActivity();
                                startActivity(new Intent(ConferenceActivity.this, LoginChooseActivity.class));
                            }
                        }
                    }).create().show();
        }
    }
}
