/*
 * Holds the strings used to share a fan chapter: link, name, description and cover. It has getters
 * only, so other code can read them but not change them.
 */
package com.ixtetor.bean.DoujinResponse;

import java.io.Serializable;

/**
 * Share data of a fan chapter.
 */
public class ShareList implements Serializable {
    private String shareUrl;
    private String fanName;
    private String fanDesc;
    private String coverUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getFanName() {
        return fanName;
    }

    public String getFanDesc() {
        return fanDesc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
