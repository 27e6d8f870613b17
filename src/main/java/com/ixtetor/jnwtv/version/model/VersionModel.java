package com.ixtetor.jnwtv.version.model;

/**
 * Asks the server for the current app version; the answer goes to the listener.
 */
public interface VersionModel {

    void checkVersion(VersionModelImpl.CheckVersionListener listener);
}
