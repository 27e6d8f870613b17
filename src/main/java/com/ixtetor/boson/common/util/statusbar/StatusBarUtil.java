/*
 * Colours an activity's status bar on Android 5.0 and later, or makes it transparent; on 4.4,
 * setTransparent instead makes the bar translucent. On 5.0 and later both public methods first
 * call prepare, which switches the window from the translucent flag to drawing its own bar
 * background, and then set the colour.
 */
package com.ixtetor.boson.common.util.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar (Android 5.0 and later; earlier systems keep theirs).
 */
public class StatusBarUtil {

    /**
     * Colours the status bar, darkened by {@code statusBarAlpha} (0 keeps the colour, 255 makes
     * it black).
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = prepare(activity);
        window.setStatusBarColor(darken(color, statusBarAlpha));
    }

    /** Lets the content draw under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = prepare(activity);
            window.setStatusBarColor(Color.TRANSPARENT);
            // These layout flags let the content extend under the now transparent bar; without
            // them the content would still start below it.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @TargetApi(21)
    private static Window prepare(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when the translucent flag is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        // For example, alpha 51 gives keep 0.8, so a red of 200 becomes 160; alpha above 255 is
        // clamped and gives black.
        float keep = 1 - Math.min(alpha, 255) / 255f;
        // A darkened colour is always opaque, whatever alpha the input colour had.
        return Color.argb(255, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }
}
