/*
 * Callback contract through which the recommendation presenter hands RecommendProsEntity lists to
 * its view: loadSuccess for the history-based list, loadCommendSuccess for a single clicked item's
 * list.
 */
package com.ixtetor.jnwxv.controller.homerecommend.listener;

import com.ixtetor.jnwxv.core.base.controller.listener.IListener;
import com.ixtetor.model.RecommendProsEntity;

import java.util.List;

public interface IHomeRecommendListener extends IListener {

    /**
     * 加载成功
     * @param aRecommendProsEntities
     */
    void loadSuccess(List<RecommendProsEntity> aRecommendProsEntities);

    /**
     * 加载成功
     * @param aRecommendProsEntities
     */
    void loadCommendSuccess(List<RecommendProsEntity> aRecommendProsEntities);
}
