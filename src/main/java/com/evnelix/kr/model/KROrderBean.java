/*
 * Collects the order request through setters only; with no getters, its values leave the object
 * only through serialisation by field name.
 */
package com.evnelix.kr.model;

import org.json.JSONObject;

/**
 * The order request; its fields are serialised by name.
 */
public class KROrderBean {

    private String deviceid;
    /**
     * The chosen pay type's KRRequestBean, already in JSON form.
     */
    private JSONObject orderinfo;
    private String userid;
    private String cpuserid;
    /**
     * The pay list answer's extinfo, sent back unchanged.
     */
    private JSONObject extinfo;

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setOrderinfo(JSONObject orderinfo) {
        this.orderinfo = orderinfo;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setCpuserid(String cpuserid) {
        this.cpuserid = cpuserid;
    }

    public void setExtinfo(JSONObject extinfo) {
        this.extinfo = extinfo;
    }
}
