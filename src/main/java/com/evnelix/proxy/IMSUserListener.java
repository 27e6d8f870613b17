package com.evnelix.proxy;

/**
 * Login results. On success, user is an {@link MSUserInfo}.
 */
public interface IMSUserListener {

    void onLoginSuccess(Object user, Object params);

    void onLoginFailed(String reason, Object params);

    void onLogout(Object params);
}
