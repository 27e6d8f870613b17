/*
 * The game fills this plain holder through setters, and each payment component reads the fields it
 * needs. Nothing here checks or defaults a field, so an unset string stays null, an unset number
 * stays 0 and an unset extra stays null.
 */
package com.evnelix.proxy;

import android.os.Bundle;

/**
 * A payment request passed from the game to the payment components. The amount is in hundredths
 * of a yuan (600 is 6.00 CNY).
 */
public class MSPayInfo {

    private int amount;
    private int rate;
    /**
     * Kept apart from amount; this class never multiplies the two.
     */
    private int count;
    /**
     * Stored and returned exactly as the game gives it.
     */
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

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getRate() {
        return rate;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getCallBackInfo() {
        return callBackInfo;
    }

    public void setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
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

    /**
     * Keeps the Bundle reference itself, not a copy, so later changes to that Bundle show through
     * getExtra.
     */
    public void setExtra(Bundle extra) {
        this.extra = extra;
    }
}
