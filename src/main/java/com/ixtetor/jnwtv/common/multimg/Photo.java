package com.ixtetor.jnwtv.common.multimg;

import java.io.Serializable;

/**
 * A picked picture or video: its file path and whether it is selected (isBoolean). Serializable
 * because lists of MediaEntity travel in intents ("selected_media"). getId serves PhotoAdapter's
 * item id; nothing in the app assigns one, so it is 0.
 */
public class Photo implements Serializable {

    private int id;
    private String path;
    private boolean isBoolean;

    public Photo() {
    }

    public Photo(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public void setIsBoolean(boolean isBoolean) {
        this.isBoolean = isBoolean;
    }
}
