package com.evnelix.kr.model;

/**
 * Order answer for UnionPay; status 0 means the server refused the order.
 */
public class KRUniconResponseBean {

    private int status;

    public int getStatus() {
        return status;
    }
}
