/*
 * Holds typed references to the views of a red-envelope dialog layout with a countdown, a list and
 * status text, and attaches one click listener to dismiss, rob and toView. The constructor maps
 * the seven id-tagged views by their slots and marks the binding dirty. setOnClick stores the
 * listener and sets a bit. executeBindings, run later through requestRebind, takes and clears the
 * flags under the lock and assigns the same listener to the three views whenever any bit in 0x3 is
 * set.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.view.CountdownView;

/**
 * Binding for layout/dialog_rob_red.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 * {@link #setOnClick} puts one listener on dismiss, rob, toView.
 */
public class DialogRobRedBinding extends ViewDataBinding {
    /**
     * Slots 1 to 7 match the casts in the constructor. The app's own CountdownView sits in slot 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.countdown_view, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.rob, 3);
        sViewsWithIds.put(R.id.status, 4);
        sViewsWithIds.put(R.id.time_ll, 5);
        sViewsWithIds.put(R.id.toView, 6);
        sViewsWithIds.put(R.id.dismiss, 7);
    }

    public final CountdownView countdownView;
    public final RecyclerView recyclerView;
    public final TextView rob;
    public final TextView status;
    public final View timeLl;
    public final TextView toView;
    private final View dismiss;
    private View.OnClickListener mOnClick;
    private long mDirtyFlags = -1L;

    public DialogRobRedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 8 is one above the highest slot, 7, because slot 0 belongs to the root.
        Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
        this.countdownView = (CountdownView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.rob = (TextView) bindings[3];
        this.status = (TextView) bindings[4];
        this.timeLl = (View) bindings[5];
        this.toView = (TextView) bindings[6];
        // dismiss is private, so its only handling is the shared click listener.
        this.dismiss = (View) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 & 0x3 is non-zero, so the pass that follows construction sets all three
            // listeners even if setOnClick is never called.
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
                // The cast fails with ClassCastException if the object passed for this id is not a
                // click listener.
                setOnClick((View.OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            // ORing keeps a pending 0x2, so a full rebind requested earlier still happens.
            mDirtyFlags |= 0x1L;
        }
        // The id reported here is the same one setVariable accepts.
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
            // Copying and clearing the flags in one locked step keeps a concurrent setOnClick from
            // being lost between the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setOnClick the flags hold 0x1, and 0x1 & 0x3 = 0x1, so dismiss, rob and
        // toView all get the new listener. A second pass with no changes sees 0 and skips the
        // block.
        if ((dirtyFlags & 0x3L) != 0) {
            dismiss.setOnClickListener(mOnClick);
            rob.setOnClickListener(mOnClick);
            toView.setOnClickListener(mOnClick);
        }
    }
}
