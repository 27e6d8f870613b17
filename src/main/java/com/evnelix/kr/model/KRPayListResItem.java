package com.evnelix.kr.model;

/**
 * One offered pay type: its code (801 Alipay, 802 WeChat, 803 UnionPay, ...), the name shown to
 * the user and the url the order request goes to.
 */
public class KRPayListResItem {

    private int ptype;
    private String name;
    private String url;

    public int getPtype() {
        return ptype;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
