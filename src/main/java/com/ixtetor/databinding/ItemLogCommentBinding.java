/*
 * Holds direct references to the views of the item_log_comment layout, so callers can reach the
 * avatar, name, labels, content text, picture list and gift views without repeated lookups. The
 * static inflate and bind methods produce or receive the inflated view, and bind checks its layout
 * tag. The constructor then resolves all views at once by mapping ids to array slots and casting
 * each slot into a field. The single bindable variable is a click listener under variable id 8,
 * and mDirtyFlags records whether a rebind is pending until executeBindings clears it.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.MyListview;
import com.vanniktech.emoji.EmojiTextView;

public class ItemLogCommentBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each layout view id to its slot in the array returned by mapBindings; slot 0 holds the
     * root view, which is not looked up by id here, so slots run 1 to 17 and the array needs 18
     * entries.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CircleImageView avatar;
    public final EmojiTextView content;
    public final TextView crewLabel;
    public final TextView firstBloodLabel;
    public final TextView giftIn;
    public final TextView giftOut;
    public final TextView guardianLabel;
    public final MyListview gvPicture;
    public final LinearLayout itemContent;
    public final ImageView ivDegree;
    public final TextView level;
    public final LinearLayout llContent;
    public final LinearLayout llRecall;
    /**
     * Non-zero means a rebind is pending; the constructor and invalidateAll set it, and only
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags;
    /**
     * Held only for getOnClick; no view in this class is given this listener, and storing it
     * leaves mDirtyFlags unchanged.
     */
    private View.OnClickListener mOnClick;
    public final MedalView medalView;
    public final TextView name;
    public final TextView ownerLabel;
    public final TextView time;
    public final TextView tvStatus;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.iv_degree, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.tv_status, 4);
        sViewsWithIds.put(R.id.medal_view, 5);
        sViewsWithIds.put(R.id.owner_label, 6);
        sViewsWithIds.put(R.id.crew_label, 7);
        sViewsWithIds.put(R.id.first_blood_label, 8);
        sViewsWithIds.put(R.id.guardian_label, 9);
        sViewsWithIds.put(R.id.level, 10);
        sViewsWithIds.put(R.id.ll_recall, 11);
        sViewsWithIds.put(R.id.time, 12);
        sViewsWithIds.put(R.id.ll_content, 13);
        sViewsWithIds.put(R.id.content, 14);
        sViewsWithIds.put(R.id.gv_picture, 15);
        sViewsWithIds.put(R.id.gift_out, 16);
        sViewsWithIds.put(R.id.gift_in, 17);
    }

    public ItemLogCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The -1 is overwritten by invalidateAll at the end of the constructor, so a new binding
        // reports pending bindings (flags 2) until its first executeBindings.
        this.mDirtyFlags = -1;
        // 18 slots: the root at 0 plus the 17 ids in sViewsWithIds; each cast below throws
        // ClassCastException if the view at that id has a different type.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.avatar = (CircleImageView) bindings[1];
        this.content = (EmojiTextView) bindings[14];
        this.crewLabel = (TextView) bindings[7];
        this.firstBloodLabel = (TextView) bindings[8];
        this.giftIn = (TextView) bindings[17];
        this.giftOut = (TextView) bindings[16];
        this.guardianLabel = (TextView) bindings[9];
        this.gvPicture = (MyListview) bindings[15];
        this.itemContent = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, so passing this same view to bind again fails
        // the tag check instead of creating a second binding over the same views.
        this.itemContent.setTag(null);
        this.ivDegree = (ImageView) bindings[2];
        this.level = (TextView) bindings[10];
        this.llContent = (LinearLayout) bindings[13];
        this.llRecall = (LinearLayout) bindings[11];
        this.medalView = (MedalView) bindings[5];
        this.name = (TextView) bindings[3];
        this.ownerLabel = (TextView) bindings[6];
        this.time = (TextView) bindings[12];
        this.tvStatus = (TextView) bindings[4];
        // Records this binding on the root so DataBindingUtil can look it up from the view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 2 is the only flag value this class uses; requestRebind asks the base class to schedule
     * executeBindings rather than running it inline.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings has run after the last invalidateAll.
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
     * Returns true only for variable id 8; the cast throws ClassCastException when the object is
     * not a listener, while null passes and clears the stored listener.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 8:
                setOnClick((View.OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setOnClick(View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
    }

    public View.OnClickListener getOnClick() {
        return this.mOnClick;
    }

    /**
     * The base constructor got a field count of 0, so no observable field is registered and
     * nothing here can trigger a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and clears the flags under the same lock invalidateAll uses; the read value is not
     * used, since no view here depends on a variable.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * With a parent, DataBindingUtil inflates and binds in one step; attachToRoot decides whether
     * the row is added to root.
     */
    public static ItemLogCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLogCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemLogCommentBinding) DataBindingUtil.inflate(inflater, R.layout.item_log_comment, root, attachToRoot, bindingComponent);
    }

    public static ItemLogCommentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLogCommentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's layout_ attributes are not turned into layout
        // params, then goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.item_log_comment, null, false), bindingComponent);
    }

    public static ItemLogCommentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLogCommentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag holds the layout name with suffix _0; a view from any other layout, one whose
        // tag was already cleared by a binding, or an untagged view fails this check.
        if ("layout/item_log_comment_0".equals(view.getTag())) {
            return new ItemLogCommentBinding(bindingComponent, view);
        }
        // The message includes the actual tag, which prints as null for an untagged view.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
