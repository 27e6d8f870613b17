package com.ixtetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of the cartoon dubbing editor on the cartoon detail screen.
 */
public class CartoonDubbingWrapper extends FrameLayout {

    public CartoonDubbingWrapper(Context context) {
        super(context);
    }

    public CartoonDubbingWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartoonDubbingWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
