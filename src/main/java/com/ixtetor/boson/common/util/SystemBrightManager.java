package com.ixtetor.boson.common.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets the screen brightness of one activity's window.
 */
public class SystemBrightManager {

    /**
     * Brightness of the window from 0 (dark) to 255 (full); a negative value gives the control
     * back to the system setting.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness < 0
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.min(brightness, 255) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
