/*
 * Holds fixed values for one tab, passed to CommonTabLayout through setTabData; each getter
 * returns what the constructor received, and nothing changes them afterwards.
 */
package com.ixtetor.home;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of a CommonTabLayout: its title and its selected and unselected icons.
 */
public class TabEntity implements CustomTabEntity {
    private String title;
    private int selectedIcon;
    private int unSelectedIcon;
    private boolean showDot;

    /**
     * MainActivity passes 0 for both icon ids and false for showDot.
     */
    public TabEntity(String title, int selectedIcon, int unSelectedIcon, boolean showDot) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
        this.showDot = showDot;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
