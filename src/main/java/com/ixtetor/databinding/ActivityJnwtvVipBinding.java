/*
 * Binds the activity_jnwtv_vip layout: the root is resolved into eight typed view fields, and one
 * click listener is applied to openBt. setOnClick sets bit 0 and invalidateAll sets bit 1 of
 * mDirtyFlags, each requesting a rebind. executeBindings then takes and clears the mask under the
 * instance lock and pushes the stored listener to openBt.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetor.R;

public class ActivityJnwtvVipBinding extends ViewDataBinding {
    
    private static final IncludedLayouts sIncludes = null;
    /**
     * Holds ids for slots 2 to 7 only; slots 0 and 1, the root and openBt, are absent and have
     * their tags cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_user, 2);
        sViewsWithIds.put(R.id.iv_avatar, 3);
        sViewsWithIds.put(R.id.name_ll, 4);
        sViewsWithIds.put(R.id.tv_nick_name, 5);
        sViewsWithIds.put(R.id.tv_desc, 6);
        sViewsWithIds.put(R.id.mRecyclerView, 7);
    }
    // views
    public final android.widget.LinearLayout activityJnwtvVip;
    public final com.ixtetor.view.CircleImageView ivAvatar;
    public final android.widget.LinearLayout layoutUser;
    public final android.support.v7.widget.RecyclerView mRecyclerView;
    public final android.widget.LinearLayout nameLl;
    public final android.widget.TextView openBt;
    public final android.widget.TextView tvDesc;
    public final android.widget.TextView tvNickName;
    // variables
    private android.view.View.OnClickListener mOnClick;

    /**
     * The 0 passed to the base class means no observable fields, which matches onFieldChange
     * returning false.
     */
    public ActivityJnwtvVipBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots cover indexes 0 to 7; the largest index read below is 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.activityJnwtvVip = (android.widget.LinearLayout) bindings[0];
        this.activityJnwtvVip.setTag(null);
        this.ivAvatar = (com.ixtetor.view.CircleImageView) bindings[3];
        this.layoutUser = (android.widget.LinearLayout) bindings[2];
        this.mRecyclerView = (android.support.v7.widget.RecyclerView) bindings[7];
        this.nameLl = (android.widget.LinearLayout) bindings[4];
        this.openBt = (android.widget.TextView) bindings[1];
        // openBt, from slot 1, is the only view given the click listener.
        this.openBt.setTag(null);
        this.tvDesc = (android.widget.TextView) bindings[6];
        this.tvNickName = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // The first executeBindings applies whatever listener is stored by the time it runs, which
        // is null if setOnClick has not been called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, because bit 1 alone passes the 0x3 test in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones initial value that exists
            // before the constructor's invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Id 8 is the same id announced through notifyPropertyChanged in setOnClick; other ids
            // return false, and a value of the wrong type fails the cast.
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
        this.mOnClick = OnClick;
        synchronized(this) {
            // OR keeps a pending invalidate; for example, 0x2 becomes 0x3, and either bit triggers
            // the openBt update.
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
        // No observable fields are registered, so nothing ever needs a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the mask under the lock lets a concurrent setOnClick set a fresh
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClick = mOnClick;
        // For example, dirty 0x1 gives 0x1 & 0x3 = 1, so the listener is applied; a mask of 0
        // skips the update.
        if ((dirtyFlags & 0x3L) != 0) {
            this.openBt.setOnClickListener(onClick);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/

    public static ActivityJnwtvVipBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Uses the default binding component; otherwise it is identical to the four-argument
        // overload.
        return inflate(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJnwtvVipBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityJnwtvVipBinding>inflate(inflater, R.layout.activity_jnwtv_vip, container, attachToRoot, bindingComponent);
    }
    public static ActivityJnwtvVipBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJnwtvVipBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then checks and binds the resulting root.
        return bind(inflater.inflate(R.layout.activity_jnwtv_vip, null, false), bindingComponent);
    }
    public static ActivityJnwtvVipBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityJnwtvVipBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the found tag when the view is not this layout's root
        // marker, so a view from another layout is never bound here.
        if (!"layout/activity_jnwtv_vip_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityJnwtvVipBinding(bindingComponent, view);
    }
}
