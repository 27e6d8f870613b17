// Stand-in for Huawei HMS's ConnectionResult (not served by Maven Central): the error code of a failed connect.
package com.huawei.hms.api;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
