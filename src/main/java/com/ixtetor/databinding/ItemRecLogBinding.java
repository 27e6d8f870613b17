/*
 * Turns the item_rec_log layout into 53 typed view fields and holds one String value. The bind
 * methods and the inflate overloads that take no parent reach the constructor directly; the
 * overloads that take a parent go through DataBindingUtil. The constructor has mapBindings fill a
 * 53-slot array in one pass over the view tree, guided by sViewsWithIds, and then casts each slot
 * to its declared widget type. This includes the custom image, video, medal and emoji text views.
 * invalidateAll, hasPendingBindings and executeBindings all share mDirtyFlags under the object's
 * lock, and executeBindings writes nothing to any view.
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

public class ItemRecLogBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other layouts, so no nested bindings are created.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Gives every view with an id its slot in the mapBindings array, with slots 1 to 52. Slot 0 is
     * reserved for the root. Slots 1 to 24 belong to the main entry and its action row. Slots 25
     * to 38 belong to area_sub0 and slots 39 to 51 to area_sub1. Slot 52 is more. To trace one
     * view, R.id.sub1_gift_in maps to 51, and the constructor casts bindings[51] into sub1GiftIn.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.main_portrait, 1);
        sViewsWithIds.put(R.id.main_name, 2);
        sViewsWithIds.put(R.id.tv_status, 3);
        sViewsWithIds.put(R.id.medal_view, 4);
        sViewsWithIds.put(R.id.main_level, 5);
        sViewsWithIds.put(R.id.ll_attention, 6);
        sViewsWithIds.put(R.id.tv_attention, 7);
        sViewsWithIds.put(R.id.area_main_content, 8);
        sViewsWithIds.put(R.id.main_content, 9);
        sViewsWithIds.put(R.id.full_text, 10);
        sViewsWithIds.put(R.id.main_image, 11);
        sViewsWithIds.put(R.id.fl_video_layout, 12);
        sViewsWithIds.put(R.id.iv_main_video, 13);
        sViewsWithIds.put(R.id.iv_main_video2, 14);
        sViewsWithIds.put(R.id.tv_main_video_duration, 15);
        sViewsWithIds.put(R.id.main_video, 16);
        sViewsWithIds.put(R.id.recommend, 17);
        sViewsWithIds.put(R.id.recommended, 18);
        sViewsWithIds.put(R.id.main_project, 19);
        sViewsWithIds.put(R.id.main_time, 20);
        sViewsWithIds.put(R.id.main_comment, 21);
        sViewsWithIds.put(R.id.iv_praise, 22);
        sViewsWithIds.put(R.id.main_praise, 23);
        sViewsWithIds.put(R.id.divider, 24);
        sViewsWithIds.put(R.id.area_sub0, 25);
        sViewsWithIds.put(R.id.sub0_avatar, 26);
        // The first sub group has rl and line1, while the second has line11 and no rl counterpart.
        // This is why the second group uses one slot fewer: slots 39 to 51 instead of 25 to 38.
        sViewsWithIds.put(R.id.rl, 27);
        sViewsWithIds.put(R.id.line1, 28);
        sViewsWithIds.put(R.id.sub0_name, 29);
        // This id has no 0 in it, so its field is subOwnerLabel rather than sub0OwnerLabel. Code
        // that looks for the first group's owner label by pattern will not find it.
        sViewsWithIds.put(R.id.sub_owner_label, 30);
        sViewsWithIds.put(R.id.sub0_crew_label, 31);
        sViewsWithIds.put(R.id.sub0_first_blood_label, 32);
        sViewsWithIds.put(R.id.sub0_guardian_label, 33);
        sViewsWithIds.put(R.id.sub0_level, 34);
        sViewsWithIds.put(R.id.sub0_time, 35);
        sViewsWithIds.put(R.id.sub0_content, 36);
        sViewsWithIds.put(R.id.sub0_gift_out, 37);
        sViewsWithIds.put(R.id.sub0_gift_in, 38);
        sViewsWithIds.put(R.id.area_sub1, 39);
        sViewsWithIds.put(R.id.sub1_avatar, 40);
        sViewsWithIds.put(R.id.line11, 41);
        sViewsWithIds.put(R.id.sub1_name, 42);
        sViewsWithIds.put(R.id.sub1_owner_label, 43);
        sViewsWithIds.put(R.id.sub1_crew_label, 44);
        sViewsWithIds.put(R.id.sub1_first_blood_label, 45);
        sViewsWithIds.put(R.id.sub1_guardian_label, 46);
        sViewsWithIds.put(R.id.sub1_level, 47);
        sViewsWithIds.put(R.id.sub1_time, 48);
        sViewsWithIds.put(R.id.sub1_content, 49);
        sViewsWithIds.put(R.id.sub1_gift_out, 50);
        sViewsWithIds.put(R.id.sub1_gift_in, 51);
        sViewsWithIds.put(R.id.more, 52);
    }
    // views
    public final android.widget.LinearLayout areaMainContent;
    public final android.widget.LinearLayout areaSub0;
    public final android.widget.LinearLayout areaSub1;
    /**
     * The root view, read from slot 0. It is public here, unlike a root that has no id.
     */
    public final android.widget.LinearLayout dataLl;
    public final android.view.View divider;
    public final android.widget.FrameLayout flVideoLayout;
    public final android.widget.TextView fullText;
    public final android.widget.ImageView ivMainVideo;
    public final android.widget.ImageView ivMainVideo2;
    public final android.widget.ImageView ivPraise;
    public final android.widget.LinearLayout line1;
    public final android.widget.LinearLayout line11;
    public final android.widget.LinearLayout llAttention;
    public final android.widget.TextView mainComment;
    public final android.widget.TextView mainContent;
    public final com.ixtetor.view.MultiImageViewLayout mainImage;
    public final android.widget.TextView mainLevel;
    public final android.widget.TextView mainName;
    public final com.ixtetor.view.CircleImageView mainPortrait;
    public final android.widget.TextView mainPraise;
    public final android.widget.TextView mainProject;
    public final android.widget.TextView mainTime;
    /**
     * The casts into these project and library view types fail at construction if the layout
     * declares some other class at the same id.
     */
    public final com.ixtetor.view.SmallVideo mainVideo;
    public final com.ixtetor.jnwxv.core.view.medal.MedalView medalView;
    public final android.widget.LinearLayout more;
    public final android.widget.LinearLayout recommend;
    public final android.widget.TextView recommended;
    public final android.widget.LinearLayout rl;
    public final com.ixtetor.view.CircleImageView sub0Avatar;
    public final com.vanniktech.emoji.EmojiTextView sub0Content;
    public final android.widget.TextView sub0CrewLabel;
    public final android.widget.TextView sub0FirstBloodLabel;
    public final android.widget.TextView sub0GiftIn;
    public final android.widget.TextView sub0GiftOut;
    public final android.widget.TextView sub0GuardianLabel;
    public final android.widget.TextView sub0Level;
    public final android.widget.TextView sub0Name;
    public final android.widget.TextView sub0Time;
    public final com.ixtetor.view.CircleImageView sub1Avatar;
    public final com.vanniktech.emoji.EmojiTextView sub1Content;
    public final android.widget.TextView sub1CrewLabel;
    public final android.widget.TextView sub1FirstBloodLabel;
    public final android.widget.TextView sub1GiftIn;
    public final android.widget.TextView sub1GiftOut;
    public final android.widget.TextView sub1GuardianLabel;
    public final android.widget.TextView sub1Level;
    public final android.widget.TextView sub1Name;
    public final android.widget.TextView sub1OwnerLabel;
    public final android.widget.TextView sub1Time;
    public final android.widget.TextView subOwnerLabel;
    public final android.widget.TextView tvAttention;
    public final android.widget.TextView tvMainVideoDuration;
    public final android.widget.TextView tvStatus;
    // variables
    private String mData;

    /**
     * Starts at -1 so that every bit reads as dirty until the constructor's invalidateAll replaces
     * it with 0x2. Any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1;

    public ItemRecLogBinding(DataBindingComponent bindingComponent, View root) {
        // Zero is the number of observed fields passed to the base class. This is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // The size 53 is one more than the highest slot (52) in sViewsWithIds. If a view is added
        // to the map, this size and the matching cast both have to follow it.
        final Object[] bindings = mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds);
        this.areaMainContent = (android.widget.LinearLayout) bindings[8];
        this.areaSub0 = (android.widget.LinearLayout) bindings[25];
        this.areaSub1 = (android.widget.LinearLayout) bindings[39];
        // Clearing the plain tag on the root removes the layout marker string that bind checked.
        // setRootTag then stores this binding on the same view so that it can be found from the
        // view.
        this.dataLl = (android.widget.LinearLayout) bindings[0];
        this.dataLl.setTag(null);
        this.divider = (android.view.View) bindings[24];
        this.flVideoLayout = (android.widget.FrameLayout) bindings[12];
        this.fullText = (android.widget.TextView) bindings[10];
        this.ivMainVideo = (android.widget.ImageView) bindings[13];
        this.ivMainVideo2 = (android.widget.ImageView) bindings[14];
        this.ivPraise = (android.widget.ImageView) bindings[22];
        this.line1 = (android.widget.LinearLayout) bindings[28];
        this.line11 = (android.widget.LinearLayout) bindings[41];
        this.llAttention = (android.widget.LinearLayout) bindings[6];
        this.mainComment = (android.widget.TextView) bindings[21];
        this.mainContent = (android.widget.TextView) bindings[9];
        this.mainImage = (com.ixtetor.view.MultiImageViewLayout) bindings[11];
        this.mainLevel = (android.widget.TextView) bindings[5];
        this.mainName = (android.widget.TextView) bindings[2];
        this.mainPortrait = (com.ixtetor.view.CircleImageView) bindings[1];
        this.mainPraise = (android.widget.TextView) bindings[23];
        this.mainProject = (android.widget.TextView) bindings[19];
        this.mainTime = (android.widget.TextView) bindings[20];
        this.mainVideo = (com.ixtetor.view.SmallVideo) bindings[16];
        this.medalView = (com.ixtetor.jnwxv.core.view.medal.MedalView) bindings[4];
        this.more = (android.widget.LinearLayout) bindings[52];
        this.recommend = (android.widget.LinearLayout) bindings[17];
        this.recommended = (android.widget.TextView) bindings[18];
        this.rl = (android.widget.LinearLayout) bindings[27];
        this.sub0Avatar = (com.ixtetor.view.CircleImageView) bindings[26];
        this.sub0Content = (com.vanniktech.emoji.EmojiTextView) bindings[36];
        this.sub0CrewLabel = (android.widget.TextView) bindings[31];
        this.sub0FirstBloodLabel = (android.widget.TextView) bindings[32];
        this.sub0GiftIn = (android.widget.TextView) bindings[38];
        this.sub0GiftOut = (android.widget.TextView) bindings[37];
        this.sub0GuardianLabel = (android.widget.TextView) bindings[33];
        this.sub0Level = (android.widget.TextView) bindings[34];
        this.sub0Name = (android.widget.TextView) bindings[29];
        this.sub0Time = (android.widget.TextView) bindings[35];
        this.sub1Avatar = (com.ixtetor.view.CircleImageView) bindings[40];
        this.sub1Content = (com.vanniktech.emoji.EmojiTextView) bindings[49];
        this.sub1CrewLabel = (android.widget.TextView) bindings[44];
        this.sub1FirstBloodLabel = (android.widget.TextView) bindings[45];
        this.sub1GiftIn = (android.widget.TextView) bindings[51];
        this.sub1GiftOut = (android.widget.TextView) bindings[50];
        this.sub1GuardianLabel = (android.widget.TextView) bindings[46];
        this.sub1Level = (android.widget.TextView) bindings[47];
        this.sub1Name = (android.widget.TextView) bindings[42];
        this.sub1OwnerLabel = (android.widget.TextView) bindings[43];
        this.sub1Time = (android.widget.TextView) bindings[48];
        this.subOwnerLabel = (android.widget.TextView) bindings[30];
        this.tvAttention = (android.widget.TextView) bindings[7];
        this.tvMainVideoDuration = (android.widget.TextView) bindings[15];
        this.tvStatus = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind straight away, so a new binding reports
        // pending work until executeBindings has run once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assignment replaces the whole flag word rather than combining bits, so the
                // flags hold 0x2 whatever they held before.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flags under the lock that executeBindings uses to clear them, so the
            // answer is either the dirty value or zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3 :
                setData((String) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the string and nothing more. It neither sets a dirty bit nor requests a rebind, and
     * executeBindings never reads mData.
     */
    public void setData(String Data) {
        this.mData = Data;
    }
    public String getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static ItemRecLogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the parent on to DataBindingUtil. With attachToRoot true, the inflated view is added
     * to root, following the LayoutInflater rules.
     */
    public static ItemRecLogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemRecLogBinding>inflate(inflater, R.layout.item_rec_log,
                root, attachToRoot, bindingComponent);
    }
    public static ItemRecLogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and no attachment, so the root view gets no layout params from a
     * container. The new view then goes through bind and its tag check.
     */
    public static ItemRecLogBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_rec_log, null, false), bindingComponent);
    }
    public static ItemRecLogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Accepts only a view whose tag equals the item_rec_log marker string. Any other tag, or no
     * tag at all, throws a RuntimeException that names the tag it found. Each successful call
     * builds a new binding and mapping pass for the view.
     */
    public static ItemRecLogBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_rec_log_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRecLogBinding(bindingComponent, view);
    }
}
