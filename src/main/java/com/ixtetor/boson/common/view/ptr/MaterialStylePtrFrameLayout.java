/*
 * Each constructor ends in init, which builds one MaterialHeader, sets it as the header view and
 * registers it as a UI handler. getHeader returns that same instance, so later changes to it show
 * on the next pull.
 */
package com.ixtetor.boson.common.view.ptr;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixtetor.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * A pull-to-refresh layout with the Material spinning-ring header; the content stays in place
 * while the ring is pulled down over it.
 */
public class MaterialStylePtrFrameLayout extends PtrFrameLayout {

    private MaterialHeader header;

    public MaterialStylePtrFrameLayout(Context context) {
        super(context);
        init();
    }

    public MaterialStylePtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialStylePtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        header = new MaterialHeader(getContext());
        // The ring cycles through this one-color array, so it stays app_red the whole time.
        header.setColorSchemeColors(new int[]{ContextCompat.getColor(getContext(), R.color.app_red)});
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 15dp in pixels, truncated by the cast; for example, a density of 3.0 gives 45px above
        // and below the ring.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        header.setPadding(0, padding, 0, padding);
        header.setPtrFrameLayout(this);
        setHeaderView(header);
        // The header gets the pull position and refresh state changes through this, which is how
        // the ring follows the finger and spins.
        addPtrUIHandler(header);
        setPinContent(true);
        // A refresh keeps the ring showing for at least 1000 ms, even when refreshComplete comes
        // sooner.
        setLoadingMinTime(1000);
        setDurationToCloseHeader(300);
    }

    /** The ring header, e.g. to change its padding. */
    public MaterialHeader getHeader() {
        return header;
    }
}
