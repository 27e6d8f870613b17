// Stand-in for Huawei HMS's SignInHuaweiId (not served by Maven Central): a signed-in account; the stand-in never produces one.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {

    public String getDisplayName() {
        return null;
    }

    public String getOpenId() {
        return null;
    }

    public String getPhotoUrl() {
        return null;
    }

    public String getAccessToken() {
        return null;
    }
}
