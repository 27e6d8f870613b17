/*
 * Binds share-option rows, each showing the item's image resource as its icon and its text as the
 * label.
 */
package com.ixtetor.boson.ui.create.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.create.model.NovelResultShare;

public class NovelResultShareAdapter extends MyBaseQuickAdapter<NovelResultShare> {

    public NovelResultShareAdapter() {
        super(R.layout.novel_result_share_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NovelResultShare item) {
        // Icon and text are set together on every bind, so a recycled row shows only the current
        // item.
        helper.setImageResource(R.id.iv_icon, item.getImageResId())
                .setText(R.id.tv_name, StringUtils.getInstance().setText(item.getText()));
    }
}
