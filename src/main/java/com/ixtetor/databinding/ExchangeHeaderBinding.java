/*
 * Gives typed access to the submit button and key-entry field of a redeem-code header layout.
 * Nothing is bound here, so callers read the field text and attach handlers through the two public
 * fields. The dirty flag only records that one empty binding pass is still pending.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import com.ixtetor.R;

/**
 * Binding for layout/exchange_header.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ExchangeHeaderBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_submit, 1);
        sViewsWithIds.put(R.id.et_cdkey, 2);
    }

    public final View btnSubmit;
    public final EditText etCdkey;
    private long mDirtyFlags = -1L;

    public ExchangeHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 3 is slot 0 plus slots 1 and 2. etCdkey must be an EditText in the layout, or
        // the cast throws.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.btnSubmit = (View) bindings[1];
        this.etCdkey = (EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough here because there are no variables. It keeps hasPendingBindings
            // true until executeBindings runs.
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
        // No variable ids exist for this layout, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // A pass has nothing to apply and only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
}
