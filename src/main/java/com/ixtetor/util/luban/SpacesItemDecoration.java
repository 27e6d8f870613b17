/*
 * Adds the same fixed pixel gaps around every RecyclerView item, set once in the constructor.
 */
package com.ixtetor.util.luban;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts fixed gaps, in pixels, around every item of a RecyclerView.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // There is no position check, so neighbours each add their side: right 8 and left 8 leave
        // 16 pixels between two items.
        outRect.set(left, top, right, bottom);
    }
}
