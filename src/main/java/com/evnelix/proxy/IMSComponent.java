/*
 * Marks a feature part that MSBaseProxy initialises with the activity during initSdk.
 */
package com.evnelix.proxy;

import android.app.Activity;

public interface IMSComponent {
	void init(Activity context);
}
