/*
 * Binds rows of a weekly gift ranking: avatar, nickname, intro, intimacy count and an identity
 * badge. Row position decides the decoration. The first three positions get a medal image and a
 * colored avatar border, and later rows get no medal and a white border. The constructor flag
 * decides, for every row, whether the visit button is shown and wired to the adapter's child-click
 * callback.
 */
package com.ixtetor.boson.ui.my.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.my.model.WeekGiftRank;
import com.ixtetor.util.CompanyUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class WeekGiftRankAdapter extends MyBaseQuickAdapter<WeekGiftRank.Data> {
    /**
     * Fixed at construction; when true, every row shows tv_visit and reports its clicks.
     */
    private boolean isOneself;

    public WeekGiftRankAdapter(boolean isOneself) {
        super(R.layout.item_my_week_gift_rank);
        this.isOneself = isOneself;
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekGiftRank.Data item) {
        int position = helper.getLayoutPosition();
        ImageView ivRank = helper.getView(R.id.iv_rank);
        ImageView ivVip = helper.getView(R.id.iv_vip);
        TextView tvVisit = helper.getView(R.id.tv_visit);
        CircleImageView mCircleImageView = helper.getView(R.id.civ_head);

        Glide.with(mContext)
                .load(item.getSelHeadImg())
                .error(R.drawable.jnw_doujin_defult_head)
                .into(mCircleImageView);

        // Positions 0, 1 and 2 map to gold, silver and copper medal drawables; the visit handling
        // is the same in all four branches.
        switch (position) {
            case 0:
                //金
                ivRank.setVisibility(View.VISIBLE);
                ivRank.setImageResource(R.drawable.fan_fank_gold);
                if (isOneself) {
                    tvVisit.setVisibility(View.VISIBLE);
                    // addOnClickListener routes taps on tv_visit to the child click listener set
                    // on this adapter, which identifies the row by position.
                    helper.addOnClickListener(R.id.tv_visit);
                } else {
                    tvVisit.setVisibility(View.GONE);
                }
                mCircleImageView.setBorderColor(Color.rgb(234, 199, 89));
                break;
            case 1:
                //银
                ivRank.setVisibility(View.VISIBLE);
                ivRank.setImageResource(R.drawable.fan_fank_sliver);
                if (isOneself) {
                    tvVisit.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.tv_visit);
                } else {
                    tvVisit.setVisibility(View.GONE);
                }
                mCircleImageView.setBorderColor(Color.rgb(185, 185, 185));
                break;
            case 2:
                //铜
                ivRank.setVisibility(View.VISIBLE);
                ivRank.setImageResource(R.drawable.fan_fank_copper);
                if (isOneself) {
                    tvVisit.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.tv_visit);
                } else {
                    tvVisit.setVisibility(View.GONE);
                }
                mCircleImageView.setBorderColor(Color.rgb(222, 146, 102));
                break;
            default:
                // Fourth place onward hides the medal. The white border is set explicitly because
                // recycled views may still carry a medal color.
                ivRank.setVisibility(View.GONE);
                if (isOneself) {
                    tvVisit.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.tv_visit);
                } else {
                    tvVisit.setVisibility(View.GONE);
                }
                mCircleImageView.setBorderColor(Color.rgb(255, 255, 255));
                break;
        }

        // Intimacy text is a plus sign, then the count formatted by CompanyUtil.Companynum, then
        // the intimacy string.
        helper.setText(R.id.tv_nick_name, StringUtils.getInstance().setText(item.getSelUserNick()))
                .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getSelUserDesc()))
                .setText(R.id.tv_friendliness, "+" + CompanyUtil.Companynum(item.getIntimacyCnt()) + mContext.getString(R.string.intimacy));

        // Actor status wins over VIP: an actor shows the actor icon whatever isVip holds.
        // Otherwise "Y" in isVip shows the VIP icon, and any other value, including null, hides
        // the badge.
        if ("Y".equals(item.getIsActor())) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.jnwtv_icon_v_actor);
        } else {
            if ("Y".equals(item.getIsVip())) {
                ivVip.setVisibility(View.VISIBLE);
                ivVip.setImageResource(R.drawable.jnwtv_vip_enable);
            } else {
                ivVip.setVisibility(View.GONE);
                ivVip.setImageResource(R.drawable.jnwtv_vip_disable);
            }
        }
    }
}
