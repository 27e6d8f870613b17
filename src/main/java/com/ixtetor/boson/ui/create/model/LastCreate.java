package com.ixtetor.boson.ui.create.model;

import java.util.List;

/**
 * One past ranking period: its date range (rankTime) and its ranked works. pastRankId is the
 * cursor of the next (older) period, null at the end.
 */
public class LastCreate {
    private String pastRankId;
    private String rankTime;
    private List<CreatePro> rankList;

    public String getPastRankId() {
        return pastRankId;
    }

    public String getRankTime() {
        return rankTime;
    }

    public List<CreatePro> getRankList() {
        return rankList;
    }
}
