package com.ixtetor.boson.ui.create.model;

/**
 * A report reason for a call for pages, from the version config. informType "2" means the user
 * writes the reason; informContext is the text shown for it.
 */
public class ReportCreate {
    private String fiId;
    private String informType;
    private String informContext;

    public String getFiId() {
        return fiId;
    }

    public String getInformType() {
        return informType;
    }

    public String getInformContext() {
        return informContext;
    }
}
