/*
 * Binds each Busi to an item_collect_project_item row showing cover, title and an optional
 * description, with the update badge always hidden. Tapping a row opens ProjectDetailsActivity
 * with the item's busiId and "drama", in the same way as PictureDramaAdapter.
 */
package com.ixtetor.jnwxv.controller.picture.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.ui.home.model.Busi;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.RoundCornerImageView;

public class PictureDramaHomeAdapter extends MyBaseQuickAdapter<Busi> {
    public PictureDramaHomeAdapter() {
        super(R.layout.item_collect_project_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Busi item) {
        RoundCornerImageView aRoundCornerImageView = helper.getView(R.id.iv_cover);
        // There is no else branch, so when the cover URL is empty the image view is left as it was
        // and a reused row keeps its earlier image.
        if (!TextUtils.isEmpty(item.getBusiCoverUrl())) {
            GlideUtil.setImage(helper.itemView.getContext(), item.getBusiCoverUrl(), aRoundCornerImageView);
        }
        ImageView iv_update = helper.getView(R.id.iv_update);
        // Hidden on every bind, so this list never shows the update badge that the layout
        // contains.
        iv_update.setVisibility(View.GONE);
        TextView tv_title = helper.getView(R.id.tv_title);
        if (!TextUtils.isEmpty(item.getBusiTitle())) {
            tv_title.setText(item.getBusiTitle());
        } else {
            tv_title.setText("");
        }
        TextView tv_desc = helper.getView(R.id.tv_desc);
        if (!TextUtils.isEmpty(item.getBusiDesc())) {
            tv_desc.setText(item.getBusiDesc());
            // Visibility is set back to VISIBLE because a reused holder may have been given GONE
            // by an earlier item with no description.
            tv_desc.setVisibility(View.VISIBLE);
        } else {
            // GONE instead of empty text, so the row collapses the space the description would
            // take.
            tv_desc.setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ProjectDetailsActivity.startSelf(helper.itemView.getContext(), item.getBusiId(), "drama");
            }
        });
    }
}
