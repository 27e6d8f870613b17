package com.evnelix.kr.model;

import org.json.JSONObject;

/**
 * The pay list answer: the offered pay types ("res") and the server's "extinfo", which goes
 * back unchanged with the order request.
 */
public class KRPayList {

    private KRPayListRes res;
    private JSONObject extInfo;

    public KRPayListRes getRes() {
        return res;
    }

    public JSONObject getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(JSONObject extInfo) {
        this.extInfo = extInfo;
    }
}
