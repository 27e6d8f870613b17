/*
 * Binds one RankUser per row of the compact list nested inside each DramaStarAdapter row: rank
 * number, nickname, avatar, a badge and an optional medal. The badge gives role "2" priority over
 * the VIP flag "Y", and the medal appears only when a medal image id is present.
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
import com.ixtetor.jnwxv.core.view.medal.MedalView;

public class DramaStarIncludeAdapter extends MyBaseQuickAdapter<RankUser> {

    public DramaStarIncludeAdapter() {
        super(R.layout.item_dram_star_include_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankUser item) {
        // The rank int is joined with "" to make a String, so it goes through the same StringUtils
        // setText path as the nickname.
        helper.setText(R.id.tv_rank, StringUtils.getInstance().setText(item.getRankNo() + ""))
                .setText(R.id.tv_nick_name, StringUtils.getInstance().setText(item.getUserNick()));
        // If the avatar URL fails to load, ic_create_round is shown instead.
        Glide.with(mContext).
                load(item.getHeadImgUrl())
                .error(R.drawable.ic_create_round)
                .into((ImageView) helper.getView(R.id.civ_author_head));
        // Only ranks 1, 2 and 3 get a text color set here; other ranks get no setTextColor call.
        switch (item.getRankNo()) {
            case 1:
                helper.setTextColor(R.id.tv_rank, Color.rgb(244, 183, 32));
                break;
            case 2:
                helper.setTextColor(R.id.tv_rank, Color.rgb(161, 161, 187));
                break;
            case 3:
                helper.setTextColor(R.id.tv_rank, Color.rgb(140, 86, 93));
                break;
        }
        // Example: role "2" with isVip "Y" still shows the actor icon, because the VIP flag is
        // only read when the role is not "2". With neither, iv_degree is set GONE and takes no
        // space.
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
        MedalView mMedalView = helper.getView(R.id.medal_view);
        // Level and image id are set only on the visible path; a null id hides the whole medal
        // view.
        if (item.getUtbiId() != null) {
            mMedalView.setVisibility(View.VISIBLE);
            mMedalView.setLevel(item.getUserTitleCnt());
            mMedalView.setImageId(item.getUtbiId());
            mMedalView.setClickShowWindiow(true);
        } else {
            mMedalView.setVisibility(View.GONE);
        }
    }
}
