// Stand-in for FlycoTabLayout's CustomTabEntity (not served by Maven Central).
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * One tab of a CommonTabLayout: its title and its icons (0 for no icon).
 */
public interface CustomTabEntity {

    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
