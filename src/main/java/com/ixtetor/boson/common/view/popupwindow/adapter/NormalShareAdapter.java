/*
 * Binds each ShareData item to an item_normal_share row. The row's icon view shows the item's
 * drawable and its name view shows the item's text.
 */
package com.ixtetor.boson.common.view.popupwindow.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.view.popupwindow.model.ShareData;

public class NormalShareAdapter extends MyBaseQuickAdapter<ShareData> {

    public NormalShareAdapter() {
        super(R.layout.item_normal_share);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareData item) {
        // A null text is replaced by an empty string, so the name view never receives null. The
        // recommend flag is not read when binding.
        helper.setImageResource(R.id.iv_icon, item.getImageResId())
              .setText(R.id.tv_name, item.getText() != null ? item.getText() : "");
    }

}
