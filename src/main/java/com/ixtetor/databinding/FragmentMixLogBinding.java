/*
 * Gives typed access to a fragment layout made of the app's MixLogFrame container and a
 * CommonTabLayout from the FlycoTabLayout library. No variables are bound, so callers drive both
 * views directly through the public fields. The dirty flag only records whether the single empty
 * binding pass has run.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.ixtetor.R;
import com.ixtetor.view.MixLogFrame;

/**
 * Binding for layout/fragment_mix_log.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class FragmentMixLogBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.tab_layout, 2);
    }

    public final MixLogFrame container;
    public final CommonTabLayout tabLayout;
    private long mDirtyFlags = -1L;

    public FragmentMixLogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 3 covers slot 0 plus the two slots above. The casts require these exact widget
        // types under those ids.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.container = (MixLogFrame) bindings[1];
        this.tabLayout = (CommonTabLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With nothing bound, this bit only makes hasPendingBindings return true until the
            // next pass.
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
        // Always returns false, because no variable ids belong to this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, which matches the 0 passed to the base constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, since no expressions are bound.
            mDirtyFlags = 0;
        }
    }
}
