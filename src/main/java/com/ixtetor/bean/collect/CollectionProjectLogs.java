/*
 * One collected post: its text, publish time, log type and subtype, media type, first image and
 * media count, plus the poster's avatar, nick, account and ID. All are Strings filled by Gson from
 * keys named like the fields. It implements MultiItemEntity from the adapter library, and
 * getItemType maps logType and mediaType to one of three view-type codes. A list adapter uses that
 * code to pick the row layout.
 */
package com.ixtetor.bean.collect;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 动态频道的收藏
 * */
public class CollectionProjectLogs implements MultiItemEntity {
    /**
     * View-type codes returned by getItemType. An adapter must register its layouts under these
     * same values, 1, 2 and 3.
     */
    public static int RESOURCE = 1;
    public static int TV= 2;
    public static int OTHER= 3;

    private String content;//内容
    private String createDate;//发布时间
    /**3 资源*/
    private String logType;//日志类型
    private String logSubType;//日志子类型
    /**资源类型，V为视频*/
    private String mediaType;//数据类型
    private String firstImgUrl;//第一张图片链接
    /**媒体资源条数 */
    private String imgCnt;//媒体条数
    private String headImgUrl;//用户头像
    private String userNick;//用户昵称
    private String account;//账号
    private String userSn;//用户ID
    private String pliId;//动态贴编号

    public String getPliId() {
        return pliId;
    }

    public void setPliId(String aPliId) {
        pliId = aPliId;
    }

    public String getUserSn() {
        return userSn;
    }

    public void setUserSn(String aUserSn) {
        userSn = aUserSn;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String aAccount) {
        account = aAccount;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String aUserNick) {
        userNick = aUserNick;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String aHeadImgUrl) {
        headImgUrl = aHeadImgUrl;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public void setFirstImgUrl(String aFirstImgUrl) {
        firstImgUrl = aFirstImgUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String aMediaType) {
        mediaType = aMediaType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String aContent) {
        content = aContent;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String aCreateDate) {
        createDate = aCreateDate;
    }

    public String getImgCnt() {
        return imgCnt;
    }

    public void setImgCnt(String aImgCnt) {
        imgCnt = aImgCnt;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String aLogType) {
        logType = aLogType;
    }

    public String getLogSubType() {
        return logSubType;
    }

    public void setLogSubType(String aLogSubType) {
        logSubType = aLogSubType;
    }

    @Override
    public int getItemType() {
        // logType is tested first, so logType "3" gives RESOURCE (1) whatever mediaType holds.
        // Otherwise mediaType "V" gives TV (2); for example logType "2" with mediaType "V" yields
        // 2. Anything else yields OTHER (3), including both fields null, and the literal on the
        // left keeps null fields from throwing.
        return "3".equals(logType) ? RESOURCE : "V".equals(mediaType) ? TV : OTHER;
    }
}
