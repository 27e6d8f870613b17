/*
 * Binds the item_source_log layout. The constructor has the base class walk the inflated view tree
 * once and fill a 30-slot array, where slot 0 is read as dataLl and slots 1 to 29 come from the id
 * table. It then casts each slot into a public final view field. Every static inflate and bind
 * overload ends in DataBindingUtil.inflate or in bind, and bind rejects a view without this
 * layout's tag. A dirty-flag word guarded by synchronized(this) tracks pending work, but setData
 * only stores a string and executeBindings only clears the flags, so no view content is set here.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.MultiImageViewLayout;
import com.ixtetor.view.SlantedTextView;
import com.ixtetor.view.SmallVideo;

public class ItemSourceLogBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; the slot numbers must match
     * the indexes read in the constructor and stay below the size 30 passed there.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots run 1 to 29 with no gaps; slot 0 has no entry here and is read back as dataLl.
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
        sViewsWithIds.put(R.id.tv_tag_chatlog, 12);
        sViewsWithIds.put(R.id.main_content, 13);
        sViewsWithIds.put(R.id.full_text, 14);
        sViewsWithIds.put(R.id.main_image, 15);
        sViewsWithIds.put(R.id.fl_video_layout, 16);
        sViewsWithIds.put(R.id.iv_main_video, 17);
        sViewsWithIds.put(R.id.iv_main_video2, 18);
        sViewsWithIds.put(R.id.tv_main_video_duration, 19);
        sViewsWithIds.put(R.id.main_video, 20);
        sViewsWithIds.put(R.id.layout_link, 21);
        sViewsWithIds.put(R.id.link_img, 22);
        sViewsWithIds.put(R.id.link_title, 23);
        sViewsWithIds.put(R.id.link_sub, 24);
        sViewsWithIds.put(R.id.splante, 25);
        sViewsWithIds.put(R.id.main_time, 26);
        sViewsWithIds.put(R.id.main_comment, 27);
        sViewsWithIds.put(R.id.iv_praise, 28);
        sViewsWithIds.put(R.id.main_praise, 29);
    }

    // views
    public final LinearLayout areaMainContent;
    public final LinearLayout dataLl;
    public final FrameLayout flVideoLayout;
    public final TextView fullText;
    public final ImageView ivBestSign;
    public final ImageView ivDegree;
    public final ImageView ivMainVideo;
    public final ImageView ivMainVideo2;
    public final ImageView ivPraise;
    public final ImageView ivTopSign;
    public final FrameLayout layoutLink;
    public final ImageView linkImg;
    public final TextView linkSub;
    public final TextView linkTitle;
    public final LinearLayout llAttention;
    public final TextView mainComment;
    public final TextView mainContent;
    public final MultiImageViewLayout mainImage;
    public final TextView mainLevel;
    public final TextView mainName;
    public final CircleImageView mainPortrait;
    public final TextView mainPraise;
    public final TextView mainTime;
    public final SmallVideo mainVideo;
    public final MedalView medalView;
    public final SlantedTextView splante;
    public final TextView tvAttention;
    public final TextView tvMainVideoDuration;
    public final TextView tvStatus;
    public final TextView tvTagChatlog;
    // variables
    private String mData;

    public ItemSourceLogBinding(DataBindingComponent bindingComponent, View root) {
        // The final 0 tells the base class that this binding observes no local fields, which is
        // why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // Walks root once and returns the views by slot; adding a view means raising this count as
        // well as adding a table entry and a field.
        final Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.areaMainContent = (LinearLayout) bindings[11];
        this.dataLl = (LinearLayout) bindings[0];
        // Clears the plain tag on the slot-0 view once mapBindings has run.
        this.dataLl.setTag(null);
        this.flVideoLayout = (FrameLayout) bindings[16];
        this.fullText = (TextView) bindings[14];
        this.ivBestSign = (ImageView) bindings[10];
        this.ivDegree = (ImageView) bindings[2];
        this.ivMainVideo = (ImageView) bindings[17];
        this.ivMainVideo2 = (ImageView) bindings[18];
        this.ivPraise = (ImageView) bindings[28];
        this.ivTopSign = (ImageView) bindings[9];
        this.layoutLink = (FrameLayout) bindings[21];
        this.linkImg = (ImageView) bindings[22];
        this.linkSub = (TextView) bindings[24];
        this.linkTitle = (TextView) bindings[23];
        this.llAttention = (LinearLayout) bindings[7];
        this.mainComment = (TextView) bindings[27];
        this.mainContent = (TextView) bindings[13];
        this.mainImage = (MultiImageViewLayout) bindings[15];
        this.mainLevel = (TextView) bindings[6];
        this.mainName = (TextView) bindings[3];
        this.mainPortrait = (CircleImageView) bindings[1];
        this.mainPraise = (TextView) bindings[29];
        this.mainTime = (TextView) bindings[26];
        this.mainVideo = (SmallVideo) bindings[20];
        this.medalView = (MedalView) bindings[5];
        this.splante = (SlantedTextView) bindings[25];
        this.tvAttention = (TextView) bindings[8];
        this.tvMainVideoDuration = (TextView) bindings[19];
        this.tvStatus = (TextView) bindings[4];
        this.tvTagChatlog = (TextView) bindings[12];
        // Attaches this binding to root so it can be looked up from the view later.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings is true right
        // after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit this class ever sets; it replaces whatever was pending,
            // including the all-ones start value.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit counts as pending; reading inside the lock keeps this consistent
            // with invalidateAll and executeBindings, which write the word under the same monitor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 3 is the only one accepted and goes to setData; the cast throws
            // ClassCastException for a non-String value, and any other id returns false to report
            // it was not handled.
            case 3:
                setData((String) variable);
                return true;
        }
        return false;
    }

    public void setData(String Data) {
        // Stores the value only: no dirty bit is set and no rebind is requested, and null is kept
        // as is.
        this.mData = Data;
    }

    public String getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Takes and resets the flags under the lock so hasPendingBindings reads false
            // afterwards; no view is changed here.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * The shorter overloads pass DataBindingUtil's default component and funnel into the full
     * versions below.
     */
    public static ItemSourceLogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSourceLogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                               DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaching it only when attachToRoot is
        // true, and returns the binding for it.
        return DataBindingUtil.<ItemSourceLogBinding>inflate(inflater, R.layout.item_source_log, root,
                attachToRoot, bindingComponent);
    }

    public static ItemSourceLogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSourceLogBinding inflate(LayoutInflater inflater,
                                               DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the returned root view is attached nowhere and the caller
        // must add it.
        return bind(inflater.inflate(R.layout.item_source_log, null, false), bindingComponent);
    }

    public static ItemSourceLogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemSourceLogBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null or different tag fails the equals check and throws with the actual tag in the
        // message; for example, a view tagged layout/item_source_log_1 is rejected.
        if (!"layout/item_source_log_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSourceLogBinding(bindingComponent, view);
    }
}
