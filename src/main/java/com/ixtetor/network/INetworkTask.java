package com.ixtetor.network;

/**
 * A request that can be started; built by {@link NetworkTask.Builder}.
 */
public interface INetworkTask {

    /**
     * Sends the request in the background; the listener hears the result.
     */
    void execute();
}
