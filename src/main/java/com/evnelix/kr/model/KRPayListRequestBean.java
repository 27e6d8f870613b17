/*
 * Collects the pay list request through setters only. With no getters, values leave the object
 * only through serialisation by field name, so renaming a field changes the key that is sent.
 */
package com.evnelix.kr.model;

import org.json.JSONObject;

/**
 * The pay list request; its fields are serialised by name.
 */
public class KRPayListRequestBean {

    private String deviceid;
    private String imsi;
    private String imei;
    private String iccid;
    private String appver;
    private String appvercode;
    /**
     * The app's KRSDKInfoBean in JSON form: SDK version, app id, channel id and package name.
     */
    private JSONObject sdkinfo;
    /**
     * The KRPayInfo of the open payment in JSON form, with the amount in hundredths of a yuan.
     */
    private JSONObject payInfo;
    private String cpchannel;
    /**
     * Held as text here, unlike the int ptype of KRPayInfo and KRRequestBean.
     */
    private String ptype;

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

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setAppvercode(String appvercode) {
        this.appvercode = appvercode;
    }

    public void setSdkinfo(JSONObject sdkinfo) {
        this.sdkinfo = sdkinfo;
    }

    public void setPayInfo(JSONObject payInfo) {
        this.payInfo = payInfo;
    }

    public void setCpchannel(String cpchannel) {
        this.cpchannel = cpchannel;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }
}
