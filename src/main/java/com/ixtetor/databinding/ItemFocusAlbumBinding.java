/*
 * Exposes the nine id-bearing views of the album item as public fields, so callers set their
 * content directly. One mapBindings pass over the root uses the static table to fill slots 1 to 9,
 * and the constructor casts those slots into fields. The binding then marks itself dirty and
 * requests a rebind. It accepts no variables, and executeBindings touches no view.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.view.CircleImageView;

/**
 * Binding for layout/item_focus_album.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ItemFocusAlbumBinding extends ViewDataBinding {
    /**
     * Each key is a view id and each value is the slot in the array that mapBindings fills; this
     * table uses slots 1 to 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.album_num, 1);
        sViewsWithIds.put(R.id.cover, 2);
        sViewsWithIds.put(R.id.cover_img, 3);
        sViewsWithIds.put(R.id.create_date, 4);
        sViewsWithIds.put(R.id.gif, 5);
        sViewsWithIds.put(R.id.portrait, 6);
        sViewsWithIds.put(R.id.portrait_cover, 7);
        sViewsWithIds.put(R.id.sender_name, 8);
        sViewsWithIds.put(R.id.sender_name_cover, 9);
    }

    public final TextView albumNum;
    public final View cover;
    public final ImageView coverImg;
    public final TextView createDate;
    public final View gif;
    public final CircleImageView portrait;
    public final View portraitCover;
    public final TextView senderName;
    public final View senderNameCover;
    private long mDirtyFlags = -1L;

    public ItemFocusAlbumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A length of 10 leaves room for slot 9; slot 0 is never read here.
        Object[] bindings = mapBindings(bindingComponent, root, 10, null, sViewsWithIds);
        this.albumNum = (TextView) bindings[1];
        this.cover = (View) bindings[2];
        this.coverImg = (ImageView) bindings[3];
        this.createDate = (TextView) bindings[4];
        this.gif = (View) bindings[5];
        // CircleImageView is the project's own view class. The layout must declare this id with
        // that class or a subclass, or the cast fails.
        this.portrait = (CircleImageView) bindings[6];
        this.portraitCover = (View) bindings[7];
        this.senderName = (TextView) bindings[8];
        this.senderNameCover = (View) bindings[9];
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
