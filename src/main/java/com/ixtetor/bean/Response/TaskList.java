/*
 * One task entry as the server sends it. It holds sign-in streak values, a button label and
 * target, the task's number, name and description, rewards, condition and progress, claim state
 * and a start/end window, all as Strings. TaskListResponse.Data carries a list of these. Gson
 * fills each field from the JSON key of the same name and ignores the accessors.
 */
package com.ixtetor.bean.Response;

import java.io.Serializable;

/**
 * Serializable lets an entry travel whole through Java serialization; every field is a String, so
 * each one is written. With no serialVersionUID declared, Java derives one from the class shape.
 * Adding or removing members changes that value, and bytes written before the change no longer
 * read back.
 */
public class TaskList implements Serializable
{
    /**
     * These first sign-in fields share names with fields on TaskListResponse.Data. Gson fills each
     * copy from its own JSON object, so setting one never changes the other.
     */
    private String totalContinueSignInTimes;//签到天数
    private String haveContinueSign;//是否连续签到
    /**
     * As its comment says, this can hold either a day count or a date, so check which form arrived
     * before parsing it.
     */
    private String continueSignInTimes;//连续签到天数或签到日期
    private String rewardCoin;//签到赠送的券值

    private String taskIcon;//任务图标

    private String buttonTarget;//按钮跳转目标
    private String buttonTxt;//按钮文字

    private String tiId;//任务编号；
    private String taskName;//任务名称；
    private String taskDesc;//任务描述；
    private String rewardJpoint;//任务豆奖励；
    private String rewardExe;//任务经验值奖励；
    private String taskDemand;//任务条件；
    private String taskSchedule;//完成进度；
    /**
     * Compare with the literal first, as in "Y".equals(receiveState). The field is null when the
     * key is absent, and then both "Y" and "N" tests are false.
     */
    private String receiveState;//领取状态Y-已领取 N-未领取
    private String taskType;//任务类型；
    private String taskSubType;//任务子类；
    /**
     * Date and time come in separate strings, startDt with startTm and endDt with endTm. No single
     * field holds a full moment, so join each pair before comparing against the current time.
     */
    private String startDt;//开始日期；
    private String startTm;//开始时间；
    private String endDt;//结束日期；
    private String endTm;//结束时间；
    private String rewardExtra;//奖励券；
    private String signInTimes;//签到次数
    private String haveSign;//是否已签到
    private String haveTaskMsg;//任务信息

    /**
     * Each accessor reads or writes its backing field as is, with no trimming, parsing or null
     * handling.
     */
    public String getTotalContinueSignInTimes() {
        return totalContinueSignInTimes;
    }

    public void setTotalContinueSignInTimes(String aTotalContinueSignInTimes) {
        totalContinueSignInTimes = aTotalContinueSignInTimes;
    }

    public String getHaveContinueSign() {
        return haveContinueSign;
    }

    public void setHaveContinueSign(String aHaveContinueSign) {
        haveContinueSign = aHaveContinueSign;
    }

    public String getContinueSignInTimes() {
        return continueSignInTimes;
    }

    public void setContinueSignInTimes(String aContinueSignInTimes) {
        continueSignInTimes = aContinueSignInTimes;
    }

    public String getRewardCoin() {
        return rewardCoin;
    }

    public void setRewardCoin(String aRewardCoin) {
        rewardCoin = aRewardCoin;
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public void setTaskIcon(String aTaskIcon) {
        taskIcon = aTaskIcon;
    }

    public String getButtonTarget() {
        return buttonTarget;
    }

    public void setButtonTarget(String aButtonTarget) {
        buttonTarget = aButtonTarget;
    }

    public String getButtonTxt() {
        return buttonTxt;
    }

    public void setButtonTxt(String aButtonTxt) {
        buttonTxt = aButtonTxt;
    }

    public String getTiId() {
        return tiId;
    }

    public void setTiId(String tiId) {
        this.tiId = tiId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getRewardJpoint() {
        return rewardJpoint;
    }

    public void setRewardJpoint(String rewardJpoint) {
        this.rewardJpoint = rewardJpoint;
    }

    public String getRewardExe() {
        return rewardExe;
    }

    public void setRewardExe(String rewardExe) {
        this.rewardExe = rewardExe;
    }

    public String getTaskDemand() {
        return taskDemand;
    }

    public void setTaskDemand(String taskDemand) {
        this.taskDemand = taskDemand;
    }

    public String getTaskSchedule() {
        return taskSchedule;
    }

    public void setTaskSchedule(String taskSchedule) {
        this.taskSchedule = taskSchedule;
    }

    public String getReceiveState() {
        return receiveState;
    }

    public void setReceiveState(String receiveState) {
        this.receiveState = receiveState;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getStartDt() {
        return startDt;
    }

    public void setStartDt(String startDt) {
        this.startDt = startDt;
    }

    public String getStartTm() {
        return startTm;
    }

    public void setStartTm(String startTm) {
        this.startTm = startTm;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public String getEndTm() {
        return endTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public String getRewardExtra() {
        return rewardExtra;
    }

    public void setRewardExtra(String rewardExtra) {
        this.rewardExtra = rewardExtra;
    }

    public String getTaskSubType() {
        return taskSubType;
    }

    public void setTaskSubType(String taskSubType) {
        this.taskSubType = taskSubType;
    }

    public String getSignInTimes() {
        return signInTimes;
    }

    public void setSignInTimes(String signInTimes) {
        this.signInTimes = signInTimes;
    }

    public String getHaveSign() {
        return haveSign;
    }

    public void setHaveSign(String haveSign) {
        this.haveSign = haveSign;
    }

    public String getHaveTaskMsg() {
        return haveTaskMsg;
    }

    public void setHaveTaskMsg(String haveTaskMsg) {
        this.haveTaskMsg = haveTaskMsg;
    }
}
