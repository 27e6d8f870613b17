package com.ixtetor.bean.DoujinResponse;

/**
 * A comment on an item of a fan chapter. itemType picks the row: 1 a comment, 2 the hot-comments
 * header, 3 the new-comments header (the headers are built locally). isLike is "Y"/"N".
 */
public class DoujinItemComments {
    public String fcicId;
    public String userNick;
    public String headImgUrl;
    public String content;
    public String isLike;
    public int praiseNum;
    public int itemType;
    private String isReply;
    private String reUserNick;

    public String getIsReply() {
        return isReply;
    }

    public String getReUserNick() {
        return reUserNick;
    }
}
