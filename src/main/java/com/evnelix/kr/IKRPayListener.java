package com.evnelix.kr;

/**
 * Result of a KR ("more pay") payment: 200 paid, 401 cancelled, any other code failed. Called on
 * the UI thread.
 */
public interface IKRPayListener {
    void onPayResult(int result);
}
