/*
 * Binds the cartoon detail screen's view tree to typed view fields and wires one shared click
 * listener onto fourteen of those views. A static inflate or bind method builds an instance. The
 * constructor resolves every view into a 64-slot array via mapBindings, copies the slots into
 * fields, then calls invalidateAll. Changes are tracked in mDirtyFlags, a bit mask guarded by
 * synchronizing on the instance: setOnClick and invalidateAll set bits and request a rebind, and
 * executeBindings takes and clears the mask before pushing the current listener to the views. The
 * listener is the only variable, and no observable fields are watched.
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

/**
 * Each view field is final and set once in the constructor; after construction only mOnClick and
 * mDirtyFlags change.
 */
public class ActivityCartoonDetailBinding extends ViewDataBinding {
    
    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps a view resource id to the slot in the bindings array that will hold that view. Slots
     * here run from 16 to 63; slots 0 to 15 are absent, and those are the views whose tags the
     * constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes the constructor reads. For example,
        // R.id.scroll_view goes to slot 16 and is read back as bindings[16] into scrollView;
        // changing one side without the other yields the wrong view or a ClassCastException.
        sViewsWithIds.put(R.id.scroll_view, 16);
        sViewsWithIds.put(R.id.cartoon_page_wrapper, 17);
        sViewsWithIds.put(R.id.cartoon_page_container, 18);
        sViewsWithIds.put(R.id.mRecyclerView, 19);
        sViewsWithIds.put(R.id.view, 20);
        sViewsWithIds.put(R.id.iv_lastpage, 21);
        sViewsWithIds.put(R.id.tv_lastpage, 22);
        sViewsWithIds.put(R.id.tv_next_page, 23);
        sViewsWithIds.put(R.id.iv_next_page, 24);
        sViewsWithIds.put(R.id.iv_reward, 25);
        sViewsWithIds.put(R.id.iv_log, 26);
        sViewsWithIds.put(R.id.iv_share, 27);
        sViewsWithIds.put(R.id.ambitus, 28);
        sViewsWithIds.put(R.id.recycler_view_related, 29);
        sViewsWithIds.put(R.id.comment_container, 30);
        sViewsWithIds.put(R.id.toolbar, 31);
        sViewsWithIds.put(R.id.title, 32);
        sViewsWithIds.put(R.id.layout_input, 33);
        sViewsWithIds.put(R.id.btn_send, 34);
        sViewsWithIds.put(R.id.iv_auto_play_stop, 35);
        sViewsWithIds.put(R.id.tv_auto_play_stop, 36);
        sViewsWithIds.put(R.id.layout_danma_switcher, 37);
        sViewsWithIds.put(R.id.iv_danma_auto_play, 38);
        sViewsWithIds.put(R.id.tv_danma_auto_play, 39);
        sViewsWithIds.put(R.id.layout_danma_barrage, 40);
        sViewsWithIds.put(R.id.iv_danma_barrage, 41);
        sViewsWithIds.put(R.id.tv_danma_barrage, 42);
        sViewsWithIds.put(R.id.iv_dubbing_stop, 43);
        sViewsWithIds.put(R.id.tv_dubbing_stop, 44);
        sViewsWithIds.put(R.id.layout_dubbing_switcher, 45);
        sViewsWithIds.put(R.id.layout_dubbing_try, 46);
        sViewsWithIds.put(R.id.iv_dubbing_try, 47);
        sViewsWithIds.put(R.id.tv_dubbing_try, 48);
        sViewsWithIds.put(R.id.layout_dubbing_return, 49);
        sViewsWithIds.put(R.id.iv_dubbing_return, 50);
        sViewsWithIds.put(R.id.tv_dubbing_return, 51);
        sViewsWithIds.put(R.id.layout_cartoon_auto_play_buffering, 52);
        sViewsWithIds.put(R.id.tv_cartoon_auto_play_buffering_cancel, 53);
        sViewsWithIds.put(R.id.layout_dubbers_title, 54);
        sViewsWithIds.put(R.id.recycler_view_dubbers, 55);
        sViewsWithIds.put(R.id.layout_cartoon_dubbing_editor, 56);
        sViewsWithIds.put(R.id.dubbing_indicator, 57);
        sViewsWithIds.put(R.id.icon, 58);
        sViewsWithIds.put(R.id.tv_length, 59);
        sViewsWithIds.put(R.id.tv_prompt, 60);
        sViewsWithIds.put(R.id.layout_mic_view, 61);
        sViewsWithIds.put(R.id.dubbing_mic_view, 62);
        // The highest slot is 63, which is why the constructor asks mapBindings for 64 slots.
        sViewsWithIds.put(R.id.danmaku_surface_view, 63);
    }
    // views
    public final android.widget.LinearLayout ambitus;
    /**
     * Public view fields take their declared type from a cast in the constructor, so each type
     * must match the view actually in the layout at that slot.
     */
    public final android.widget.Button btnSend;
    public final android.widget.LinearLayout cartoonPageContainer;
    public final android.widget.FrameLayout cartoonPageWrapper;
    public final android.widget.LinearLayout commentContainer;
    public final master.flame.danmaku.ui.widget.DanmakuSurfaceView danmakuSurfaceView;
    public final android.widget.FrameLayout dubbingIndicator;
    public final com.ixtetor.view.DubbingMicView dubbingMicView;
    public final android.widget.ImageView icon;
    public final android.widget.ImageView ivAutoPlayStop;
    public final android.widget.ImageView ivDanmaAutoPlay;
    public final android.widget.ImageView ivDanmaBarrage;
    public final android.widget.ImageView ivDubbingReturn;
    public final android.widget.ImageView ivDubbingStop;
    public final android.widget.ImageView ivDubbingTry;
    public final android.widget.ImageView ivLastpage;
    public final android.widget.ImageButton ivLog;
    public final android.widget.ImageView ivNextPage;
    public final android.widget.ImageButton ivReward;
    public final android.widget.ImageButton ivShare;
    public final android.widget.FrameLayout layoutAutoPlayStop;
    public final android.widget.FrameLayout layoutCartoonAutoPlayBuffering;
    public final com.ixtetor.view.CartoonDubbingWrapper layoutCartoonDubbingEditor;
    public final android.widget.FrameLayout layoutDanmaAutoPlay;
    public final android.widget.FrameLayout layoutDanmaBarrage;
    public final android.widget.LinearLayout layoutDanmaSwitcher;
    public final android.widget.LinearLayout layoutDrama;
    public final android.widget.LinearLayout layoutDubbersTitle;
    public final android.widget.FrameLayout layoutDubbingReturn;
    public final android.widget.FrameLayout layoutDubbingStop;
    public final android.widget.LinearLayout layoutDubbingSwitcher;
    public final android.widget.FrameLayout layoutDubbingTry;
    public final android.widget.LinearLayout layoutInput;
    public final android.widget.LinearLayout layoutLog;
    public final android.widget.LinearLayout layoutMicView;
    public final android.widget.LinearLayout layoutNovel;
    public final android.widget.LinearLayout layoutReward;
    public final android.widget.LinearLayout layoutShare;
    public final android.widget.LinearLayout layoutWallpaper;
    public final android.support.v7.widget.RecyclerView mRecyclerView;
    /**
     * mboundView0 and mboundView1 are private and used nowhere but the constructor, where their
     * tags are cleared.
     */
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    public final android.widget.LinearLayout nextPage;
    public final android.widget.LinearLayout previousPage;
    public final android.support.v7.widget.RecyclerView recyclerViewDubbers;
    public final android.support.v7.widget.RecyclerView recyclerViewRelated;
    public final android.support.v4.widget.NestedScrollView scrollView;
    public final android.widget.TextView title;
    public final android.widget.TextView tvAutoPlayStop;
    public final android.widget.TextView tvCartoonAutoPlayBufferingCancel;
    public final android.widget.TextView tvCartoonList;
    public final android.widget.TextView tvDanmaAutoPlay;
    public final android.widget.TextView tvDanmaBarrage;
    public final android.widget.TextView tvDubbingReturn;
    public final android.widget.TextView tvDubbingStop;
    public final android.widget.TextView tvDubbingTry;
    public final android.widget.TextView tvLastpage;
    public final android.widget.TextView tvLength;
    public final android.widget.TextView tvNextPage;
    public final android.widget.TextView tvPrompt;
    public final android.widget.TextView tvStartDubbing;
    public final View view;
    public final android.widget.TextView viewAll;
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    private android.view.View.OnClickListener mOnClick;

    /**
     * Resolves every view exactly once; afterwards the fields never change, so callers may keep
     * references to them for the binding's lifetime.
     */
    public ActivityCartoonDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields to track, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // 64 is one more than the highest slot used (63); a smaller count would leave the views in
        // the higher slots unmapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 64, sIncludes, sViewsWithIds);
        this.ambitus = (android.widget.LinearLayout) bindings[28];
        this.btnSend = (android.widget.Button) bindings[34];
        this.cartoonPageContainer = (android.widget.LinearLayout) bindings[18];
        this.cartoonPageWrapper = (android.widget.FrameLayout) bindings[17];
        this.commentContainer = (android.widget.LinearLayout) bindings[30];
        this.danmakuSurfaceView = (master.flame.danmaku.ui.widget.DanmakuSurfaceView) bindings[63];
        this.dubbingIndicator = (android.widget.FrameLayout) bindings[57];
        this.dubbingMicView = (com.ixtetor.view.DubbingMicView) bindings[62];
        this.icon = (android.widget.ImageView) bindings[58];
        this.ivAutoPlayStop = (android.widget.ImageView) bindings[35];
        this.ivDanmaAutoPlay = (android.widget.ImageView) bindings[38];
        this.ivDanmaBarrage = (android.widget.ImageView) bindings[41];
        this.ivDubbingReturn = (android.widget.ImageView) bindings[50];
        this.ivDubbingStop = (android.widget.ImageView) bindings[43];
        this.ivDubbingTry = (android.widget.ImageView) bindings[47];
        this.ivLastpage = (android.widget.ImageView) bindings[21];
        this.ivLog = (android.widget.ImageButton) bindings[26];
        this.ivNextPage = (android.widget.ImageView) bindings[24];
        this.ivReward = (android.widget.ImageButton) bindings[25];
        this.ivShare = (android.widget.ImageButton) bindings[27];
        // Slot 13, like every slot from 0 to 15, holds a view that later receives the shared click
        // listener or is one of the two private root views.
        this.layoutAutoPlayStop = (android.widget.FrameLayout) bindings[13];
        // Views from slots 0 to 15 have their tag set to null right after being stored; views with
        // an id in sViewsWithIds keep their tags.
        this.layoutAutoPlayStop.setTag(null);
        this.layoutCartoonAutoPlayBuffering = (android.widget.FrameLayout) bindings[52];
        this.layoutCartoonDubbingEditor = (com.ixtetor.view.CartoonDubbingWrapper) bindings[56];
        this.layoutDanmaAutoPlay = (android.widget.FrameLayout) bindings[14];
        this.layoutDanmaAutoPlay.setTag(null);
        this.layoutDanmaBarrage = (android.widget.FrameLayout) bindings[40];
        this.layoutDanmaSwitcher = (android.widget.LinearLayout) bindings[37];
        this.layoutDrama = (android.widget.LinearLayout) bindings[7];
        this.layoutDrama.setTag(null);
        this.layoutDubbersTitle = (android.widget.LinearLayout) bindings[54];
        this.layoutDubbingReturn = (android.widget.FrameLayout) bindings[49];
        this.layoutDubbingStop = (android.widget.FrameLayout) bindings[15];
        this.layoutDubbingStop.setTag(null);
        this.layoutDubbingSwitcher = (android.widget.LinearLayout) bindings[45];
        this.layoutDubbingTry = (android.widget.FrameLayout) bindings[46];
        this.layoutInput = (android.widget.LinearLayout) bindings[33];
        this.layoutLog = (android.widget.LinearLayout) bindings[5];
        this.layoutLog.setTag(null);
        this.layoutMicView = (android.widget.LinearLayout) bindings[61];
        this.layoutNovel = (android.widget.LinearLayout) bindings[8];
        this.layoutNovel.setTag(null);
        this.layoutReward = (android.widget.LinearLayout) bindings[4];
        this.layoutReward.setTag(null);
        this.layoutShare = (android.widget.LinearLayout) bindings[6];
        this.layoutShare.setTag(null);
        this.layoutWallpaper = (android.widget.LinearLayout) bindings[9];
        this.layoutWallpaper.setTag(null);
        this.mRecyclerView = (android.support.v7.widget.RecyclerView) bindings[19];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.nextPage = (android.widget.LinearLayout) bindings[3];
        this.nextPage.setTag(null);
        this.previousPage = (android.widget.LinearLayout) bindings[2];
        this.previousPage.setTag(null);
        this.recyclerViewDubbers = (android.support.v7.widget.RecyclerView) bindings[55];
        this.recyclerViewRelated = (android.support.v7.widget.RecyclerView) bindings[29];
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[16];
        this.title = (android.widget.TextView) bindings[32];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[31];
        this.tvAutoPlayStop = (android.widget.TextView) bindings[36];
        this.tvCartoonAutoPlayBufferingCancel = (android.widget.TextView) bindings[53];
        this.tvCartoonList = (android.widget.TextView) bindings[12];
        this.tvCartoonList.setTag(null);
        this.tvDanmaAutoPlay = (android.widget.TextView) bindings[39];
        this.tvDanmaBarrage = (android.widget.TextView) bindings[42];
        this.tvDubbingReturn = (android.widget.TextView) bindings[51];
        this.tvDubbingStop = (android.widget.TextView) bindings[44];
        this.tvDubbingTry = (android.widget.TextView) bindings[48];
        this.tvLastpage = (android.widget.TextView) bindings[22];
        this.tvLength = (android.widget.TextView) bindings[59];
        this.tvNextPage = (android.widget.TextView) bindings[23];
        this.tvPrompt = (android.widget.TextView) bindings[60];
        this.tvStartDubbing = (android.widget.TextView) bindings[11];
        this.tvStartDubbing.setTag(null);
        this.view = (android.view.View) bindings[20];
        this.viewAll = (android.widget.TextView) bindings[10];
        this.viewAll.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // Must run after all fields are assigned: it sets bit 1 and requests a rebind, so the
        // first executeBindings applies the listener to all fourteen views even if setOnClick is
        // never called.
        invalidateAll();
    }

    /**
     * Forces a full rebind. Assigning rather than OR-ing is enough, because bit 1 alone passes the
     * 0x3 test in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // For example, pending flags of 0x1 become 0x2; since 0x2 & 0x3 = 2 is nonzero,
                // the listeners are still reapplied.
                mDirtyFlags = 0x2L;
        }
        // Rebinding is requested after the lock is released; executeBindings later reads the bit
        // set here.
        requestRebind();
    }

    /**
     * Returns true whenever any bit is set, and false only after executeBindings has cleared the
     * mask. This includes the all-ones starting value, which exists until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 8, the click listener; any other id returns false and changes
     * nothing. A value of another type passed for id 8 fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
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

    /**
     * Stores the listener, sets bit 0, announces property 8 as changed, then requests a rebind.
     * The views are updated in the next executeBindings, not here. A null listener is stored the
     * same way and then removes the views' click listeners.
     */
    public void setOnClick(android.view.View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // OR keeps any bit already pending; for example, 0x2 from invalidateAll becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Returns the stored listener even if the next pass has not yet pushed it to the views.
     */
    public android.view.View.OnClickListener getOnClick() {
        return mOnClick;
    }

    /**
     * No observable objects are registered, so there is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting the mask under the lock means a setOnClick arriving during the
        // rest of this method sets a fresh bit and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is read once, so all fourteen views receive the same reference within one
        // pass.
        android.view.View.OnClickListener onClick = mOnClick;
        // Either bit 0 (listener changed) or bit 1 (full invalidate) requires reapplying; with a
        // mask of 0, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            // One listener serves every view below, so any per-view behaviour has to come from the
            // View argument it receives.
            this.layoutAutoPlayStop.setOnClickListener(onClick);
            this.layoutDanmaAutoPlay.setOnClickListener(onClick);
            this.layoutDrama.setOnClickListener(onClick);
            this.layoutDubbingStop.setOnClickListener(onClick);
            this.layoutLog.setOnClickListener(onClick);
            this.layoutNovel.setOnClickListener(onClick);
            this.layoutReward.setOnClickListener(onClick);
            this.layoutShare.setOnClickListener(onClick);
            this.layoutWallpaper.setOnClickListener(onClick);
            this.nextPage.setOnClickListener(onClick);
            this.previousPage.setOnClickListener(onClick);
            this.tvCartoonList.setOnClickListener(onClick);
            this.tvStartDubbing.setOnClickListener(onClick);
            this.viewAll.setOnClickListener(onClick);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/

    public static ActivityCartoonDetailBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Uses the default binding component; otherwise it is identical to the four-argument
        // overload.
        return inflate(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates the layout into container, attaching it when attachToRoot is true, and lets
     * DataBindingUtil create the binding.
     */
    public static ActivityCartoonDetailBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityCartoonDetailBinding>inflate(inflater, R.layout.activity_cartoon_detail, container, attachToRoot, bindingComponent);
    }
    public static ActivityCartoonDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCartoonDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so root layout attributes that need a
        // parent are not applied, then binds the resulting view.
        return bind(inflater.inflate(R.layout.activity_cartoon_detail, null, false), bindingComponent);
    }
    public static ActivityCartoonDetailBinding bind(View view) {
        // Binds an already inflated root view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityCartoonDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag is not this layout's marker, such as a root from another layout
        // or one whose tag was already replaced; the RuntimeException names the tag found.
        if (!"layout/activity_cartoon_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCartoonDetailBinding(bindingComponent, view);
    }
}
