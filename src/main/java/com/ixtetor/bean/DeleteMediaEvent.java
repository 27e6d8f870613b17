/*
 * Carries one path string: the constructor argument named page is stored as that path, and setPath
 * replaces it.
 */
package com.ixtetor.bean;

public class DeleteMediaEvent {
    private String path;

    public DeleteMediaEvent(String page) {
        path = page;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String aPath) {
        path = aPath;
    }

}
