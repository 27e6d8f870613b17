package com.ixtetor.boson.ui.home.model;

import java.util.List;

/**
 * One page of a find-page module's "more" list. moduleType is the module style as a number in
 * text form. A page is full when currentSize reaches pageSize.
 */
public class FindModuleMore {
    private String moduleType;
    private int pageSize;
    private int currentSize;
    private List<Busi> busiList;

    public String getModuleType() {
        return moduleType;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public List<Busi> getBusiList() {
        return busiList;
    }
}
