/*
 * Holds the views of the payment-method dialog layout and pushes a title string and seven click
 * listeners into some of them. Callers set values through the setters or through setVariable. Each
 * setter stores the value, sets its own bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears those bits and updates only the views whose bit is set, or all of them
 * when the bit 0x100 from invalidateAll is set. The static inflate and bind methods create
 * instances, and bind rejects any view whose root tag does not belong to this layout.
 */
package com.ixtetor.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.ixtetor.R;

public class DialogPayMethodBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other bound layouts, so mapBindings creates no nested
     * bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource ids to their slot in the array that mapBindings returns. These twelve
     * views, in slots 9 to 20, are found by id alone and are never written by executeBindings, so
     * callers set them directly.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_amount, 9);
        sViewsWithIds.put(R.id.ll_pay_method, 10);
        sViewsWithIds.put(R.id.tv_coin_balance, 11);
        sViewsWithIds.put(R.id.iv_select_coin, 12);
        sViewsWithIds.put(R.id.iv_select_wechat, 13);
        sViewsWithIds.put(R.id.iv_select_alipay, 14);
        sViewsWithIds.put(R.id.tv_qq_text, 15);
        sViewsWithIds.put(R.id.iv_select_qq, 16);
        sViewsWithIds.put(R.id.iv_select_unionpay, 17);
        sViewsWithIds.put(R.id.textView3, 18);
        sViewsWithIds.put(R.id.iv_select_huawei, 19);
        sViewsWithIds.put(R.id.tv_pay, 20);
    }
    // views
    public final android.widget.LinearLayout aliContainer;
    /**
     * Slots 0 to 8 are the views executeBindings writes to: content, ivClose, tvTitle and the six
     * payment containers. The remaining fields are plain references for callers.
     */
    public final android.widget.LinearLayout coinContain;
    public final android.widget.LinearLayout content;
    public final android.widget.LinearLayout huaweiContainer;
    public final android.widget.ImageView ivClose;
    public final android.widget.ImageView ivSelectAlipay;
    public final android.widget.ImageView ivSelectCoin;
    public final android.widget.ImageView ivSelectHuawei;
    public final android.widget.ImageView ivSelectQq;
    public final android.widget.ImageView ivSelectUnionpay;
    public final android.widget.ImageView ivSelectWechat;
    public final android.widget.LinearLayout llPayMethod;
    public final android.widget.LinearLayout qqContainer;
    public final android.widget.TextView textView3;
    public final android.widget.TextView tvAmount;
    public final android.widget.TextView tvCoinBalance;
    public final android.widget.TextView tvPay;
    public final android.widget.TextView tvQqText;
    public final android.widget.TextView tvTitle;
    public final android.widget.LinearLayout unionContainer;
    public final android.widget.LinearLayout wxContain;
    // variables
    private android.view.View.OnClickListener mOnCoinClicked;
    /**
     * Each variable owns one bit of mDirtyFlags, in field order from 0x1 to 0x80. Only
     * executeBindings reads them and applies them to views.
     */
    private android.view.View.OnClickListener mOnUnionClicked;
    private android.view.View.OnClickListener mOnAliClicked;
    private java.lang.String mTitle;
    private android.view.View.OnClickListener mOnClosedClicked;
    private android.view.View.OnClickListener mOnWeixinClicked;
    private android.view.View.OnClickListener mOnHwClicked;
    private android.view.View.OnClickListener mOnQqClicked;

    public DialogPayMethodBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 tells the base class there are no observable fields to register, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // Fills a 21-entry array. Slots 0 to 8 come from views the layout tags for binding, and
        // slots 9 to 20 come from the id table above; the casts below depend on these slot
        // numbers.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.aliContainer = (android.widget.LinearLayout) bindings[5];
        // Only the tagged views get setTag(null), which frees each view's tag for callers once
        // mapBindings has used it to locate the view.
        this.aliContainer.setTag(null);
        this.coinContain = (android.widget.LinearLayout) bindings[3];
        this.coinContain.setTag(null);
        this.content = (android.widget.LinearLayout) bindings[0];
        this.content.setTag(null);
        this.huaweiContainer = (android.widget.LinearLayout) bindings[8];
        this.huaweiContainer.setTag(null);
        this.ivClose = (android.widget.ImageView) bindings[1];
        this.ivClose.setTag(null);
        this.ivSelectAlipay = (android.widget.ImageView) bindings[14];
        this.ivSelectCoin = (android.widget.ImageView) bindings[12];
        this.ivSelectHuawei = (android.widget.ImageView) bindings[19];
        this.ivSelectQq = (android.widget.ImageView) bindings[16];
        this.ivSelectUnionpay = (android.widget.ImageView) bindings[17];
        this.ivSelectWechat = (android.widget.ImageView) bindings[13];
        this.llPayMethod = (android.widget.LinearLayout) bindings[10];
        this.qqContainer = (android.widget.LinearLayout) bindings[6];
        this.qqContainer.setTag(null);
        this.textView3 = (android.widget.TextView) bindings[18];
        this.tvAmount = (android.widget.TextView) bindings[9];
        this.tvCoinBalance = (android.widget.TextView) bindings[11];
        this.tvPay = (android.widget.TextView) bindings[20];
        this.tvQqText = (android.widget.TextView) bindings[15];
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        this.unionContainer = (android.widget.LinearLayout) bindings[7];
        this.unionContainer.setTag(null);
        this.wxContain = (android.widget.LinearLayout) bindings[4];
        this.wxContain.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can find it from the view
        // later.
        setRootTag(root);
        // Schedules the first pass, which applies every variable even though none has been set
        // yet. All listeners and the title therefore start as null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the all-ones start value of the field with flag 8 alone. Every mask in
            // executeBindings includes 0x100, so the next pass rewrites all eight bound values at
            // once.
            mDirtyFlags = 0x100L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several setter
        // calls in a row can be applied in a single pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until a pass clears the flags, and true again after any
            // setter.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Variable ids as assigned in the generated BR class.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Each case id is the same number its setter passes to notifyPropertyChanged. A value
            // of the wrong type throws ClassCastException from the cast, and an unknown id changes
            // nothing and returns false.
            case 10 :
                setOnCoinClicked((android.view.View.OnClickListener) variable);
                break;
            case 15 :
                setOnUnionClicked((android.view.View.OnClickListener) variable);
                break;
            case 6 :
                setOnAliClicked((android.view.View.OnClickListener) variable);
                break;
            case 18 :
                setTitle((java.lang.String) variable);
                break;
            case 9 :
                setOnClosedClicked((android.view.View.OnClickListener) variable);
                break;
            case 16 :
                setOnWeixinClicked((android.view.View.OnClickListener) variable);
                break;
            case 13 :
                setOnHwClicked((android.view.View.OnClickListener) variable);
                break;
            case 14 :
                setOnQqClicked((android.view.View.OnClickListener) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setOnCoinClicked(android.view.View.OnClickListener OnCoinClicked) {
        // The field is written before the dirty bit is set, so a pass that sees the bit also sees
        // the new value. Setting the same listener again still marks it dirty and reapplies it.
        this.mOnCoinClicked = OnCoinClicked;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property-change callbacks registered on this binding that id 10 changed; the
        // rebind request follows separately.
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getOnCoinClicked() {
        return mOnCoinClicked;
    }
    public void setOnUnionClicked(android.view.View.OnClickListener OnUnionClicked) {
        this.mOnUnionClicked = OnUnionClicked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getOnUnionClicked() {
        return mOnUnionClicked;
    }
    public void setOnAliClicked(android.view.View.OnClickListener OnAliClicked) {
        this.mOnAliClicked = OnAliClicked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getOnAliClicked() {
        return mOnAliClicked;
    }
    public void setTitle(java.lang.String Title) {
        // A null title is passed unchanged to TextViewBindingAdapter.setText on the next pass.
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public java.lang.String getTitle() {
        return mTitle;
    }
    public void setOnClosedClicked(android.view.View.OnClickListener OnClosedClicked) {
        this.mOnClosedClicked = OnClosedClicked;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getOnClosedClicked() {
        return mOnClosedClicked;
    }
    public void setOnWeixinClicked(android.view.View.OnClickListener OnWeixinClicked) {
        this.mOnWeixinClicked = OnWeixinClicked;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getOnWeixinClicked() {
        return mOnWeixinClicked;
    }
    public void setOnHwClicked(android.view.View.OnClickListener OnHwClicked) {
        this.mOnHwClicked = OnHwClicked;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getOnHwClicked() {
        return mOnHwClicked;
    }
    public void setOnQqClicked(android.view.View.OnClickListener OnQqClicked) {
        this.mOnQqClicked = OnQqClicked;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public android.view.View.OnClickListener getOnQqClicked() {
        return mOnQqClicked;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no observable objects are tracked, so no outside change can mark a
        // variable dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the same lock the setters use. A setter that
            // runs during this pass sets its bit again for a later pass, so its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read after the lock is released. A value set in between may be applied
        // now and then applied again on the next pass.
        android.view.View.OnClickListener onCoinClicked = mOnCoinClicked;
        android.view.View.OnClickListener onUnionClicked = mOnUnionClicked;
        android.view.View.OnClickListener onAliClicked = mOnAliClicked;
        java.lang.String title = mTitle;
        android.view.View.OnClickListener onClosedClicked = mOnClosedClicked;
        android.view.View.OnClickListener onWeixinClicked = mOnWeixinClicked;
        android.view.View.OnClickListener onHwClicked = mOnHwClicked;
        android.view.View.OnClickListener onQqClicked = mOnQqClicked;

        // Each test pairs one variable's bit with 0x100. After only setOnQqClicked, dirtyFlags is
        // 0x80, so only the 0x180 test passes and only qqContainer is updated; after invalidateAll
        // it is 0x100 and every test passes.
        if ((dirtyFlags & 0x104L) != 0) {
            this.aliContainer.setOnClickListener(onAliClicked);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            this.coinContain.setOnClickListener(onCoinClicked);
        }
        if ((dirtyFlags & 0x140L) != 0) {
            this.huaweiContainer.setOnClickListener(onHwClicked);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            this.ivClose.setOnClickListener(onClosedClicked);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            this.qqContainer.setOnClickListener(onQqClicked);
        }
        if ((dirtyFlags & 0x108L) != 0) {
            // TextViewBindingAdapter.setText skips the update when the text is unchanged,
            // including null against text that is already empty.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.unionContainer.setOnClickListener(onUnionClicked);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            this.wxContain.setOnClickListener(onWeixinClicked);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onCoinClicked
        flag 1 (0x2L): onUnionClicked
        flag 2 (0x4L): onAliClicked
        flag 3 (0x8L): title
        flag 4 (0x10L): onClosedClicked
        flag 5 (0x20L): onWeixinClicked
        flag 6 (0x40L): onHwClicked
        flag 7 (0x80L): onQqClicked
        flag 8 (0x100L): null
    flag mapping end*/

    public static DialogPayMethodBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogPayMethodBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which can attach the inflated root to the given parent and
        // returns the binding for this layout id.
        return android.databinding.DataBindingUtil.<DialogPayMethodBinding>inflate(inflater, R.layout.dialog_pay_method, root, attachToRoot, bindingComponent);
    }
    public static DialogPayMethodBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogPayMethodBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root's layout parameters have no parent to resolve
        // against, then sends the result through the tag check in bind.
        return bind(inflater.inflate(R.layout.dialog_pay_method, null, false), bindingComponent);
    }
    public static DialogPayMethodBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogPayMethodBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's own tag. A view from another layout, or one whose tag
        // was replaced, throws instead of being mapped into the wrong fields.
        if (!"layout/dialog_pay_method_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPayMethodBinding(bindingComponent, view);
    }
}
