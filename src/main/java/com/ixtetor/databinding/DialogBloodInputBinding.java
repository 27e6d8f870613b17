/*
 * Holds typed references to the views of an input dialog layout and attaches one click listener to
 * its close and submit views. The constructor collects the id-tagged views into an array using the
 * slots given in sViewsWithIds, then marks the binding dirty so a first binding pass is scheduled.
 * setOnClick stores the listener and sets a dirty bit. executeBindings later reads and clears the
 * flags under the object's lock and, when any bit in the 0x3 mask is set, gives the same listener
 * to both views, so that listener receives clicks from either one.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import com.ixtetor.R;

/**
 * Binding for layout/dialog_blood_input.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 * {@link #setOnClick} puts one listener on close, submit.
 */
public class DialogBloodInputBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is left for the
     * root, so the slots here start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.submit, 3);
    }

    public final EditText et;
    private final View close;
    private final View submit;
    private View.OnClickListener mOnClick;
    private long mDirtyFlags = -1L;

    public DialogBloodInputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 4 is the array length and must be one more than the highest slot used (3). A
        // view whose cast below does not match its real type fails here with a ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        this.et = (EditText) bindings[1];
        this.close = (View) bindings[2];
        this.submit = (View) bindings[3];
        // Tags the root with this binding so that the data-binding library can find the binding
        // again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the "rebind everything" bit. Because it falls inside the 0x3 mask in
            // executeBindings, the first pass after construction assigns the listeners even if
            // setOnClick was never called; mOnClick is null in that case.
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
            // The same id is passed to notifyPropertyChanged in setOnClick. Every other id returns
            // false, which tells the generic caller that the variable does not belong to this
            // layout.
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
            // Bit 0x1 marks the listener as changed. It is ORed in so that a pending 0x2 from
            // invalidateAll is not lost.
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
            // The flags are copied and cleared in one locked step. A setOnClick on another thread
            // then either lands before the copy and is included, or lands after the clear and
            // leaves its own bit set for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            close.setOnClickListener(mOnClick);
            submit.setOnClickListener(mOnClick);
        }
    }
}
