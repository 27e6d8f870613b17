/*
 * Describes one album or project entry for a multi-type list: it stores the entry's descriptive
 * fields and counts as strings, and implements MultiItemEntity so the list adapter can choose a
 * layout from getItemType. That method derives the type from resourceType alone; fanType and
 * haveFinished play no part in it.
 */
package com.ixtetor.boson.ui.my.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * description: 专辑 包括 视频专辑 动画专辑(小说) 视频专辑（非小说） 视频专辑(小说)   (小说最外接颜色不一样)
 */
public class WorkData implements MultiItemEntity {
    /**
     * Layout codes returned by getItemType; they do not equal the resourceType values they come
     * from, see the mapping in getItemType.
     */
    public static final int type1 = 1;
    public static final int type2 = 2;
    public static final int type3 = 3;

    private String fcId;
    private String projectName;
    private String ownerNick;
    private String projectCoverUrl;
    private String projectTags;
    private String projectDesc;
    /**
     * 1:视频短片：只分小说与非小说。
     * 2:动漫小说：包括漫画和小说
     */
    private String fanType;
    /*是否完本 0=未完结 1=已完结*/
    private String haveFinished;

    /**
     * Counts such as this one are kept as strings, so sorting or summing them needs parsing first.
     */
    private String projectLogNums;

    private String projectPlayNums;

    //only for album
    private String projectUpdateEpisode;
    private String projectCommNums;
    private String viewChapterCnt;
    /**
     * 1、在线视频
     2、图文
     3、文字 （NOV小说类）
     4、动画2D
     */
    private String resourceType;
    private String piId;

    private String fanTags;

    public String getOwnerNick() {
        return ownerNick;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    public String getHaveFinished() {
        return haveFinished;
    }

    public void setHaveFinished(String haveFinished) {
        this.haveFinished = haveFinished;
    }

    public String getPiId() {
        return piId;
    }

    public void setPiId(String piId) {
        this.piId = piId;
    }

    public String getProjectCommNums() {
        return projectCommNums;
    }

    public void setProjectCommNums(String projectCommNums) {
        this.projectCommNums = projectCommNums;
    }

    public String getProjectCoverUrl() {
        return projectCoverUrl;
    }

    public void setProjectCoverUrl(String projectCoverUrl) {
        this.projectCoverUrl = projectCoverUrl;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public String getProjectLogNums() {
        return projectLogNums;
    }

    public void setProjectLogNums(String projectLogNums) {
        this.projectLogNums = projectLogNums;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectPlayNums() {
        return projectPlayNums;
    }

    public void setProjectPlayNums(String projectPlayNums) {
        this.projectPlayNums = projectPlayNums;
    }

    public String getProjectUpdateEpisode() {
        return projectUpdateEpisode;
    }

    public void setProjectUpdateEpisode(String projectUpdateEpisode) {
        this.projectUpdateEpisode = projectUpdateEpisode;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getViewChapterCnt() {
        return viewChapterCnt;
    }

    public void setViewChapterCnt(String viewChapterCnt) {
        this.viewChapterCnt = viewChapterCnt;
    }

    public String getFcId() {
        return fcId;
    }

    public void setFcId(String fcId) {
        this.fcId = fcId;
    }

    public String getFanTags() {
        return fanTags;
    }

    public void setFanTags(String fanTags) {
        this.fanTags = fanTags;
    }

    public String getProjectTags() {
        return projectTags;
    }

    public void setProjectTags(String projectTags) {
        this.projectTags = projectTags;
    }

    public String getFanType() {
        return fanType;
    }

    public void setFanType(String fanType) {
        this.fanType = fanType;
    }

    //自定义的type 用来判断
    @Override
    public int getItemType() {
        // Starts at 0, which is what callers get for a null resourceType or any value other than
        // "1", "2" or "3", including "4".
        int type=0;
        // The null check is needed because switching on a null String throws NullPointerException.
        if (resourceType!=null){
            // Maps resourceType to a layout code: "1" gives type3 (3), "2" gives type1 (1), "3"
            // gives type2 (2). For example an entry with resourceType "2" reports type 1, while
            // one with "4" reports 0, so such entries fall under type 0.
            switch (resourceType){
                case "1":
                    type=type3;
                    break;
                case "2":
                    type=type1;
                    break;
                case "3":
                    type=type2;
                    break;
            }
        }
        return type;
    }
}
