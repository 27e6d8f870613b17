package com.ixtetor.boson.ui.create.model;

import java.util.List;

/**
 * The current create ranking of one type (ApiService.getCreateRank): its date range, its ranked
 * works, and pastRankId, the cursor of the previous period (null when there is none).
 */
public class CreateRank {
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
