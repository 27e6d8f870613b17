package com.ixtetor.model;

/**
 * A story branch that can be unlocked with J-points.
 */
public class Branch {
    private String unlockJpoint;

    public String getUnlockJpoint() {
        return unlockJpoint;
    }
}
