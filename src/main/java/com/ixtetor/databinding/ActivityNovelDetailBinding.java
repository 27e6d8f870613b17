/*
 * Gives callers typed references to the 18 views of the novel detail layout, found by id in one
 * walk of the view tree; no values are bound into them. Construction fills an array through
 * mapBindings, copies each slot into its field, tags the root and raises one dirty bit. That bit
 * only leads to an executeBindings pass that clears it, leaving hasPendingBindings false.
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
 * Binding for layout/activity_novel_detail.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ActivityNovelDetailBinding extends ViewDataBinding {
    /**
     * Pairs each view id with its slot in the mapped array, from 1 to 18; no id is given slot 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.brief_introduce, 2);
        sViewsWithIds.put(R.id.btn_chase, 3);
        sViewsWithIds.put(R.id.btn_start, 4);
        sViewsWithIds.put(R.id.cartoon_cover, 5);
        sViewsWithIds.put(R.id.cartoon_title, 6);
        sViewsWithIds.put(R.id.header_background, 7);
        sViewsWithIds.put(R.id.iv_order, 8);
        sViewsWithIds.put(R.id.ll_talk, 9);
        sViewsWithIds.put(R.id.ll_vote, 10);
        sViewsWithIds.put(R.id.staff_avatar, 11);
        sViewsWithIds.put(R.id.tab_layout, 12);
        sViewsWithIds.put(R.id.title, 13);
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(R.id.tv_order, 15);
        sViewsWithIds.put(R.id.tv_talk, 16);
        sViewsWithIds.put(R.id.tv_vote, 17);
        sViewsWithIds.put(R.id.view_pager, 18);
    }

    public final AppBarLayout appbar;
    public final TextView briefIntroduce;
    public final TextView btnChase;
    public final TextView btnStart;
    public final ImageView cartoonCover;
    public final TextView cartoonTitle;
    public final ImageView headerBackground;
    public final ImageView ivOrder;
    public final View llTalk;
    public final View llVote;
    public final TextView staffAvatar;
    public final SlidingTabLayout tabLayout;
    public final TextView title;
    public final Toolbar toolbar;
    public final TextView tvOrder;
    public final TextView tvTalk;
    public final TextView tvVote;
    public final ViewPager viewPager;
    private long mDirtyFlags = -1L;

    public ActivityNovelDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 0 observed local fields, so onFieldChange is never given a change to report.
        super(bindingComponent, root, 0);
        // Length 19 is one more than the highest slot, 18. Reading a slot at or past the length
        // would throw, so the table and this number must change together.
        Object[] bindings = mapBindings(bindingComponent, root, 19, null, sViewsWithIds);
        this.appbar = (AppBarLayout) bindings[1];
        this.briefIntroduce = (TextView) bindings[2];
        this.btnChase = (TextView) bindings[3];
        this.btnStart = (TextView) bindings[4];
        this.cartoonCover = (ImageView) bindings[5];
        this.cartoonTitle = (TextView) bindings[6];
        this.headerBackground = (ImageView) bindings[7];
        this.ivOrder = (ImageView) bindings[8];
        this.llTalk = (View) bindings[9];
        this.llVote = (View) bindings[10];
        this.staffAvatar = (TextView) bindings[11];
        this.tabLayout = (SlidingTabLayout) bindings[12];
        this.title = (TextView) bindings[13];
        this.toolbar = (Toolbar) bindings[14];
        this.tvOrder = (TextView) bindings[15];
        this.tvTalk = (TextView) bindings[16];
        this.tvVote = (TextView) bindings[17];
        this.viewPager = (ViewPager) bindings[18];
        // Tags root with this binding so the binding can be found again from the view.
        setRootTag(root);
        // Placed after every field is set, so the scheduled pass finds a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than OR-ing into them; bit 0x1 marks only an owed pass.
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
        // Clearing the flags is all the pass does, since nothing is bound.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
