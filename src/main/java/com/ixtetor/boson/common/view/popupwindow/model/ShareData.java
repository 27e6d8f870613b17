/*
 * Holds one share option: a drawable resource for its icon, a label, and a recommend flag. Each
 * field has a plain getter and setter. The view-id accessors read and write the same drawable
 * field as the image accessors.
 */
package com.ixtetor.boson.common.view.popupwindow.model;

import android.support.annotation.DrawableRes;

public class ShareData {
    private boolean recommend;
    @DrawableRes
    private int imageResId;
    private CharSequence text;

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    /**
     * Returns imageResId, not a separate id. A value set through setImageResId comes back here,
     * and setViewId overwrites the icon drawable.
     */
    public int getViewId() {
        return imageResId;
    }

    public void setViewId(int viewId) {
        this.imageResId = viewId;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }
}
