// Stand-in for the update library's NumberProgressBar: a bar with the percentage drawn at its reached end.
package com.vector.update_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
    private final Paint mReached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreached = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mReached.setColor(0xFFFF3D7F);
        mReached.setStrokeWidth(2 * density);
        mUnreached.setColor(0xFFCCCCCC);
        mUnreached.setStrokeWidth(1 * density);
        mText.setColor(0xFFFF3D7F);
        mText.setTextSize(12 * density);
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * progress 0..100.
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped to 0 or 100 here, unlike the library's
        // NumberProgressBar, which leaves the progress unchanged when the value is below 0 or
        // above its max.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mText.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mText.measureText(text);
        float gap = mText.getTextSize() / 3;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingRight() - left - textWidth - 2 * gap;
        float cy = getHeight() / 2f;
        float end = left + width * mProgress / 100;
        canvas.drawLine(left, cy, end, cy, mReached);
        canvas.drawText(text, end + gap, cy - (mText.descent() + mText.ascent()) / 2, mText);
        canvas.drawLine(end + textWidth + 2 * gap, cy, left + width + textWidth + 2 * gap, cy, mUnreached);
    }
}
