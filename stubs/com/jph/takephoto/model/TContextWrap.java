// Stand-in for TakePhoto 4.x's TContextWrap (not served by Maven Central).
package com.jph.takephoto.model;

import android.app.Activity;

/**
 * The Activity that asks for permissions on TakePhoto's behalf.
 */
public class TContextWrap {

    private final Activity mActivity;

    private TContextWrap(Activity activity) {
        mActivity = activity;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return mActivity;
    }
}
