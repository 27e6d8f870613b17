/*
 * Exposes the views of the pay_with_virtual layout and routes one click listener to two of them.
 * setOnClick keeps the listener, ORs in bit 0x1, notifies property listeners under id 8 and asks
 * for a rebind. executeBindings snapshots and zeroes the flags inside the lock, then gives the
 * listener to both views if either flag bit was set.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/activity_pay_with_virtual.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 * {@link #setOnClick} puts one listener on record, btnExchange.
 */
public class ActivityPayWithVirtualBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_exchange, 1);
        sViewsWithIds.put(R.id.loading, 2);
        sViewsWithIds.put(R.id.product_container, 3);
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.tips_container, 5);
        sViewsWithIds.put(R.id.tv_wallet, 6);
        sViewsWithIds.put(R.id.record, 7);
    }

    public final View btnExchange;
    public final View loading;
    public final ViewGroup productContainer;
    public final View scrollView;
    public final ViewGroup tipsContainer;
    public final TextView tvWallet;
    private final View record;
    private View.OnClickListener mOnClick;
    /**
     * Bit 0x1 marks a listener change and 0x2 a full invalidation. The constructor's invalidateAll
     * replaces the all-ones start value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityPayWithVirtualBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight entries cover slots 1 to 7 from the table. record, in slot 7, is private because
        // only executeBindings uses it.
        Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
        this.btnExchange = (View) bindings[1];
        this.loading = (View) bindings[2];
        this.productContainer = (ViewGroup) bindings[3];
        this.scrollView = (View) bindings[4];
        this.tipsContainer = (ViewGroup) bindings[5];
        this.tvWallet = (TextView) bindings[6];
        this.record = (View) bindings[7];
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
        // Id 8 is the only one accepted. Others give false, and a value for id 8 that is not a
        // View.OnClickListener throws on the cast.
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
            // Reading and zeroing together under the lock means a setOnClick that arrives
            // afterwards raises bit 0x1 anew and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With mask 0x3, the first pass after construction (flags 0x2) runs even if setOnClick was
        // never called, handing both views a null listener.
        if ((dirtyFlags & 0x3L) != 0) {
            record.setOnClickListener(mOnClick);
            btnExchange.setOnClickListener(mOnClick);
        }
    }
}
