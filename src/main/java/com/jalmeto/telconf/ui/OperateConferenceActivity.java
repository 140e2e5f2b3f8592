/*
 * Android screen that creates a new conference or edits an existing one, keeping the form's state
 * in the activity's fields and talking to OperateConferencePresenter through the
 * OperateConferenceContract.View callbacks. initData asks for the party limit and the advance-time
 * choices, and in edit mode also loads the conference, which showConference copies into the form.
 * Host and participant picks come from ChooseContactOptionActivity and return through onNewIntent,
 * where they are turned into ParticipantListBean entries. The title bar's right button builds an
 * AppConferenceRequest from the fields and saves it. After a save, edit mode opens ViewPwdActivity
 * at once, while a new conference is first fetched by id and then opened from showConference.
 */
package com.jalmeto.telconf.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.request.AppConferenceRequest;
import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.request.ParticipantListBean;
import com.jalmeto.telconf.data.entity.response.AppConferenceDTO;
import com.jalmeto.telconf.data.entity.response.AppConferenceResponse;
import com.jalmeto.telconf.data.entity.response.ListBoxVO;
import com.jalmeto.telconf.data.entity.response.PartyLimitResponse;
import com.jalmeto.telconf.data.entity.response.PhoneBookResponse;
import com.jalmeto.telconf.ui.view.RichText;
import com.jalmeto.telconf.ui.view.TitlebarView;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseMvpActivity;
import com.qunxun.baselib.utils.DateUtils;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jsc.kit.wheel.dialog.DateTimeWheelDialog;

/**
 * Form state lives in the fields below; hostList and participantList hold the current picks and
 * are merged into mParticipantList only when saving.
 */
public class OperateConferenceActivity extends BaseMvpActivity<OperateConferencePresenter> implements OperateConferenceContract.View, View.OnClickListener {
    private TitlebarView mTitleBarView;
    private LinearLayout mLlConferenceType;
    private TextView mTvConferenceType;
    private EditText mEtConferenceSubject;
    private LinearLayout mLlConferenceParties;
    private TextView mTvConferenceParties;
    private LinearLayout mLlTimeZone;
    private RichText mRtTimeZone;
    private LinearLayout mLlDateInfoStart;
    private TextView mTvDateWeekStart;
    private TextView mTvTimeStart;
    private LinearLayout mLlDateInfoEnd;
    private TextView mTvDateWeekEnd;
    private TextView mTvTimeEnd;
    private LinearLayout mLlConferenceDuration;
    private EditText mEtConferenceDuration;
    private TextView mTvSuggestMinute;
    private EditText mEtSponsor;
    private LinearLayout mLlHost;
    private TextView mTvHosts;
    private RichText mRtHostNum;
    private LinearLayout mLlParticipate;
    private TextView mTvParticipates;
    private RichText mRtParticipateNum;
    private LinearLayout mLlAdvanceTime;
    private TextView mTvAdvanceTime;
    private LinearLayout mLlIdentification;
    private ToggleButton mBtnIdentification;
    private TextView mTvSetStartTime;
    private TextView mTvSetEndTime;
    private LinearLayout mLlAttendType;
    private RichText mRtAttendType;

    /**
     * Neither Date is sent as such: the request uses mConfDate, mStartTime and the duration text,
     * and mConfDateEnd is only stored.
     */
    private Date mConfDateStart;
    private Date mConfDateEnd;
    private int mAdvanceMinutes;
    private int mIsNeedPin; //1-需要识别 0-不需要识别
    /**
     * maxParties comes from the party limit response and is sent unchanged as the request's
     * parties; maxMinutes only feeds the suggestion label.
     */
    private int maxParties;
    private int maxMinutes;
    private String mSponsor;
    /**
     * Set either by the start-time dialog or by a loaded conference, as a yyyy-MM-dd date and the
     * DateUtils.getTime text of the start.
     */
    private String mConfDate;
    private String mZone;
    private String mStartTime;
    private int mConfMinutes;


