package com.ixtetor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a crowdfunding contribution ("movie/addheal"): the new amounts of the episode and the
 * user's remaining jpoint and coupon.
 */
public class GetAddheal {
    @SerializedName("Data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int jPoint;
        public int coupon;
        private String capitalCurrent;
        private String projectCapitalTotal;
        /**
         * Progress as a percentage string such as "35%".
         */
        private String healState;

        public int getjPoint() {
            return jPoint;
        }

        public String getCapitalCurrent() {
            return capitalCurrent;
        }

        public String getProjectCapitalTotal() {
            return projectCapitalTotal;
        }

        public String getHealState() {
            return healState;
        }
    }
}
