/*
 * Builds a full-screen FrameLayout that holds a page layout with a toolbar layered above it. The
 * constructors run three steps in a fixed order. First the empty frame is created, because the
 * next two steps add into it. Then the page layout is inflated and added, pushed down by the bar
 * height unless the theme asks for overlay. Last, the toolbar layout is inflated into the same
 * frame, so it is the later child and draws on top. Callers then read the frame and the Toolbar
 * through the two getters.
 */
package com.ixtetor.boson.common.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.common.util.ui.UIUtils;

public class ToolBarHelper {
    /**
     * Only index 0, windowActionBarOverlay, is read from these attributes. It decides whether the
     * page content starts under the toolbar or below it.
     */
    private static int[] ATTRS = {android.R.attr.windowActionBarOverlay, android.R.attr.actionBarSize};
    private Context mContext;
    private FrameLayout mContentView;
    private View mUserView;
    private LayoutInflater mInflater;
    private Toolbar mToolBar;

    public ToolBarHelper(Context context, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initContentView();
        initUserView(layoutId);
        // -1 means no custom layout was given, so initToolBar falls back to R.layout.toolbar.
        initToolBar(-1);
    }

    public ToolBarHelper(Context context, int layoutId, int TOOLBAR_ID) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initContentView();
        initUserView(layoutId);
        initToolBar(TOOLBAR_ID);
    }

    private void initContentView() {
        mContentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
    }

    private void initToolBar(int TOOLBAR_ID) {
        if (TOOLBAR_ID != -1) {
            // Inflating with mContentView as root attaches the toolbar to the frame and returns
            // the frame itself. findViewById therefore searches the whole frame, so any custom
            // layout must contain a Toolbar with id id_tool_bar, or mToolBar ends up null.
            View view = mInflater.inflate(TOOLBAR_ID, mContentView);
            mToolBar = (Toolbar) view.findViewById(R.id.id_tool_bar);
        } else {
            View view = mInflater.inflate(R.layout.toolbar, mContentView);
            mToolBar = (Toolbar) view.findViewById(R.id.id_tool_bar);
        }
    }

    private void initUserView(int layoutID) {
        // Inflating with a null parent drops the root's XML layout params. That is why
        // match-parent params are built here and passed to addView.
        mUserView = mInflater.inflate(layoutID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        TypedArray a = mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean overly = a.getBoolean(0, false);
        int defaultBarHeight = UIUtils.dip2px(App.getInstance(), 44);
        int barSize = defaultBarHeight;
        a.recycle();
        // With overlay off, the top margin is a fixed 44dp converted to pixels, whatever
        // actionBarSize the theme declares. With overlay on, the content starts at the top of the
        // frame, underneath the toolbar.
        params.topMargin = overly ? 0 : barSize;
        mContentView.addView(mUserView, params);
    }


    public FrameLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }
}
