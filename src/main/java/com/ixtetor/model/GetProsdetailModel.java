/*
 * Wraps the list of recommended production items; the getter returns the stored list, which is
 * null until set.
 */
package com.ixtetor.model;

import java.util.List;

public class GetProsdetailModel {

    private List<GetProsdetailEntity> recommendProductions;

    public List<GetProsdetailEntity> getRecommendProductions() {
        return recommendProductions;
    }

    public void setRecommendProductions(List<GetProsdetailEntity> aRecommendProductions) {
        this.recommendProductions = aRecommendProductions;
    }
}
