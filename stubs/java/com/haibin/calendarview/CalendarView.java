// Stand-in for the calendar library's CalendarView: a month (or, folded, a week) of days drawn by the MonthView and
// WeekView classes named in the XML attributes month_view and week_view; tap selects a day, swipe pages.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        /**
         * isClick is true when a person tapped the day, false when paging, code or start-up selected it.
         */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private final java.util.Calendar mToday = java.util.Calendar.getInstance();
    private int mShowYear;
    private int mShowMonth;
    private boolean mMonthMode = true;
    Calendar mSelected;
    Map<String, Calendar> mSchemes = new HashMap<>();

    private OnYearChangeListener mYearChangeListener;
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnViewChangeListener mViewChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        mMonthView = (MonthView) create(context, a.getString(R.styleable.CalendarView_month_view));
        mWeekView = (WeekView) create(context, a.getString(R.styleable.CalendarView_week_view));
        a.recycle();
        mMonthView.mCalendarView = this;
        mWeekView.mCalendarView = this;
        mWeekView.setVisibility(GONE);
        addView(mMonthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mWeekView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        select(getCurYear(), getCurMonth(), mToday.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static View create(Context context, String className) {
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new RuntimeException("calendar view class " + className, e);
        }
    }

    /**
     * Today's year.
     */
    public int getCurYear() {
        return mToday.get(java.util.Calendar.YEAR);
    }

    /**
     * Today's month, 1-based.
     */
    public int getCurMonth() {
        return mToday.get(java.util.Calendar.MONTH) + 1;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    /**
     * The listener at once hears of the day selected at start-up (today), with isClick false.
     */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(mSelected, false);
        }
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    /**
     * Marks the days whose Calendar.toString() is a key of the map, in the value's scheme colour.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        mSchemes = schemeDate == null ? new HashMap<String, Calendar>() : schemeDate;
        mMonthView.invalidate();
        mWeekView.invalidate();
    }

    /**
     * Next month (next week when folded), selecting with isClick false.
     */
    public void scrollToNext() {
        page(1);
    }

    /**
     * Previous month (previous week when folded), selecting with isClick false.
     */
    public void scrollToPre() {
        page(-1);
    }

    private void page(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (mMonthMode) {
            c.set(mShowYear, mShowMonth - 1 + delta, 1);
            if (c.get(java.util.Calendar.YEAR) == getCurYear() && c.get(java.util.Calendar.MONTH) + 1 == getCurMonth()) {
                c.set(java.util.Calendar.DAY_OF_MONTH, mToday.get(java.util.Calendar.DAY_OF_MONTH));
            }
        } else {
            c.set(mSelected.year, mSelected.month - 1, mSelected.day + 7 * delta);
        }
        move(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /**
     * Pages to the month of the day and selects it with isClick false.
     */
    private void move(int year, int month, int day) {
        int oldYear = mShowYear;
        select(year, month, day);
        if (year != oldYear && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelected, false);
        }
    }

    /**
     * A day of the shown month is selected as a click; a day of another month pages there.
     */
    void onTap(Calendar calendar) {
        if (!calendar.currentMonth) {
            move(calendar.year, calendar.month, calendar.day);
            return;
        }
        select(calendar.year, calendar.month, calendar.day);
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelected, true);
        }
    }

    /**
     * Unfolds to the month (true) or folds to the week of the selected day (false).
     */
    void showMonth(boolean month) {
        if (month == mMonthMode) {
            return;
        }
        mMonthMode = month;
        mMonthView.setVisibility(month ? VISIBLE : GONE);
        mWeekView.setVisibility(month ? GONE : VISIBLE);
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewChange(month);
        }
    }

    /**
     * Shows the month of the day, selects it and refills both views.
     */
    private void select(int year, int month, int day) {
        mShowYear = year;
        mShowMonth = month;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        mSelected = day(c);
        // the week holding the selected day
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        mWeekView.mItems = days(c, 7);
        // the weeks holding the month, Sunday first
        c.set(year, month - 1, 1);
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int rows = (offset + c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        mMonthView.mItems = days(c, rows * 7);
        mMonthView.mRows = rows;
        mMonthView.requestLayout();
        mMonthView.invalidate();
        mWeekView.invalidate();
    }

    private List<Calendar> days(java.util.Calendar c, int count) {
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            days.add(day(c));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private Calendar day(java.util.Calendar c) {
        Calendar calendar = new Calendar();
        calendar.year = c.get(java.util.Calendar.YEAR);
        calendar.month = c.get(java.util.Calendar.MONTH) + 1;
        calendar.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        calendar.currentMonth = calendar.year == mShowYear && calendar.month == mShowMonth;
        calendar.currentDay = calendar.year == getCurYear() && calendar.month == getCurMonth()
                && calendar.day == mToday.get(java.util.Calendar.DAY_OF_MONTH);
        return calendar;
    }
}
