/*
 * Serializable wrapper around one DiscountInfoData; serializing a non-null value needs
 * DiscountInfoData to be Serializable too.
 */
package com.ixtetor.bean;

import com.ixtetor.bean.Response.DiscountInfoData;

import java.io.Serializable;

public class DiscountData implements Serializable {


    private DiscountInfoData discountInfo;

    public DiscountInfoData getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(DiscountInfoData discountInfo) {
        this.discountInfo = discountInfo;
    }


}
