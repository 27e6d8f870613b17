/*
 * Keeps the eight id-bearing views of an exchange item and binds one click listener to both the
 * left and right layouts. A caller passes the listener through setOnClick, or through setVariable
 * with id 8. The setter stores the listener, sets dirty bit 0x1, notifies property observers and
 * requests a rebind. executeBindings then takes and clears the dirty word under the lock. If bit
 * 0x1 or the invalidate-all bit 0x2 is set, it applies the stored listener to layoutLeft and
 * layoutRight.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.view.SlantedTextView;

/**
 * Binding for layout/item_ju_exchange_jin.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 * {@link #setOnClick} puts one listener on layoutLeft, layoutRight.
 */
public class ItemJuExchangeJinBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_left, 1);
        sViewsWithIds.put(R.id.layout_right, 2);
        sViewsWithIds.put(R.id.slv_left, 3);
        sViewsWithIds.put(R.id.slv_right, 4);
        sViewsWithIds.put(R.id.tv_left_money_origin, 5);
        sViewsWithIds.put(R.id.tv_left_product_name, 6);
        sViewsWithIds.put(R.id.tv_right_money_origin, 7);
        sViewsWithIds.put(R.id.tv_right_product_name, 8);
    }

    public final RelativeLayout layoutLeft;
    public final RelativeLayout layoutRight;
    public final SlantedTextView slvLeft;
    public final SlantedTextView slvRight;
    public final TextView tvLeftMoneyOrigin;
    public final TextView tvLeftProductName;
    public final TextView tvRightMoneyOrigin;
    public final TextView tvRightProductName;
    /**
     * The last listener given to setOnClick; it is null until set and is read by executeBindings.
     */
    private View.OnClickListener mOnClick;
    private long mDirtyFlags = -1L;

    public ItemJuExchangeJinBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 9, null, sViewsWithIds);
        this.layoutLeft = (RelativeLayout) bindings[1];
        this.layoutRight = (RelativeLayout) bindings[2];
        this.slvLeft = (SlantedTextView) bindings[3];
        this.slvRight = (SlantedTextView) bindings[4];
        this.tvLeftMoneyOrigin = (TextView) bindings[5];
        this.tvLeftProductName = (TextView) bindings[6];
        this.tvRightMoneyOrigin = (TextView) bindings[7];
        this.tvRightProductName = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means rebind everything and is kept separate from the listener bit 0x1, so
            // executeBindings can respond to either cause. Right after construction the word is
            // 0x2.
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
        switch (variableId) {
            // Id 8 is the only accepted variable. A non-null value that is not a
            // View.OnClickListener throws ClassCastException here.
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
        // Callbacks added through addOnPropertyChangedCallback learn that property 8 changed.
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
            // The word is copied and cleared inside the lock, so a setOnClick that lands after
            // this point sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setOnClick on a new binding the copy is 0x3, and 0x3 & 0x3 is non-zero,
        // so both layouts get mOnClick. A null listener removes their click listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            layoutLeft.setOnClickListener(mOnClick);
            layoutRight.setOnClickListener(mOnClick);
        }
    }
}
