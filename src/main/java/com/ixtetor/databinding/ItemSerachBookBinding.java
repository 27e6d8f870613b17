/*
 * Caches the five id-bearing views of the book search result item, one image view and four text
 * views, as public fields. The constructor walks the root once through mapBindings with the static
 * table, casts slots 1 to 5, tags the root and requests a rebind. The dirty word is the only
 * state, and executeBindings clears it without writing to any view.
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
 * Binding for layout/item_serach_book.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ItemSerachBookBinding extends ViewDataBinding {
    /**
     * Slots 1 to 5 for the five ids, read back in the same order by the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.item_original_ivbook, 1);
        sViewsWithIds.put(R.id.item_original_tvdesc, 2);
        sViewsWithIds.put(R.id.item_original_tvstate, 3);
        sViewsWithIds.put(R.id.item_original_tvtag, 4);
        sViewsWithIds.put(R.id.item_original_tvtitle, 5);
    }

    public final ImageView itemOriginalIvbook;
    public final TextView itemOriginalTvdesc;
    public final TextView itemOriginalTvstate;
    public final TextView itemOriginalTvtag;
    public final TextView itemOriginalTvtitle;
    private long mDirtyFlags = -1L;

    public ItemSerachBookBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The length of 6 is the largest slot, 5, plus one.
        Object[] bindings = mapBindings(bindingComponent, root, 6, null, sViewsWithIds);
        // The image id must be an ImageView, or a subclass, in the layout for this cast to
        // succeed.
        this.itemOriginalIvbook = (ImageView) bindings[1];
        this.itemOriginalTvdesc = (TextView) bindings[2];
        this.itemOriginalTvstate = (TextView) bindings[3];
        this.itemOriginalTvtag = (TextView) bindings[4];
        this.itemOriginalTvtitle = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones start value with 0x1, so exactly one pending bit remains.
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
        // No variables exist, so false is returned for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so there is nothing to rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
