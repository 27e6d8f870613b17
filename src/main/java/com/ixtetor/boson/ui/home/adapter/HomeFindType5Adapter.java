/*
 * Binds each Busi to an item_home_find_type5 row and sends row clicks to DoujinNumActivity with
 * the Busi id under "fId". The description is written into both tv_intro and tv_desc. tv_desc is
 * shown only when the cover URL is null, and the end_text marker only when the serial status is
 * "C".
 */
package com.ixtetor.boson.ui.home.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.view.imageview.RatioImageView;
import com.ixtetor.boson.ui.home.model.Busi;
import com.ixtetor.util.GlideUtil;

public class HomeFindType5Adapter extends MyBaseQuickAdapter<Busi> {

    public HomeFindType5Adapter() {
        super(R.layout.item_home_find_type5);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Busi item) {
        helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getBusiTitle()))
              .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getBusiDesc()))
              .setText(R.id.tv_desc, StringUtils.getInstance().setText(item.getBusiDesc()));

        RatioImageView iv = (RatioImageView) helper.getView(R.id.iv_icon);

        // The marker is reset to gone first so a recycled row does not keep it from a previous
        // item; only a status of "C" turns it back on.
        helper.getView(R.id.end_text).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.getSerialStatus()) && "C".equals(item.getSerialStatus())) {
            helper.getView(R.id.end_text).setVisibility(View.VISIBLE);
        }

        // With a non-null URL, GlideUtil loads the cover and tv_desc is hidden. With a null URL,
        // the default cover drawable is loaded directly and tv_desc is shown in its place. An
        // empty-string URL still takes the first branch.
        if (item.getBusiCoverUrl() != null) {
            GlideUtil.setImage(mContext, item.getBusiCoverUrl(), iv, R.drawable.jnw_default_cover_home_crowfunding, R.drawable.jnw_default_cover_home_crowfunding);
            helper.setGone(R.id.tv_desc, false);
        } else {
            Glide.with(mContext).load(R.drawable.jnw_default_cover_home_crowfunding).into(iv);
            helper.setGone(R.id.tv_desc, true);
        }

        helper.itemView.setOnClickListener(v -> {
            Intent i = new Intent(mContext, DoujinNumActivity.class);
            i.putExtra("fId", item.getBusiId());
            mContext.startActivity(i);
        });
    }

}
