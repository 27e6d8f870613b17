package com.ixtetor.bean.Response;

import java.io.Serializable;

/**
 * A daily share task; shareLocation says which share entry it belongs to ("1", "2" or "3").
 */
public class NewShareTaskList implements Serializable {
    private String shareLocation;

    public String getShareLocation() {
        return shareLocation;
    }
}
