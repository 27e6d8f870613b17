/*
 * Binds the focus list screen's three views, a back-to-top button, a RecyclerView and a
 * SwipeRefreshLayout, once in the constructor and keeps them as final fields. No variables or
 * observed fields exist, so invalidateAll only raises the dirty flag and schedules a pass whose
 * executeBindings lowers it again.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.ixtetor.R;

/**
 * Binding for layout/wrapper_focus.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class WrapperFocusBinding extends ViewDataBinding {
    /**
     * Three entries map to slots 1 to 3; the ids must match those in the inflated layout, or the
     * fields end up null.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_top, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
    }

    public final View backTop;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    private long mDirtyFlags = -1L;

    public WrapperFocusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 covers slots 0 through 3.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.backTop = (View) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.refreshLayout = (SwipeRefreshLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
