/*
 * RecyclerView that swallows every touch event before its own handling or its item views see it,
 * so the user can neither scroll the list nor tap its items.
 */
package com.jalmeto.telconf.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>消费所有触摸事件且不向下分发，列表不响应滑动和点击.
 * </p>
 *
 */


public class NonScrollRecyclerView extends RecyclerView {

    public NonScrollRecyclerView(Context context) {
        super(context);
    }

    public NonScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Skipping super means no child gets the event, and returning true reports it to the parent as
     * handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}
