package com.ixtetor.bean.Response;

import java.io.Serializable;

/**
 * A fan work in the user's favourites. viewChapterCnt "1" means the work has a single chapter,
 * which opens directly.
 */
public class DoujinPage implements Serializable {
    private String fId;
    private String fcId;
    private String fanName;
    private String fanDesc;
    private String coverUrl;
    private String viewChapterCnt;
    /**
     * "Y" while the favourite has an update the user has not seen.
     */
    private String haveUpdate;

    public String getfId() {
        return fId;
    }

    public String getFcId() {
        return fcId;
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

    public String getViewChapterCnt() {
        return viewChapterCnt;
    }

    public String getHaveUpdate() {
        return haveUpdate;
    }

    public void setHaveUpdate(String haveUpdate) {
        this.haveUpdate = haveUpdate;
    }
}
