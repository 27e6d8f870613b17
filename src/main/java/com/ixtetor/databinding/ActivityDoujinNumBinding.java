/*
 * Gives callers typed references to the 29 views of the doujin detail layout, located in one walk
 * of the view tree, and binds no data into them. The constructor gets a slot array from
 * mapBindings using the id table, copies each slot into its public field, tags the root and marks
 * one dirty bit. The pass that bit schedules only clears the flags. After it, hasPendingBindings
 * turns false, and this class never writes to a view.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.ixtetor.R;

/**
 * Binding for layout/activity_doujin_num.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ActivityDoujinNumBinding extends ViewDataBinding {
    /**
     * Gives each view id its slot in the array mapBindings returns. Slots run from 1 to 29 and no
     * id gets slot 0, so each field below reads the slot listed for its id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.brief_introduce, 2);
        sViewsWithIds.put(R.id.btn_chase, 3);
        sViewsWithIds.put(R.id.btn_hurry, 4);
        sViewsWithIds.put(R.id.cartoon_cover, 5);
        sViewsWithIds.put(R.id.cartoon_title, 6);
        sViewsWithIds.put(R.id.civ_head, 7);
        sViewsWithIds.put(R.id.header_background, 8);
        sViewsWithIds.put(R.id.iv_order, 9);
        sViewsWithIds.put(R.id.iv_rank, 10);
        sViewsWithIds.put(R.id.ll_call_for_pages1, 11);
        sViewsWithIds.put(R.id.ll_call_for_pages2, 12);
        sViewsWithIds.put(R.id.ll_rank, 13);
        sViewsWithIds.put(R.id.staff_avatar, 14);
        sViewsWithIds.put(R.id.tab_layout, 15);
        sViewsWithIds.put(R.id.title, 16);
        sViewsWithIds.put(R.id.toolbar, 17);
        sViewsWithIds.put(R.id.tv_active_name1, 18);
        sViewsWithIds.put(R.id.tv_active_name2, 19);
        sViewsWithIds.put(R.id.tv_go_to_vote, 20);
        sViewsWithIds.put(R.id.tv_order, 21);
        sViewsWithIds.put(R.id.tv_praise_num, 22);
        sViewsWithIds.put(R.id.tv_rank, 23);
        sViewsWithIds.put(R.id.tv_read_num, 24);
        sViewsWithIds.put(R.id.tv_state, 25);
        sViewsWithIds.put(R.id.tv_tag1, 26);
        sViewsWithIds.put(R.id.tv_tag2, 27);
        sViewsWithIds.put(R.id.tv_tag3, 28);
        // Slot 29 is the highest, which is why the constructor asks for an array of length 30. A
        // new view needs both a new slot here and a larger length there.
        sViewsWithIds.put(R.id.view_pager, 29);
    }

    public final AppBarLayout appbar;
    public final TextView briefIntroduce;
    public final TextView btnChase;
    public final View btnHurry;
    public final ImageView cartoonCover;
    public final TextView cartoonTitle;
    public final ImageView civHead;
    public final ImageView headerBackground;
    public final ImageView ivOrder;
    public final ImageView ivRank;
    public final View llCallForPages1;
    public final View llCallForPages2;
    public final View llRank;
    public final TextView staffAvatar;
    public final SlidingTabLayout tabLayout;
    public final TextView title;
    public final Toolbar toolbar;
    public final TextView tvActiveName1;
    public final TextView tvActiveName2;
    public final View tvGoToVote;
    public final TextView tvOrder;
    public final TextView tvPraiseNum;
    public final TextView tvRank;
    public final TextView tvReadNum;
    public final TextView tvState;
    public final TextView tvTag1;
    public final TextView tvTag2;
    public final TextView tvTag3;
    public final ViewPager viewPager;
    /**
     * Starts with every bit set, so a pending pass is reported even before invalidateAll narrows
     * the flags to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityDoujinNumBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed local fields. Nothing is observed, which matches
        // onFieldChange never reporting a change.
        super(bindingComponent, root, 0);
        // Returns 30 entries, with each view whose id is in sViewsWithIds placed at its slot. The
        // casts below throw ClassCastException if the layout puts another view type under one of
        // these ids.
        Object[] bindings = mapBindings(bindingComponent, root, 30, null, sViewsWithIds);
        this.appbar = (AppBarLayout) bindings[1];
        this.briefIntroduce = (TextView) bindings[2];
        this.btnChase = (TextView) bindings[3];
        this.btnHurry = (View) bindings[4];
        this.cartoonCover = (ImageView) bindings[5];
        this.cartoonTitle = (TextView) bindings[6];
        this.civHead = (ImageView) bindings[7];
        this.headerBackground = (ImageView) bindings[8];
        this.ivOrder = (ImageView) bindings[9];
        this.ivRank = (ImageView) bindings[10];
        this.llCallForPages1 = (View) bindings[11];
        this.llCallForPages2 = (View) bindings[12];
        this.llRank = (View) bindings[13];
        this.staffAvatar = (TextView) bindings[14];
        this.tabLayout = (SlidingTabLayout) bindings[15];
        this.title = (TextView) bindings[16];
        this.toolbar = (Toolbar) bindings[17];
        this.tvActiveName1 = (TextView) bindings[18];
        this.tvActiveName2 = (TextView) bindings[19];
        this.tvGoToVote = (View) bindings[20];
        this.tvOrder = (TextView) bindings[21];
        this.tvPraiseNum = (TextView) bindings[22];
        this.tvRank = (TextView) bindings[23];
        this.tvReadNum = (TextView) bindings[24];
        this.tvState = (TextView) bindings[25];
        this.tvTag1 = (TextView) bindings[26];
        this.tvTag2 = (TextView) bindings[27];
        this.tvTag3 = (TextView) bindings[28];
        this.viewPager = (ViewPager) bindings[29];
        // Tags the root view with this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Called after every field is assigned, so the pass it schedules sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing into them; the single bit only records that a
            // pass is owed.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
