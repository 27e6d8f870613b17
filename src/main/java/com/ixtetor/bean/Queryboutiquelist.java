package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A project (drama) in the user's favourites.
 */
public class Queryboutiquelist implements Serializable {
    public String piId;
    private String projectName;
    private String projectDesc;
    private String projectCoverUrl;
    /**
     * "Y" while the favourite has an update the user has not seen.
     */
    private String haveUpdate;

    public String getProjectName() {
        return projectName;
    }

    public String getProjectDesc() {
        return projectDesc;
    }

    public String getProjectCoverUrl() {
        return projectCoverUrl;
    }

    public String getHaveUpdate() {
        return haveUpdate;
    }

    public void setHaveUpdate(String haveUpdate) {
        this.haveUpdate = haveUpdate;
    }
}
