/*
 * Gives typed access to the close view, balance text, top-up button and tip text of a
 * pay-per-episode dialog layout. No variables or listeners are bound here, so callers set text and
 * click handling on the public fields themselves. The dirty flag only tracks whether the single
 * empty binding pass is still pending.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/dialog_pay_for_episode.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class DialogPayForEpisodeBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.current, 2);
        sViewsWithIds.put(R.id.top_up, 3);
        sViewsWithIds.put(R.id.tv_tip, 4);
    }

    public final View close;
    public final TextView current;
    public final TextView topUp;
    public final TextView tvTip;
    private long mDirtyFlags = -1L;

    public DialogPayForEpisodeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 5 is slot 0 plus slots 1 to 4 from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.close = (View) bindings[1];
        this.current = (TextView) bindings[2];
        this.topUp = (TextView) bindings[3];
        this.tvTip = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, one bit is enough to make hasPendingBindings true until a pass
            // runs.
            mDirtyFlags = 0x1L;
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
        // No variable ids are accepted, so every call reports false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so a pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
}
