package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A theme a fan work can be tagged with: its id and the name shown on the tag.
 */
public class FanTheme implements Serializable {
    private String ftId;
    private String themeName;

    public String getFtId() {
        return ftId;
    }

    public String getThemeName() {
        return themeName;
    }
}
