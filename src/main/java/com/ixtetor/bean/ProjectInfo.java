/*
 * Holds project details on top of ProjectCode: charge and unlock data, owner data, description,
 * crew list, the first episode and a list of per-episode states. All fields here are private with
 * plain getters and setters and no logic, so any mix of null and filled fields can occur.
 */
package com.ixtetor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectInfo extends ProjectCode implements Serializable{
    private String unlockMsg;//解锁怪
    private String isCharge;
    /**
     * The only int field, so it reads 0 when unset. projectTotalEpisode is a string, so comparing
     * the two needs the total parsed first; for example, "10" becomes 10.
     */
    private int projectFreeEpisode;
    private String projectLogNums;
    /**
     * piId also appears in each ProjectCommNums entry of projectEpisodeStateLists. Nothing here
     * checks that they match.
     */
    private String piId;
    private String projectOwnerNick;
    private String projectOwnerHeadImgUrl;
    private String projectTotalEpisode;
    /**
     * Holds ProjectCommNums entries. The getter returns this same list reference, so changes a
     * caller makes to it show up in this object.
     */
    private ArrayList<ProjectCommNums> projectEpisodeStateLists;
    public String getUnlockMsg() {
        return unlockMsg;
    }

    public void setUnlockMsg(String unlockMsg) {
        this.unlockMsg = unlockMsg;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public int getProjectFreeEpisode() {
        return projectFreeEpisode;
    }

    public void setProjectFreeEpisode(int projectFreeEpisode) {
        this.projectFreeEpisode = projectFreeEpisode;
    }

    public String getProjectLogNums() {
        return projectLogNums;
    }

    public void setProjectLogNums(String projectLogNums) {
        this.projectLogNums = projectLogNums;
    }

    public String getProjectOwnerNick() {
        return projectOwnerNick;
    }

    public void setProjectOwnerNick(String projectOwnerNick) {
        this.projectOwnerNick = projectOwnerNick;
    }

    public String getPiId() {
        return piId;
    }

    public void setPiId(String piId) {
        this.piId = piId;
    }

    public String getProjectTotalEpisode() {
        return projectTotalEpisode;
    }

    public void setProjectTotalEpisode(String projectTotalEpisode) {
        this.projectTotalEpisode = projectTotalEpisode;
    }

    public ArrayList<ProjectCommNums> getProjectEpisodeStateLists() {
        return projectEpisodeStateLists;
    }

    public void setProjectEpisodeStateLists(ArrayList<ProjectCommNums> projectEpisodeStateLists) {
        this.projectEpisodeStateLists = projectEpisodeStateLists;
    }

    /**
     * A plain string, separate from the ProjectCommNums class despite the shared name, and it
     * holds no episode entries.
     */
    private String projectCommNums;
    private String projectOwnerAccount;

    public String getProjectOwnerAccount() {
        return projectOwnerAccount;
    }

    public void setProjectOwnerAccount(String projectOwnerAccount) {
        this.projectOwnerAccount = projectOwnerAccount;
    }

    public ArrayList<ProjectCrew> getProjectCrewList() {
        return projectCrewList;
    }

    public void setProjectCrewList(ArrayList<ProjectCrew> projectCrewList) {
        this.projectCrewList = projectCrewList;
    }

    /**
     * As with the episode list, the getter hands back this same reference and the setter stores
     * the caller's list without copying.
     */
    private ArrayList<ProjectCrew> projectCrewList;
    private String projectDesc;
    /**
     * A single ProjectEpisodeInfo kept apart from projectEpisodeStateLists. No code here keeps the
     * two in agreement.
     */
    private ProjectEpisodeInfo firstEpisodeInfo;
    public String getProjectDesc() {
        return projectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        this.projectDesc = projectDesc;
    }

    public ProjectEpisodeInfo getFirstEpisodeInfo() {
        return firstEpisodeInfo;
    }

    public void setFirstEpisodeInfo(ProjectEpisodeInfo firstEpisodeInfo) {
        this.firstEpisodeInfo = firstEpisodeInfo;
    }




    public String getProjectCommNums() {
        return projectCommNums;
    }

    public void setProjectCommNums(String projectCommNums) {
        this.projectCommNums = projectCommNums;
    }

    public String getProjectOwnerHeadImgUrl() {
        return projectOwnerHeadImgUrl;
    }

    public void setProjectOwnerHeadImgUrl(String projectOwnerHeadImgUrl) {
        this.projectOwnerHeadImgUrl = projectOwnerHeadImgUrl;
    }


}
