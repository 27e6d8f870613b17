package com.ixtetor.boson.ui.star.model;

import java.util.List;

/**
 * One page of a drama-star ranking, with the viewer's actor application state. A page is full
 * when currentSize reaches pageSize.
 */
public class DramaStarRankData {
    private int pageSize;
    private int currentSize;
    private String applyActorState;
    private List<RankUser> userDataList;

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public String getApplyActorState() {
        return applyActorState;
    }

    public List<RankUser> getUserDataList() {
        return userDataList;
    }
}
