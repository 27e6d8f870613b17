package com.evnelix.proxy;

import android.os.Bundle;

/**
 * A payment request passed from the game to the payment components. The amount is in hundredths
 * of a yuan (600 is 6.00 CNY).
 */
public class MSPayInfo {

    private int amount;
    private int rate;
    private int count;
    private String orderId;
    private String productName;
    private String productDesc;
    private String callBackUrl;
    private String callBackInfo;
    private String subChannel;
    private Bundle extra;

    public int getAmount() {
        return amount;
    }

    public int getRate() {
        return rate;
    }

    public int getCount() {
        return count;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Extra values for particular payment components, e.g. "res" for SMS pay; may be null.
     */
    public Bundle getExtra() {
        return extra;
    }
}
