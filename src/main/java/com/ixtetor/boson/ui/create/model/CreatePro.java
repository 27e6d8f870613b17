package com.ixtetor.boson.ui.create.model;

/**
 * A fan work in the create page's rankings. fanType "1".."4" picks the type badge;
 * viewChapterCnt "1" means the work has one chapter, opened directly. Counts are strings.
 */
public class CreatePro {
    private String fId;
    private String fcId;
    private String fanName;
    private String fanDesc;
    private String fanTags;
    private String fanType;
    private String author;
    private String coverUrl;
    private String dayNum;
    private String incrAmt;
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

    public String getFanType() {
        return fanType;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDayNum() {
        return dayNum;
    }

    public String getIncrAmt() {
        return incrAmt;
    }

    public String getViewChapterCnt() {
        return viewChapterCnt;
    }
}
