/*
 * Draws each day of a one-row week strip the same way the month page does: a filled circle when
 * selected, a small white ring three quarters down when marked, and a ring plus "今" for today.
 * Vertical positions come from the row height alone. Unselected days are not split into shown and
 * other months.
 */
package com.jalmeto.telconf.ui.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 周视图：选中日期画实心圆，标记日期下方画小圆点，当天加圈
 * <p>
 * Week counterpart of SolarMonthView. The cells form a single row, so no y offset is passed in.
 */

public class SolarWeekView extends WeekView {

    private int mRadius;
    private Paint mPointPaint = new Paint();

    private int mPointRadius;

    public SolarWeekView(Context context) {
        super(context);

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);

        mSchemePaint.setStyle(Paint.Style.STROKE);//设置空心画笔
        mSchemePaint.setStrokeWidth(dipToPx(context, 1.2f));//设置边框的宽度
        mSchemePaint.setColor(Color.WHITE);

        mPointRadius = dipToPx(context, 3.6f);
        mPointPaint.setColor(Color.RED);
        // The software layer is needed for the shared SOLID blur filter of radius 28 to show on
        // both the red paint and the white ring paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mPointPaint);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(28f, BlurMaskFilter.Blur.SOLID);
        mPointPaint.setMaskFilter(blurMaskFilter);

        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemePaint);
        mSchemePaint.setMaskFilter(blurMaskFilter);
    }

    @Override
    protected void onPreviewHook() {
        // For example, a 120 by 120 cell gives 120 / 5 = 24, times 2 = 48 px for both the selected
        // circle and the today ring.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        // Returning false keeps the week view from drawing the scheme mark over the selected
        // circle.
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        // A height of 80 gives 80 / 4 * 3 = 60. The 5 px stroke here replaces the 1.2 dp width set
        // in the constructor.
        int cy = mItemHeight / 4 * 3;

        mSchemePaint.setStrokeWidth(5);
        canvas.drawCircle(cx, cy, 3, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The baseline is used as it is, because the single row starts at the top of the view.
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;

        //当前日期加圈
        if (calendar.isCurrentDay()) {
            int cy = mItemHeight / 2;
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
            // A marked day that is not today always uses the scheme text paint; no other-month
            // paint applies in this view.
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);
        } else {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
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
        // The value is rounded to the nearest pixel: 3.6 dp at density 2 gives 7.2 + 0.5 = 7.7, so
        // 7 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
