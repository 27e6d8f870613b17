/*
 * Carries the reply of a box-use request: a reward type and amount, a consecutive sign-in count
 * and a date, all kept as strings with plain accessors.
 */
package com.ixtetor.boson.ui.my.model;

public class RetroactiveData {
    private String rewardType;
    /**
     * Amount and count arrive as text, so parse them before any arithmetic.
     */
    private String rewardAmt;
    private String totalContinueSignInTimes;
    private String retroactiveDate;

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
