package com.ixtetor.model;

/**
 * An exchange activity listed on the J-point exchange page.
 */
public class JpointActive {
    private String aiId;
    private String recommendUrl;

    public String getAiId() {
        return aiId;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }
}
