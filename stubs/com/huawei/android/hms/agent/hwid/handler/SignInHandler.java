// Stand-in for the HMSAgent SignInHandler (not served by Maven Central): receives a Huawei ID sign-in result.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {

    void onResult(int retCode, SignInHuaweiId signInResult);
}
