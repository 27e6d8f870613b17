package com.ixtetor.boson.ui.home.model;

import java.util.List;

/**
 * The modules of the find page.
 */
public class FindList {
    private List<Find> findList;

    public List<Find> getFindList() {
        return findList;
    }
}
