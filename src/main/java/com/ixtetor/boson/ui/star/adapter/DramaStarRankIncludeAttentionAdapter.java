/*
 * Binds one RankUser per row of a ranking list that adds a follow button to each row. It loads the
 * avatar, picks a role or VIP badge, fills in name and description, and shows a rank-change arrow
 * and an optional medal. It then styles the follow button from the isAttention flag. Taps on the
 * follow button go to the adapter's child-click listener, and a tap elsewhere on the row opens
 * UserInfoActivity for the account.
 */
package com.ixtetor.boson.ui.star.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.star.model.RankUser;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwxv.core.view.medal.MedalView;

public class DramaStarRankIncludeAttentionAdapter extends MyBaseQuickAdapter<RankUser> {

    public DramaStarRankIncludeAttentionAdapter() {
        super(R.layout.item_dram_star_rank_include_attention_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankUser item) {
        // If the avatar fails to load, jnw_doujin_defult_head is shown instead.
        Glide.with(mContext)
                .load(item.getHeadImgUrl())
                .error(R.drawable.jnw_doujin_defult_head)
                .into((ImageView) helper.getView(R.id.civ_head));
        // Role "2" takes priority: the VIP flag "Y" is only checked for other roles, and with
        // neither, iv_degree is set GONE.
        if ("2".equals(item.getUserRole())) {
            helper.setVisible(R.id.iv_degree, true);
            helper.setImageResource(R.id.iv_degree, R.drawable.jnwtv_icon_v_actor);
        } else {
            if ("Y".equals(item.getIsVip())) {
                helper.setVisible(R.id.iv_degree, true);
                helper.setImageResource(R.id.iv_degree, R.drawable.jnwtv_vip_enable);
            } else {
                helper.setGone(R.id.iv_degree, false);
            }
        }
        helper.setText(R.id.tv_name, StringUtils.getInstance().setText(item.getUserNick()))
                .setText(R.id.tv_desc, StringUtils.getInstance().setText(item.getUserDesc()));
        // "2", "3" and "4" show the up, down and new arrows; "0", "1", unknown codes and null hide
        // it. The null guard keeps the String switch from throwing.
        if (item.getRankNoChg() != null) {
            switch (item.getRankNoChg()) {
                case "0":
                    helper.setGone(R.id.iv_arrows, false);
                    break;
                case "1":
                    helper.setGone(R.id.iv_arrows, false);
                    break;
                case "2":
                    helper.setGone(R.id.iv_arrows, true);
                    helper.setImageResource(R.id.iv_arrows, R.drawable.ic_home_find_rank_up);
                    break;
                case "3":
                    helper.setGone(R.id.iv_arrows, true);
                    helper.setImageResource(R.id.iv_arrows, R.drawable.ic_home_find_rank_down);
                    break;
                case "4":
                    helper.setGone(R.id.iv_arrows, true);
                    helper.setImageResource(R.id.iv_arrows, R.drawable.ic_home_find_rank_new);
                    break;
                default:
                    helper.setGone(R.id.iv_arrows, false);
                    break;
            }
        } else {
            helper.setGone(R.id.iv_arrows, false);
        }
        MedalView mMedalView = helper.getView(R.id.medal_view);
        // A null medal image id hides the medal view; otherwise its level and image id are filled
        // in.
        if (item.getUtbiId() != null) {
            mMedalView.setVisibility(View.VISIBLE);
            mMedalView.setLevel(item.getUserTitleCnt());
            mMedalView.setImageId(item.getUtbiId());
            mMedalView.setClickShowWindiow(true);
        } else {
            mMedalView.setVisibility(View.GONE);
        }
        // Only "Y" counts as followed and gets the _attention string on the gray background. Null
        // or any other value gets the attentionit string on the red background, so text, color and
        // background are set on every bind either way.
        if ("Y".equals(item.getIsAttention())) {
            helper.setText(R.id.tv_attention, mContext.getString(R.string._attention))
                    .setTextColor(R.id.tv_attention, Color.rgb(153, 153, 153))
                    .setBackgroundRes(R.id.tv_attention, R.drawable.bg_attention_gray);
        } else {
            helper.setText(R.id.tv_attention, mContext.getString(R.string.attentionit))
                    .setTextColor(R.id.tv_attention, Color.rgb(255, 133, 157))
                    .setBackgroundRes(R.id.tv_attention, R.drawable.bg_attention_red);
        }
        // Registering this child id makes BaseQuickAdapter send taps on tv_attention to its
        // OnItemChildClickListener along with the row position, and the row's own click handler
        // does not fire.
        helper.addOnClickListener(R.id.tv_attention);
        // The listener is set again on every bind, so a recycled row opens the account of the item
        // it now shows.
        helper.itemView.setOnClickListener(v -> {
            UserInfoActivity.startSelf(mContext, item.getAccount());
        });
    }
}
