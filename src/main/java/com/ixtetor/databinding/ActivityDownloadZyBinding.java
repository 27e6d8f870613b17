/*
 * Shows three strings, in the btn, introduce and author text views of the download layout, and
 * exposes four views as fields. Each setter stores its string, raises its own dirty bit, notifies
 * property listeners under the id that setVariable uses for it, and requests a rebind.
 * executeBindings takes and clears the flags under the lock. It then writes only the views whose
 * own bit or the invalidate-all bit is set.
 */
package com.ixtetor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Binding for layout/activity_download_zy.xml.
 * Stands in for the data-binding compiler's output.
 * The views are found by id.
 * setBtn, setIntroduce, setAuthor show their text in the views of the same name.
 */
public class ActivityDownloadZyBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn, 1);
        sViewsWithIds.put(R.id.preview, 2);
        sViewsWithIds.put(R.id.thumb, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.author, 5);
        sViewsWithIds.put(R.id.introduce, 6);
    }

    public final TextView btn;
    public final ImageView preview;
    public final ImageView thumb;
    public final Toolbar toolbar;
    private final TextView author;
    private final TextView introduce;
    private String mBtn;
    private String mIntroduce;
    private String mAuthor;
    /**
     * Bits: 0x1 is btn, 0x2 is introduce, 0x4 is author and 0x8 is everything. The constructor's
     * invalidateAll replaces the initial all-ones value with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ActivityDownloadZyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 6 is the highest in the table, hence 7 entries.
        Object[] bindings = mapBindings(bindingComponent, root, 7, null, sViewsWithIds);
        this.btn = (TextView) bindings[1];
        this.preview = (ImageView) bindings[2];
        this.thumb = (ImageView) bindings[3];
        this.toolbar = (Toolbar) bindings[4];
        this.author = (TextView) bindings[5];
        this.introduce = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // Ids 2, 4 and 1 go to setBtn, setIntroduce and setAuthor. Any other id returns false, and
        // a non-String value for a known id fails the cast.
        switch (variableId) {
            case 2:
                setBtn((String) variable);
                return true;
            case 4:
                setIntroduce((String) variable);
                return true;
            case 1:
                setAuthor((String) variable);
                return true;
            default:
                return false;
        }
    }

    public void setBtn(String btn) {
        this.mBtn = btn;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        requestRebind();
    }

    public void setIntroduce(String introduce) {
        this.mIntroduce = introduce;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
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
            // Snapshot and reset happen together under the lock. A setter that runs after this
            // point raises its bit again and gets another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x9 is btn's bit plus the all bit. After invalidateAll (0x8) all three views are
        // written; after only setAuthor (0x4), just the 0xc test passes.
        if ((dirtyFlags & 0x9L) != 0) {
            btn.setText(mBtn);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            introduce.setText(mIntroduce);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            author.setText(mAuthor);
        }
    }
}
