package com.ixtetor.bean;

import java.io.Serializable;

/**
 * An episode of a project; papaNo is the number of its supporters, as a number string.
 */
public class ProjectEpisodeInfo implements Serializable {
    private String papaNo;

    public String getPapaNo() {
        return papaNo;
    }
}
