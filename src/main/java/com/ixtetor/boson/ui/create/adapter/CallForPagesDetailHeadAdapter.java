/*
 * Binds each CallForPagesDetailHead to one item_call_for_pages_detail_head row, with its title in
 * tv_title and its intro in tv_intro.
 */
package com.ixtetor.boson.ui.create.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.create.model.CallForPagesDetailHead;

/**
 * The titled text rows of a call for pages (time, requirements, rules, how to join).
 */
public class CallForPagesDetailHeadAdapter extends MyBaseQuickAdapter<CallForPagesDetailHead> {

    public CallForPagesDetailHeadAdapter() {
        super(R.layout.item_call_for_pages_detail_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, CallForPagesDetailHead item) {
        // Both texts go through StringUtils.getInstance().setText before display. The calls chain
        // because BaseViewHolder's setText returns the holder.
        helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getTitle()))
                .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getIntro()));
    }
}
