/*
 * Callbacks a view implements to receive module data, learn which item was collected, and supply
 * getFmiId.
 */
package com.ixtetor.boson.ui.home.view;

import com.ixtetor.boson.ui.home.model.FindModuleMore;

public interface FindMoreView {
    void refreshView(FindModuleMore mFindModuleMore, boolean isRefresh);

    void cartoonCollectSuccess(int itemPosition, String miId);


    void oriCollectSuccess(int itemPosition, String miId);

    String getFmiId();
}
