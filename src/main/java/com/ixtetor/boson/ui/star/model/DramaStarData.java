/*
 * Holds the two flat lists a rank-list response carries, rankings and users;
 * DramaStarPresenterImpl reads both and nests each user under the ranking whose urbiId matches
 * before showing them.
 */
package com.ixtetor.boson.ui.star.model;

import java.util.List;

/**
 * @className DramaStarData
 * @packageName com.ixtetor.boson.ui.star.model
 */
public class DramaStarData {
    private List<RankBase> rankBaseList;
    private List<RankUser> rankUserList;

    public List<RankBase> getRankBaseList() {
        return rankBaseList;
    }

    public void setRankBaseList(List<RankBase> rankBaseList) {
        this.rankBaseList = rankBaseList;
    }

    public List<RankUser> getRankUserList() {
        return rankUserList;
    }

    public void setRankUserList(List<RankUser> rankUserList) {
        this.rankUserList = rankUserList;
    }
}
