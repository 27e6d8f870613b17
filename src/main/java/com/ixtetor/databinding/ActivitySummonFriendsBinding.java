/*
 * Exposes the views of the summon_friends layout and shares one click listener among three private
 * views. setOnClick stores the listener, raises bit 0x1, notifies property listeners under id 8
 * and requests a rebind. When either bit is set, executeBindings takes and zeroes the flags under
 * the lock and gives the same listener to all three views. Any per-view behaviour therefore has to
 * be decided inside the listener from the clicked view.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/activity_summon_friends.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 * {@link #setOnClick} puts one listener on receive, copy, robRedPacket.
 */
public class ActivitySummonFriendsBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.active_rule, 1);
        sViewsWithIds.put(R.id.code, 2);
        sViewsWithIds.put(R.id.input_code, 3);
        sViewsWithIds.put(R.id.input_code_ll, 4);
        sViewsWithIds.put(R.id.invitation, 5);
        sViewsWithIds.put(R.id.invitation_content, 6);
        sViewsWithIds.put(R.id.rob_reb_packet_tips, 7);
        sViewsWithIds.put(R.id.rob_red_packet, 8);
        sViewsWithIds.put(R.id.copy, 9);
        sViewsWithIds.put(R.id.receive, 10);
    }

    public final ViewGroup activeRule;
    public final TextView code;
    public final EditText inputCode;
    public final View inputCodeLl;
    public final TextView invitation;
    public final View invitationContent;
    public final View robRebPacketTips;
    public final View robRedPacket;
    private final View copy;
    private final View receive;
    private View.OnClickListener mOnClick;
    /**
     * 0x1 marks a new listener and 0x2 a full invalidation. Construction leaves 0x2 in place of
     * the initial all-ones value.
     */
    private long mDirtyFlags = -1L;

    public ActivitySummonFriendsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven entries, since receive holds the highest slot, 10.
        Object[] bindings = mapBindings(bindingComponent, root, 11, null, sViewsWithIds);
        this.activeRule = (ViewGroup) bindings[1];
        this.code = (TextView) bindings[2];
        this.inputCode = (EditText) bindings[3];
        this.inputCodeLl = (View) bindings[4];
        this.invitation = (TextView) bindings[5];
        this.invitationContent = (View) bindings[6];
        this.robRebPacketTips = (View) bindings[7];
        this.robRedPacket = (View) bindings[8];
        this.copy = (View) bindings[9];
        this.receive = (View) bindings[10];
        setRootTag(root);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 8 is the only variable. Other ids return false, and a non-listener value for id 8
        // fails the cast.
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
            mDirtyFlags |= 0x1L;
        }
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
            // Reading and zeroing in one locked step means a setOnClick that arrives during the
            // pass is not lost: it raises 0x1 again and asks for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 matches either bit, so the pass after construction runs even before setOnClick,
        // giving each view the still-null listener.
        if ((dirtyFlags & 0x3L) != 0) {
            receive.setOnClickListener(mOnClick);
            copy.setOnClickListener(mOnClick);
            robRedPacket.setOnClickListener(mOnClick);
        }
    }
}
