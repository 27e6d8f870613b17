/*
 * Gives typed access to the send button, the comment field and the root of a comment-input layout.
 * No variables or listeners are bound, so the dirty flag only records that one empty binding pass
 * is pending. Callers use the static bind method or the constructor on an already inflated view,
 * then work with the public fields directly.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/dialog_cartoon_input.xml.
 * Stands in for the data-binding compiler's output.
 * The root (id container) is the bound view itself; the other views are found by id.
 */
public class DialogCartoonInputBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_send, 1);
        sViewsWithIds.put(R.id.et_comment, 2);
    }

    public final TextView btnSend;
    public final View container;
    public final EditText etComment;
    private long mDirtyFlags = -1L;

    public DialogCartoonInputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array length 3 covers slot 0 plus slots 1 and 2 from sViewsWithIds. The root is not
        // looked up through this array.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.btnSend = (TextView) bindings[1];
        // The view handed in is used as container itself, so it must be the layout's root and not
        // one of its children.
        this.container = root;
        this.etComment = (EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only one bit exists because nothing is bound. The 0x1 just makes hasPendingBindings
            // report true until executeBindings runs.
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
            // There is nothing to apply, so a pass only clears the pending flag.
            mDirtyFlags = 0;
        }
    }

    /** Binds an inflated dialog_cartoon_input (its root is the view with id container). */
    public static DialogCartoonInputBinding bind(View view) {
        // A new binding is built on every call, and the constructor retags the root with it.
        // getDefaultComponent returns null when the app has not set a default component.
        return new DialogCartoonInputBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
