package com.ixtetor.boson.ui.my.model;

/**
 * A withdrawal application created from a task reward; uwaId identifies it.
 */
public class TaskRewards {
    private String uwaId;

    public String getUwaId() {
        return uwaId;
    }
}
