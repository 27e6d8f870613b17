package com.ixtetor.bean.DoujinResponse;

import java.io.Serializable;

/**
 * A fan work as shown to readers and on its author's page. updateState "1" means finished, "2"
 * being written; dayNum is the days since the last update; colourValue is a hex colour without
 * "#". Counters are number strings.
 */
public class FanInfoDesc implements Serializable {
    public String fId;
    public String account;
    public String author;
    public String headImgUrl;
    public String fanName;
    public String fanDesc;
    /**
     * Tags joined with "&SPLIT;".
     */
    public String fanTags;
    public String coverUrl;
    public String updateState;
    public String dayNum;
    public String colourValue;
    public String totalEpisode;
    public String itemCnt;
    public String wordCnt;
    public String readingAmt;
    public String praiseNum;
    public String shareUrl;
    private String essayLength;
    private String haveReadChapter;
    private String isAbleDelete;
    private String isCollection;

    public String getEssayLength() {
        return essayLength;
    }

    public String getHaveReadChapter() {
        return haveReadChapter;
    }

    public String getIsAbleDelete() {
        return isAbleDelete;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }
}
