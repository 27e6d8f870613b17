/*
 * Describes one chapter of the user's own fan work, with its counters kept as number strings. Only
 * the title and the state have setters; every other field stays as parsed.
 */
package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A chapter of the user's own fan work. addState "1" is a draft, "2" published, "3" under
 * review.
 */
public class FanChapterInfo implements Serializable {
    private String fcId;
    private String chapterTitle;
    private String addState;
    /**
     * The word, item and reading counts arrive as strings, so callers must parse them and cope
     * with null or non-numeric text.
     */
    private String wordCnt;
    private String itemCnt;
    private String readingAmt;
    private String shareUrl;

    public String getFcId() {
        return fcId;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    /**
     * The title and the state can be changed in place, for example after a rename or a state
     * change, without parsing the chapter again.
     */
    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getAddState() {
        return addState;
    }

    public void setAddState(String addState) {
        this.addState = addState;
    }

    public String getWordCnt() {
        return wordCnt;
    }

    public String getItemCnt() {
        return itemCnt;
    }

    public String getReadingAmt() {
        return readingAmt;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
