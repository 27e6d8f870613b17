package com.ixtetor.boson.ui.create.model;

/**
 * A reason for taking a fan work off the shelf, from the version config. reasonType "2" means
 * the user writes the reason.
 */
public class UnShelf {
    private String reasonType;
    private String reasonContext;

    public String getReasonType() {
        return reasonType;
    }

    public String getReasonContext() {
        return reasonContext;
    }
}
