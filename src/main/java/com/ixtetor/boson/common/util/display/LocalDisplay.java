package com.ixtetor.boson.common.util.display;

import android.content.Context;

/**
 * The display density, read once by {@link #init} and used for dp conversions.
 */
public class LocalDisplay {

    private static float density = 1f;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
