package com.ixtetor.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixtetor.App;

/**
 * Shows toasts with the application context. Callable from any thread: the toast is posted to
 * the main thread. A newer message replaces the one still on screen.
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    /** Shows a short toast; an empty message shows nothing. */
    public static void show(String message) {
        show(message, false);
    }

    /** Shows the message; {@code longDuration} keeps it on screen for the long duration. */
    public static void show(final String message, final boolean longDuration) {
        if (TextUtils.isEmpty(message) || App.context == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(App.context, message,
                        longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
