/*
 * Holds typed references to the views of a message-input layout with an emoji-capable edit field,
 * a gift chooser and a pager, and attaches one click listener to six views including the root. The
 * constructor uses the root as content and finds the other nine views by their slots in
 * sViewsWithIds. setOnClick stores the listener and sets dirty bit 0x1. executeBindings copies and
 * clears the flags under the lock and, if any bit in 0x3 is set, gives the same listener to
 * content, btnCharge, btnEmoji, btnGift, edit and btnSend, so taps on the root and on the field
 * reach that handler too.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.vanniktech.emoji.EmojiEditText;

/**
 * Binding for layout/dialog_log_input.xml.
 * Stands in for the data-binding compiler's output.
 * The root (id content) is the bound view itself; the other views are found by id.
 * {@link #setOnClick} puts one listener on content, btnCharge, btnEmoji, btnGift, edit, btnSend.
 */
public class DialogLogInputBinding extends ViewDataBinding {
    /**
     * The values are array slots. The 8 given to btn_charge is unrelated to the variable id 8 that
     * setVariable accepts.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_gift, 1);
        sViewsWithIds.put(R.id.btn_send, 2);
        sViewsWithIds.put(R.id.edit, 3);
        sViewsWithIds.put(R.id.gift_chooser, 4);
        sViewsWithIds.put(R.id.indicator_container, 5);
        sViewsWithIds.put(R.id.jpoint, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
        sViewsWithIds.put(R.id.btn_charge, 8);
        sViewsWithIds.put(R.id.btn_emoji, 9);
    }

    public final ImageView btnGift;
    public final View btnSend;
    public final View content;
    public final EmojiEditText edit;
    public final View giftChooser;
    public final ViewGroup indicatorContainer;
    public final TextView jpoint;
    public final ViewPager viewPager;
    private final View btnCharge;
    private final View btnEmoji;
    private View.OnClickListener mOnClick;
    private long mDirtyFlags = -1L;

    public DialogLogInputBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 10 is slot 0 plus slots 1 to 9. Slot 0 is not read, because content is taken
        // straight from root.
        Object[] bindings = mapBindings(bindingComponent, root, 10, null, sViewsWithIds);
        this.btnGift = (ImageView) bindings[1];
        this.btnSend = (View) bindings[2];
        // The view passed in becomes content, and it is one of the views that receives the shared
        // listener.
        this.content = root;
        // The edit field is cast to the emoji library's EmojiEditText, so the layout must use that
        // widget under this id.
        this.edit = (EmojiEditText) bindings[3];
        this.giftChooser = (View) bindings[4];
        this.indicatorContainer = (ViewGroup) bindings[5];
        this.jpoint = (TextView) bindings[6];
        this.viewPager = (ViewPager) bindings[7];
        this.btnCharge = (View) bindings[8];
        // btnCharge and btnEmoji are private, so outside code can reach them only through the
        // click listener.
        this.btnEmoji = (View) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is inside the 0x3 mask, so the first pass after construction assigns all six
            // listeners, to null if none has been set yet.
            mDirtyFlags = 0x2L;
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
        switch (variableId) {
            case 8:
                setOnClick((View.OnClickListener) variable);
                return true;
            default:
                return false;
        }
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            // Bit 0x1 is ORed in so that a pending 0x2 from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        // Reports the same id that setVariable routes to setOnClick.
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags under one lock means a setOnClick racing with this
            // pass either is included now or leaves its bit set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // content is the root, so giving it the listener makes taps anywhere not consumed by a
            // child reach the same handler.
            content.setOnClickListener(mOnClick);
            btnCharge.setOnClickListener(mOnClick);
            btnEmoji.setOnClickListener(mOnClick);
            btnGift.setOnClickListener(mOnClick);
            edit.setOnClickListener(mOnClick);
            btnSend.setOnClickListener(mOnClick);
        }
    }
}
