package com.ixtetor.bean.DoujinResponse;

import com.ixtetor.bean.FanTheme;

import java.io.Serializable;
import java.util.List;

/**
 * A fan work as edited by its author. coverUrl holds the uploaded image key (or URL), coverImgUrl
 * the URL or local path shown. updateState "1" means finished; fanType "1".."4" is the kind of
 * work; essayLength "2" marks a short work. Counters are number strings.
 */
public class FanInfos implements Serializable {
    public String fId;
    public String fanName;
    public String fanDesc;
    /**
     * Tags joined with "&SPLIT;".
     */
    public String fanTags;
    public String coverUrl;
    public String coverImgUrl;
    public String updateState;
    public String totalEpisode;
    public String itemCnt;
    public String wordCnt;
    public String readingAmt;
    public String shareUrl;
    private String fanType;
    private String fmiId;
    private List<FanTheme> fanThemes;
    private String isAbleDelete;
    private String essayLength;
    private String haveReadChapter;
    /**
     * Limits for a chapter, 0 when there is none.
     */
    private int limitWords;
    private int limitItems;

    public String getFanType() {
        return fanType;
    }

    public void setFanType(String fanType) {
        this.fanType = fanType;
    }

    public String getFmiId() {
        return fmiId;
    }

    public void setFmiId(String fmiId) {
        this.fmiId = fmiId;
    }

    public List<FanTheme> getFanThemes() {
        return fanThemes;
    }

    public void setFanThemes(List<FanTheme> fanThemes) {
        this.fanThemes = fanThemes;
    }

    public String getIsAbleDelete() {
        return isAbleDelete;
    }

    public String getEssayLength() {
        return essayLength;
    }

    public String getHaveReadChapter() {
        return haveReadChapter;
    }

    public int getLimitWords() {
        return limitWords;
    }

    public int getLimitItems() {
        return limitItems;
    }
}
