package com.ixtetor.bean.Response;

import java.io.Serializable;

/**
 * The discount package offered with gifts: its product and whether the user bought it
 * (haveBought "Y"/"N"). discount is the discount applied to gift prices.
 */
public class DiscountInfoData implements Serializable {
    private String pId;
    private String productName;
    private String productDesc;
    private String productMoney;
    private String discount;
    private String haveBought;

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

    public String getDiscount() {
        return discount;
    }

    public String getHaveBought() {
        return haveBought;
    }
}
