package com.evnelix.kr.ui.contorl;

/**
 * Answer of a KRPayRequestManager request, called on its worker thread. result 1: success, data
 * is the parsed answer (a KRPayList, an order response bean, or the decrypted text); result 2:
 * failure, data is null.
 */
public interface KRPayRequestListener {
    void onRequestResult(int result, Object data);
}
