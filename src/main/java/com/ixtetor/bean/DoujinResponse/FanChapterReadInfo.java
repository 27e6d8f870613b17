package com.ixtetor.bean.DoujinResponse;

import java.io.Serializable;

/**
 * One item of a fan chapter as read. contentType 1 is text, 2 a picture. The items form a chain:
 * isFirst "Y" marks the first one and nextItemNo points to the itemNo of the next. isChild marks
 * a local row inserted under an item to show its comments.
 */
public class FanChapterReadInfo implements Serializable {
    public String fciId;
    public String itemNo;
    public String nextItemNo;
    public String isFirst;
    public int contentType;
    public String content;
    public String imgUrl;
    public String roleName;
    public String roleHeadImgUrl;
    public String roleType;
    public String commentCnt;
    public boolean isChild;
}
