/*
 * One row of the box-office ranking, kept as plain text fields with read-only accessors. Nothing
 * here parses or checks values, so figures such as the episode number and both box-office amounts
 * stay strings and are null when absent.
 */
package com.ixtetor.model;

/**
 * One row of the box-office ranking.
 */
public class MovieRank {
    private String cartoonTitle;
    private String coverUrl;
    private String episodeNo;
    private String headImgUrl;
    private String projecName;
    private String projectAuthor;
    /**
     * Recent and total box office are text, so a caller that sorts or sums them must parse them
     * first.
     */
    private String recentlyBoxOffice;
    private String totalBoxOffice;

    public String getCartoonTitle() {
        return cartoonTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getEpisodeNo() {
        return episodeNo;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getProjecName() {
        return projecName;
    }

    public String getProjectAuthor() {
        return projectAuthor;
    }

    public String getRecentlyBoxOffice() {
        return recentlyBoxOffice;
    }

    public String getTotalBoxOffice() {
        return totalBoxOffice;
    }
}
