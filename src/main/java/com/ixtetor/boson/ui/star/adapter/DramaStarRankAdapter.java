/*
 * Binds one RankUser per row of a full ranking list. Each row styles the rank number by position,
 * loads the avatar, picks a role or VIP badge, fills in name and description, shows a rank-change
 * arrow and an optional medal, and writes an amount into a template supplied with the item.
 * Tapping anywhere on the row opens UserInfoActivity for the item's account.
 */
package com.ixtetor.boson.ui.star.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.star.model.RankUser;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.util.CompanyUtil;

public class DramaStarRankAdapter extends MyBaseQuickAdapter<RankUser> {

    public DramaStarRankAdapter() {
        super(R.layout.item_dram_star_rank_list);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(BaseViewHolder helper, RankUser item) {
        TextView tvNumber = helper.getView(R.id.tv_number);
        ImageView ivRank = helper.getView(R.id.iv_rank);
        tvNumber.setText(String.valueOf(item.getRankNo()));
        // Every branch sets color, typeface, size and ivRank visibility together. So a recycled
        // row that moves from rank 2 to rank 7 drops back to normal 16 sp text, and ivRank is set
        // GONE.
        switch (item.getRankNo()) {
            case 1:
                tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.fb_text_color));
                tvNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // setTextSize with a single float uses sp units, so the top three numbers are 30
                // sp against 16 sp for all other ranks.
                tvNumber.setTextSize(30);
                ivRank.setImageResource(R.drawable.fan_fank_gold);
                ivRank.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.tvnumber_text_color));
                tvNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvNumber.setTextSize(30);
                ivRank.setImageResource(R.drawable.fan_fank_sliver);
                ivRank.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.text_wei_color));
                tvNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvNumber.setTextSize(30);
                ivRank.setImageResource(R.drawable.fan_fank_copper);
                ivRank.setVisibility(View.VISIBLE);
                break;
            default:
                tvNumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.comm_text_color));
                tvNumber.setTextSize(16);
                ivRank.setVisibility(View.GONE);
                break;
        }
        // If the avatar fails to load, jnw_doujin_defult_head is shown instead.
        Glide.with(mContext)
                .load(item.getHeadImgUrl())
                .error(R.drawable.jnw_doujin_defult_head)
                .into((ImageView) helper.getView(R.id.civ_head));
        // Role "2" wins over VIP: the VIP flag is only read when the role is not "2", and with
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
        // Codes "2", "3" and "4" show the up, down and new icons; "0", "1", any other code and
        // null all hide the arrow. The null check is required because a switch on a null String
        // throws NullPointerException.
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
        // A null medal image id hides the medal view. Otherwise the level and image id are set and
        // setClickShowWindiow is turned on.
        if (item.getUtbiId() != null) {
            mMedalView.setVisibility(View.VISIBLE);
            mMedalView.setLevel(item.getUserTitleCnt());
            mMedalView.setImageId(item.getUtbiId());
            mMedalView.setClickShowWindiow(true);
        } else {
            mMedalView.setVisibility(View.GONE);
        }

        // String.replace swaps every "{}" in the template for the amount as formatted by
        // CompanyUtil.Companynum. For example, "Total: {}" with a formatted amount "X" becomes
        // "Total: X".
        if (item.getDataDisplay() != null) {
            String temp = CompanyUtil.Companynum(String.valueOf(item.getAmount()));
            String str = item.getDataDisplay().replace("{}", temp);
            helper.setText(R.id.num, str);
        }

        // The listener is set again on every bind, so a recycled row opens the account of the item
        // it now shows.
        helper.itemView.setOnClickListener(v -> {
            UserInfoActivity.startSelf(mContext, item.getAccount());
        });
    }
}
