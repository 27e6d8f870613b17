/*
 * Exposes the edit text, recycler and toolbar of the source_log_search layout and installs one
 * click listener on a private view. setOnClick saves the listener, ORs in bit 0x1, notifies under
 * property id 8 and requests a rebind. The executeBindings pass that follows reads and zeroes the
 * flags under the lock and sets the listener when 0x1 or 0x2 is up.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import com.ixtetor.R;

/**
 * Binding for layout/activity_source_log_search.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 * {@link #setOnClick} puts one listener on btnRight.
 */
public class ActivitySourceLogSearchBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et, 1);
        sViewsWithIds.put(R.id.recycler, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.btn_right, 4);
    }

    public final EditText et;
    public final RecyclerView recycler;
    public final Toolbar toolbar;
    private final View btnRight;
    private View.OnClickListener mOnClick;
    /**
     * Begins as all ones. The constructor's invalidateAll replaces it with 0x2, the
     * full-invalidation bit.
     */
    private long mDirtyFlags = -1L;

    public ActivitySourceLogSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five entries, one more than the highest slot, 4, which belongs to btnRight.
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.et = (EditText) bindings[1];
        this.recycler = (RecyclerView) bindings[2];
        this.toolbar = (Toolbar) bindings[3];
        this.btnRight = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids report false. Id 8 expects a View.OnClickListener, and a different type
        // throws on the cast.
        switch (variableId) {
            case 8:
                setOnClick((View.OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing inside the same lock as the read means a later setOnClick raises its bit
            // again and schedules a fresh pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            btnRight.setOnClickListener(mOnClick);
        }
    }
}
