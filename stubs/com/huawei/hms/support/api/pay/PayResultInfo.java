// Stand-in for Huawei HMS's PayResultInfo (not served by Maven Central): the result of a finished payment; the stand-in never produces one.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {

    public int getReturnCode() {
        return -1;
    }

    public String getErrMsg() {
        return null;
    }

    public String getOrderID() {
        return null;
    }

    public String getAmount() {
        return null;
    }

    public String getTime() {
        return null;
    }

    public String getRequestId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getSign() {
        return null;
    }
}
