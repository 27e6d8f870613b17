package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to unlocking novel chapters ("novel/unlockchapter"): the unlocked chapter ids and the
 * user's remaining jpoint and coupon.
 */
public class NovelLockResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<String> unlockNcIdList;
        public int jPoint;
        public int coupon;
    }
}
