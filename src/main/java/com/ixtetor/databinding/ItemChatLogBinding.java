/*
 * Holds the twenty-nine views of the item_chat_log layout as public fields that callers fill in
 * directly. The constructor walks the view tree once through mapBindings, placing the root in slot
 * 0 and twenty-eight views found by id in slots 1 to 28. It then casts each slot to its field's
 * type, including several app view classes. A data string can be stored, but executeBindings only
 * takes and clears the dirty bits, so this class writes to no view. Instances come from the static
 * inflate and bind methods, which check the root tag before construction.
 */
package com.ixtetor.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ixtetor.R;

public class ItemChatLogBinding extends ViewDataBinding {
    /**
     * Null because no nested bound layouts are included.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each of the twenty-eight id'd views a fixed slot from 1 to 28. The constructor reads
     * the array by these same numbers, so a slot changed here must also change there.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_portrait, 1);
        sViewsWithIds.put(R.id.iv_degree, 2);
        sViewsWithIds.put(R.id.main_name, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.medal_view, 5);
        sViewsWithIds.put(R.id.main_level, 6);
        sViewsWithIds.put(R.id.ll_attention, 7);
        sViewsWithIds.put(R.id.tv_attention, 8);
        sViewsWithIds.put(R.id.iv_top_sign, 9);
        sViewsWithIds.put(R.id.iv_best_sign, 10);
        sViewsWithIds.put(R.id.area_main_content, 11);
        sViewsWithIds.put(R.id.main_content, 12);
        sViewsWithIds.put(R.id.full_text, 13);
        sViewsWithIds.put(R.id.main_image, 14);
        sViewsWithIds.put(R.id.fl_video_layout, 15);
        sViewsWithIds.put(R.id.iv_main_video, 16);
        sViewsWithIds.put(R.id.iv_main_video2, 17);
        sViewsWithIds.put(R.id.tv_main_video_duration, 18);
        sViewsWithIds.put(R.id.main_video, 19);
        sViewsWithIds.put(R.id.rl_fan, 20);
        sViewsWithIds.put(R.id.iv_fan, 21);
        sViewsWithIds.put(R.id.tv_fan_name, 22);
        sViewsWithIds.put(R.id.tv_fan_desc, 23);
        sViewsWithIds.put(R.id.main_time, 24);
        sViewsWithIds.put(R.id.main_comment, 25);
        sViewsWithIds.put(R.id.iv_praise, 26);
        sViewsWithIds.put(R.id.main_praise, 27);
        sViewsWithIds.put(R.id.tv_visitor, 28);
    }
    // views
    public final android.widget.LinearLayout areaMainContent;
    /**
     * dataLl is the root in slot 0. The other fields come from the id table and are never written
     * by executeBindings.
     */
    public final android.widget.LinearLayout dataLl;
    public final android.widget.FrameLayout flVideoLayout;
    public final android.widget.TextView fullText;
    public final android.widget.ImageView ivBestSign;
    public final android.widget.ImageView ivDegree;
    public final android.widget.ImageView ivFan;
    public final android.widget.ImageView ivMainVideo;
    public final android.widget.ImageView ivMainVideo2;
    public final android.widget.ImageView ivPraise;
    public final android.widget.ImageView ivTopSign;
    public final android.widget.LinearLayout llAttention;
    public final android.widget.TextView mainComment;
    public final android.widget.TextView mainContent;
    /**
     * This field and several below use app view classes. If the layout declares a different class
     * at that id, the cast in the constructor throws ClassCastException.
     */
    public final com.ixtetor.view.MultiImageViewLayout mainImage;
    public final android.widget.TextView mainLevel;
    public final android.widget.TextView mainName;
    public final com.ixtetor.view.CircleImageView mainPortrait;
    public final android.widget.TextView mainPraise;
    public final android.widget.TextView mainTime;
    public final com.ixtetor.view.SmallVideo mainVideo;
    public final com.ixtetor.jnwxv.core.view.medal.MedalView medalView;
    public final android.widget.RelativeLayout rlFan;
    public final android.widget.TextView tvAttention;
    public final android.widget.TextView tvFanDesc;
    public final android.widget.TextView tvFanName;
    public final android.widget.TextView tvMainVideoDuration;
    public final android.widget.TextView tvStatus;
    public final android.widget.TextView tvVisitor;
    // variables
    private java.lang.String mData;

