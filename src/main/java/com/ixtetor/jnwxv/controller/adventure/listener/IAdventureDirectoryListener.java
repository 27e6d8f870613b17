package com.ixtetor.jnwxv.controller.adventure.listener;

import com.ixtetor.boson.ui.my.model.AdventureModel;
import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

/**
 * 冒险模式目录列表
 *
 */
public interface IAdventureDirectoryListener extends IListener {


    /**
     * 加载成功
     *
     * @param res
     */
    void onLoadDataSuccess(boolean isRefresh, AdventureModel res);

    /**
     * 出错
     *
     * @param message
     */
    void onLoadError(String message);
}
