/*
 * Binds each FansInformImgs row by loading its image URL into the row's single ImageView through
 * GlideUtil.
 */
package com.ixtetor.boson.ui.create.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.model.FansInformImgs;
import com.ixtetor.util.GlideUtil;

/**
 * The guide pictures of the report screen, full width one under another.
 */
public class ReportContentFinsImgsAdapter extends MyBaseQuickAdapter<FansInformImgs> {

    public ReportContentFinsImgsAdapter() {
        super(R.layout.item_report_content_fins_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInformImgs item) {
        ImageView iv = helper.getView(R.id.iv_img);
        // The same failedtoload drawable is passed twice, as the placeholder while loading and as
        // the error image.
        GlideUtil.setImage(mContext, item.getImgUrl(), iv, R.drawable.failedtoload, R.drawable.failedtoload);
    }
}
