package com.ixtetor.boson.ui.home.model;

/**
 * An entry of the find page's fixed shortcut row: its index (type), label and icon.
 */
public class Type2 {
    private int type;
    private String text;
    private int imageResId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
