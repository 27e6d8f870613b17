/*
 * All three constructors pass their arguments straight to SwitchCompat and add nothing, so it
 * behaves exactly like a plain SwitchCompat and is styled through its layout attributes.
 */
package com.ixtetor.boson.common.view.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * An on/off switch of the settings screen.
 */
public class SwitchButton extends SwitchCompat {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
