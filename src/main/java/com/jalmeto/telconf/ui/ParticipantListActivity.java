/*
 * Shows one conference's parties in three-column grids: those connected, plus, for host views,
 * those not yet in the call. initData asks the presenter for both lists, and showAttendanceList
 * and showNonAttendanceList rebuild the adapters and end the pull-to-refresh. Host actions (mute,
 * hang up, role change, remove, dial) go to the presenter. Role change, remove and hang-up
 * successes reload both lists, while mute success updates the grid from the id and state saved
 * before the request. RxBus events for the same billing code either update adapters in place or
 * reload; registration happens in initView and is undone in onDestroy.
 */
package com.jalmeto.telconf.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hanzhifengyun.rxbus.OnSubscribe;
import com.hanzhifengyun.rxbus.RxBus;
import com.hanzhifengyun.rxbus.ThreadType;
import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.request.AlterPartyRequest;
import com.jalmeto.telconf.data.entity.request.BaseMonitorRequest;
import com.jalmeto.telconf.data.entity.request.BatchDialOutRequest;
import com.jalmeto.telconf.data.entity.request.BatchRemovePartyRequest;
import com.jalmeto.telconf.data.entity.request.HangHupPartyRequest;
import com.jalmeto.telconf.data.entity.request.MutePartyRequest;
import com.jalmeto.telconf.data.entity.request.NonAttendRequest;
import com.jalmeto.telconf.data.entity.response.PartyResponse;
import com.jalmeto.telconf.event.ActiveConfRemovedNotify;
import com.jalmeto.telconf.event.ErrorMsgNotify;
import com.jalmeto.telconf.event.NetBroadcastReceiver;
import com.jalmeto.telconf.event.PartyAttrsNotify;
import com.jalmeto.telconf.event.PartyRemovedNotify;
import com.jalmeto.telconf.ui.adapter.ParticipantsAdapter;
import com.jalmeto.telconf.ui.adapter.ParticipantsHostAdapter;
import com.jalmeto.telconf.ui.view.CommonDialog;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.List;

public class ParticipantListActivity extends BaseMvpActivity<ParticipantListPresenter> implements ParticipantListContract.View {


    /**
     * "PARTICIPANT" hides the not-attended section and clears isHost; any other non-empty value
     * makes this a host view.
     */
    private String conferenceType;
    /**
     * Identifies the conference in every request and is compared with each RxBus notification's
     * billing code to ignore other conferences.
     */
    private String billingCode;
    /**
     * Sent only with dial-out requests.
     */
    private String hostPassCode;
    /**
     * Admins send the not-attended request with the id extra, and on conference close they return
     * to MainActivity instead of logging out.
     */
    private boolean isAdmin;
    private int id;
    private TitlebarView mTitleBarView;
    private TextView mTvNotAttendTitle;
    private RecyclerView mRvNotAttend;
    private TextView mTvAttendTitle;
    private RecyclerView mRvAttend;
    /**
     * Chooses host or participant adapters; stays false when conferenceType is empty, because
     * initView returns before setting it.
     */
    private boolean isHost;
    private List<PartyResponse> nonAttendanceList;

    /**
     * Null until the first not-attended list arrives and always null for non-hosts, so each use is
     * null-checked.
     */
    private ParticipantsHostAdapter notAttendAdapter;
    /**
     * Only one of participantsAdapter and hostAdapter is ever created for a screen, chosen by
     * isHost; both are rebuilt on each attended-list load.
     */
    private ParticipantsAdapter participantsAdapter;

    private ParticipantsHostAdapter hostAdapter;
    /**
     * Party ids that already caused a reload on connect state 3; an id is removed again when the
     * party drops with reason 2 or 3, so a later reconnect reloads once more.
     */
    private List<String> refreshedParties = new ArrayList<>();
    /**
     * mutePartyId and muteState hold the first id and flag of the latest mute request until
     * showMuteParty applies them; a second mute sent before the first succeeds overwrites them.
     */
    private String mutePartyId;
    private boolean muteState;

