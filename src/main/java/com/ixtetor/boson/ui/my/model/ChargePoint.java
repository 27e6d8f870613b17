package com.ixtetor.boson.ui.my.model;

import java.util.List;

/**
 * Withdrawal amounts the user can choose (ApiService.loadChargePoint).
 */
public class ChargePoint {
    private List<Data> withdrawAmtList;

    public List<Data> getWithdrawAmtList() {
        return withdrawAmtList;
    }

    /**
     * An amount, in fen. canSelect is false when the user cannot withdraw it.
     */
    public static class Data {
        private long coinAmt;
        private boolean canSelect;

        public long getCoinAmt() {
            return coinAmt;
        }

        public boolean isCanSelect() {
            return canSelect;
        }
    }
}
