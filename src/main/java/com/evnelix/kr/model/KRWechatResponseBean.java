package com.evnelix.kr.model;

/**
 * Order answer for WeChat pay (ptype 802): status 0 means the server refused the order,
 * otherwise "res" holds the WeChat pay request.
 */
public class KRWechatResponseBean {

    private int status;
    private KRWechatResBean res;

    public int getStatus() {
        return status;
    }

    public KRWechatResBean getRes() {
        return res;
    }
}
