package com.ixtetor.jnwtv.bean;

/**
 * Reply of the cash balance query: usable (cashAmt) and frozen (frozenAmt) amounts.
 */
public class CoinBanlance {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private String cashAmt;
        private String frozenAmt;

        public String getCashAmt() {
            return cashAmt;
        }

        public String getFrozenAmt() {
            return frozenAmt;
        }
    }
}
