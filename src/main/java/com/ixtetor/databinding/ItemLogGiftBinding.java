/*
 * Turns the item_log_gift layout into typed view fields and also holds one String value. The bind
 * methods and the inflate overloads that take no parent reach the constructor directly; the
 * overloads that take a parent go through DataBindingUtil. The constructor has the base class walk
 * the view tree once, using sViewsWithIds to place each view that has an id into a 31-slot array,
 * then casts each slot into a field. The dirty-flag methods share mDirtyFlags under the object's
 * own lock, and executeBindings only clears those flags, so no view is ever written from the
 * String.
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

public class ItemLogGiftBinding extends ViewDataBinding {

    /**
     * Null because the layout has no included layouts, so mapBindings creates no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array built by mapBindings. Slot 0 is left out because
     * the constructor reads the root from it, so the listed slots run from 1 to 30. Each run of
     * five slots repeats the same ids with a new suffix, for example slots 6 to 10 hold gift2,
     * iv2, name2, num_discount2 and num2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.gift1, 1);
        sViewsWithIds.put(R.id.iv1, 2);
        sViewsWithIds.put(R.id.name1, 3);
        sViewsWithIds.put(R.id.num_discount, 4);
        sViewsWithIds.put(R.id.num1, 5);
        sViewsWithIds.put(R.id.gift2, 6);
        sViewsWithIds.put(R.id.iv2, 7);
        sViewsWithIds.put(R.id.name2, 8);
        sViewsWithIds.put(R.id.num_discount2, 9);
        sViewsWithIds.put(R.id.num2, 10);
        sViewsWithIds.put(R.id.gift3, 11);
        sViewsWithIds.put(R.id.iv3, 12);
        sViewsWithIds.put(R.id.name3, 13);
        sViewsWithIds.put(R.id.num_discount3, 14);
        sViewsWithIds.put(R.id.num3, 15);
        sViewsWithIds.put(R.id.gift4, 16);
        sViewsWithIds.put(R.id.iv4, 17);
        sViewsWithIds.put(R.id.name4, 18);
        sViewsWithIds.put(R.id.num_discount4, 19);
        sViewsWithIds.put(R.id.num4, 20);
        sViewsWithIds.put(R.id.gift5, 21);
        sViewsWithIds.put(R.id.iv5, 22);
        sViewsWithIds.put(R.id.name5, 23);
        sViewsWithIds.put(R.id.num_discount5, 24);
        sViewsWithIds.put(R.id.num5, 25);
        sViewsWithIds.put(R.id.gift6, 26);
        sViewsWithIds.put(R.id.iv6, 27);
        sViewsWithIds.put(R.id.name6, 28);
        sViewsWithIds.put(R.id.num_discount6, 29);
        sViewsWithIds.put(R.id.num6, 30);
    }
    // views
    public final android.widget.RelativeLayout gift1;
    public final android.widget.RelativeLayout gift2;
    public final android.widget.RelativeLayout gift3;
    public final android.widget.RelativeLayout gift4;
    public final android.widget.RelativeLayout gift5;
    public final android.widget.RelativeLayout gift6;
    public final android.widget.ImageView iv1;
    public final android.widget.ImageView iv2;
    public final android.widget.ImageView iv3;
    public final android.widget.ImageView iv4;
    public final android.widget.ImageView iv5;
    public final android.widget.ImageView iv6;
    // variables
    private String mData;

    private final android.widget.LinearLayout mboundView0;
    public final android.widget.TextView name1;
    public final android.widget.TextView name2;
    public final android.widget.TextView name3;
    public final android.widget.TextView name4;
    public final android.widget.TextView name5;
    public final android.widget.TextView name6;
    public final android.widget.TextView num1;
    public final android.widget.TextView num2;
    public final android.widget.TextView num3;
    public final android.widget.TextView num4;
    public final android.widget.TextView num5;
    public final android.widget.TextView num6;
    public final android.widget.TextView numDiscount;
    public final android.widget.TextView numDiscount2;
    public final android.widget.TextView numDiscount3;
    public final android.widget.TextView numDiscount4;
    public final android.widget.TextView numDiscount5;
    public final android.widget.TextView numDiscount6;
    /**
     * Starts at -1 so that every bit reads as dirty until the constructor's invalidateAll replaces
     * it with 0x2. Any nonzero value makes hasPendingBindings return true.
     */
    private long mDirtyFlags = -1;

    /**
     * The size 31 passed to mapBindings has to cover slot 30, the highest slot in sViewsWithIds.
     * Each cast below throws ClassCastException if the inflated layout has a different view type
     * at that id.
     */
    public ItemLogGiftBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.gift1 = (android.widget.RelativeLayout) bindings[1];
        this.gift2 = (android.widget.RelativeLayout) bindings[6];
        this.gift3 = (android.widget.RelativeLayout) bindings[11];
        this.gift4 = (android.widget.RelativeLayout) bindings[16];
        this.gift5 = (android.widget.RelativeLayout) bindings[21];
        this.gift6 = (android.widget.RelativeLayout) bindings[26];
        this.iv1 = (android.widget.ImageView) bindings[2];
        this.iv2 = (android.widget.ImageView) bindings[7];
        this.iv3 = (android.widget.ImageView) bindings[12];
        this.iv4 = (android.widget.ImageView) bindings[17];
        this.iv5 = (android.widget.ImageView) bindings[22];
        this.iv6 = (android.widget.ImageView) bindings[27];
        // Clearing the plain tag removes the layout marker string that bind checked. setRootTag
        // then registers this binding on the same root view so that the binding can later be found
        // from the view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name1 = (android.widget.TextView) bindings[3];
        this.name2 = (android.widget.TextView) bindings[8];
        this.name3 = (android.widget.TextView) bindings[13];
        this.name4 = (android.widget.TextView) bindings[18];
        this.name5 = (android.widget.TextView) bindings[23];
        this.name6 = (android.widget.TextView) bindings[28];
        this.num1 = (android.widget.TextView) bindings[5];
        this.num2 = (android.widget.TextView) bindings[10];
        this.num3 = (android.widget.TextView) bindings[15];
        this.num4 = (android.widget.TextView) bindings[20];
        this.num5 = (android.widget.TextView) bindings[25];
        this.num6 = (android.widget.TextView) bindings[30];
        this.numDiscount = (android.widget.TextView) bindings[4];
        this.numDiscount2 = (android.widget.TextView) bindings[9];
        this.numDiscount3 = (android.widget.TextView) bindings[14];
        this.numDiscount4 = (android.widget.TextView) bindings[19];
        this.numDiscount5 = (android.widget.TextView) bindings[24];
        this.numDiscount6 = (android.widget.TextView) bindings[29];
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind, so hasPendingBindings stays true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This assignment replaces the whole flag word rather than adding a bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The flags are read under the same lock that executeBindings uses to clear them, so a
            // caller sees either the dirty value or zero and never a partial update.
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
     * Only stores the value. It leaves mDirtyFlags unchanged and requests no rebind, and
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
    public static ItemLogGiftBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the parent on to DataBindingUtil. When attachToRoot is true, the inflated view is
     * added to root, following the LayoutInflater rules.
     */
    public static ItemLogGiftBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemLogGiftBinding>inflate(inflater, R.layout.item_log_gift,
                root, attachToRoot, bindingComponent);
    }
    public static ItemLogGiftBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and attaches nothing, so the root view gets no layout params from a
     * container. The result still goes through bind and its tag check.
     */
    public static ItemLogGiftBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_log_gift, null, false), bindingComponent);
    }
    public static ItemLogGiftBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not exactly the item_log_gift marker string. A view with no
     * tag is rejected too, and its message then ends in null. A matching view is wrapped in a new
     * binding on every call, so calling bind twice on one view makes two bindings.
     */
    public static ItemLogGiftBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_log_gift_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLogGiftBinding(bindingComponent, view);
    }
}
