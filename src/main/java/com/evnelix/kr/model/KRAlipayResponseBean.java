package com.evnelix.kr.model;

/**
 * Order answer for Alipay; status 0 means the server refused the order.
 */
public class KRAlipayResponseBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
