/*
 * Holds typed references to the views of an unlock-payment dialog layout and attaches one click
 * listener to close, weixin, im, ali and union. The constructor collects twelve id-tagged views by
 * their slots in sViewsWithIds, casts second to RecyclerView and the texts to TextView, and marks
 * the binding dirty. setOnClick stores the listener and sets dirty bit 0x1. executeBindings copies
 * and clears the flags under the lock and, if any bit in 0x3 is set, gives the same listener to
 * all five views. Of these five, only im is a public field; the other four are reachable only
 * through the listener.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/dialog_unlock.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 * {@link #setOnClick} puts one listener on close, weixin, im, ali, union.
 */
public class DialogUnlockBinding extends ViewDataBinding {
    /**
     * Slots 1 to 12 are contiguous. The private views take the last four slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The value 1 is an array slot. So is the 8 given to title, which has nothing to do with
        // variable id 8.
        sViewsWithIds.put(R.id.attach, 1);
        sViewsWithIds.put(R.id.balance, 2);
        sViewsWithIds.put(R.id.first, 3);
        sViewsWithIds.put(R.id.im, 4);
        sViewsWithIds.put(R.id.name, 5);
        sViewsWithIds.put(R.id.price, 6);
        sViewsWithIds.put(R.id.second, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.ali, 9);
        sViewsWithIds.put(R.id.close, 10);
        sViewsWithIds.put(R.id.union, 11);
        sViewsWithIds.put(R.id.weixin, 12);
    }

    public final TextView attach;
    public final TextView balance;
    public final View first;
    public final TextView im;
    public final TextView name;
    public final TextView price;
    public final RecyclerView second;
    public final TextView title;
    private final View ali;
    private final View close;
    private final View union;
    private final View weixin;
    private View.OnClickListener mOnClick;
    private long mDirtyFlags = -1L;

    public DialogUnlockBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 13 covers slot 0 plus the twelve slots above.
        Object[] bindings = mapBindings(bindingComponent, root, 13, null, sViewsWithIds);
        this.attach = (TextView) bindings[1];
        this.balance = (TextView) bindings[2];
        this.first = (View) bindings[3];
        this.im = (TextView) bindings[4];
        this.name = (TextView) bindings[5];
        this.price = (TextView) bindings[6];
        // Unlike the similar charge dialog, second here must be a RecyclerView, or this cast
        // throws during construction.
        this.second = (RecyclerView) bindings[7];
        this.title = (TextView) bindings[8];
        this.ali = (View) bindings[9];
        this.close = (View) bindings[10];
        this.union = (View) bindings[11];
        // ali, close, union and weixin have no public accessor, so the shared listener is their
        // only handling.
        this.weixin = (View) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the 0x3 mask, so the first pass assigns all five listeners, to null
            // if setOnClick has not run.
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
                // Any id other than this one returns false, signalling that the variable is not
                // part of this layout.
                setOnClick((View.OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            // Bit 0x1 is ORed so that a pending full invalidation is not cleared.
            mDirtyFlags |= 0x1L;
        }
        // Reports the change under the same id that setVariable routes here.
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
            // The flags are read and reset together under the lock, so a setOnClick on another
            // thread either is included in this pass or leaves a bit set for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both the 0x1 from setOnClick and the 0x2 from invalidateAll reach this block, and they
        // reassign all five views the same way.
        if ((dirtyFlags & 0x3L) != 0) {
            close.setOnClickListener(mOnClick);
            weixin.setOnClickListener(mOnClick);
            im.setOnClickListener(mOnClick);
            ali.setOnClickListener(mOnClick);
            union.setOnClickListener(mOnClick);
        }
    }
}
