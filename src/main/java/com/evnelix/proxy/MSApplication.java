package com.evnelix.proxy;

import android.content.Context;

/**
 * Creates the application-level handle; MSGameProxy keeps the single instance.
 */
public final class MSApplication implements IMSApplication {

    private MSApplication() {
    }

    public static IMSApplication initApplication(Context context) {
        return new MSApplication();
    }
}
