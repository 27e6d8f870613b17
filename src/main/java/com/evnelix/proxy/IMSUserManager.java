package com.evnelix.proxy;

import android.app.Activity;
import android.content.Context;

public interface IMSUserManager {

    void login(Activity activity, Object params);

    void logout(Activity activity, Object params);

    void setUserListener(Activity activity, IMSUserListener listener);

    /**
     * The user still logged in from an earlier session, or null.
     */
    MSUserInfo fastLoginCheck(Context context);
}
