package com.ixtetor.boson.network;

public interface OnErrorCallback {
    /**
     * Signals failure without any detail about its cause.
     */
    void onError();
}
