// Stand-in for the calendar library's common part of MonthView and WeekView: paints, cell sizes, the draw loop and touch.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();

    protected int mItemWidth;
    protected int mItemHeight;
    /**
     * Text baseline measured from the top of a row.
     */
    protected float mTextBaseLine;

    CalendarView mCalendarView;
    List<Calendar> mItems = new ArrayList<>();
    int mRows = 1;

    private float mDownX;
    private float mDownY;

    BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Cell height, text size and every paint colour are fixed values here, whereas the
        // library's BaseView reads them from CalendarView's XML attributes.
        mItemHeight = (int) (48 * density);
        // Light text on the calendar's coloured background; today's is light yellow, inside the
        // ring that the month and week views draw.
        text(mCurMonthTextPaint, Color.WHITE, density);
        text(mOtherMonthTextPaint, 0x80FFFFFF, density);
        text(mCurDayTextPaint, 0xFFFFF59D, density);
        text(mSchemeTextPaint, Color.WHITE, density);
        text(mSelectTextPaint, Color.WHITE, density);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x55FFFFFF);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setColor(Color.WHITE);
    }

    private static void text(Paint paint, int color, float density) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * density);
        paint.setColor(color);
    }

    /**
     * Runs once per draw, after the cell size is known.
     */
    protected void onPreviewHook() {
    }

    abstract boolean drawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    abstract void drawScheme(Canvas canvas, Calendar calendar, int x, int y);

    abstract void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), mItemHeight * mRows);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        onPreviewHook();
        String selected = String.valueOf(mCalendarView.mSelected);
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = i % 7 * mItemWidth;
            int y = i / 7 * mItemHeight;
            Calendar scheme = mCalendarView.mSchemes.get(calendar.toString());
            boolean isSelected = calendar.toString().equals(selected);
            if (scheme != null) {
                boolean drawScheme = !isSelected || drawSelected(canvas, calendar, x, y, true);
                if (drawScheme) {
                    // A scheme colour of 0 is used as it is here, whereas the library falls back
                    // to its scheme theme colour; the day passed to the hooks also carries no
                    // scheme fields of its own, only mSchemePaint gets the colour.
                    mSchemePaint.setColor(scheme.schemeColor);
                    drawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                drawSelected(canvas, calendar, x, y, false);
            }
            drawText(canvas, calendar, x, y, scheme != null, isSelected);
        }
    }

    /**
     * A tap selects a day; a horizontal swipe pages; a vertical swipe folds to the week (up) or
     * unfolds to the month (down).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Paging and folding are decided here in the view on finger-up, with no drag or animation,
        // whereas the library leaves swipes to its pagers and folding to CalendarLayout.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mDownX;
            float dy = event.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(dx) > slop && Math.abs(dx) >= Math.abs(dy)) {
                if (dx < 0) {
                    mCalendarView.scrollToNext();
                } else {
                    mCalendarView.scrollToPre();
                }
            } else if (Math.abs(dy) > slop) {
                mCalendarView.showMonth(dy > 0);
            } else if (getWidth() >= 7) {
                int col = Math.min(6, (int) (mDownX / (getWidth() / 7)));
                int index = (int) (mDownY / mItemHeight) * 7 + col;
                if (index >= 0 && index < mItems.size()) {
                    mCalendarView.onTap(mItems.get(index));
                }
            }
        }
        return true;
    }
}
