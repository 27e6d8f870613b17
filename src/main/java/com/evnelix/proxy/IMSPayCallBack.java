package com.evnelix.proxy;

import java.util.HashMap;

/**
 * Result of a payment. The codes used by the layer: 200 paid, 400 failed, 401 cancelled,
 * 402 refused because another payment is in progress. data may be null.
 */
public interface IMSPayCallBack {
    void onPayResult(int result, HashMap<String, String> data);
}
