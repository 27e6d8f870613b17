package com.ixtetor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One chapter of a novel as read by ReadActivity. chapterContent is the URL of the chapter text.
 * unlockPriceList holds the price of each following locked chapter, so its size is how many can
 * be unlocked at once.
 */
public class NovelCapter implements Serializable {
    public int niId;
    public String novelName;
    public String ncId;
    public int chapterNo;
    public String title;
    public String firstTitle;
    public String chapterContent;
    /**
     * Null on the first chapter.
     */
    public String lastNcId;
    public String isChased;
    public String isFree;
    public String readPermission;
    public int rankNo;
    public int voteNum;
    public List<String> unlockPriceList;
}
