package com.ixtetor.boson.ui.my.model;

/**
 * State of a withdrawal: amount, trade state and the date and time it was sent.
 */
public class WithdrawStatus {
    private String withdrawAmt;
    private String tradeState;
    private String sendDt;
    private String sendTm;

    public String getWithdrawAmt() {
        return withdrawAmt;
    }

    public String getTradeState() {
        return tradeState;
    }

    public String getSendDt() {
        return sendDt;
    }

    public String getSendTm() {
        return sendTm;
    }
}
