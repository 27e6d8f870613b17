/*
 * Gson model for a make-up sign-in reply. The key "Data" is bound to mData, a static nested Data
 * with the reward type and amount, the resulting continuous sign-in days and the make-up date.
 * Each value is a String with a plain getter and setter.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

public class RetroactiveResponse extends BaseResponse {

    /**
     * A reply without a "Data" key leaves mData null, so check it before calling any getter.
     */
    @SerializedName("Data")
    public Data mData;

    public static class Data
    {
        private String rewardType;//奖励类型
        private String rewardAmt;//奖励金额
        private String totalContinueSignInTimes;//连续签到天数
        private String retroactiveDate;//补签日期

        public String getRewardType() {
            return rewardType;
        }

        public void setRewardType(String rewardType) {
            this.rewardType = rewardType;
        }

        public String getRewardAmt() {
            return rewardAmt;
        }

        public void setRewardAmt(String rewardAmt) {
            this.rewardAmt = rewardAmt;
        }

        public String getTotalContinueSignInTimes() {
            return totalContinueSignInTimes;
        }

        public void setTotalContinueSignInTimes(String totalContinueSignInTimes) {
            this.totalContinueSignInTimes = totalContinueSignInTimes;
        }

        public String getRetroactiveDate() {
            return retroactiveDate;
        }

        public void setRetroactiveDate(String retroactiveDate) {
            this.retroactiveDate = retroactiveDate;
        }
    }
}
