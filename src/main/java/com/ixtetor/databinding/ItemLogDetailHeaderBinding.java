/*
 * Keeps typed references to the 53 identified views of the item_log_detail_header layout and its
 * root, so callers can reach the project name, portrait, name, attention control, content, images,
 * video, link preview, vote and countdown rows, and the collection, comment and praise buttons.
 * Callers get an instance through the static inflate or bind methods; bind checks the root's
 * layout tag before the constructor maps every view id to an array slot and casts each slot into
 * its field. The one bindable variable is a String stored under variable id 3, and mDirtyFlags
 * tracks whether a rebind is pending until executeBindings clears it.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.CountdownView;
import com.ixtetor.view.MultiImageViewLayout;
import com.ixtetor.view.PreviewImageView;
import com.ixtetor.view.SlantedTextView;
import com.ixtetor.view.SmallVideo;
import com.vanniktech.emoji.EmojiTextView;

public class ItemLogDetailHeaderBinding extends ViewDataBinding {
    public final CountdownView CountdownView;
    public final LinearLayout CountdownViewLl;
    public final TextView abortTime;
    public final TextView amend;
    public final LinearLayout amendLl;
    public final LinearLayout attention;
    public final ImageButton btnCollection;
    public final ImageButton btnComment;
    public final ImageButton btnPraise;
    public final TextView collectionStatus;
    public final TextView commentNum;
    public final TextView commentTitle;
    public final EmojiTextView content;
    public final LinearLayout enter;
    public final FrameLayout flVideoLayout;
    public final ImageView ivDegree;
    public final ImageView ivFan;
    public final ImageView ivMainVideo;
    public final ImageView ivMainVideo2;
    public final FrameLayout layoutLink;
    public final LinearLayout layoutSelect;
    public final ImageView linkImg;
    public final TextView linkSub;
    public final TextView linkTitle;
    public final LinearLayout llDelete;
    public final LinearLayout llName;
    public final TextView lvNo;
    /**
     * The root is private here, unlike in the comment-row binding; callers reach it through
     * getRoot from the base class, which returns the same view.
     */
    private final LinearLayout mboundView0;
    public final MedalView medalView;
    public final MultiImageViewLayout multiImg;
    public final TextView name;
    public final CircleImageView portrait;
    public final FrameLayout portraitContainer;
    public final TextView praiseNum;
    public final TextView projectName;
    public final TextView projectNameSub;
    public final TextView recommend;
    public final LinearLayout recommendContainer;
    public final RelativeLayout rlFan;
    public final PreviewImageView selectImg;
    public final TextView selectTv;
    public final SmallVideo smallVideo;
    public final SlantedTextView splante;
    public final TextView time;
    public final RelativeLayout timeLimit;
    public final RelativeLayout timeRl;
    public final TextView tvAttention;
    public final TextView tvFanDesc;
    public final TextView tvFanName;
    public final TextView tvMainVideoDuration;
    public final TextView tvStatus;
    public final View view;
    public final LinearLayout voteLl;
    public final LinearLayout votePerson;
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1 to 53 of the mapBindings array; slot 0 is the root, which is not
     * looked up by id, so the array needs 54 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The only bound variable; it is stored for getData and executeBindings applies it to no view.
     */
    private String mData;
    /**
     * Non-zero while a rebind is pending: set to -1 and then 2 during construction, set to 2 by
     * invalidateAll, and reset to 0 by executeBindings.
     */
    private long mDirtyFlags;

    static {
        // Slot numbers must match the indexes the constructor reads; for example
        // R.id.CountdownView lands in slot 49, which the constructor casts to CountdownView, and a
        // mismatch would cast the wrong view.
        sViewsWithIds.put(R.id.enter, 1);
        sViewsWithIds.put(R.id.project_name, 2);
        sViewsWithIds.put(R.id.view, 3);
        sViewsWithIds.put(R.id.portrait_container, 4);
        sViewsWithIds.put(R.id.portrait, 5);
        sViewsWithIds.put(R.id.iv_degree, 6);
        sViewsWithIds.put(R.id.ll_name, 7);
        sViewsWithIds.put(R.id.name, 8);
        sViewsWithIds.put(R.id.tv_status, 9);
        sViewsWithIds.put(R.id.medal_view, 10);
        sViewsWithIds.put(R.id.lv_no, 11);
        sViewsWithIds.put(R.id.attention, 12);
        sViewsWithIds.put(R.id.tv_attention, 13);
        sViewsWithIds.put(R.id.content, 14);
        sViewsWithIds.put(R.id.multi_img, 15);
        sViewsWithIds.put(R.id.fl_video_layout, 16);
        sViewsWithIds.put(R.id.iv_main_video, 17);
        sViewsWithIds.put(R.id.iv_main_video2, 18);
        sViewsWithIds.put(R.id.tv_main_video_duration, 19);
        sViewsWithIds.put(R.id.small_video, 20);
        sViewsWithIds.put(R.id.rl_fan, 21);
        sViewsWithIds.put(R.id.iv_fan, 22);
        sViewsWithIds.put(R.id.tv_fan_name, 23);
        sViewsWithIds.put(R.id.tv_fan_desc, 24);
        sViewsWithIds.put(R.id.layout_select, 25);
        sViewsWithIds.put(R.id.select_img, 26);
        sViewsWithIds.put(R.id.select_tv, 27);
        sViewsWithIds.put(R.id.layout_link, 28);
        sViewsWithIds.put(R.id.link_img, 29);
        sViewsWithIds.put(R.id.link_title, 30);
        sViewsWithIds.put(R.id.link_sub, 31);
        sViewsWithIds.put(R.id.splante, 32);
        sViewsWithIds.put(R.id.recommend_container, 33);
        sViewsWithIds.put(R.id.recommend, 34);
        sViewsWithIds.put(R.id.project_name_sub, 35);
        sViewsWithIds.put(R.id.time, 36);
        sViewsWithIds.put(R.id.ll_delete, 37);
        sViewsWithIds.put(R.id.btn_collection, 38);
        sViewsWithIds.put(R.id.collection_status, 39);
        sViewsWithIds.put(R.id.btn_comment, 40);
        sViewsWithIds.put(R.id.comment_num, 41);
        sViewsWithIds.put(R.id.btn_praise, 42);
        sViewsWithIds.put(R.id.praise_num, 43);
        sViewsWithIds.put(R.id.vote_ll, 44);
        sViewsWithIds.put(R.id.timeLimit, 45);
        sViewsWithIds.put(R.id.time_rl, 46);
        sViewsWithIds.put(R.id.abortTime, 47);
        sViewsWithIds.put(R.id.CountdownView_ll, 48);
        sViewsWithIds.put(R.id.CountdownView, 49);
        sViewsWithIds.put(R.id.vote_person, 50);
        sViewsWithIds.put(R.id.amend_ll, 51);
        sViewsWithIds.put(R.id.amend, 52);
        sViewsWithIds.put(R.id.comment_title, 53);
    }

    /**
     * Reached from bind after its tag check, or from DataBindingUtil.inflate; the 0 passed to the
     * base constructor means no observable fields are watched.
     */
    public ItemLogDetailHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Overwritten by invalidateAll at the end of the constructor, leaving flags at 2 so the
        // new binding reports pending work until its first executeBindings.
        this.mDirtyFlags = -1;
        // 54 slots: the root at 0 plus 53 ids. Each cast below throws ClassCastException if the
        // layout's view at that id has a different type.
        Object[] bindings = mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds);
        this.CountdownView = (CountdownView) bindings[49];
        this.CountdownViewLl = (LinearLayout) bindings[48];
        this.abortTime = (TextView) bindings[47];
        this.amend = (TextView) bindings[52];
        this.amendLl = (LinearLayout) bindings[51];
        this.attention = (LinearLayout) bindings[12];
        this.btnCollection = (ImageButton) bindings[38];
        this.btnComment = (ImageButton) bindings[40];
        this.btnPraise = (ImageButton) bindings[42];
        this.collectionStatus = (TextView) bindings[39];
        this.commentNum = (TextView) bindings[41];
        this.commentTitle = (TextView) bindings[53];
        this.content = (EmojiTextView) bindings[14];
        this.enter = (LinearLayout) bindings[1];
        this.flVideoLayout = (FrameLayout) bindings[16];
        this.ivDegree = (ImageView) bindings[6];
        this.ivFan = (ImageView) bindings[22];
        this.ivMainVideo = (ImageView) bindings[17];
        this.ivMainVideo2 = (ImageView) bindings[18];
        this.layoutLink = (FrameLayout) bindings[28];
        this.layoutSelect = (LinearLayout) bindings[25];
        this.linkImg = (ImageView) bindings[29];
        this.linkSub = (TextView) bindings[31];
        this.linkTitle = (TextView) bindings[30];
        this.llDelete = (LinearLayout) bindings[37];
        this.llName = (LinearLayout) bindings[7];
        this.lvNo = (TextView) bindings[11];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag bind checked, so passing this root to bind again fails the tag
        // check instead of building a second binding over the same views.
        this.mboundView0.setTag(null);
        this.medalView = (MedalView) bindings[10];
        this.multiImg = (MultiImageViewLayout) bindings[15];
        this.name = (TextView) bindings[8];
        this.portrait = (CircleImageView) bindings[5];
        this.portraitContainer = (FrameLayout) bindings[4];
        this.praiseNum = (TextView) bindings[43];
        this.projectName = (TextView) bindings[2];
        this.projectNameSub = (TextView) bindings[35];
        this.recommend = (TextView) bindings[34];
        this.recommendContainer = (LinearLayout) bindings[33];
        this.rlFan = (RelativeLayout) bindings[21];
        this.selectImg = (PreviewImageView) bindings[26];
        this.selectTv = (TextView) bindings[27];
        this.smallVideo = (SmallVideo) bindings[20];
        this.splante = (SlantedTextView) bindings[32];
        this.time = (TextView) bindings[36];
        this.timeLimit = (RelativeLayout) bindings[45];
        this.timeRl = (RelativeLayout) bindings[46];
        this.tvAttention = (TextView) bindings[13];
        this.tvFanDesc = (TextView) bindings[24];
        this.tvFanName = (TextView) bindings[23];
        this.tvMainVideoDuration = (TextView) bindings[19];
        this.tvStatus = (TextView) bindings[9];
        // Typed as plain View, so only base View methods are available without a further cast.
        this.view = (View) bindings[3];
        this.voteLl = (LinearLayout) bindings[44];
        this.votePerson = (LinearLayout) bindings[50];
        // Stores this binding on the root so DataBindingUtil can find it from the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Uses the value 2 as its only flag; requestRebind asks the base class to schedule
     * executeBindings instead of running it now.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * Reads under the same lock as invalidateAll and executeBindings, so the long is read as a
     * whole; true after construction until the first executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts only variable id 3 and returns false for any other id, telling the caller the
     * variable does not belong to this layout.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 3:
                // The cast throws ClassCastException for a non-String value; null passes and
                // clears mData.
                setData((String) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Only stores the value; it neither sets a dirty flag nor requests a rebind, so no view
     * changes as a result.
     */
    public void setData(String Data) {
        this.mData = Data;
    }

    public String getData() {
        return this.mData;
    }

    /**
     * With no observable fields registered, there is nothing to react to, so it always reports no
     * change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the pending flags under the lock; the copied value is not used because no view is
     * bound to a variable here.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Delegates with the default binding component set on DataBindingUtil, which may be null when
     * none was set.
     */
    public static ItemLogDetailHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout into root, attaching it only if attachToRoot is true,
     * and returns a binding for it cast to this class.
     */
    public static ItemLogDetailHeaderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemLogDetailHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.item_log_detail_header, root, attachToRoot, bindingComponent);
    }

    public static ItemLogDetailHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not turned into layout params,
     * and then routes through bind for the tag check.
     */
    public static ItemLogDetailHeaderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_log_detail_header, null, false), bindingComponent);
    }

    public static ItemLogDetailHeaderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLogDetailHeaderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Matches the tag the layout's root carries; a view from another layout, a root whose tag
        // an earlier binding already cleared, or an untagged view fails.
        if ("layout/item_log_detail_header_0".equals(view.getTag())) {
            return new ItemLogDetailHeaderBinding(bindingComponent, view);
        }
        // The message prints the actual tag, so an untagged view shows null.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
