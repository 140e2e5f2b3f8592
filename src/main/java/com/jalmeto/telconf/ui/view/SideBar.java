/*
 * Divides its height into equal cells, one per letter, draws each letter centred in its cell and
 * maps a touch's y to the cell it falls in. mChoose holds the highlighted cell, or -1 for none,
 * and is shared by drawing and touch handling, so each change calls invalidate to redraw.
 */
package com.jalmeto.telconf.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index letters A to Z and #, top to bottom. Touching a letter reports it once per change;
 * lifting the finger reports that no letter is chosen.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mChoose = -1;
    private OnChooseLetterChangedListener mListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnChooseLetterChangedListener(OnChooseLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A height of 540 px gives 27 cells of 20 px; the text size is 80% of the cell height or
        // of the width, whichever is smaller, and the baseline sits 20% of a cell above its
        // bottom.
        float cellHeight = (float) getHeight() / LETTERS.length;
        mPaint.setTextSize(Math.min(cellHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.BLUE : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 1) - cellHeight * 0.2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The value is truncated: at a height of 540 a touch at y 45 gives 2.25, so cell 2, letter
        // C. A drag far above the top or past the bottom gives an index outside 0 to 26, but a
        // slightly negative y still truncates to 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reports only when the cell changes, so moving within one letter fires nothing,
                // and indexes out of range are ignored.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onChooseLetter(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            // Any other action, up and cancel included, clears the choice and reports that no
            // letter is chosen.
            default:
                mChoose = -1;
                if (mListener != null) {
                    mListener.onNoChooseLetter();
                }
                invalidate();
                break;
        }
        // Always consuming the event keeps the gesture's later move and up events coming to this
        // view.
        return true;
    }

    public interface OnChooseLetterChangedListener {
        void onChooseLetter(String s);

        void onNoChooseLetter();
    }
}
