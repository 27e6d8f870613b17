/*
 * Binds the dialog_gift_picker layout. The constructor resolves its eight views into typed fields,
 * and one View.OnClickListener is shared by btnDiscount, close and im. A static inflate or bind
 * call checks the root tag before constructing, and construction ends in invalidateAll. State
 * lives in mDirtyFlags: setOnClick sets 0x1 and invalidateAll sets 0x2. executeBindings clears
 * both under the lock and pushes the listener to the three views when either bit was set.
 */
package com.ixtetor.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ixtetor.R;

public class DialogGiftPickerBinding extends ViewDataBinding {
    /**
     * There are no included sub-layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids for the pager, message, greet and share-chat views map to slots 4 to 7. Slots 0 to 3
     * come from binding tags and are cleared with setTag(null) in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.message, 5);
        sViewsWithIds.put(R.id.greet, 6);
        sViewsWithIds.put(R.id.tv_share_chat, 7);
    }
    // views
    public final android.widget.TextView btnDiscount;
    public final android.widget.ImageView close;
    public final android.widget.ScrollView content;
    public final android.widget.EditText greet;
    public final android.widget.TextView im;
    public final android.widget.TextView message;
    public final android.widget.TextView tvShareChat;
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    private android.view.View.OnClickListener mOnClick;

    /**
     * Starts fully dirty, so hasPendingBindings is true from the start.
     */
    private long mDirtyFlags = -1L;
    public DialogGiftPickerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are eight slots. Slot 0 is the root itself, which is why content is the ScrollView
        // that also receives setRootTag.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnDiscount = (android.widget.TextView) bindings[2];
        this.btnDiscount.setTag(null);
        this.close = (android.widget.ImageView) bindings[1];
        this.close.setTag(null);
        this.content = (android.widget.ScrollView) bindings[0];
        this.content.setTag(null);
        this.greet = (android.widget.EditText) bindings[6];
        this.im = (android.widget.TextView) bindings[3];
        this.im.setTag(null);
        this.message = (android.widget.TextView) bindings[5];
        this.tvShareChat = (android.widget.TextView) bindings[7];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[4];
        setRootTag(root);
        // Schedules the first pass. Until setOnClick runs, that pass attaches null to the three
        // clickable views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which still makes the next pass reapply
                // whatever listener is current.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only id 8 is recognized, and its value must be a View.OnClickListener or the cast
        // throws.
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


    public void setOnClick(android.view.View.OnClickListener OnClick) {
        // The field is written before the dirty bit, so the pass that sees bit 0x1 also sees the
        // new listener.
        mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getOnClick() {
        return mOnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock. A bit set after this point survives for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClick = mOnClick;
        // For example, setOnClick gives flags of 0x1, and 0x1 & 0x3 = 1, so the listener goes to
        // the three views. With flags of 0, nothing is reassigned.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnDiscount.setOnClickListener(onClick);
            this.close.setOnClickListener(onClick);
            this.im.setOnClickListener(onClick);
        }
    }
    public static DialogGiftPickerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogGiftPickerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogGiftPickerBinding>inflate(inflater, com.ixtetor.R.layout.dialog_gift_picker, root, attachToRoot, bindingComponent);
    }
    public static DialogGiftPickerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogGiftPickerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, then validated by bind.
        return bind(inflater.inflate(com.ixtetor.R.layout.dialog_gift_picker, null, false), bindingComponent);
    }
    public static DialogGiftPickerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogGiftPickerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout root must carry the tag layout/dialog_gift_picker_0. Anything else, including
        // a null tag, throws a RuntimeException that names the tag found.
        if (!"layout/dialog_gift_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogGiftPickerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
}
