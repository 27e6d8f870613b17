package com.ixtetor.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView for lists nested in a list row: it does not take part in nested scrolling, so
 * the outer list scrolls smoothly over it.
 */
public class BetterRecycleView extends RecyclerView {

    public BetterRecycleView(Context context) {
        this(context, null);
    }

    public BetterRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }
}
