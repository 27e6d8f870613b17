/*
 * Holds typed references to the views of the dialog_agreement layout and hands one
 * View.OnClickListener to four of them: btnNegative, btnPositive, close and confirm. Construction
 * runs through a static inflate or bind call, which verifies the root tag, resolves the views into
 * the fields and ends with invalidateAll. setOnClick and invalidateAll only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears the bits under the
 * object lock, and reassigns the listener when either bit was set.
 */
package com.ixtetor.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ixtetor.R;

public class DialogAgreementBinding extends ViewDataBinding {
    /**
     * There are no included sub-layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 9 are found by view id through this table. Slots 0 to 4 are the tagged views that
     * get setTag(null) in the constructor.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.layout_title, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.content, 7);
        sViewsWithIds.put(R.id.ll_btn, 8);
        sViewsWithIds.put(R.id.vertical_divider, 9);
    }
    // views
    public final android.widget.TextView btnNegative;
    public final android.widget.TextView btnPositive;
    public final android.widget.ImageView close;
    public final android.widget.TextView confirm;
    public final android.widget.TextView content;
    public final android.widget.FrameLayout layoutTitle;
    public final android.widget.LinearLayout llBtn;
    public final android.widget.TextView tvTitle;
    public final android.view.View verticalDivider;
    public final android.widget.RelativeLayout window;
    // variables
    private android.view.View.OnClickListener mOnClick;

    /**
     * -1 marks every bit dirty, and the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    public DialogAgreementBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 10 slots, one per view field. The casts below depend on each slot holding the
        // type the layout places there.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnNegative = (android.widget.TextView) bindings[3];
        this.btnNegative.setTag(null);
        this.btnPositive = (android.widget.TextView) bindings[2];
        this.btnPositive.setTag(null);
        this.close = (android.widget.ImageView) bindings[1];
        this.close.setTag(null);
        this.confirm = (android.widget.TextView) bindings[4];
        this.confirm.setTag(null);
        this.content = (android.widget.TextView) bindings[7];
        this.layoutTitle = (android.widget.FrameLayout) bindings[5];
        this.llBtn = (android.widget.LinearLayout) bindings[8];
        this.tvTitle = (android.widget.TextView) bindings[6];
        this.verticalDivider = (android.view.View) bindings[9];
        this.window = (android.widget.RelativeLayout) bindings[0];
        this.window.setTag(null);
        // Links the binding to root, then schedules the first pass, which assigns the still-null
        // mOnClick.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 bit. 0x2 alone still makes executeBindings reapply
                // the current listener.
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
        // Accepts only variable id 8. Other ids return false and change nothing.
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
        // The listener is written before bit 0x1 is set, and notifyPropertyChanged(8) fires before
        // the rebind is requested.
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
        // The constructor registers no observed fields, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step lets a concurrent setOnClick leave its
        // bit for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener onClick = mOnClick;
        // Both dirty bits lead to the same work. For example, flags of 0x2 after invalidateAll
        // give 0x2 & 0x3 = 2, which is non-zero. All four views then get the current listener,
        // even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnNegative.setOnClickListener(onClick);
            this.btnPositive.setOnClickListener(onClick);
            this.close.setOnClickListener(onClick);
            this.confirm.setOnClickListener(onClick);
        }
    }
    public static DialogAgreementBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogAgreementBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogAgreementBinding>inflate(inflater, com.ixtetor.R.layout.dialog_agreement, root, attachToRoot, bindingComponent);
    }
    public static DialogAgreementBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogAgreementBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the inflated root is detached. bind then checks its tag.
        return bind(inflater.inflate(com.ixtetor.R.layout.dialog_agreement, null, false), bindingComponent);
    }
    public static DialogAgreementBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogAgreementBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not layout/dialog_agreement_0, or is null, raises a RuntimeException
        // that includes the actual tag in its message.
        if (!"layout/dialog_agreement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogAgreementBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): null
    flag mapping end*/
}
