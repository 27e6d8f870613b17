/*
 * Holds direct references to the eleven id-bearing views of the comment item so callers can fill
 * them without repeated view lookups. The constructor walks the given root once through
 * mapBindings, which uses the static id table to place each view in an array slot, and then casts
 * each slot into a public final field. The dirty word is the only mutable state: invalidateAll
 * sets it, hasPendingBindings reads it and executeBindings clears it. No variables exist, so a
 * rebind writes nothing to the views. The static inflate method builds the view tree and this
 * binding together.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.view.CircleImageView;

/**
 * Binding for layout/item_cartoon_comment.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ItemCartoonCommentBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slots run from 1 to 11,
     * so the array length of 12 passed below covers the highest one.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.comment_num, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.first_blood_label, 4);
        sViewsWithIds.put(R.id.grade, 5);
        sViewsWithIds.put(R.id.guardian_label, 6);
        sViewsWithIds.put(R.id.like_icon, 7);
        sViewsWithIds.put(R.id.like_num, 8);
        sViewsWithIds.put(R.id.name, 9);
        sViewsWithIds.put(R.id.owner_label, 10);
        sViewsWithIds.put(R.id.time, 11);
    }

    public final CircleImageView avatar;
    public final TextView commentNum;
    public final TextView content;
    public final View firstBloodLabel;
    public final TextView grade;
    public final View guardianLabel;
    public final ImageView likeIcon;
    public final TextView likeNum;
    public final TextView name;
    public final View ownerLabel;
    public final TextView time;
    private long mDirtyFlags = -1L;

    public ItemCartoonCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 12, null, sViewsWithIds);
        this.avatar = (CircleImageView) bindings[1];
        this.commentNum = (TextView) bindings[2];
        this.content = (TextView) bindings[3];
        this.firstBloodLabel = (View) bindings[4];
        this.grade = (TextView) bindings[5];
        this.guardianLabel = (View) bindings[6];
        this.likeIcon = (ImageView) bindings[7];
        this.likeNum = (TextView) bindings[8];
        this.name = (TextView) bindings[9];
        this.ownerLabel = (View) bindings[10];
        this.time = (TextView) bindings[11];
        setRootTag(root);
        // Replaces the initial all-ones word with 0x1, so hasPendingBindings reports true until
        // the first executeBindings clears it.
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
        // No variables are declared, so every variable id is refused with false.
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

    public static ItemCartoonCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic result of DataBindingUtil.inflate takes this method's return type, so the
        // object it returns is cast to this class.
        return DataBindingUtil.inflate(inflater, R.layout.item_cartoon_comment, root, attachToRoot);
    }
}
