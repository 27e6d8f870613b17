package com.evnelix.kr.model;

/**
 * Order answer for "now" WeChat pay; status 0 means the server refused the order.
 */
public class KRNowWechatResponseBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
