// Stand-in for Huawei HMS's HuaweiPay (not served by Maven Central): pay is not available and no pay result exists.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HuaweiPay {

    /** Token passed to HuaweiApiClient.Builder.addApi. */
    public static final Object PAY_API = new Object();

    private HuaweiPay() {
    }

    public static final class HuaweiPayApi {

        /** Status code of every pay request: the pay service is not available. */
        private static final int PAY_NOT_AVAILABLE = -1;

        private HuaweiPayApi() {
        }

        /** Answers at once with a non-zero status, so the caller treats the pay as failed. */
        public static PendingResult<PayResult> pay(HuaweiApiClient client, PayReq request) {
            return new PendingResult<PayResult>() {
                @Override
                public void setResultCallback(ResultCallback<PayResult> callback) {
                    callback.onResult(new PayResult(new Status(PAY_NOT_AVAILABLE)));
                }
            };
        }

        /** No pay screen ever ran, so there is no result to read. */
        public static PayResultInfo getPayResultInfoFromIntent(Intent data) {
            return null;
        }
    }
}
