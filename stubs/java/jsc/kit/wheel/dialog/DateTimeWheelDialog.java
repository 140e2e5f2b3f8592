// Stand-in for the wheel library's DateTimeWheelDialog: a dialog picking year, month, day, hour and minute within a
// date area (plain NumberPickers), with a title and cancel / OK buttons; it may be configured after show().
package jsc.kit.wheel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class DateTimeWheelDialog extends Dialog {

    public interface OnClickCallBack {
        /**
         * Returning false dismisses the dialog, true keeps it open.
         */
        boolean callBack(View v, @NonNull Date selectedDate);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    private final TextView mTitle;
    /**
     * Year, month (1..12), day, hour, minute.
     */
    private final NumberPicker[] mPickers = new NumberPicker[5];
    private final Button mCancel;
    private final Button mOk;
    private Date mStart;
    private Date mEnd;

    public DateTimeWheelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(18);
        root.addView(mTitle);

        LinearLayout wheels = new LinearLayout(context);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select(picked());
            }
        };
        int[][] ranges = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        for (int i = 0; i < mPickers.length; i++) {
            mPickers[i] = new NumberPicker(context);
            mPickers[i].setMaxValue(ranges[i][1]);
            mPickers[i].setMinValue(ranges[i][0]);
            mPickers[i].setOnValueChangedListener(change);
            wheels.addView(mPickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(context);
        mCancel = new Button(context);
        mOk = new Button(context);
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);

        setCancelButton(context.getText(android.R.string.cancel), null);
        setOKButton(context.getText(android.R.string.ok), null);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(1900, Calendar.JANUARY, 1);
        mStart = c.getTime();
        c.set(2100, Calendar.DECEMBER, 31, 23, 59);
        mEnd = c.getTime();
        select(new Date());
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * 0 year, 1 year-month, 2 year-month-day, 3 year-month-day-hour, 4 year-month-day-hour-minute.
     */
    public void configShowUI(int config) {
        for (int i = 0; i < mPickers.length; i++) {
            mPickers[i].setVisibility(i <= config ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null callback just dismisses.
     */
    public void setCancelButton(CharSequence text, OnClickCallBack callBack) {
        bind(mCancel, text, callBack);
    }

    public void setOKButton(CharSequence text, OnClickCallBack callBack) {
        bind(mOk, text, callBack);
    }

    private void bind(Button button, CharSequence text, final OnClickCallBack callBack) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack == null || !callBack.callBack(v, picked())) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Limits the pickable dates; keepLastSelected keeps the current pick (moved into the area), else the start is picked.
     */
    public void setDateArea(Date start, Date end, boolean keepLastSelected) {
        mStart = start;
        mEnd = end;
        select(keepLastSelected ? picked() : start);
    }

    public void updateSelectedDate(Date date) {
        select(date);
    }

    /**
     * The date the pickers show, to the minute.
     */
    private Date picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, 1, mPickers[3].getValue(), mPickers[4].getValue());
        c.set(Calendar.DAY_OF_MONTH, Math.min(mPickers[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c.getTime();
    }

    /**
     * Shows the date, moved into the area, on the pickers.
     */
    private void select(Date date) {
        Date d = date.before(mStart) ? mStart : date.after(mEnd) ? mEnd : date;
        Calendar c = Calendar.getInstance();
        c.setTime(mEnd);
        mPickers[0].setMaxValue(c.get(Calendar.YEAR));
        c.setTime(mStart);
        mPickers[0].setMinValue(c.get(Calendar.YEAR));
        c.setTime(d);
        mPickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        for (int i = 0; i < mPickers.length; i++) {
            mPickers[i].setValue(c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }
}
