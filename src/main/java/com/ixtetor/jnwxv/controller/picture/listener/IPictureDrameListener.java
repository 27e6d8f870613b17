/*
 * View callback that PictureDramaPresenter calls with a fetched page; isRefresh selects replacing
 * or appending.
 */
package com.ixtetor.jnwxv.controller.picture.listener;

import com.ixtetor.boson.ui.home.model.FindModuleMore;
import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

public interface IPictureDrameListener extends IListener {
    void refreshView(FindModuleMore aFindModuleMore,boolean isRefresh);
}
