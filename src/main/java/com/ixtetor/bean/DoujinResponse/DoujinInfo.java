package com.ixtetor.bean.DoujinResponse;

import java.io.Serializable;

/**
 * A chapter in a fan work's chapter list, with the user's reading progress (itemPosition of
 * itemCnt items). addState "2" means published.
 */
public class DoujinInfo implements Serializable {
    public String fcId;
    public String episodeNo;
    public String chapterName;
    public String addState;
    public int itemPosition;
    public int itemCnt;
    private String chapterTitle;

    public String getChapterTitle() {
        return chapterTitle;
    }
}
