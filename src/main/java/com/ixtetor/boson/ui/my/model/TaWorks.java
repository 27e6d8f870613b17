package com.ixtetor.boson.ui.my.model;

import java.util.List;

/**
 * One page of another user's works. A page is full when currentSize reaches pageSize.
 */
public class TaWorks {
    private int pageSize;
    private int currentSize;
    private List<WorkData> projects;

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public List<WorkData> getProjects() {
        return projects;
    }
}
