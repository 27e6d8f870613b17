/*
 * Binds each Busi to a grid cell showing title, description, cover image, click and comment
 * counts, and an episode status line. Tapping a cell opens ProjectDetailsActivity with the item's
 * busiId and the type "drama". Empty fields are cleared rather than skipped, so a recycled holder
 * never shows the previous item's values.
 */
package com.ixtetor.jnwxv.controller.picture.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.ui.home.model.Busi;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.RoundCornerImageView;

public class PictureDramaAdapter extends MyBaseQuickAdapter<Busi> {
    public PictureDramaAdapter() {
        super(R.layout.picture_drama_item_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Busi item) {
        RoundCornerImageView aRoundCornerImageView = helper.getView(R.id.rim_icon);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_intro = helper.getView(R.id.tv_intro);
        // The explicit "" branch is needed because holders are reused, so skipping it would leave
        // the old title in place.
        if (!TextUtils.isEmpty(item.getBusiTitle())) {
            tv_name.setText(item.getBusiTitle());
        } else {
            tv_name.setText("");
        }
        if (!TextUtils.isEmpty(item.getBusiDesc())) {
            tv_intro.setText(item.getBusiDesc());
        } else {
            tv_intro.setText("");
        }
        if (!TextUtils.isEmpty(item.getBusiCoverUrl())) {
            GlideUtil.setImage(helper.itemView.getContext(), item.getBusiCoverUrl(), aRoundCornerImageView);
        } else {
            // Clearing the drawable stops a reused cell from keeping the cover of the item it
            // showed before.
            aRoundCornerImageView.setImageDrawable(null);
        }
        TextView click = helper.getView(R.id.click);
        // The click count is turned into a String before formatting, while the comment count is
        // passed to CompanyUtil.Companynum as it is.
        click.setText(CompanyUtil.Companynum(String.valueOf(item.getBusiClickCnt())));
        TextView comment = helper.getView(R.id.comment);
        comment.setText(CompanyUtil.Companynum(item.getBulletScreenCnt()));
        TextView state = helper.getView(R.id.state);
        // Only the exact value "Y" counts as finished and shows the total episode count with the
        // ji_quan suffix; any other value, null included, shows update_to, then the updated
        // episode count, then ji.
        if ("Y".equals(item.getHaveFinished())) {
            state.setText(item.getProjectTotalEpisode() + mContext.getString(R.string.ji_quan));
        } else {
            state.setText(mContext.getString(R.string.update_to)+item.getProjectUpdateEpisode() + mContext.getString(R.string.ji));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before navigating.
                VdsAgent.onClick(this, view);
                // Uses the final item captured when this holder was bound, so the id follows the
                // item this cell last displayed.
                ProjectDetailsActivity.startSelf(helper.itemView.getContext(), item.getBusiId(), "drama");
            }
        });
    }
}
