package com.ixtetor.bean.Response;

import com.google.gson.annotations.SerializedName;
import com.ixtetor.bean.BaseResponse;

import java.util.List;

/**
 * Products that can be bought with the wallet or exchanged for charm ("uw/queryproductinfo",
 * "user/rewardproductlist"), with the notes shown under them and the user's balances.
 */
public class ProductInfoResponse extends BaseResponse {
    @SerializedName("Data")
    public Data data;

    public static class Data {
        public List<Product> productList;
        public List<Tip> productTips;
        /**
         * Wallet balance in cents.
         */
        public int cashAmt;
        /**
         * Charm value.
         */
        public String rewardAmt;
    }

    /**
     * A product; the money amounts are in cents for the wallet, in charm for the exchange.
     */
    public static class Product {
        public String pId;
        public String jPoint;
        public int productMoney;
        public int discountMoney;
    }

    /**
     * One line of the notes.
     */
    public static class Tip {
        public String content;
    }
}
