package com.ixtetor.boson.network;

/**
 * Delivers only the successful payload; failures need a separate path.
 */
public interface ApiCallback<T> {
    void onNext(T data);
}
