/*
 * Adds a SideBar and a hidden hint TextView to itself and registers itself as the bar's listener.
 * Each letter event first updates the hint, showing it on a letter and hiding it when the finger
 * lifts, then passes on to the optional outer listener.
 */
package com.jalmeto.telconf.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A SideBar along the right edge with the chosen letter shown large in the middle while a finger
 * is on it. Meant to lie over the list it indexes; touches outside the bar pass through.
 */
public class HintSideBar extends RelativeLayout implements SideBar.OnChooseLetterChangedListener {

    private TextView mTvHint;
    private SideBar.OnChooseLetterChangedListener mListener;

    public HintSideBar(Context context) {
        this(context, null);
    }

    public HintSideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;

        SideBar sideBar = new SideBar(context);
        sideBar.setOnChooseLetterChangedListener(this);
        // 24 dp wide, truncated to pixels (72 at density 3), full height and pinned to the right
        // edge.
        LayoutParams barParams = new LayoutParams((int) (24 * density), LayoutParams.MATCH_PARENT);
        barParams.addRule(ALIGN_PARENT_RIGHT);
        addView(sideBar, barParams);

        mTvHint = new TextView(context);
        mTvHint.setGravity(Gravity.CENTER);
        mTvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mTvHint.setTextColor(Color.WHITE);
        // Black with alpha 0x99, about 60% opaque, behind white text.
        mTvHint.setBackgroundColor(0x99000000);
        // GONE until the first letter, so it neither takes space nor catches touches.
        mTvHint.setVisibility(View.GONE);
        // A 72 dp square, centred in this layout.
        int size = (int) (72 * density);
        LayoutParams hintParams = new LayoutParams(size, size);
        hintParams.addRule(CENTER_IN_PARENT);
        addView(mTvHint, hintParams);
    }

    public void setOnChooseLetterChangedListener(SideBar.OnChooseLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onChooseLetter(String s) {
        mTvHint.setText(s);
        mTvHint.setVisibility(View.VISIBLE);
        // The outer listener is optional; the hint still updates when none is set.
        if (mListener != null) {
            mListener.onChooseLetter(s);
        }
    }

    @Override
    public void onNoChooseLetter() {
        mTvHint.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onNoChooseLetter();
        }
    }
}
