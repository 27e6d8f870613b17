/*
 * Gives a top-up record row direct references to its six views so an adapter can fill them without
 * repeated lookups. The constructor resolves the views once and then marks the binding dirty. The
 * layout declares no variables or observed fields, so a rebind only clears the dirty flag.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/item_topup_record.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ItemTopupRecordBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is never
     * assigned or read here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.apply, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.jpoint, 3);
        sViewsWithIds.put(R.id.order, 4);
        sViewsWithIds.put(R.id.time, 5);
        sViewsWithIds.put(R.id.type, 6);
    }

    public final TextView apply;
    public final View content;
    public final TextView jpoint;
    public final TextView order;
    public final TextView time;
    public final TextView type;
    /**
     * Starts nonzero, so hasPendingBindings is true even before invalidateAll; executeBindings is
     * the only place that resets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ItemTopupRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 7 must stay greater than the largest slot in sViewsWithIds (6), or the last
        // view would not fit in the array.
        Object[] bindings = mapBindings(bindingComponent, root, 7, null, sViewsWithIds);
        this.apply = (TextView) bindings[1];
        this.content = (View) bindings[2];
        this.jpoint = (TextView) bindings[3];
        this.order = (TextView) bindings[4];
        this.time = (TextView) bindings[5];
        this.type = (TextView) bindings[6];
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
