/*
 * Binds each star-rank entry: the current rank number with top-three styling and a badge, the
 * avatar, nickname, description, the newly gained fan count and an arrow that compares old and new
 * rank. Tapping a row opens that user's profile by account. Every branch of the rank switch sets
 * the number's typeface, colour and size and the badge visibility. Because of that, a reused row
 * does not keep an earlier top-three look.
 */
package com.ixtetor.boson.ui.home.adapter;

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
import com.ixtetor.boson.ui.home.model.StarRank;
import com.ixtetor.jnwtv.personal.UserInfoActivity;

/**
 * description：发现-追星榜适配器 <br>
 */
public class HomeFindStarRankAdapter extends MyBaseQuickAdapter<StarRank.Rank> {

    public HomeFindStarRankAdapter() {
        super(R.layout.item_home_find_star_rank);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void convert(final BaseViewHolder helper, final StarRank.Rank item) {

        TextView tvNumber = helper.getView(R.id.tv_number);
        ImageView ivRank = helper.getView(R.id.iv_rank);
        tvNumber.setText(String.valueOf(item.getNewRankNo()));
        // Ranks 1 to 3 get a bold 30sp number in their own colour, plus the badge drawable named
        // gold, sliver or copper. Any other rank uses normal 16sp text in comm_text_color and
        // hides the badge.
        switch (item.getNewRankNo()){
            case 1:
                tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.fb_text_color));
                tvNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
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
        final ImageView iv = helper.getView(R.id.civ_head);
        // Only an error image is set, with no placeholder, so the previous avatar can stay visible
        // while the new one loads.
        Glide.with(mContext)
                .load(item.getImgUrl())
                .error(R.drawable.jnw_doujin_defult_head)
                .into(iv);

        // The fan line is "+", then the new fan count, then the fans string, for example "+25"
        // followed by that string.
        helper.setText(R.id.tv_name, StringUtils.getInstance().setText(item.getUserNick()))
                .setText(R.id.tv_desc, StringUtils.getInstance().setText(item.getUserDesc()))
                .setText(R.id.num,  "+" + item.getNewFansCnt()+ mContext.getString(R.string.fans));
        //旧排名为0表示新上榜，显示上升；否则差值为正上升，为负下降
        if (item.getOldRankNo()==0){
            helper.setGone(R.id.iv_arrows,true);
            helper.setImageResource(R.id.iv_arrows, R.drawable.ic_home_find_rank_up);
        }else{
            // A smaller rank number means moving up. Old 5 and new 2 give i = 3 and the up arrow.
            // Old 2 and new 5 give -3 and the down arrow. Equal ranks hide the arrow, and setGone
            // with true shows it.
            int i=item.getOldRankNo()-item.getNewRankNo();
            if (i>0){
                helper.setGone(R.id.iv_arrows,true);
                helper.setImageResource(R.id.iv_arrows, R.drawable.ic_home_find_rank_up);
            }else if (i<0){
                helper.setGone(R.id.iv_arrows,true);
                helper.setImageResource(R.id.iv_arrows, R.drawable.ic_home_find_rank_down);
            }else {
                helper.setGone(R.id.iv_arrows,false);
            }
        }
        // The profile is opened with the entry's account value.
        helper.itemView.setOnClickListener(v -> UserInfoActivity.startSelf(mContext, item.getAccount()));
    }
}
