package com.ixtetor.network;

/**
 * Result of a {@link NetworkTask}. Both methods are called on the Android main thread.
 */
public interface INetworkListener {

    /**
     * The body of a 2xx answer, as text.
     */
    void onSuccess(String response);

    /**
     * A transport error (after the retries are used up) or a non-2xx answer.
     */
    void onFailure(Exception e);
}
