/*
 * Gives callers typed access to the five id-bearing views of the project item. The constructor
 * takes an already inflated root, finds the views in one mapBindings pass keyed by the static id
 * table, and then marks the binding dirty. executeBindings only clears that mark, because there
 * are no variables or observed fields.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/item_cartoon_project.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ItemCartoonProjectBinding extends ViewDataBinding {
    /**
     * Slots 1 to 5 receive the looked-up views; this class never reads slot 0 of the array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.author, 1);
        sViewsWithIds.put(R.id.cover, 2);
        sViewsWithIds.put(R.id.editor, 3);
        sViewsWithIds.put(R.id.latest, 4);
        sViewsWithIds.put(R.id.title, 5);
    }

    public final TextView author;
    public final ImageView cover;
    public final TextView editor;
    public final TextView latest;
    public final TextView title;
    private long mDirtyFlags = -1L;

    public ItemCartoonProjectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The length of 6 is one more than the largest slot. If a view's real type does not match
        // its field, the cast that follows throws ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        this.author = (TextView) bindings[1];
        this.cover = (ImageView) bindings[2];
        this.editor = (TextView) bindings[3];
        this.latest = (TextView) bindings[4];
        this.title = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Because no variables exist, any id returns false and nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
