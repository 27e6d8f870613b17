// Stand-in for Huawei HMS's ResultCallback (not served by Maven Central): receives a PendingResult's result.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {

    void onResult(R result);
}
