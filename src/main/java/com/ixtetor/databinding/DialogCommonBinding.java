/*
 * Holds typed references to a generic dialog layout with a title, content text and buttons, and
 * attaches one click listener to close, btnPositive, btnNegative and confirm. The constructor maps
 * the seven id-tagged views by their slots in sViewsWithIds and marks the binding dirty.
 * setOnClick stores the listener and flags it. The next executeBindings pass, scheduled by
 * requestRebind, copies and clears the flags under the lock and gives every clickable view the
 * same listener.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/dialog_common.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 * {@link #setOnClick} puts one listener on close, btnPositive, btnNegative, confirm.
 */
public class DialogCommonBinding extends ViewDataBinding {
    /**
     * Slots 1 to 7 index into the array returned by mapBindings. close takes the last slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_negative, 1);
        sViewsWithIds.put(R.id.btn_positive, 2);
        sViewsWithIds.put(R.id.confirm, 3);
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.ll_btn, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.close, 7);
    }

    public final TextView btnNegative;
    public final TextView btnPositive;
    public final TextView confirm;
    public final TextView content;
    public final View llBtn;
    public final TextView tvTitle;
    private final View close;
    private View.OnClickListener mOnClick;
    private long mDirtyFlags = -1L;

    public DialogCommonBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 8 is slot 0 plus seven views. It must stay one above the highest slot.
        Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
        this.btnNegative = (TextView) bindings[1];
        this.btnPositive = (TextView) bindings[2];
        this.confirm = (TextView) bindings[3];
        this.content = (TextView) bindings[4];
        this.llBtn = (View) bindings[5];
        this.tvTitle = (TextView) bindings[6];
        // close has no public field, so the only handling it gets is the shared click listener.
        this.close = (View) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside the 0x3 mask, so the pass that follows construction assigns the
            // listener to all four views even before any setOnClick.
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
                // This is the only variable this binding accepts; any other id returns false and
                // is ignored.
                setOnClick((View.OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            // ORing keeps any earlier invalidation bit, so a full rebind already pending is not
            // downgraded.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With flags 0x1 after setOnClick, 0x1 & 0x3 = 0x1, so all four views get the new
        // listener. With flags 0, nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            close.setOnClickListener(mOnClick);
            btnPositive.setOnClickListener(mOnClick);
            btnNegative.setOnClickListener(mOnClick);
            confirm.setOnClickListener(mOnClick);
        }
    }
}
