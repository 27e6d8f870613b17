/*
 * Holds the seven id-bearing views of the message item as public fields, including a question
 * layout and its content text. The constructor runs mapBindings once over the root with the static
 * id table, casts slots 1 to 7, tags the root and schedules a rebind. No variables exist, so
 * executeBindings only clears the dirty word.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.view.CircleImageView;

/**
 * Binding for layout/item_message.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 */
public class ItemMessageBinding extends ViewDataBinding {
    /**
     * Maps the seven ids to slots 1 to 7; each field below reads the slot with the same number.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.avatar, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.indicator, 3);
        sViewsWithIds.put(R.id.layout_question, 4);
        sViewsWithIds.put(R.id.name, 5);
        sViewsWithIds.put(R.id.question_content, 6);
        sViewsWithIds.put(R.id.time, 7);
    }

    public final CircleImageView avatar;
    public final TextView content;
    public final View indicator;
    public final View layoutQuestion;
    public final TextView name;
    public final TextView questionContent;
    public final TextView time;
    private long mDirtyFlags = -1L;

    public ItemMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A length of 8 gives indexes 0 to 7; slot 0 is not read.
        Object[] bindings = mapBindings(bindingComponent, root, 8, null, sViewsWithIds);
        this.avatar = (CircleImageView) bindings[1];
        this.content = (TextView) bindings[2];
        this.indicator = (View) bindings[3];
        // Both the indicator and the question layout are typed as plain View, so their casts
        // cannot fail.
        this.layoutQuestion = (View) bindings[4];
        this.name = (TextView) bindings[5];
        this.questionContent = (TextView) bindings[6];
        this.time = (TextView) bindings[7];
        setRootTag(root);
        // Ends construction with the dirty word at 0x1 and a rebind requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // This layout has no variables to accept, so the call returns false.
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
