/*
 * Builds a title bar from three single-line TextViews in a RelativeLayout: one pinned left, one
 * centred, one pinned right. The constructor creates and places them, then fills them from the
 * styled attributes, and the public setters change them later. The left part is set to GONE
 * whenever it has neither text nor a left compound drawable, and this is rechecked after each
 * change to it. Taps on the side parts go to the one listener stored by setOnViewClick; it is read
 * at tap time, so it may be set or replaced after construction.
 */
package com.jalmeto.telconf.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeto.telconf.R;

/**
 * Title bar of a screen: a left part, the title in the middle and a right part. They come from
 * app:tb_left_drawable, app:tb_left_text, app:tb_title and app:tb_right_text or from the setters;
 * clicks on the left and right parts go to the onViewClick listener. A left part with neither
 * picture nor text is not shown and takes no taps.
 */
public class TitlebarView extends RelativeLayout {

    private TextView mTvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    /**
     * Read only when a side part is tapped; while null, taps on either side part do nothing.
     */
    private onViewClick mListener;

    public TitlebarView(Context context) {
        this(context, null);
    }

    public TitlebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitlebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are given in dp and turned into pixels here, so the bar is at least 48dp tall and
        // each side part has 12dp of horizontal padding at any screen density.
        int padding = dp(12);
        setMinimumHeight(dp(48));

        mTvLeft = newPart(15);
        mTvLeft.setPadding(padding, 0, padding, 0);
        // The side parts fill the bar's height so the whole height takes taps; their text is
        // centred vertically by the gravity set in newPart.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mTvLeft, leftParams);

        mTvTitle = newPart(18);
        // The title is centred in the whole bar, not in the space between the side parts, so a
        // long title can overlap them.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, titleParams);

        mTvRight = newPart(15);
        mTvRight.setPadding(padding, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mTvRight, rightParams);

        // An unset drawable attribute gives resource id 0, which sets no drawable, and an unset
        // text gives null, which shows as empty text; so a bar with no left attributes ends up
        // with its left part GONE.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitlebarView);
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(a.getResourceId(R.styleable.TitlebarView_tb_left_drawable, 0), 0, 0, 0);
        mTvLeft.setText(a.getString(R.styleable.TitlebarView_tb_left_text));
        // Must run after both the left drawable and the left text are set, because it looks at
        // both.
        showLeft();
        mTvTitle.setText(a.getString(R.styleable.TitlebarView_tb_title));
        mTvRight.setText(a.getString(R.styleable.TitlebarView_tb_right_text));
        a.recycle();

        mTvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.leftClick();
                }
            }
        });
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.rightClick();
                }
            }
        });
    }

    /**
     * Common setup for the three parts; callers add padding and layout params. The size unit is
     * sp, so the text follows the user's font scale.
     */
    private TextView newPart(int textSizeSp) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return tv;
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.625, 12dp is 31.5,
        // which becomes 32.0 and then 32; 48dp is exactly 126.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setLeftText(String text) {
        mTvLeft.setText(text);
        showLeft();
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    /**
     * A resId of 0 removes the left drawable, which hides the left part if it also has no text.
     */
    public void setLeftDrawable(int resId) {
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        showLeft();
    }

    private void showLeft() {
        // Index 0 of getCompoundDrawables is the left drawable; length() is the length of the
        // current text.
        boolean empty = mTvLeft.length() == 0 && mTvLeft.getCompoundDrawables()[0] == null;
        mTvLeft.setVisibility(empty ? GONE : VISIBLE);
    }

    public void setOnViewClick(onViewClick listener) {
        mListener = listener;
    }

    /**
     * Both methods are called on the UI thread from the click listeners set up in the constructor.
     */
    public interface onViewClick {
        void leftClick();

        void rightClick();
    }
}
