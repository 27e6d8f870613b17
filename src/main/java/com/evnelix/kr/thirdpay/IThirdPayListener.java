package com.evnelix.kr.thirdpay;

/**
 * Result of a third-party pay app: 0 paid, 1 failed, 2 cancelled.
 */
public interface IThirdPayListener {
    void onThridPayResult(int result);
}
