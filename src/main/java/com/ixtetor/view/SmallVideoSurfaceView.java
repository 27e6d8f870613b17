package com.ixtetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The transparent layer over the playing video of the video comment screen that takes taps.
 */
public class SmallVideoSurfaceView extends View {

    public SmallVideoSurfaceView(Context context) {
        super(context);
    }

    public SmallVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallVideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
