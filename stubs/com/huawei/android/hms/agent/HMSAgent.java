// Stand-in for Huawei's HMSAgent (not served by Maven Central): HMS is not available, so Huawei ID sign-in fails.
package com.huawei.android.hms.agent;

import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.hwid.SignOutResult;

public final class HMSAgent {

    private HMSAgent() {
    }

    public static final class Hwid {

        /** Return code of every sign-in: HMS is not available. */
        private static final int SIGN_IN_FAILED = -1;

        private Hwid() {
        }

        /** Answers at once with a failure code and no account. */
        public static void signIn(boolean forceLogin, SignInHandler handler) {
            handler.onResult(SIGN_IN_FAILED, null);
        }

        /** Nobody is signed in, so there is nothing to do: answers success at once. */
        public static void signOut(SignOutHandler handler) {
            handler.onResult(0, new SignOutResult(new Status(0)));
        }
    }
}
