/*
 * Gives a photo grid cell typed access to its preview image and its animated-image marker, both
 * found once in the constructor. With no layout variables, setVariable rejects every id and a
 * rebind only clears the dirty flag.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.ixtetor.R;

/**
 * Binding for layout/item_user_photo.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ItemUserPhotoBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_gif, 1);
        sViewsWithIds.put(R.id.preview, 2);
    }

    public final View ivGif;
    public final ImageView preview;
    private long mDirtyFlags = -1L;

    public ItemUserPhotoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 3 leaves room for slots 1 and 2 from sViewsWithIds; slot 0 is not read.
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.ivGif = (View) bindings[1];
        this.preview = (ImageView) bindings[2];
        setRootTag(root);
        // Sets the dirty flag and schedules a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered, so data changes never mark
        // this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
