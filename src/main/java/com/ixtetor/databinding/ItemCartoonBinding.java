/*
 * Holds the views of the item_cartoon layout as public fields that callers fill in themselves. The
 * constructor collects the root and eight views found by id into a nine-slot array. A data string
 * can be stored through setData or setVariable. executeBindings only takes and clears the dirty
 * bits, so this class writes to no view. Instances come from the static inflate and bind methods,
 * which all pass through the root-tag check.
 */
package com.ixtetor.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ixtetor.R;

public class ItemCartoonBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts each id'd view at a fixed slot from 1 to 8. Slot 0 is the root, the only view the
     * layout tags for binding.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_dubbing_label, 1);
        sViewsWithIds.put(R.id.iv_work_icon, 2);
        sViewsWithIds.put(R.id.voice, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.tag_image, 5);
        sViewsWithIds.put(R.id.introduce, 6);
        sViewsWithIds.put(R.id.time, 7);
        sViewsWithIds.put(R.id.iv_tag, 8);
    }
    // views
    public final android.widget.TextView introduce;
    public final android.widget.LinearLayout itemBg;
    public final android.widget.ImageView ivTag;
    public final android.widget.ImageView ivWorkIcon;
    public final android.widget.FrameLayout layoutDubbingLabel;
    public final android.widget.ImageView tagImage;
    public final android.widget.TextView time;
    public final android.widget.TextView title;
    public final android.widget.ImageView voice;
    // variables
    private java.lang.String mData;

    public ItemCartoonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 9 equals slot 0 plus the eight ids above, and the 0 passed to super means no
        // observable fields are tracked.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.introduce = (android.widget.TextView) bindings[6];
        this.itemBg = (android.widget.LinearLayout) bindings[0];
        // Clears the binding tag on the root once mapBindings has read it, so the tag is free for
        // callers.
        this.itemBg.setTag(null);
        this.ivTag = (android.widget.ImageView) bindings[8];
        this.ivWorkIcon = (android.widget.ImageView) bindings[2];
        this.layoutDubbingLabel = (android.widget.FrameLayout) bindings[1];
        this.tagImage = (android.widget.ImageView) bindings[5];
        this.time = (android.widget.TextView) bindings[7];
        this.title = (android.widget.TextView) bindings[4];
        this.voice = (android.widget.ImageView) bindings[3];
        setRootTag(root);
        // Replaces the all-ones start value so that only flag 1 is set. hasPendingBindings then
        // stays true until the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting a single bit is enough because executeBindings only needs some pending work
            // to consume.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Variable id 3 is "data" in the generated BR class.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 3 returns false, and a value that is not a String for id 3 throws
        // ClassCastException.
        switch (variableId) {
            case 3 :
                setData((java.lang.String) variable);
                return true;
        }
        return false;
    }

    public void setData(java.lang.String Data) {
        // Only stores the string: it sets no dirty bit and requests no rebind.
        this.mData = Data;
    }
    public java.lang.String getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock is the whole effect of this pass. Afterwards
            // hasPendingBindings returns false until invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/

    public static ItemCartoonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCartoonBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemCartoonBinding>inflate(inflater, R.layout.item_cartoon, root, attachToRoot, bindingComponent);
    }
    public static ItemCartoonBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCartoonBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the result, so the tag check still applies.
        return bind(inflater.inflate(R.layout.item_cartoon, null, false), bindingComponent);
    }
    public static ItemCartoonBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCartoonBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag does not belong to this layout, throwing instead of
        // casting unrelated views into these fields.
        if (!"layout/item_cartoon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCartoonBinding(bindingComponent, view);
    }
}
