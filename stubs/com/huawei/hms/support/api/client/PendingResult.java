// Stand-in for Huawei HMS's PendingResult (not served by Maven Central): hands its result to the callback.
package com.huawei.hms.support.api.client;

public interface PendingResult<R> {

    void setResultCallback(ResultCallback<R> callback);
}
