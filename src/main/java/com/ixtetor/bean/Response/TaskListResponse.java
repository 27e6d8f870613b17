/*
 * Gson model for the task page reply. The key "Data" is bound to mData. Its Data holds the sign-in
 * day count, the continuous-sign flag and value, and the list of TaskList entries. It also holds
 * share info in two shapes, one ShareTaskList and a list of NewShareTaskList, plus the make-up
 * sign-in count and date. All are filled by reflection from JSON keys matching the field names.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

public class TaskListResponse extends BaseResponse {

    @SerializedName("Data")
    public Data mData;

    public static class Data {

        private String totalContinueSignInTimes;//签到天数
        /**
         * Gson reads the JSON key taskInfoVOs into this field. The accessors are named getTaskList
         * and setTaskList, so renaming them is harmless, but renaming the field would stop it
         * being filled.
         */
        private List<TaskList> taskInfoVOs;//任务列表
        private String haveContinueSign;//是否连续签到
        private String continueSignInTimes;
        private ShareTaskList dailyShare;//分享信息
        private String retroactiveTimes;//补签次数
        /**
         * Parse with the pattern yyyy-MM-dd stated in the comment; a null value means the key was
         * absent.
         */
        private String retroactiveDate;//补签日期，格式yyyy-MM-dd
        private List<NewShareTaskList> newDailyShareVOs;

        public String getTotalContinueSignInTimes() {
            return totalContinueSignInTimes;
        }

        public void setTotalContinueSignInTimes(String totalContinueSignInTimes) {
            this.totalContinueSignInTimes = totalContinueSignInTimes;
        }

        public List<NewShareTaskList> getNewDailyShareVOs() {
            return newDailyShareVOs;
        }

        public void setNewDailyShareVOs(List<NewShareTaskList> newDailyShareVOs) {
            this.newDailyShareVOs = newDailyShareVOs;
        }

        /**
         * Returns the stored list itself, so edits made through it show in this object. It is null
         * when the reply has no taskInfoVOs key.
         */
        public List<TaskList> getTaskList() {
            return taskInfoVOs;
        }

        public void setTaskList(List<TaskList> aTaskList) {
            taskInfoVOs = aTaskList;
        }

        public String getContinueSignInTimes() {
            return continueSignInTimes;
        }

        public void setContinueSignInTimes(String aContinueSignInTimes) {
            continueSignInTimes = aContinueSignInTimes;
        }

        public String getHaveContinueSign() {
            return haveContinueSign;
        }

        public void setHaveContinueSign(String aHaveContinueSign) {
            haveContinueSign = aHaveContinueSign;
        }

        public ShareTaskList getDailyShare() {
            return dailyShare;
        }

        public void setDailyShare(ShareTaskList dailyShare) {
            this.dailyShare = dailyShare;
        }

        public String getRetroactiveTimes() {
            return retroactiveTimes;
        }

        public void setRetroactiveTimes(String retroactiveTimes) {
            this.retroactiveTimes = retroactiveTimes;
        }

        public String getRetroactiveDate() {
            return retroactiveDate;
        }

        public void setRetroactiveDate(String retroactiveDate) {
            this.retroactiveDate = retroactiveDate;
        }
    }
}
