package com.ixtetor.jnwtv.bean;

import java.io.Serializable;

/**
 * A purchasable product (J-point charge or VIP plan) from a "productList". Amounts are strings as
 * received; productMoney is in yuan. vipTimeLimit is the VIP duration in seconds.
 */
public class Product implements Serializable {
    private String pId;
    private String productName;
    private String productDesc;
    private String productMoney;
    private String jPoint;
    private String rewardJpoint;
    private String rewardMoney;
    public long vipTimeLimit;

    public String getpId() {
        return pId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductMoney() {
        return productMoney;
    }

    public String getjPoint() {
        return jPoint;
    }

    public String getRewardJpoint() {
        return rewardJpoint;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }
}
