package com.ixtetor.boson.ui.my.model;

/**
 * Data of ApiService.getUserWithdraw: the coins one can withdraw and the total withdrawn so far,
 * in fen (whole numbers as text).
 */
public class Withdraw {
    private String usableAmt;
    private String totalWithdrawAmt;

    public String getUsableAmt() {
        return usableAmt;
    }

    public String getTotalWithdrawAmt() {
        return totalWithdrawAmt;
    }
}