    /**
     * Replaced by showAdvanceList; the advance popup maps a clicked row position straight back
     * into this list.
     */
    private List<ListBoxVO> mAdvanceList = new ArrayList<>();
    /**
     * "IN" or "OUT"; the "IN" default matches the label that initView sets.
     */
    private String mAttendType = "IN";
    /**
     * While editing it first holds the loaded participants, then each save rebuilds it as hosts
     * followed by participants.
     */
    private List<ParticipantListBean> mParticipantList = new ArrayList<>();
    /**
     * "ONCECONF" or "FIXEDPWD" from the type popup, or "PERIOD" when an existing conference of
     * that type is loaded.
     */
    private String mProductType = "ONCECONF";
    private List<ParticipantListBean> hostList = new ArrayList<>();
    private List<ParticipantListBean> participantList = new ArrayList<>();
    private AppConferenceDTO mConferenceEdit;
    private boolean isEdit;
    private int confId;
    private String personType;
    /**
     * The latest contact picks, sent back to the chooser on each host or participant click so it
     * can show what is already chosen.
     */
    private PhoneBookResponse hostPhoneBook;
    private List<PhoneBookResponse> participantPhoneBookList;

    @Override
    protected void getIntent(Intent intent) {
        // confId stays 0 when the extra is absent and is only used when isEdit is true.
        isEdit = intent.getBooleanExtra("is_edit", false);
        confId = intent.getIntExtra("conference_edit_id", 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        personType = intent.getStringExtra("person_type");
        updateConference(intent);
    }

    /**
     * Applies the returned picks by personType; an empty type leaves everything unchanged, and an
     * unknown type also does nothing.
     */
    private void updateConference(Intent intent) {

        if (TextUtils.isEmpty(personType)) {
            return;
        }
        List<PhoneBookResponse> phoneBookList = new ArrayList<>();
        switch (personType) {
            case "host_type":
                // The host extra is a single contact, wrapped in a one-element list so
                // convertDatas can be reused; hostList is cleared first, so each pick replaces the
                // host.
                hostPhoneBook = (PhoneBookResponse) intent.getSerializableExtra("contact_choose");
                phoneBookList.add(hostPhoneBook);

                hostList.clear();
                convertDatas(phoneBookList, "HOST");
                // The host label shows the host names joined by spaces, not a count.
                mRtHostNum.setText(getAllPersons(hostList));
                break;
            case "participant_type":
                // Participants arrive as a list; each is flagged as added before being converted.
                participantPhoneBookList = (List<PhoneBookResponse>) intent.getSerializableExtra("contact_choose");
                for (PhoneBookResponse response : participantPhoneBookList) {
                    response.setAdded(true);
                }
                participantList.clear();
                updatePersonInfo(participantPhoneBookList, participantList, "PARTICIPANT", mTvParticipates, mRtParticipateNum);


                break;
        }
    }

    /**
     * Rebuilds one role's list from contacts, drops the entry named like the first host so the
     * host is not listed twice, then shows the names and count. Example: host A with picks A, B, C
     * shows "B C" and a count of 2.
     */
    private void updatePersonInfo(List<PhoneBookResponse> phoneBookList, List<ParticipantListBean> list, String role, TextView tvParticipates, RichText rtParticipateNum) {

        list.clear();
        convertDatas(phoneBookList, role);

        if (hostList != null && hostList.size() > 0) {
            for (ParticipantListBean bean : list) {
                // Only the first name match is removed, and the break right after remove is needed
                // because continuing a for-each over a list just changed would throw
                // ConcurrentModificationException.
                if (hostList.get(0).getNameChina().equals(bean.getNameChina())) {
                    list.remove(bean);
                    break;
                }
            }
        }
        tvParticipates.setText(getAllPersons(list));
        rtParticipateNum.setText(String.format(getString(R.string.participate_num), "" + list.size()));
    }

    @Override
    protected void initView() {
        //获取实例
        mTitleBarView = ViewFindUtils.find(getDecorView(), R.id.title_bar);
        // Relies on isEdit already having been read from the launching intent.
        if (isEdit) {
            mTitleBarView.setTitle(getString(R.string.edit));
        } else {
            mTitleBarView.setTitle(getString(R.string.create_new));
        }
        mLlConferenceType = ViewFindUtils.find(getDecorView(), R.id.ll_conference_type);
        mTvConferenceType = ViewFindUtils.find(getDecorView(), R.id.tv_conference_type);
        mEtConferenceSubject = ViewFindUtils.find(getDecorView(), R.id.et_conference_subject);
        //回车键时消费事件
        mEtConferenceSubject.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // True only for an Enter key event, which consumes it; an IME action sends a null
                // event, so false lets default handling run.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        mLlConferenceParties = ViewFindUtils.find(getDecorView(), R.id.ll_conference_parties);
        mTvConferenceParties = ViewFindUtils.find(getDecorView(), R.id.tv_conference_parties);
        mLlTimeZone = ViewFindUtils.find(getDecorView(), R.id.ll_time_zone);
        mRtTimeZone = ViewFindUtils.find(getDecorView(), R.id.tv_conference_time_zone);
        mLlDateInfoStart = ViewFindUtils.find(getDecorView(), R.id.ll_date_info_start);
        mTvDateWeekStart = ViewFindUtils.find(getDecorView(), R.id.tv_date_week_start);
        mTvTimeStart = ViewFindUtils.find(getDecorView(), R.id.tv_time_start);
        mLlDateInfoEnd = ViewFindUtils.find(getDecorView(), R.id.ll_date_info_end);
        mTvDateWeekEnd = ViewFindUtils.find(getDecorView(), R.id.tv_date_week_end);
        mTvTimeEnd = ViewFindUtils.find(getDecorView(), R.id.tv_time_end);
        mLlConferenceDuration = ViewFindUtils.find(getDecorView(), R.id.ll_conference_duration);
        mEtConferenceDuration = ViewFindUtils.find(getDecorView(), R.id.et_conference_duration);
        mTvSuggestMinute = ViewFindUtils.find(getDecorView(), R.id.tv_suggest_minute);
        mEtSponsor = ViewFindUtils.find(getDecorView(), R.id.et_sponsor);
        mLlHost = ViewFindUtils.find(getDecorView(), R.id.ll_host);
        mTvHosts = ViewFindUtils.find(getDecorView(), R.id.tv_hosts);
        mRtHostNum = ViewFindUtils.find(getDecorView(), R.id.tv_host_num);
        mLlParticipate = ViewFindUtils.find(getDecorView(), R.id.ll_participate);
        mTvParticipates = ViewFindUtils.find(getDecorView(), R.id.tv_participates);
        mRtParticipateNum = ViewFindUtils.find(getDecorView(), R.id.tv_participate_num);
        mLlAdvanceTime = ViewFindUtils.find(getDecorView(), R.id.ll_advance_time);
        mTvAdvanceTime = ViewFindUtils.find(getDecorView(), R.id.tv_advance_time);
        mLlIdentification = ViewFindUtils.find(getDecorView(), R.id.ll_identification);
        mBtnIdentification = ViewFindUtils.find(getDecorView(), R.id.btn_identification);
        mTvSetStartTime = ViewFindUtils.find(getDecorView(), R.id.tv_set_start_time);
        mTvSetEndTime = ViewFindUtils.find(getDecorView(), R.id.tv_set_end_time);
        mLlAttendType = ViewFindUtils.find(getDecorView(), R.id.ll_attend_type);
        mRtAttendType = ViewFindUtils.find(getDecorView(), R.id.tv_attend_type);
        // Matches the default mAttendType of "IN".
        mRtAttendType.setText(getString(R.string.attend_type_in));
    }

    @Override
    protected void initListener() {
        mTitleBarView.setOnViewClick(new TitlebarView.onViewClick() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

                // The id is set only in edit mode, so a request without it describes a new
                // conference.
                AppConferenceRequest request = new AppConferenceRequest();
                if (isEdit) {
                    request.setId(confId);
                }
                request.setProductType(mProductType);
                request.setConferenceNameChina(mEtConferenceSubject.getText().toString());
                // The party count is the limit reported by the server, not something the user
                // types.
                request.setParties(maxParties);
                request.setConfDate(mConfDate);
                request.setStartTime(mStartTime);
                request.setAdvanceMinutes(mAdvanceMinutes);
                String duration = mEtConferenceDuration.getText().toString();
                // An empty duration field leaves confMinutes unset on the request.
                if (!TextUtils.isEmpty(duration)) {
                    request.setConfMinutes(Integer.parseInt(duration));
                }
                request.setSponsor(mEtSponsor.getText().toString());
                // Clearing first keeps repeated saves from piling up duplicate entries; hosts
                // always come before participants.
                mParticipantList.clear();
                mParticipantList.addAll(hostList);
                mParticipantList.addAll(participantList);
                request.setParticipantList(mParticipantList);

                //固定使用北京时间
                request.setZone("GMT+08:00");
                request.setAttendType(mAttendType);
                // The pin flag is sent only for a single conference joined "IN", the same rule
                // that decides whether the identification row is visible.
                if (mProductType.equals("ONCECONF") && mAttendType.equals("IN")) {
                    request.setIsNeedPin(mIsNeedPin);
                }
                mPresenter.saveConference(request);
            }
        });
        mLlConferenceType.setOnClickListener(this);
        mLlTimeZone.setOnClickListener(this);
        mLlDateInfoStart.setOnClickListener(this);
        mLlDateInfoEnd.setOnClickListener(this);
        mLlConferenceDuration.setOnClickListener(this);
        mLlHost.setOnClickListener(this);
        mLlParticipate.setOnClickListener(this);
        mLlAdvanceTime.setOnClickListener(this);
        mLlAttendType.setOnClickListener(this);
        // Maps the toggle to 1 or 0; setChecked in showConference also fires this when the state
        // changes, so mIsNeedPin follows a loaded value, and the default 0 already fits an
        // unchecked button.
        mBtnIdentification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mIsNeedPin = 1;
                } else {
                    mIsNeedPin = 0;
                }
            }
        });
        //会议主题监听
        mEtConferenceSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than 15 characters shows an error on the field, for example with 16; the
                // text is neither cut nor checked again when saving.
                int maxSubjectLength = 15;
                if (mEtConferenceSubject.getText().toString().length() > maxSubjectLength) {
                    mEtConferenceSubject.setError(getString(R.string.conf_subject_error_tip));
                } else {
                    mEtConferenceSubject.setError(null);
                }
            }
        });

    }

    @Override
    protected OperateConferencePresenter createPresenter() {
        return new OperateConferencePresenter();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {
        // Edit mode loads the conference by confId; the party limit and advance list are requested
        // in both modes.
        if (isEdit) {
            IdRequest idRequest = new IdRequest(confId);
            mPresenter.getConferenceById(idRequest);
        }
        mPresenter.getPartyLimit();
        mPresenter.getAdvanceList();
    }

    @Override
    public void showMsg(String code, String message) {
        // This one code gets a dialog that cannot be dismissed by back; confirming clears stored
        // preferences, finishes every activity and opens LoginChooseActivity. Any other code only
        // shows the message as a toast.
        if (code.equals("WEBTOOLSCORE00403")) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPUtil.clear();
                            AppManager.getInstance().finishAllActivity();
                            startActivity(new Intent(OperateConferenceActivity.this, LoginChooseActivity.class));
                        }
                    }).show();
        } else {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void onClick(View v) {
        // Built for every click, but only the host and participant cases start it.
        Intent intent = new Intent(this, ChooseContactOptionActivity.class);

        switch (v.getId()) {
            //会议类型选择
            case R.id.ll_conference_type:
                showConferenceTypePopup();
                break;
            //开始时间
            case R.id.ll_date_info_start:
                showDateTimeWheelDialog(mTvDateWeekStart, mTvTimeStart);
                break;
            //结束时间
            case R.id.ll_date_info_end:
                showDateTimeWheelDialog(mTvDateWeekEnd, mTvTimeEnd);
                break;
            //host
            case R.id.ll_host:
                // The current host and participant picks travel with the request so the chooser
                // starts from them; the same extras are sent in the participant case.
                intent.putExtra("person_type", "host_type");
                intent.putExtra("host_phone_book", hostPhoneBook);
                intent.putExtra("participant_phone_book_list", (Serializable) participantPhoneBookList);
                startActivity(intent);


                break;
            //参与人
            case R.id.ll_participate:
                intent.putExtra("person_type", "participant_type");
                intent.putExtra("host_phone_book", hostPhoneBook);
                intent.putExtra("participant_phone_book_list", (Serializable) participantPhoneBookList);
                startActivity(intent);


                break;
            //提前入会时长
            case R.id.ll_advance_time:
                showAdvanceTimePopup();
                break;
            //参会方式
            case R.id.ll_attend_type:
                showAttendTypePopup();
                break;
            default:
                break;

        }
    }

    /**
     * 弹出 选择会议类型 窗口
     */
    private void showConferenceTypePopup() {
        // The popup is inflated anew on each click; the final true makes it focusable so it takes
        // touches while open.
        View popupView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_conference_type_choice, null, false);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        TextView tvOnceConference = ViewFindUtils.find(popupView, R.id.tv_once_conference);
        TextView tvFixPwdConference = ViewFindUtils.find(popupView, R.id.tv_fix_pwd_conference);
        // Picking a single conference shows the party and identification rows; picking fixed
        // password hides both and sets mProductType, which later decides whether the pin flag is
        // sent.
        tvOnceConference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvConferenceType.setText(R.string.once_conference);
                mProductType = "ONCECONF";
                //单次会议显示“最多人数”和识别码设置
                mLlConferenceParties.setVisibility(View.VISIBLE);
                mLlIdentification.setVisibility(View.VISIBLE);

                popupWindow.dismiss();

            }
        });
        tvFixPwdConference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvConferenceType.setText(R.string.fix_pwd_conference);
                mProductType = "FIXEDPWD";
                //固定密码会议隐藏“最多人数”和识别码设置
                mLlConferenceParties.setVisibility(View.GONE);
                mLlIdentification.setVisibility(View.GONE);

                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(mLlConferenceType);

    }

    @Override
    public void showAdvanceList(List<ListBoxVO> list) {
        // Only a new conference takes the first entry as default, parsing its value as whole
        // minutes; an edit keeps the minutes loaded by showConference.
        mAdvanceList = list;
        //编辑不显示默认提前时长
        if (!isEdit && mAdvanceList != null && mAdvanceList.size() > 0) {

            mAdvanceMinutes = Integer.parseInt(mAdvanceList.get(0).getValue());
            mTvAdvanceTime.setText(getString(R.string.advance) + mAdvanceList.get(0).getText());
        }
    }

    //创建完会议 跳转页面
    @Override
    public void showSaveConference(AppConferenceResponse response) {
        // Edit mode reads the pass codes from the conference loaded earlier; a new conference is
        // fetched by the returned id, and showConference's non-edit branch then opens
        // ViewPwdActivity.
        if (isEdit) {
            Intent intent = new Intent(this, ViewPwdActivity.class);
            intent.putExtra("host_pwd", mConferenceEdit.getHostPassCode());
            intent.putExtra("participant_pwd", mConferenceEdit.getParticipantPassCode());
            intent.putExtra("conference_id", mConferenceEdit.getId());
            startActivity(intent);
        } else {
            IdRequest idRequest = new IdRequest(response.getId());
            mPresenter.getConferenceById(idRequest);
        }
    }

    @Override
    public void showConference(AppConferenceDTO response) {
        // Serves both modes: in edit mode it fills the form, otherwise it is the reply to the
        // fetch after saving a new conference.
        mConferenceEdit = response;
        if (isEdit) {
            if (mConferenceEdit != null) {
                //会议类型 需要判断，周期性会议不能编辑，编辑时候隐藏组会“最多人数”
                mProductType = response.getProductType();
                // The conference type cannot be changed once an existing conference is being
                // edited.
                mLlConferenceType.setEnabled(false);
                switch (mProductType) {
                    case "ONCECONF":
                        mTvConferenceType.setText(getString(R.string.once_conference));
                        mLlConferenceParties.setVisibility(View.VISIBLE);
                        break;
                    case "FIXEDPWD":
                        mTvConferenceType.setText(getString(R.string.fix_pwd_conference));
                        mLlConferenceParties.setVisibility(View.GONE);
                        break;
                    // A periodic conference also locks the sponsor, host and participant controls,
                    // so those values are re-sent as loaded.
                    case "PERIOD":
                        mTvConferenceType.setText(getString(R.string.period_conference));
                        //周期性会议 主持人 参与人   发起人 不可编辑
                        mEtSponsor.setEnabled(false);
                        mLlHost.setEnabled(false);
                        mLlParticipate.setEnabled(false);
                        mLlConferenceParties.setVisibility(View.GONE);
                        break;
                }

                mEtConferenceSubject.setText(mConferenceEdit.getConferenceNameChina());

                //最多人数
                mTvConferenceParties.setText(String.format(getString(R.string.max_parties), "" + mConferenceEdit.getParties()));

                //发起人
                mSponsor = mConferenceEdit.getSponsor();
                mEtSponsor.setText(mSponsor);
                //Host
                mParticipantList = mConferenceEdit.getParticipantList();
                hostList.clear();
                // hostList and participantList are replaced by new filtered lists; convertDatas
                // adds to whichever lists these fields then hold, so later picks land in them.
                hostList = getListByRole(mParticipantList, "HOST");
                mRtHostNum.setText(getAllPersons(hostList));
                //参与人
                participantList.clear();
                participantList = getListByRole(mParticipantList, "PARTICIPANT");
                mTvParticipates.setText(getAllPersons(participantList));
                mRtParticipateNum.setText(String.format(getString(R.string.participate_num), "" + participantList.size()));

                //参与方式
                mAttendType = mConferenceEdit.getAttendType();
                switch (mAttendType) {
                    case "OUT":
                        mRtAttendType.setText(getString(R.string.attend_type_out));
                        break;
                    case "IN":
                        mRtAttendType.setText(getString(R.string.attend_type_in));

                        break;
                }
                //固定PIN会议和周期性会议不显示识别码设置
                if (mProductType.equals("ONCECONF") && mAttendType.equals("IN")) {
                    mLlIdentification.setVisibility(View.VISIBLE);
                } else {
                    mLlIdentification.setVisibility(View.GONE);
                }
                //提前入会时长
                mAdvanceMinutes = mConferenceEdit.getAdvanceMinutes();
                // The label is built from the stored minutes and the minute string, not from the
                // advance list texts.
                mTvAdvanceTime.setText(getString(R.string.advance) + mAdvanceMinutes + getString(R.string.minute));
                //识别码
                mBtnIdentification.setChecked(mConferenceEdit.getIsNeedPin() == 1);

                //设置日期
                mConfDate = mConferenceEdit.getConfDate();
                mStartTime = mConferenceEdit.getStartTime();
                // The start is parsed from date plus time, and the end is the start plus the
                // conference minutes, for example 10:00 plus 90 gives 11:30.
                mConfDateStart = DateUtils.getDate(mConfDate + " " + mStartTime);
                mConfDateEnd = DateUtils.getDateAfterPeriod(mConfDateStart, mConferenceEdit.getConfMinutes());
                //显示日期
                mTvSetStartTime.setVisibility(View.GONE);
                mTvDateWeekStart.setVisibility(View.VISIBLE);
                mTvTimeStart.setVisibility(View.VISIBLE);
                mTvDateWeekStart.setText(String.format(getString(R.string.conf_date_week), DateUtils.getDate(mConfDateStart), DateUtils.getWeek(mConfDateStart)));
                mTvTimeStart.setText(DateUtils.getTime(mConfDateStart));
                //设置会议时长
                mConfMinutes = mConferenceEdit.getConfMinutes();
                // The duration field is filled too, because rightClick reads the minutes from it
                // when saving.
                mEtConferenceDuration.setText("" + mConferenceEdit.getConfMinutes());

            }
        } else {
            // Reached after a new conference is saved and fetched; mConferenceEdit was set just
            // above from the response.
            Intent intent = new Intent(this, ViewPwdActivity.class);
            intent.putExtra("host_pwd", mConferenceEdit.getHostPassCode());
            intent.putExtra("participant_pwd", mConferenceEdit.getParticipantPassCode());
            intent.putExtra("conference_id", mConferenceEdit.getId());
            startActivity(intent);
        }

    }

    /**
     * 会议人数限制
     *
     * @param response
     */
    @Override
    public void showPartyLimit(PartyLimitResponse response) {
        //最多人数
        maxParties = response.getMaxParties();
        // The limits fill both labels, and maxParties is kept for the save request.
        mTvConferenceParties.setText(String.format(getString(R.string.max_parties), "" + maxParties));
        //最多时长
        maxMinutes = response.getMaxMinutes();
        mTvSuggestMinute.setText(String.format(getString(R.string.suggest_minute_tip), "" + maxMinutes));
    }

    /**
     * Keeps the order of the input, so a row position in the popup indexes the same entry of
     * mAdvanceList.
     */
    private List<String> getAdvanceTimeDescList(List<ListBoxVO> list) {
        List<String> data = new ArrayList<>();
        for (ListBoxVO vo : list) {
            data.add(vo.getText());
        }
        return data;
    }

    //提前入会时长
    private void showAdvanceTimePopup() {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getAdvanceTimeDescList(mAdvanceList)));
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        listPopupWindow.setAnchorView(mLlAdvanceTime);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's value is parsed as whole minutes and its text becomes the label.
                mAdvanceMinutes = Integer.parseInt(mAdvanceList.get(position).getValue());
                mTvAdvanceTime.setText(getString(R.string.advance) + mAdvanceList.get(position).getText());
                listPopupWindow.dismiss();
            }

        });
        listPopupWindow.show();
    }

    //参与方式
    private void showAttendTypePopup() {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        // The two labels are compared back to the same strings below to turn the clicked row into
        // "IN" or "OUT".
        final List<String> data = new ArrayList<>();
        data.add(getString(R.string.attend_type_in));
        data.add(getString(R.string.attend_type_out));

        listPopupWindow.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data));
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        listPopupWindow.setAnchorView(mLlAttendType);
        listPopupWindow.setModal(true);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String supportAttendType = data.get(position);
                if (supportAttendType.equals(getString(R.string.attend_type_in))) {
                    mAttendType = "IN";
                } else if (supportAttendType.equals(getString(R.string.attend_type_out))) {
                    mAttendType = "OUT";
                }
                //固定PIN会议和周期性会议不显示识别码设置
                if (mProductType.equals("ONCECONF") && mAttendType.equals("IN")) {
                    mLlIdentification.setVisibility(View.VISIBLE);
                } else {
                    mLlIdentification.setVisibility(View.GONE);
                }
                mRtAttendType.setText(supportAttendType);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    //设置日期 时间
    private void showDateTimeWheelDialog(TextView tvWeek, TextView tvTime) {
        // The lower bound is midnight on the first day of the year set here; the upper bound keeps
        // today's month, day and time but moves to the year set on maxCalendar.
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(Calendar.YEAR, 2019);
        minCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        minCalendar.set(Calendar.DATE, 1);
        minCalendar.set(Calendar.HOUR_OF_DAY, 0);
        minCalendar.set(Calendar.MINUTE, 0);
        Date minDate = minCalendar.getTime();
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.YEAR, 2029);
        Date maxDate = maxCalendar.getTime();

        DateTimeWheelDialog dateTimeWheelDialog = new DateTimeWheelDialog(this);
        dateTimeWheelDialog.show();
        dateTimeWheelDialog.setTitle("选择时间");

        //配置滚轮字段
        dateTimeWheelDialog.configShowUI(4);
        //配置取消按钮
        dateTimeWheelDialog.setCancelButton("取消", null);
        //配置ok事件回调
        dateTimeWheelDialog.setOKButton("确定", new DateTimeWheelDialog.OnClickCallBack() {
            @Override
            public boolean callBack(View view, @NonNull Date date) {
                // A date that DateUtils.isMoreThan rejects shows a toast and changes nothing.
                if (DateUtils.isMoreThan(date)) {
                    ToastUtils.showLong(R.string.conf_date_time_error_tip);
                    return false;
                }
                // Comparing the view references tells which row opened the dialog; only the start
                // row also sets mConfDate and mStartTime, which the save request uses.
                if (tvWeek == mTvDateWeekStart) {
                    mConfDateStart = date;
                    mTvSetStartTime.setVisibility(View.GONE);
                    mConfDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    mStartTime = DateUtils.getTime(date);
                }
                if (tvWeek == mTvDateWeekEnd) {
                    mConfDateEnd = date;
                    mTvSetEndTime.setVisibility(View.GONE);
                }
                tvWeek.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
                tvWeek.setText(String.format(getString(R.string.conf_date_week), DateUtils.getDate(date), DateUtils.getWeek(date)));
                tvTime.setText(DateUtils.getTime(date));

                return false;
            }
        });

        //设置可选日期的最小值和最大值
        dateTimeWheelDialog.setDateArea(minDate, maxDate, true);
        //设置初始日期
        dateTimeWheelDialog.updateSelectedDate(new Date());

    }

    /**
     * 将电话本转成参会人（主持人或者参与人）
     */

    private void convertDatas(List<PhoneBookResponse> phoneBookList, final String role) {
        // Adds to the hostList or participantList field by role instead of returning a list; any
        // other role builds a bean that is then dropped. The phone book id is stored as its string
        // form.
        for (PhoneBookResponse phoneBookResponse : phoneBookList) {
            ParticipantListBean bean = new ParticipantListBean(phoneBookResponse.getNameChina(),
                    phoneBookResponse.getPhone(),
                    phoneBookResponse.getEmail(),
                    role);
            bean.setPhoneBookId(phoneBookResponse.getId() + "");
            switch (role) {
                case "HOST":
                    hostList.add(bean);
                    //主持人
                    break;
                case "PARTICIPANT":
                    //参与人
                    participantList.add(bean);
                    break;
            }
        }
    }

    private String getAllPersons(List<ParticipantListBean> persons) {
        // Names are joined with single spaces and the trailing space is trimmed, so "A" and "B"
        // give "A B" and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (ParticipantListBean bean : persons) {
            sb.append(bean.getNameChina() + " ");
        }
        return sb.toString().trim();
    }

    //从参会人列表中 筛选出 指定角色的列表
    private List<ParticipantListBean> getListByRole(List<ParticipantListBean> participantList, String role) {
        // Always returns a new list, which is empty for null or empty input; order follows the
        // input.
        List<ParticipantListBean> result = new ArrayList<>();
        if (participantList != null && participantList.size() > 0) {
            for (ParticipantListBean bean : participantList) {
                if (bean.getConferenceRole().equals(role)) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        // Layout that supplies every view id looked up in initView.
        return R.layout.activity_operate_conference;
    }
}
