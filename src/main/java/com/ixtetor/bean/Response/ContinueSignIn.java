/*
 * Gson model for a sign-in reply. The key "Data" is bound to mData, and its Data holds the sign-in
 * day count and the rewards granted: beans, coupons, coupon face value, experience and two more
 * amounts. Each value is kept as a String in a private field behind a plain getter and setter.
 */
package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

public class ContinueSignIn extends BaseResponse {
    @SerializedName("Data")
    public Data mData;

    public class Data {

        /**
         * Every value is a String, so counts must be parsed before arithmetic, and any key missing
         * from the reply leaves its field null.
         */
        private String totalContinueSignInTimes;//签到天数
        private String jPoint;//奖励豆数量
        private String coupon;//兑换券数量
        private String rewardCoupon;//兑换券面值
        private String rewardExe;//奖励经验值
        private String rewardVip;
        private String coinAmt;

        public String getTotalContinueSignInTimes() {
            return totalContinueSignInTimes;
        }

        public void setTotalContinueSignInTimes(String aTotalContinueSignInTimes) {
            totalContinueSignInTimes = aTotalContinueSignInTimes;
        }

        /**
         * Gson sets the private fields directly by reflection, so accessor names such as getjPoint
         * have no effect on parsing. Only the field name jPoint must match the JSON key.
         */
        public String getjPoint() {
            return jPoint;
        }

        public void setjPoint(String aJPoint) {
            jPoint = aJPoint;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String aCoupon) {
            coupon = aCoupon;
        }

        public String getRewardCoupon() {
            return rewardCoupon;
        }

        public void setRewardCoupon(String aRewardCoupon) {
            rewardCoupon = aRewardCoupon;
        }

        public String getRewardExe() {
            return rewardExe;
        }

        public void setRewardExe(String aRewardExe) {
            rewardExe = aRewardExe;
        }

        public String getRewardVip() {
            return rewardVip;
        }

        public void setRewardVip(String aRewardVip) {
            rewardVip = aRewardVip;
        }

        public String getCoinAmt() {
            return coinAmt;
        }

        public void setCoinAmt(String coinAmt) {
            this.coinAmt = coinAmt;
        }
    }
}
