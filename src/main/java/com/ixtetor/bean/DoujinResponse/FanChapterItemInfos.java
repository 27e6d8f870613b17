package com.ixtetor.bean.DoujinResponse;

import java.io.Serializable;

/**
 * One item (line of dialogue or picture) of a fan chapter being edited. contentType "1" is text,
 * "2" a picture; roleId is the speaking role. The items form a chain: isFirst "Y" marks the first
 * one and nextItemNo points to the itemNo of the next.
 */
public class FanChapterItemInfos implements Serializable {
    public String fciId;
    public String itemNo;
    public String nextItemNo;
    public String isFirst;
    public String contentType;
    public String content;
    public int roleId;
    public String imgKey;
    public String imgUrl;
    public int imgWidth;
    public int imgHeight;
}
