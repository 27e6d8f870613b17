/*
 * Wraps the inflated activity_resources_release layout: it holds typed references to its views and
 * routes one View.OnClickListener to seven clickable views, which are btnAdd, btnEmoji, btnCamera,
 * btnAt, openLl, vipLl and levelLl. A static inflate or bind call checks the root tag and then
 * runs the constructor, which resolves the views into the fields and ends with invalidateAll.
 * setOnClick and invalidateAll only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object lock, and reassigns the listener if either
 * bit was set.
 */
package com.ixtetor.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ixtetor.R;

public class ActivityResourcesReleaseBinding extends ViewDataBinding {
    /**
     * There are no included sub-layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array that mapBindings fills. Slots 8 to 18 come
     * from this table, while slots 0 to 7 hold views found by their binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.ScrollView, 8);
        sViewsWithIds.put(R.id.title_et, 9);
        sViewsWithIds.put(R.id.view, 10);
        sViewsWithIds.put(R.id.edittext, 11);
        sViewsWithIds.put(R.id.photo, 12);
        sViewsWithIds.put(R.id.share_scope, 13);
        sViewsWithIds.put(R.id.open_iv, 14);
        sViewsWithIds.put(R.id.vip_iv, 15);
        sViewsWithIds.put(R.id.level_iv, 16);
        sViewsWithIds.put(R.id.link_container, 17);
        sViewsWithIds.put(R.id.emoji_input, 18);
    }
    // views
    public final android.widget.ScrollView ScrollView;
    public final android.widget.RelativeLayout activityResourcesRelease;
    public final android.widget.TextView btnAdd;
    public final android.widget.ImageButton btnAt;
    public final android.widget.ImageButton btnCamera;
    public final android.widget.ImageButton btnEmoji;
    public final com.vanniktech.emoji.EmojiEditText edittext;
    public final android.widget.LinearLayout emojiInput;
    public final android.widget.ImageView levelIv;
    public final android.widget.LinearLayout levelLl;
    public final android.widget.LinearLayout linkContainer;
    public final android.widget.ImageView openIv;
    public final android.widget.LinearLayout openLl;
    public final android.support.v7.widget.RecyclerView photo;
    public final android.widget.LinearLayout shareScope;
    public final android.widget.EditText titleEt;
    public final android.view.View view;
    public final android.widget.ImageView vipIv;
    public final android.widget.LinearLayout vipLl;
    // variables
    private android.view.View.OnClickListener mOnClick;

    /**
     * Starting at -1 sets every bit, so the instance counts as pending until the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;
    public ActivityResourcesReleaseBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 19 is the total slot count, one per view field. Each slot index is fixed by the layout
        // or by sViewsWithIds, so each cast below must match the view type at that position.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.ScrollView = (android.widget.ScrollView) bindings[8];
        this.activityResourcesRelease = (android.widget.RelativeLayout) bindings[0];
        // Slot 0 is the layout root. Clearing the tag on slots 0 to 7 drops the binding tag once
        // the view has been resolved.
        this.activityResourcesRelease.setTag(null);
        this.btnAdd = (android.widget.TextView) bindings[4];
        this.btnAdd.setTag(null);
        this.btnAt = (android.widget.ImageButton) bindings[7];
        this.btnAt.setTag(null);
        this.btnCamera = (android.widget.ImageButton) bindings[6];
        this.btnCamera.setTag(null);
        this.btnEmoji = (android.widget.ImageButton) bindings[5];
        this.btnEmoji.setTag(null);
        this.edittext = (com.vanniktech.emoji.EmojiEditText) bindings[11];
        this.emojiInput = (android.widget.LinearLayout) bindings[18];
        this.levelIv = (android.widget.ImageView) bindings[16];
        this.levelLl = (android.widget.LinearLayout) bindings[3];
        this.levelLl.setTag(null);
        this.linkContainer = (android.widget.LinearLayout) bindings[17];
        this.openIv = (android.widget.ImageView) bindings[14];
        this.openLl = (android.widget.LinearLayout) bindings[1];
        this.openLl.setTag(null);
        this.photo = (android.support.v7.widget.RecyclerView) bindings[12];
        this.shareScope = (android.widget.LinearLayout) bindings[13];
        this.titleEt = (android.widget.EditText) bindings[9];
        this.view = (android.view.View) bindings[10];
        this.vipIv = (android.widget.ImageView) bindings[15];
        this.vipLl = (android.widget.LinearLayout) bindings[2];
        this.vipLl.setTag(null);
        // Stores this binding on the root view, then schedules the first pass. That pass attaches
        // mOnClick, which is still null at this point.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them, which forces the listener to be
                // reapplied. If setOnClick was never called, null is then set on every clickable
                // view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings has consumed the flags. Both the initial -1 and
            // invalidateAll keep it true until then.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only variable id 8 is accepted. Any other id leaves the binding unchanged and returns
        // false. The cast throws ClassCastException if the value is not a View.OnClickListener.
        boolean variableSet = true;
        switch (variableId) {
            case 8 :
                setOnClick((android.view.View.OnClickListener) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }


    public void setOnClick(android.view.View.OnClickListener OnClick) {
        // The listener is stored before bit 0x1 is set under the lock, so a later executeBindings
        // that sees the bit reads this value. notifyPropertyChanged(8) fires before the rebind is
        // requested.
        mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getOnClick() {
        return mOnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields, so no field change ever triggers a rebind
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the same lock the setters use means a change
        // arriving during this pass sets fresh bits. The next pass handles it, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClick = mOnClick;
        // 0x3 covers both bits. After setOnClick the flags are 0x1, and 0x1 & 0x3 = 1. After
        // invalidateAll they are 0x2, and 0x2 & 0x3 = 2. Either way the same listener goes to all
        // seven views.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnAdd.setOnClickListener(onClick);
            this.btnAt.setOnClickListener(onClick);
            this.btnCamera.setOnClickListener(onClick);
            this.btnEmoji.setOnClickListener(onClick);
            this.levelLl.setOnClickListener(onClick);
            this.openLl.setOnClickListener(onClick);
            this.vipLl.setOnClickListener(onClick);
        }
    }
    public static ActivityResourcesReleaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout, attaches it to root when attachToRoot is true, and
     * returns it as this type.
     */
    public static ActivityResourcesReleaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityResourcesReleaseBinding>inflate(inflater, com.ixtetor.R.layout.activity_resources_release, root, attachToRoot, bindingComponent);
    }
    public static ActivityResourcesReleaseBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent, so no parent layout params apply, then passes through bind for
     * the tag check.
     */
    public static ActivityResourcesReleaseBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.ixtetor.R.layout.activity_resources_release, null, false), bindingComponent);
    }
    public static ActivityResourcesReleaseBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityResourcesReleaseBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout must carry the tag layout/activity_resources_release_0. Any
        // other view, including one with a null tag, is rejected with a RuntimeException rather
        // than mis-cast.
        if (!"layout/activity_resources_release_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityResourcesReleaseBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
}
