/*
 * Presenter for the settings screen; it only hands its listener to BasePresenter and adds no
 * logic.
 */
package com.ixtetor.jnwxv.controller.setting.presenter;

import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.jnwxv.controller.setting.listener.ISettingListener;

public class SettingPresenter extends BasePresenter<ISettingListener> {

    public SettingPresenter(ISettingListener view) {
        super(view);
    }

}
