package com.ixtetor.listener;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Told when a row removed itself from its container (child is the removed row).
 */
public interface OnChildChangeListener {

    void onChildChange(LinearLayout parent, View child);
}
