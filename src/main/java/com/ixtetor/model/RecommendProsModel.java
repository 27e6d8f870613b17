/*
 * Wraps the recommended-item list; bean-style readers see it as recommendProductions through the
 * accessors, field-based readers as recommendPros.
 */
package com.ixtetor.model;

import java.util.List;

public class RecommendProsModel {
	private List<RecommendProsEntity> recommendPros;

	public List<RecommendProsEntity> getRecommendProductions() {
		return recommendPros;
	}

	public void setRecommendProductions(List<RecommendProsEntity> aRecommendProductions) {
		recommendPros = aRecommendProductions;
	}
}
