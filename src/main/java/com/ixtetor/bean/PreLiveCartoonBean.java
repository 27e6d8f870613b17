/*
 * Carries one cartoon in casting, nested as preLiveCartoon inside CastingDetailResponse. Gson
 * fills the private fields by their own names, since none has a SerializedName, and the getters
 * read every value back as a string. Only schedule, haveApply and applyActorState have setters, so
 * these three are the only states code can change on the parsed object.
 */
package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A live-action cartoon in casting: its data and the user's application state. schedule "2" means
 * the user applied; applyActorState "2"/"3" are the actor application states.
 */
public class PreLiveCartoonBean implements Serializable {
    private String fId;
    private String plcrId;
    private String cartoonTitle;
    private String cartoonCoverImgUrl;
    private String cartoonDesc;
    private String cartoonTags;
    private String fanTags;
    private String editorNick;
    private String roleNum;
    private String startDate;
    private String startAddress;
    private String registEndDate;
    private String status;
    private String schedule;
    private String haveApply;
    private String applyActorState;

    /**
     * The accessor keeps the field's lower-case f, so it is getfId rather than getFId.
     */
    public String getfId() {
        return fId;
    }

    public String getPlcrId() {
        return plcrId;
    }

    public String getCartoonTitle() {
        return cartoonTitle;
    }

    public String getCartoonCoverImgUrl() {
        return cartoonCoverImgUrl;
    }

    public String getCartoonDesc() {
        return cartoonDesc;
    }

    public String getCartoonTags() {
        return cartoonTags;
    }

    public String getFanTags() {
        return fanTags;
    }

    public String getEditorNick() {
        return editorNick;
    }

    public String getRoleNum() {
        return roleNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getRegistEndDate() {
        return registEndDate;
    }

    public String getStatus() {
        return status;
    }

    public String getSchedule() {
        return schedule;
    }

    /**
     * Lets callers mark the user as applied on the parsed object, for example by setting "2",
     * without building a new bean.
     */
    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getHaveApply() {
        return haveApply;
    }

    public void setHaveApply(String haveApply) {
        this.haveApply = haveApply;
    }

    public String getApplyActorState() {
        return applyActorState;
    }

    public void setApplyActorState(String applyActorState) {
        this.applyActorState = applyActorState;
    }
}
