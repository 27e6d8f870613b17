/*
 * Takes an exit request for an activity and answers through the callback's onExit.
 */
package com.evnelix.proxy;

import android.app.Activity;

public interface IMSExiter {
    void exit(Activity activity, IMSExitCallBack callback);
}