    public ItemChatLogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 29 is the array size: slot 0 plus the twenty-eight id entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.areaMainContent = (android.widget.LinearLayout) bindings[11];
        this.dataLl = (android.widget.LinearLayout) bindings[0];
        // Only the root was tagged for binding, so only its tag is cleared. The id'd views keep
        // whatever tag the layout gives them.
        this.dataLl.setTag(null);
        this.flVideoLayout = (android.widget.FrameLayout) bindings[15];
        this.fullText = (android.widget.TextView) bindings[13];
        this.ivBestSign = (android.widget.ImageView) bindings[10];
        this.ivDegree = (android.widget.ImageView) bindings[2];
        this.ivFan = (android.widget.ImageView) bindings[21];
        this.ivMainVideo = (android.widget.ImageView) bindings[16];
        this.ivMainVideo2 = (android.widget.ImageView) bindings[17];
        this.ivPraise = (android.widget.ImageView) bindings[26];
        this.ivTopSign = (android.widget.ImageView) bindings[9];
        this.llAttention = (android.widget.LinearLayout) bindings[7];
        this.mainComment = (android.widget.TextView) bindings[25];
        this.mainContent = (android.widget.TextView) bindings[12];
        this.mainImage = (com.ixtetor.view.MultiImageViewLayout) bindings[14];
        this.mainLevel = (android.widget.TextView) bindings[6];
        this.mainName = (android.widget.TextView) bindings[3];
        this.mainPortrait = (com.ixtetor.view.CircleImageView) bindings[1];
        this.mainPraise = (android.widget.TextView) bindings[27];
        this.mainTime = (android.widget.TextView) bindings[24];
        this.mainVideo = (com.ixtetor.view.SmallVideo) bindings[19];
        this.medalView = (com.ixtetor.jnwxv.core.view.medal.MedalView) bindings[5];
        this.rlFan = (android.widget.RelativeLayout) bindings[20];
        this.tvAttention = (android.widget.TextView) bindings[8];
        this.tvFanDesc = (android.widget.TextView) bindings[23];
        this.tvFanName = (android.widget.TextView) bindings[22];
        this.tvMainVideoDuration = (android.widget.TextView) bindings[18];
        this.tvStatus = (android.widget.TextView) bindings[4];
        this.tvVisitor = (android.widget.TextView) bindings[28];
        // Attaches this binding to the root so that DataBindingUtil can retrieve it from the view
        // later.
        setRootTag(root);
        // Marks flag 1 and requests the first pass, replacing the all-ones start value of
        // mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit means a pass is still due. With no included bindings there is
            // nothing else to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Variable id 3 is "data" in the generated BR class.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 3 is accepted and other ids return false. A value that is not a String throws
        // from the cast.
        switch (variableId) {
            case 3 :
                setData((java.lang.String) variable);
                return true;
        }
        return false;
    }

    public void setData(java.lang.String Data) {
        // Only the field changes: no dirty bit is set and no rebind is requested, so
        // hasPendingBindings is not affected.
        this.mData = Data;
    }
    public java.lang.String getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered, so there is nothing to respond to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock is the whole pass, and it leaves the binding with
            // no pending work.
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

    public static ItemChatLogBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemChatLogBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which may attach the inflated root to the given parent.
        return android.databinding.DataBindingUtil.<ItemChatLogBinding>inflate(inflater, R.layout.item_chat_log, root, attachToRoot, bindingComponent);
    }
    public static ItemChatLogBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemChatLogBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and then binds, passing through the tag check.
        return bind(inflater.inflate(R.layout.item_chat_log, null, false), bindingComponent);
    }
    public static ItemChatLogBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemChatLogBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the root tag marks this layout, so a view from another layout is never
        // mapped into these fields.
        if (!"layout/item_chat_log_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemChatLogBinding(bindingComponent, view);
    }
}
