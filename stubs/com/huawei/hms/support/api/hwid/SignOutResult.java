// Stand-in for Huawei HMS's SignOutResult (not served by Maven Central): carries the status of a sign-out.
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.support.api.client.Status;

public class SignOutResult {

    private final Status status;

    public SignOutResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