    private List<PartyResponse> attendanceList;
    private PullToRefreshScrollView mRefreshScrollView;
    private NetBroadcastReceiver receiver;
    private boolean isConfMuted;
    /**
     * Passed unchanged to both host adapters; 0 when the extra is missing.
     */
    private int isEnableCall;
    /**
     * Together with isAdmin, picks where a closed conference sends the user.
     */
    private boolean isConfFrag;

    /**
     * Missing extras fall back to null strings, false and 0.
     */
    @Override
    protected void getIntent(Intent intent) {
        conferenceType = intent.getStringExtra("conferenceType");
        billingCode = intent.getStringExtra("billingCode");
        hostPassCode = intent.getStringExtra("host_pass_code");
        isAdmin = intent.getBooleanExtra("isAdmin", false);
        id = intent.getIntExtra("id", 0);
        isConfMuted = intent.getBooleanExtra("isConfMuted", false);
        isEnableCall = intent.getIntExtra("isEnableCall", 0);// 外呼是否可用
        isConfFrag = intent.getBooleanExtra("isConfFrag", false);
    }

    /**
     * RxBus registration comes before the early return so that the unconditional unregister in
     * onDestroy always has a matching register.
     */
    @Override
    protected void initView() {
        RxBus.getInstance().register(this);

        mTitleBarView = ViewFindUtils.find(getDecorView(), R.id.title_bar);
        mTvNotAttendTitle = ViewFindUtils.find(getDecorView(), R.id.tv_not_attend_title);
        mRvNotAttend = ViewFindUtils.find(getDecorView(), R.id.rv_not_attend);
        mTvAttendTitle = ViewFindUtils.find(getDecorView(), R.id.tv_attend_title);
        mRvAttend = ViewFindUtils.find(getDecorView(), R.id.rv_attend);
        mRefreshScrollView = ViewFindUtils.find(getDecorView(), R.id.refresh_scroll_view);

        // An empty type returns before isHost is set and before the refresh listener and the
        // network receiver are attached.
        if (TextUtils.isEmpty(conferenceType)) return;

        if (conferenceType.equals("PARTICIPANT")) {
            mTvNotAttendTitle.setVisibility(android.view.View.GONE);
            mRvNotAttend.setVisibility(android.view.View.GONE);
            isHost = false;
        } else {
            isHost = true;
        }

        initRefreshScrollView();

        // Starts a fresh list, dropping any ids recorded before.
        refreshedParties = new ArrayList<>();
        // The receiver exists only when the type is non-empty, which is why onDestroy checks it
        // for null before unregistering.
        receiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);
        receiver.setNetConnectedListener(new NetBroadcastReceiver.NetConnectedListener() {
            @Override
            public void onNetChanged(boolean connected) {
                // Reloads only when the stored lastConnect flag is false and the network is now
                // up; a missing flag reads as true, so nothing happens.
                if (!(boolean) SPUtil.get("lastConnect", true) && connected) {
                    RxBus.getInstance()
                            .send(new ErrorMsgNotify("NETWORK_CONNECTED"));
                    initData();
                }
            }
        });
    }

    /**
     * Each pull calls initData; the two list callbacks call onRefreshComplete to stop the
     * indicator.
     */
    private void initRefreshScrollView() {
        // 设置模式
        mRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
        });
    }

    @Override
    protected void initListener() {
        // The left button closes the screen; the right one does nothing.
        mTitleBarView.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    /**
     * Admins send the not-attended request with the id extra, non-admin hosts send it with a null
     * id, and non-admin participants skip it, so their not-attended grid never loads. The attended
     * list is always requested; for example, a host who is not an admin sends both requests with
     * id null.
     */
    @Override
    protected void initData() {

        NonAttendRequest nonAttendRequest = new NonAttendRequest(billingCode);
        if (isAdmin) {
            nonAttendRequest.setId(new Long(id));
            mPresenter.getNonattendanceList(nonAttendRequest);
        } else {
            if (isHost) {
                nonAttendRequest.setId(null);
                mPresenter.getNonattendanceList(nonAttendRequest);
            }
        }

        mPresenter.getAttendanceList(new BaseMonitorRequest(billingCode));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_participant_list;
    }

    @Override
    protected ParticipantListPresenter createPresenter() {
        return new ParticipantListPresenter();
    }

    /**
     * Code "WEBTOOLSCORE00403" shows a dialog that cannot be cancelled; its button clears all
     * stored preferences, finishes every activity and opens the login choice screen. Any other
     * code only shows msg as a toast.
     */
    @Override
    public void showMsg(String code, String msg) {
        if (code.equals("WEBTOOLSCORE00403")) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SPUtil.clear();
                                    AppManager.getInstance().finishAllActivity();
                                    ParticipantListActivity.this.startActivity(new Intent(ParticipantListActivity.this, LoginChooseActivity.class));
                                }
                            }).show();
        } else {
            ToastUtils.showShort(msg);
        }
    }

    /**
     * Caches the list as JSON under "attendanceListGson", which onPartyRemovedNotify reads back,
     * then shows the count and builds a new layout manager and adapter on every load.
     */
    @Override
    public void showAttendanceList(List<PartyResponse> list) {

        SPUtil.put("attendanceListGson", new Gson().toJson(list));

        attendanceList = list;

        // With five parties the count is formatted in as "5".
        mTvAttendTitle.setText(String.format(getString(R.string.attend_title), "" + list.size()));

        // Vertical scrolling is off so the enclosing pull-to-refresh scroll view scrolls the whole
        // page.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvAttend.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRvAttend.getItemAnimator()).setSupportsChangeAnimations(false);

        if (isHost) {
            // true marks the attended grid; the not-attended adapter gets false.
            hostAdapter = new ParticipantsHostAdapter(this, list, true, isEnableCall);
            hostAdapter.setOnClickListener(new ParticipantsHostAdapter.OnClickListener() {
                @Override
                public void onDial(int pos, PartyResponse bean) {

                }

                @Override
                public void onRemoveClick(int pos, List<String> ids) {

                }

                @Override
                public void onChangeRoleClick(int pos, final PartyResponse bean) {

                    // Role "2" offers demotion to participant and "0" promotion to host, matching
                    // the toggle in alterPart; any other role leaves title and content empty.
                    String role = bean.getRole();
                    String title = "";
                    String content = "";
                    if (role.equals("2")) {
                        title = getString(R.string.set_to_participant);
                        content = String.format(getString(R.string.set_to_participant_content), bean.getNameChina());
                    } else if (role.equals("0")) {
                        title = getString(R.string.set_to_host);
                        content = String.format(getString(R.string.set_to_host_content), bean.getNameChina());
                    }

                    CommonDialog dialog = new CommonDialog(ParticipantListActivity.this, R.style.dialog,
                            content, new CommonDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            // Only a confirm sends the change and dismisses here.
                            if (confirm) {
                                alterPart(bean);
                                dialog.dismiss();
                            }
                        }
                    }).setTitle(title);

                    // The "role" dialog type is used only for the promotion case.
                    if (role.equals("0")) {
                        dialog.setType("role");
                    }

                    dialog.show();
                }


                @Override
                public void onMuteClick(int pos, List<String> ids, boolean mute) {

                    // Only the first id is kept for the later state update, even if the list holds
                    // several.
                    mutePartyId = ids.get(0);
                    muteState = mute;
                    mPresenter.muteParty(new MutePartyRequest(billingCode, mute, ids));
                }

                @Override
                public void onHungUpClick(int pos, List<String> ids) {

                    mPresenter.hangHupParty(new HangHupPartyRequest(billingCode, ids));

                    // The not-attended list may not have loaded, or its request failed.
                    if (notAttendAdapter != null) {
                        notAttendAdapter.resetCalling(ids.get(0));
                    }
                }

            });

            mRvAttend.setAdapter(hostAdapter);
        } else {
            participantsAdapter = new ParticipantsAdapter(this, list);
            mRvAttend.setAdapter(participantsAdapter);
        }

        // Ends the pull-to-refresh started by the user, if any.
        mRefreshScrollView.onRefreshComplete();
    }

    /**
     * Copies the calling flag from the cached not-attended JSON onto the new list by phone and
     * saves the merged list back. Non-hosts stop after that step; hosts get a new adapter,
     * listener and layout manager on each load.
     */
    @Override
    public void showNonAttendanceList(final List<PartyResponse> nonAttendanceList) {

        this.nonAttendanceList = nonAttendanceList;

        // This method writes the key only when it already exists, so it keeps an existing cache up
        // to date and never creates one.
        if (SPUtil.contains("nonAttendanceListGson")) {
            List<PartyResponse> list = new Gson().fromJson((String) SPUtil.get("nonAttendanceListGson", ""), new TypeToken<List<PartyResponse>>() {
            }.getType());
            // A new party whose phone matches a cached entry with calling true gets calling true;
            // parties with no cached match keep the server value, and if a phone appears twice in
            // the cache the last match wins.
            for (PartyResponse party : nonAttendanceList) {
                for (PartyResponse partyResponse : list) {
                    if (party.getPhone().equals(partyResponse.getPhone())) {
                        party.setCalling(partyResponse.isCalling());
                    }
                }
            }
            SPUtil.put("nonAttendanceListGson", new Gson().toJson(nonAttendanceList));
        }

        // The cache merge above still runs for non-hosts.
        if (!isHost) return;

        mTvNotAttendTitle.setText(String.format(getString(R.string.not_attend_title), "" + nonAttendanceList.size()));

        notAttendAdapter = new ParticipantsHostAdapter(this, nonAttendanceList, false, isEnableCall);
        notAttendAdapter.setOnClickListener(new ParticipantsHostAdapter.OnClickListener() {
            @Override
            public void onDial(int pos, PartyResponse bean) {
                // Dials one party per click, sending its role, name and phone with the host
                // passcode.
                List<BatchDialOutRequest.DialOutRequest> dialOutRequestList = new ArrayList<>();

                dialOutRequestList.add(new BatchDialOutRequest.DialOutRequest(bean.getRole(), bean.getNameChina(), bean.getPhone()));
                BatchDialOutRequest batchDialOutRequest = new BatchDialOutRequest(billingCode, hostPassCode, dialOutRequestList);
                mPresenter.batchDialOut(batchDialOutRequest);
            }

            @Override
            public void onHungUpClick(int pos, List<String> ids) {

            }

            @Override
            public void onMuteClick(int pos, List<String> ids, boolean mute) {

            }

            @Override
            public void onChangeRoleClick(int pos, PartyResponse bean) {
                // A role change from the not-attended grid is sent at once, without the
                // confirmation dialog used in the attended grid.
                alterPart(bean);
            }

            @Override
            public void onRemoveClick(int pos, final List<String> ids) {

                // The ids here are compared with phone numbers; if none matches, the dialog text
                // gets an empty name, and if several match, the last one wins.
                String nameChina = "";
                if (ids != null && ids.size() > 0) {

                    for (PartyResponse partyResponse : nonAttendanceList) {

                        if (partyResponse.getPhone().equals(ids.get(0))) {
                            nameChina = partyResponse.getNameChina();
                        }
                    }

                }

                new CommonDialog(ParticipantListActivity.this, R.style.dialog,
                        String.format(getString(R.string.remove_from_conf_content), nameChina),
                        new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    mPresenter.batchRemoveParty(new BatchRemovePartyRequest(billingCode, ids));
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle(getString(R.string.remove_from_conf))
                        .setType("remove")
                        .show();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvNotAttend.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRvNotAttend.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvNotAttend.setAdapter(notAttendAdapter);

        mRefreshScrollView.onRefreshComplete();
    }

    /**
     * Switches role "2" to "0" and "0" to "2"; any other role sends the request with no role set.
     */
    private void alterPart(PartyResponse bean) {
        AlterPartyRequest alterPartyRequest = new AlterPartyRequest(billingCode, bean.getPartyId());
        String role = bean.getRole();
        // 在 "2" 与 "0" 两个角色间切换
        if (role.equals("2")) {
            alterPartyRequest.setRole("0");
        } else if (role.equals("0")) {
            alterPartyRequest.setRole("2");
        }

        mPresenter.alterParty(alterPartyRequest);
    }

    /**
     * Role change, removal and hang-up successes all reload both lists, so the grids show the
     * server's state.
     */
    @Override
    public void showAlterParty() {
        initData();
    }

    @Override
    public void showBatchRemoveParty() {
        initData();
    }

    /**
     * No reload after dial-out; the not-attended grid changes only when PartyAttrsNotify events
     * arrive.
     */
    @Override
    public void showBatchDialOut() {
    }

    @Override
    public void showHangHupParty() {
        initData();
    }

    /**
     * Mute requests come only from hostAdapter's listener, so hostAdapter exists whenever this
     * success callback runs.
     */
    @Override
    public void showMuteParty() {
        hostAdapter.updateMuteState(mutePartyId, muteState);
    }

    /**
     * Any removal event for this conference ends in a reload of both lists, whatever the cached
     * attended list holds.
     */
    @OnSubscribe(threadType = ThreadType.UI)
    public void onPartyRemovedNotify(PartyRemovedNotify resultNotify) {
        if (!billingCode.equals(resultNotify.getBillingCode())) return;
        if (SPUtil.contains("attendanceListGson")) {

            List<PartyResponse> list = new Gson().fromJson((String) SPUtil.get("attendanceListGson", ""), new TypeToken<List<PartyResponse>>() {
            }.getType());

            for (PartyResponse resPartyInfo : list) {
                if (resPartyInfo.getPartyId().equals(resultNotify.getPartyId())) {

                    break;
                }
            }

        }

        initData();
    }

    /**
     * connectState 3 reloads once per party id and clears its calling mark; state 0 with reason 2
     * or 3 does the same and forgets the id; state 2 marks the phone as calling. Every event then
     * updates voice, mute, role and name. For example, states 2, 3, 3 for one party mark it
     * calling, reload once and add its id, and the second 3 only updates attributes.
     */
    @OnSubscribe(threadType = ThreadType.UI)
    public void onPartyAttrsNotify(PartyAttrsNotify resultNotify) {
        if (!billingCode.equals(resultNotify.getBillingCode())) return;

        String connectState = resultNotify.getConnectState();// 连接状态
        boolean talkerState = resultNotify.isTalkerState();// 是否正在说话
        Boolean muteState = resultNotify.isMuteState();// 静音状态,麦克风
        String partyName = resultNotify.getPartyName();// 参会人姓名
        String role = resultNotify.getRole();// 角色

        String partyId = resultNotify.getPartyId();

        String disconnectReason = resultNotify.getDisconnectReason();// 挂断原因

        if (!TextUtils.isEmpty(connectState)) {

            // connectState and disconnectReason are parsed as integers, so they must be numeric
            // strings when present.
            if (Integer.parseInt(connectState) == 3) {

                if (!refreshedParties.contains(partyId)) {

                    if (notAttendAdapter != null) {
                        notAttendAdapter.resetCallingByPhone(resultNotify.getPhone());
                    }

                    initData();

                    refreshedParties.add(partyId);
                }
            }

            if (Integer.parseInt(connectState) == 0 && !TextUtils.isEmpty(disconnectReason)) {

                if (Integer.parseInt(disconnectReason) == 2 || Integer.parseInt(disconnectReason) == 3) {

                    if (notAttendAdapter != null) {
                        notAttendAdapter.resetCallingByPhone(resultNotify.getPhone());
                    }

                    initData();

                    if (refreshedParties.contains(partyId)) {
                        refreshedParties.remove(partyId);
                    }

                }
            }

            if (Integer.parseInt(connectState) == 2 && notAttendAdapter != null) {
                notAttendAdapter.updateCalling(resultNotify.getPhone());
            }

            // Attributes are applied in both branches, so events without a connect state still
            // update voice, mute, role and name.
            updatePartyAttr(resultNotify, talkerState, muteState, partyName, role);

        } else {

            updatePartyAttr(resultNotify, talkerState, muteState, partyName, role);

        }
    }

    /**
     * Updates whichever attended adapter exists. Talking state is always applied; mute is applied
     * only when the boxed value is non-null, and role and name only when non-empty.
     */
    private void updatePartyAttr(PartyAttrsNotify resultNotify, boolean talkerState, Boolean muteState, String partyName, String role) {
        if (hostAdapter != null) {
            hostAdapter.updateVoice(resultNotify.getPartyId(), talkerState);
            if (muteState != null) {
                hostAdapter.updateMuteState(resultNotify.getPartyId(), muteState);
            }
            if (!TextUtils.isEmpty(role)) {
                hostAdapter.updateRole(resultNotify.getPartyId(), role);
            }
            if (!TextUtils.isEmpty(partyName)) {
                hostAdapter.updateName(resultNotify.getPartyId(), partyName);
            }
        }

        if (participantsAdapter != null) {
            participantsAdapter.updateVoice(resultNotify.getPartyId(), talkerState);
            if (muteState != null) {
                participantsAdapter.updateMuteState(resultNotify.getPartyId(), muteState);
            }
            if (!TextUtils.isEmpty(role)) {
                participantsAdapter.updateRole(resultNotify.getPartyId(), role);
            }
            if (!TextUtils.isEmpty(partyName)) {
                participantsAdapter.updateName(resultNotify.getPartyId(), partyName);
            }
        }
    }


    /**
     * For this conference, shows a dialog that cannot be cancelled. Admins or isConfFrag users
     * lose the cached not-attended list and are sent to MainActivity without this activity being
     * finished here; all others lose all stored preferences, all activities are finished, and they
     * go to the login choice screen.
     */
    @OnSubscribe(threadType = ThreadType.UI)
    public void onConfRemovedNotify(ActiveConfRemovedNotify resultNotify) {
        if (billingCode.equals(resultNotify.getBillingCode())) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.conf_tip_title)
                    .setMessage(R.string.host_close_conf)
                    .setCancelable(false)
                    .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isAdmin || isConfFrag) {
                                SPUtil.remove("nonAttendanceListGson");
                                ParticipantListActivity.this.startActivity(new Intent(ParticipantListActivity.this, MainActivity.class));
                            } else {
                                dialog.dismiss();
                                SPUtil.clear();
                                AppManager.getInstance().finishAllActivity();
                                ParticipantListActivity.this.startActivity(new Intent(ParticipantListActivity.this, LoginChooseActivity.class));
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * RxBus is always unregistered because initView always registers; the receiver only if
     * initView got far enough to create it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Returns false for a null or empty list and true as soon as one entry has partyId; partyId
     * itself must be non-null, since equals is called on it.
     */
    private boolean isInAttendanceList(List<PartyResponse> attendanceList, String partyId) {

        if (attendanceList == null || attendanceList.size() <= 0) return false;

        for (PartyResponse partyResponse : attendanceList) {

            if (partyId.equals(partyResponse.getPartyId())) {
                return true;
            }
        }

        return false;
    }
}
