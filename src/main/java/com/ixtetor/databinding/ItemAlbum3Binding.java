/*
 * Gives typed access to the ten views of an album list item layout: a photo, a grid, a video area,
 * a count and several text fields. Nothing is bound, so code that fills the item sets images, text
 * and visibility directly on the public fields. The constructor maps each id-tagged view into an
 * array by its slot in sViewsWithIds and casts it. The dirty flag only records whether the single
 * empty binding pass is still pending.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/item_album3.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ItemAlbum3Binding extends ViewDataBinding {
    /**
     * Slots 1 to 10 index into the array returned by mapBindings. Slot 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each view is looked up once when the binding is built, so holding the binding avoids
        // repeated searches by id when the item is reused.
        sViewsWithIds.put(R.id.gif, 1);
        sViewsWithIds.put(R.id.gv_jq, 2);
        sViewsWithIds.put(R.id.iv_photo, 3);
        sViewsWithIds.put(R.id.phone_rl, 4);
        sViewsWithIds.put(R.id.photo_num, 5);
        sViewsWithIds.put(R.id.rl_paly_video, 6);
        sViewsWithIds.put(R.id.tv_content, 7);
        sViewsWithIds.put(R.id.tv_date, 8);
        sViewsWithIds.put(R.id.tv_title, 9);
        sViewsWithIds.put(R.id.tv_type, 10);
    }

    public final View gif;
    public final GridView gvJq;
    public final ImageView ivPhoto;
    public final View phoneRl;
    public final TextView photoNum;
    public final View rlPalyVideo;
    public final TextView tvContent;
    public final TextView tvDate;
    public final TextView tvTitle;
    public final TextView tvType;
    private long mDirtyFlags = -1L;

    public ItemAlbum3Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 11 is slot 0 plus ten views. Adding a view means giving it slot 11 and raising
        // this count to 12.
        Object[] bindings = mapBindings(bindingComponent, root, 11, null, sViewsWithIds);
        this.gif = (View) bindings[1];
        // gvJq must be a GridView and ivPhoto an ImageView in the layout, or construction throws
        // ClassCastException.
        this.gvJq = (GridView) bindings[2];
        this.ivPhoto = (ImageView) bindings[3];
        this.phoneRl = (View) bindings[4];
        this.photoNum = (TextView) bindings[5];
        this.rlPalyVideo = (View) bindings[6];
        this.tvContent = (TextView) bindings[7];
        this.tvDate = (TextView) bindings[8];
        this.tvTitle = (TextView) bindings[9];
        this.tvType = (TextView) bindings[10];
        // Tags the root with this binding so that the library can recover it from the item view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, only 0x1 is used. It keeps hasPendingBindings true until
            // executeBindings clears it.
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
        // No variables are declared for this layout, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so a pass only resets the pending flag.
            mDirtyFlags = 0;
        }
    }
}
