// Stand-in for the HMSAgent SignOutHandler (not served by Maven Central): receives a Huawei ID sign-out result.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignOutResult;

public interface SignOutHandler {

    void onResult(int retCode, SignOutResult result);
}
