package com.evnelix.proxy;

/**
 * The application-level handle returned by MSGameProxy.getApplication.
 */
public interface IMSApplication {
}
