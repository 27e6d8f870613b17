package com.ixtetor.bean.DoujinResponse;

import java.io.Serializable;

/**
 * A fan work in the ranking. viewChapterCnt "1" means it has a single chapter, which opens
 * directly.
 */
public class RankFans implements Serializable {
    private String fId;
    private String fcId;
    private String fanName;
    private String fanDesc;
    /**
     * Tags joined with "&SPLIT;".
     */
    private String fanTags;
    private String coverUrl;
    private String praiseNum;
    private String viewChapterCnt;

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

    public String getFanTags() {
        return fanTags;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getViewChapterCnt() {
        return viewChapterCnt;
    }
}
