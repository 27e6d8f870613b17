/*
 * Callback contract for a gift list view: one call replaces the shown gifts, the other appends a
 * further page.
 */
package com.ixtetor.jnwxv.controller.usergift.listener;

import com.ixtetor.boson.ui.create.model.UserGiftModel;
import com.ixtetor.jnwxv.core.base.controller.listener.IListener;

import java.util.List;

public interface UserGiftListener extends IListener {
    void refreshData(List<UserGiftModel.GiftInfovos> giftShowCaseVOs);

    void addData(List<UserGiftModel.GiftInfovos> giftShowCaseVOs);
}
