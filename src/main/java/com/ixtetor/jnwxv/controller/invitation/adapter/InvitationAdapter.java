/*
 * Binds each collection project log entry to a list row, choosing the row layout by the item's
 * type: OTHER and RESOURCE share one layout and TV uses another. convert fills the avatar,
 * nickname, content with mentions and emoji, and the time for every row, then shows or hides the
 * cover area by type and media type. Because rows are recycled, each text field is set on both the
 * filled and the empty branch so nothing stays from a previously bound item. Tapping a row opens
 * the log detail screen for the item's id.
 */
package com.ixtetor.jnwxv.controller.invitation.adapter;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.bean.collect.CollectionProjectLogs;
import com.ixtetor.boson.base.adapter.MyBaseMultiItemQuickAdapter;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.view.CircleImageView;
import com.vanniktech.emoji.EmojiHandler;

import java.util.List;

/**
 * 类描述：邀请man adapter
 */
public class InvitationAdapter extends MyBaseMultiItemQuickAdapter<CollectionProjectLogs> {

    public InvitationAdapter(List<CollectionProjectLogs> data) {
        super(data);
        // OTHER and RESOURCE map to the same layout, so both of their branches below find
        // number_cover and frameLayout in it.
        addItemType(CollectionProjectLogs.OTHER, R.layout.invitation_item1_layout);
        addItemType(CollectionProjectLogs.RESOURCE, R.layout.invitation_item1_layout);
        addItemType(CollectionProjectLogs.TV, R.layout.invitation_itemtv_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionProjectLogs item) {

        // 头像绑定
        CircleImageView circle_image = helper.getView(R.id.circle_image);
        if (!TextUtils.isEmpty(item.getHeadImgUrl())) {
            GlideUtil.setImage(helper.itemView.getContext(), item.getHeadImgUrl(), circle_image);
        } else {
            // Loading a null model into the view clears the previous avatar of a recycled row.
            Glide.with(mContext).load((String) null).into(circle_image);
        }

        // 昵称绑定
        TextView nickname = helper.getView(R.id.nickname);
        if (!TextUtils.isEmpty(item.getUserNick())) {
            nickname.setText(item.getUserNick());
        } else {
            nickname.setText("");
        }

        // 内容绑定
        TextView content = helper.getView(R.id.content);
        if (!TextUtils.isEmpty(item.getContent())) {
            // Content is first turned into a span builder by TextAtUtils, then emoji are drawn
            // into that same builder at 14dp before it is set on the view.
            SpannableStringBuilder commentSsb = TextAtUtils.INSTANCE.showServiceContent(
                    item.getContent(),
                    mContext
            );
            EmojiHandler.addEmojis(mContext, commentSsb,
                    DensityUtil.dip2px(mContext, 14));
            content.setText(commentSsb);
        } else {
            content.setText("");
        }
        // 时间绑定
        TextView time = helper.getView(R.id.time);
        if (!TextUtils.isEmpty(item.getCreateDate())) {
            time.setText(TimeUtil.formatDisplayTime(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            time.setText("");
        }

        ImageView cover_image = helper.getView(R.id.cover_image);
        FrameLayout frameLayout = helper.getView(R.id.frameLayout);

        // 判断类型
        if (item.getItemType() == CollectionProjectLogs.OTHER) {
            TextView number_cover = helper.getView(R.id.number_cover);
            // number_cover starts hidden on every OTHER row and is shown again only for a post
            // with more than one image.
            number_cover.setVisibility(View.GONE);

            if ("N".equals(item.getMediaType())) {
                frameLayout.setVisibility(View.GONE);
                cover_image.setVisibility(View.GONE);
            } else if ("I".equals(item.getMediaType())) {
                cover_image.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.VISIBLE);
                GlideUtil.setImage(helper.itemView.getContext(), item.getFirstImgUrl(),
                        cover_image, R.drawable.jnw_default_cover_home_crowfunding, R.drawable.jnw_default_cover_home_crowfunding);
                try {
                    if (!TextUtils.isEmpty(item.getImgCnt())) {
                        // Example: an image count of "3" shows the badge with "3"; "1" leaves it
                        // hidden; a count that is not a number is caught below and the badge stays
                        // hidden.
                        if (Integer.parseInt(item.getImgCnt()) > 1) {
                            number_cover.setVisibility(View.VISIBLE);
                            number_cover.setText(item.getImgCnt());
                        }
                    }
                } catch (Exception aE) {
                    aE.printStackTrace();
                }
            }
        } else if (item.getItemType() == CollectionProjectLogs.TV) {
            GlideUtil.setImage(helper.itemView.getContext(), item.getFirstImgUrl(), cover_image);
        } else if (item.getItemType() == CollectionProjectLogs.RESOURCE) {
            TextView number_cover = helper.getView(R.id.number_cover);
            number_cover.setVisibility(View.GONE);

            frameLayout.setVisibility(View.VISIBLE);
            helper.getView(R.id.number_cover).setVisibility(View.GONE);
            // RESOURCE rows always show the frame with a fixed link icon instead of a fetched
            // cover.
            Glide.with(mContext).load(R.drawable.icon_link).into(cover_image);
        }

        helper.itemView.setOnClickListener(view -> {
            // The cast requires the adapter's context to be an Activity.
            LogDetailActivity.start(item.getPliId(), mContext.getString(R.string.details), (Activity) mContext);
        });
    }
}
