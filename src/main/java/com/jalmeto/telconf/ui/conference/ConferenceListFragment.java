/*
 * Shows a month calendar with the conference list for one day, driving ConferenceListPresenter and
 * receiving its results through the View callbacks. On first load it asks which days of the
 * current month have conferences, to mark them on the calendar, and loads today's list. Selecting
 * a day loads that day's list, and a selection that is not a click also re-queries the month's
 * marked days. Delete keeps the chosen row position in delPos until the server confirms, and RxBus
 * conference notifications reload today's list, so the fragment registers in onCreate and
 * unregisters in onDestroy.
 */
package com.jalmeto.telconf.ui.conference;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.hanzhifengyun.rxbus.OnSubscribe;
import com.hanzhifengyun.rxbus.RxBus;
import com.hanzhifengyun.rxbus.ThreadType;
import com.jalmeto.telconf.AppConstants;
import com.jalmeto.telconf.R;
import com.jalmeto.telconf.data.entity.request.AppConferenceCountRequest;
import com.jalmeto.telconf.data.entity.request.AppConferenceQueryRequest;
import com.jalmeto.telconf.data.entity.request.IdRequest;
import com.jalmeto.telconf.data.entity.response.ConferenceListResponse;
import com.jalmeto.telconf.data.entity.response.ListBoxVO;
import com.jalmeto.telconf.event.ActiveConfAddedNotify;
import com.jalmeto.telconf.event.ActiveConfRemovedNotify;
import com.jalmeto.telconf.event.ConfAttrsNotify;
import com.jalmeto.telconf.ui.ConferenceActivity;
import com.jalmeto.telconf.ui.LoginChooseActivity;
import com.jalmeto.telconf.ui.OperateConferenceActivity;
import com.jalmeto.telconf.ui.adapter.ConferenceListAdapter;
import com.qunxun.baselib.app.AppManager;
import com.qunxun.baselib.base.BaseFragment;
import com.qunxun.baselib.utils.DateUtils;
import com.qunxun.baselib.utils.SPUtil;
import com.qunxun.baselib.utils.ToastUtils;
import com.qunxun.baselib.utils.ViewFindUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConferenceListFragment extends BaseFragment<ConferenceListPresenter> implements ConferenceListContract.View,
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {

    /**
     * Bundle key under which getInstance stores the role type and onCreate reads it back.
     */
    private static final String ARG_PARAM = "param";

    /**
     * Passed to ConferenceActivity when a row is monitored; stays null if the fragment was built
     * without arguments.
     */
    private String roleType;

    private TextView mTvDateWeek;
    private RecyclerView mConferenceRecyclerView;
    private TextView mTvNewConference;

    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;

    private ConferenceListAdapter conferenceListAdapter;

    /**
     * Set when a row's delete button is pressed and read by showDeleteConference after the server
     * confirms, so it holds only the most recently chosen row.
     */
    private int delPos;

    private int mYear;

    /**
     * Fade-in over 300 ms, replayed on the date label each time the calendar switches back to
     * month view.
     */
    private AlphaAnimation mShowAction;

    /**
     * Stores roleType in the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static ConferenceListFragment getInstance(String roleType) {
        ConferenceListFragment fragment = new ConferenceListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM, roleType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the @OnSubscribe methods below for RxBus notifications; onDestroy undoes this.
        RxBus.getInstance().register(this);
        if (getArguments() != null) {
            roleType = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    protected ConferenceListPresenter createPresenter() {
        return new ConferenceListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conference_list;
    }

    @Override
    protected void initView() {
        mTvDateWeek = ViewFindUtils.find(getView(), R.id.tv_date_week);
        mConferenceRecyclerView = ViewFindUtils.find(getView(), R.id.conference_recycler);
        mTvNewConference = ViewFindUtils.find(getView(), R.id.tv_new_conference);

        mShowAction = new AlphaAnimation(0f, 1f);
        mShowAction.setDuration(300);
        mCalendarLayout = ViewFindUtils.find(getView(), R.id.calendarLayout);
        mCalendarView = ViewFindUtils.find(getView(), R.id.calendarView);
        // The date label is filled from the calendar's current year and month through the cur_date
        // format, which takes two string arguments.
        mYear = mCalendarView.getCurYear();

        mTvDateWeek.setText(String.format(getString(R.string.cur_date), "" + mCalendarView.getCurYear(), "" + mCalendarView.getCurMonth()));
    }

    @Override
    protected void initListener() {
        mTvNewConference.setOnClickListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean isMonthView) {
                if (isMonthView) {
                    mTvDateWeek.startAnimation(mShowAction);
                    mTvDateWeek.setVisibility(View.VISIBLE);
                } else {
                    mTvDateWeek.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Builds the first and last day of the current month; for month 3 of year Y the range is
        // Y-03-01 to Y-03-31 when DateUtils.getDaysOfMonth returns 31.
        String curMonth;
        String startDate;
        String curYear = "" + mCalendarView.getCurYear();
        // Zero-pads months below 10 so both dates keep a two-digit month.
        if (mCalendarView.getCurMonth() < 10) {
            curMonth = "0" + mCalendarView.getCurMonth();
        } else {
            curMonth = mCalendarView.getCurMonth() + "";
        }

        startDate = curYear + "-" + curMonth;
        startDate = startDate + "-01";

        String endDate = curYear + "-" + curMonth + "-" + DateUtils.getDaysOfMonth(mCalendarView.getCurYear(), mCalendarView.getCurMonth());

        AppConferenceCountRequest request = new AppConferenceCountRequest(startDate, endDate);
        // The two requests run independently, so the calendar markers and today's list may arrive
        // in either order.
        mPresenter.hasConferenceBetween(request);

        // Loads page 1 of today's conferences, with today as both start and end date.
        mPresenter.getConferenceList(new AppConferenceQueryRequest(DateUtils.getCurDate(),
                DateUtils.getCurDate(), 1, AppConstants.PAGE_SIZE));
    }

    /**
     * Builds a calendar marker for one day; only the date, color and empty scheme text are set.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void showMsg(String errCode, String errMsg) {
        // the account was logged in on another device
        if (errCode.equals("WEBTOOLSCORE00403")) {
            // The dialog cannot be dismissed; its only button clears stored preferences, finishes
            // every activity and opens the login chooser.
            new AlertDialog.Builder(getBaseActivity())
                    .setTitle(R.string.tip)
                    .setMessage(R.string.other_device_login_tip)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPUtil.clear();
                            AppManager.getInstance().finishAllActivity();
                            startActivity(new Intent(getBaseActivity(), LoginChooseActivity.class));
                        }
                    })
                    .show();
        } else {
            ToastUtils.showShort(errMsg);
        }
    }

    @Override
    public void showThisWeekList(List<ListBoxVO> list) {
    }

    @Override
    public void showConfsBetweenDate(Map<String, String> map) {
        // A null map leaves the calendar's markers as they were.
        if (map == null) return;
        Map<String, Calendar> schemeDate = new HashMap<>();
        // Only the keys are used; a key of the form year-05-07 gives month 5 and day 7, because
        // parseInt drops the leading zero. Keys without exactly three parts are skipped, and a
        // non-numeric part throws NumberFormatException.
        for (String date : map.keySet()) {
            String[] dates = date.split("-");
            if (dates != null && dates.length == 3) {
                int year = Integer.parseInt(dates[0]);
                int month = Integer.parseInt(dates[1]);
                int day = Integer.parseInt(dates[2]);
                // Two identical markers are built for each day: one only supplies the toString()
                // key, the other is stored as the value.
                schemeDate.put(getSchemeCalendar(year, month, day, getResources().getColor(R.color.pure_white), "").toString(),
                        getSchemeCalendar(year, month, day, getResources().getColor(R.color.pure_white), ""));
            }
        }
        mCalendarView.setSchemeDate(schemeDate);
    }

    @Override
    public void showConferenceList(final ConferenceListResponse response) {
        // Each response replaces the adapter, and the listeners capture this response, so a row
        // position always indexes into the list that drew it. The response must be non-null, since
        // getList is called on it.
        conferenceListAdapter = new ConferenceListAdapter(getBaseActivity(), response.getList());
        conferenceListAdapter.setOnItemClickListener(new ConferenceListAdapter.OnItemClickListener() {
            @Override
            public void onItemEdit(int position) {
                // Opens the same activity as the new-conference button, but in edit mode with the
                // row's id.
                Intent intent = new Intent(getBaseActivity(), OperateConferenceActivity.class);
                intent.putExtra("is_edit", true);
                intent.putExtra("conference_edit_id", response.getList().get(position).getId());
                startActivity(intent);
            }

            @Override
            public void onItemDel(int position, final int conferenceId) {
                // The position is saved before the dialog is shown; the delete request itself uses
                // the id supplied by the adapter.
                delPos = position;
                new android.support.v7.app.AlertDialog.Builder(getBaseActivity())
                        .setTitle(R.string.delete)
                        .setMessage(R.string.confirm_del_conf)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.deleteConference(new IdRequest(conferenceId));
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }

            @Override
            public void onConfMonitor(int position) {
                // Opens the row's conference as HOST, passing its id, billing code and host pass
                // code along with this fragment's roleType.
                Intent intent = new Intent(getBaseActivity(), ConferenceActivity.class);
                intent.putExtra("roleType", roleType);
                intent.putExtra("id", response.getList().get(position).getId());
                intent.putExtra("billingCode", response.getList().get(position).getBillingCode());
                intent.putExtra("host_pass_code", response.getList().get(position).getHostPassCode());
                intent.putExtra("conferenceType", "HOST");
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mConferenceRecyclerView.setLayoutManager(layoutManager);
        mConferenceRecyclerView.setAdapter(conferenceListAdapter);
    }

    @Override
    public void showDeleteConference() {
        // Removes the row at delPos from the adapter that raised the delete, without reloading the
        // list.
        conferenceListAdapter.delConference(delPos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_new_conference:
                // No extras are passed, so OperateConferenceActivity opens in create mode.
                startActivity(new Intent(getBaseActivity(), OperateConferenceActivity.class));
                getBaseActivity().closeShowingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Each of these three notifications reloads page 1 of today's list on the UI thread, whatever
     * day the calendar has selected.
     */
    @OnSubscribe(threadType = ThreadType.UI)
    public void onConfAttrsNotify(ConfAttrsNotify notify) {
        mPresenter.getConferenceList(new AppConferenceQueryRequest(DateUtils.getCurDate(),
                DateUtils.getCurDate(), 1, AppConstants.PAGE_SIZE));
    }

    @OnSubscribe(threadType = ThreadType.UI)
    public void onConfAddNotify(ActiveConfAddedNotify notify) {
        mPresenter.getConferenceList(new AppConferenceQueryRequest(DateUtils.getCurDate(),
                DateUtils.getCurDate(), 1, AppConstants.PAGE_SIZE));
    }

    @OnSubscribe(threadType = ThreadType.UI)
    public void onConfDelNotify(ActiveConfRemovedNotify notify) {
        mPresenter.getConferenceList(new AppConferenceQueryRequest(DateUtils.getCurDate(),
                DateUtils.getCurDate(), 1, AppConstants.PAGE_SIZE));
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The label follows every selection, click or not.
        mTvDateWeek.setText(String.format(getString(R.string.cur_date), "" + calendar.getYear(), "" + calendar.getMonth()));
        // A click reloads only that day's list; any other selection also re-queries the marked
        // days of the selected month before loading the day's list.
        if (isClick) {
            mYear = calendar.getYear();
            getConfs(calendar);
        } else {
            String curMonth;
            String startDate;
            String curYear = "" + calendar.getYear();
            if (calendar.getMonth() < 10) {
                curMonth = "0" + calendar.getMonth();
            } else {
                curMonth = calendar.getMonth() + "";
            }

            startDate = curYear + "-" + curMonth;
            startDate = startDate + "-01";
            String endDate = curYear + "-" + curMonth + "-" + DateUtils.getDaysOfMonth(calendar.getYear(), calendar.getMonth());

            AppConferenceCountRequest request = new AppConferenceCountRequest(startDate, endDate);
            mPresenter.hasConferenceBetween(request);
            getConfs(calendar);
        }
    }

    /**
     * Pads month and day to two digits, so month 4 and day 9 give Y-04-09, then queries page 1
     * with that date as both start and end.
     */
    private void getConfs(Calendar calendar) {
        String month;
        String day;
        if (calendar.getMonth() < 10) {
            month = "0" + calendar.getMonth();
        } else {
            month = calendar.getMonth() + "";
        }

        if (calendar.getDay() < 10) {
            day = "0" + calendar.getDay();
        } else {
            day = calendar.getDay() + "";
        }
        String currentDate = calendar.getYear() + "-" + month + "-" + day;
        mPresenter.getConferenceList(new AppConferenceQueryRequest(currentDate, currentDate, 1, AppConstants.PAGE_SIZE));
    }

    @Override
    public void onYearChange(int year) {

    }

    /**
     * Returns false to turn off the base class's event bus, since RxBus registration is handled in
     * onCreate and onDestroy.
     */
    @Override
    protected boolean useEventBus() {
        return false;
    }
}
