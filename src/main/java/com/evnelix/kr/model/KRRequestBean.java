/*
 * Holds the order for one chosen pay type, filled through setters. There are no getters, so its
 * values leave the object only through serialisation by field name, and renaming a field changes
 * the key sent. It combines the payment itself (amount, count, product name and description, the
 * caller's order id, and callback info and url), the device identifiers, and the app, channel and
 * SDK identifiers.
 */
package com.evnelix.kr.model;

/**
 * The order of one pay type; serialised by name into KROrderBean's "orderinfo".
 */
public class KRRequestBean {

    private String deviceid;
    private String imsi;
    private String imei;
    private String iccid;
    /**
     * In hundredths of a yuan, as in KRPayInfo, so 600 stands for 6 yuan.
     */
    private int amount;
    private String cbinfo;
    private String cburl;
    private String cid;
    private int count;
    private String pdesc;
    private String cporderid;
    private String pname;
    /**
     * Code of the chosen pay type, such as 801 for Alipay or 802 for WeChat, taken from the pay
     * list item.
     */
    private int ptype;
    private String appid;
    private String fp;
    private String sdkversion;
    private String subchannel;
    private String appver;
    private String appvercode;

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCbinfo(String cbinfo) {
        this.cbinfo = cbinfo;
    }

    public void setCburl(String cburl) {
        this.cburl = cburl;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    public void setSubchannel(String subchannel) {
        this.subchannel = subchannel;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setAppvercode(String appvercode) {
        this.appvercode = appvercode;
    }
}
