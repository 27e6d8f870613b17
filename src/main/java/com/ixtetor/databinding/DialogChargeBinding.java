/*
 * Holds typed references to the views of a payment-choice dialog layout and attaches one click
 * listener to its close, weixin, im, ali, union and llHw views. The constructor collects fifteen
 * id-tagged views into an array by their slots in sViewsWithIds, casts each one to its field type,
 * and marks the binding dirty. setOnClick stores the listener, sets dirty bit 0x1 and schedules a
 * rebind. executeBindings takes and clears the flags under the object's lock and then assigns the
 * same listener to all six views, so that one handler receives every click.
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
 * Binding for layout/dialog_charge.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 * {@link #setOnClick} puts one listener on close, weixin, im, ali, union, llHw.
 */
public class DialogChargeBinding extends ViewDataBinding {
    /**
     * Slots run from 1 to 15 with no gaps. Adding a view means giving it slot 16 and raising the
     * count passed to mapBindings to 17.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ali, 1);
        sViewsWithIds.put(R.id.attach, 2);
        sViewsWithIds.put(R.id.balance, 3);
        sViewsWithIds.put(R.id.first, 4);
        sViewsWithIds.put(R.id.im, 5);
        sViewsWithIds.put(R.id.iv_hw, 6);
        sViewsWithIds.put(R.id.ll_hw, 7);
        sViewsWithIds.put(R.id.name, 8);
        sViewsWithIds.put(R.id.price, 9);
        sViewsWithIds.put(R.id.second, 10);
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.tv_hw, 12);
        sViewsWithIds.put(R.id.union, 13);
        sViewsWithIds.put(R.id.weixin, 14);
        sViewsWithIds.put(R.id.close, 15);
    }

    public final View ali;
    public final TextView attach;
    public final TextView balance;
    public final View first;
    public final TextView im;
    public final View ivHw;
    public final View llHw;
    public final TextView name;
    public final TextView price;
    public final ViewGroup second;
    public final TextView title;
    public final View tvHw;
    public final View union;
    public final View weixin;
    private final View close;
    private View.OnClickListener mOnClick;
    private long mDirtyFlags = -1L;

    public DialogChargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Sixteen is slot 0 for the root plus the fifteen slots above. A smaller count would leave
        // no room for the highest slots.
        Object[] bindings = mapBindings(bindingComponent, root, 16, null, sViewsWithIds);
        this.ali = (View) bindings[1];
        this.attach = (TextView) bindings[2];
        this.balance = (TextView) bindings[3];
        this.first = (View) bindings[4];
        this.im = (TextView) bindings[5];
        this.ivHw = (View) bindings[6];
        this.llHw = (View) bindings[7];
        this.name = (TextView) bindings[8];
        this.price = (TextView) bindings[9];
        // second is cast to ViewGroup and title to TextView, so the layout must hold views of at
        // least those types under those ids, or construction throws.
        this.second = (ViewGroup) bindings[10];
        this.title = (TextView) bindings[11];
        this.tvHw = (View) bindings[12];
        this.union = (View) bindings[13];
        this.weixin = (View) bindings[14];
        // close is private and reached only through the listener, unlike the other clickable
        // views, which are public fields.
        this.close = (View) bindings[15];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // After construction the flags equal 0x2, and 0x2 & 0x3 = 0x2 is non-zero. The first
            // pass therefore sets all six listeners, to null if setOnClick has not been called
            // yet.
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
            case 8:
                // The cast throws ClassCastException if the generic setter is given a non-listener
                // object for this id.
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
        // The same id that setVariable accepts is reported, so any callbacks registered on this
        // binding learn that the listener changed.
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
            // Reading and clearing the flags together under the lock ensures that a concurrent
            // setOnClick is never dropped; at worst it triggers one more pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Either bit triggers the block. A call to setOnClick (0x1) and a full invalidation (0x2)
        // both lead to all six views being reassigned.
        if ((dirtyFlags & 0x3L) != 0) {
            close.setOnClickListener(mOnClick);
            weixin.setOnClickListener(mOnClick);
            im.setOnClickListener(mOnClick);
            ali.setOnClickListener(mOnClick);
            union.setOnClickListener(mOnClick);
            llHw.setOnClickListener(mOnClick);
        }
    }
}
