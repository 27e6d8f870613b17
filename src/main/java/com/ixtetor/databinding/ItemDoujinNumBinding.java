/*
 * Caches the four id-bearing views of the count item as public fields. Construction runs
 * mapBindings once over the root with the static id table, casts each slot, tags the root and
 * schedules a rebind. The dirty word is the only state, and nothing is ever bound into the views.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/item_doujin_num.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ItemDoujinNumBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_clock, 1);
        sViewsWithIds.put(R.id.tv_completion, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.tv_num, 4);
    }

    /**
     * This view is held as a plain View, so its cast cannot fail.
     */
    public final View ivClock;
    public final TextView tvCompletion;
    public final TextView tvName;
    public final TextView tvNum;
    private long mDirtyFlags = -1L;

    public ItemDoujinNumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.ivClock = (View) bindings[1];
        this.tvCompletion = (TextView) bindings[2];
        this.tvName = (TextView) bindings[3];
        this.tvNum = (TextView) bindings[4];
        // Stores this binding on the root so that DataBindingUtil.getBinding(root) can find it
        // later.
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
            // Returns true from construction until the scheduled executeBindings resets the word
            // to zero.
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
