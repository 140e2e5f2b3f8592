/*
 * Draws each day cell of a month page: a filled circle for the selected day, a small white ring in
 * the lower quarter for marked days, and a ring around today, with "今" written in place of today's
 * number. onPreviewHook derives the circle radius from the cell size, and mSchemePaint is shared
 * by the mark ring and the today ring.
 */
package com.jalmeto.telconf.ui.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 月视图：选中日期画实心圆，标记日期下方画小圆点，当天加圈
 */

public class SolarMonthView extends MonthView {

    private int mRadius;
    private Paint mPointPaint = new Paint();

    private int mPointRadius;

    public SolarMonthView(Context context) {
        super(context);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(Color.RED);

        mSchemePaint.setStyle(Paint.Style.STROKE);//设置空心画笔
        mSchemePaint.setStrokeWidth(dipToPx(context, 1.2f));//设置边框的宽度
        mSchemePaint.setColor(Color.WHITE);

        mPointRadius = dipToPx(context, 3.6f);
        //设置红点画笔
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPointPaint);
        // The software layer lets the blur mask filter take effect. The same SOLID filter of
        // radius 28 is shared by both paints, giving a blurred halo outside each solid shape.
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(28f, BlurMaskFilter.Blur.SOLID);
        mPointPaint.setMaskFilter(blurMaskFilter);

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
        mSchemePaint.setMaskFilter(blurMaskFilter);
    }

    @Override
    protected void onPreviewHook() {
        // The division comes first: a 100 by 90 cell gives 90 / 5 = 18, times 2 = 36 px.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        // Returning false tells MonthView not to draw the scheme mark on a selected cell as well,
        // so only the filled circle shows.
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        // With y = 0 and a height of 80, this gives 80 / 4 * 3 = 60. The 5 px stroke overrides the
        // 1.2 dp width set in the constructor and nearly fills the 3 px circle.
        int cy = y + mItemHeight / 4 * 3;

        mSchemePaint.setStrokeWidth(5);
        canvas.drawCircle(cx, cy, 3, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        //当前日期加圈
        if (calendar.isCurrentDay()) {
            // The today ring reuses the selected-circle radius and is drawn before the text, so
            // the label sits on top.
            int cy = y + mItemHeight / 2;
            mSchemePaint.setStrokeWidth(5);
            canvas.drawCircle(cx, cy, mRadius, mSchemePaint);
        }

        if (isSelected) {
            if (calendar.isCurrentDay()) {
                canvas.drawText("今", cx, baselineY, mCurDayTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
            }
        } else if (hasScheme) {
            // The paint is chosen by checking today first, then whether the day belongs to the
            // month shown; days from other months always get the other-month paint.
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * dp转px
     *
     * @param context context
     * @param dpValue dp
     * @return pxValue
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 1.2 dp at density 3 gives 3.6 +
        // 0.5 = 4.1, so 4 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
