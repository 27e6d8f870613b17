/*
 * Binds each collect-rank entry to an item_home_find_rank row and opens the project details screen
 * when the row is tapped. Each row shows the title, the author nick, the intro, a rank badge, a
 * tag flow and a cover. The base adapter calls convert for every row it binds, so each field is
 * written again on every bind. Tags arrive as one pipe-separated string and are split into a list
 * for a new label adapter.
 */
package com.ixtetor.boson.ui.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtetor.R;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.base.adapter.MyBaseQuickAdapter;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.ui.home.model.CollectRank;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description：发现-追漫榜适配器 <br>
 */
public class HomeFindCollectRankAdapter extends MyBaseQuickAdapter<CollectRank.Rank> {

    public HomeFindCollectRankAdapter() {
        super(R.layout.item_home_find_rank);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CollectRank.Rank item) {
        final ImageView iv = helper.getView(R.id.iv_icon);

        helper.setText(R.id.tv_title, StringUtils.getInstance().setText(item.getCartoonTitle()))
                .setText(R.id.tv_name, StringUtils.getInstance().setText(item.getUserNick()))
                .setText(R.id.tv_intro, StringUtils.getInstance().setText(item.getCartoonIntro()));
        // The text is set first and the switch below may override it. Ranks "1" to "3" clear the
        // text and show their own background drawable instead. Any other rank keeps "NO.<rank>" in
        // grey (153,153,153) on the normal background. The rank is compared as a String, so "01"
        // falls to the default case.
        helper.setText(R.id.tv_rank, "NO."+item.getRankNo());
        switch (item.getRankNo()){
            case "1":
                helper.setText(R.id.tv_rank,"")
                        .setBackgroundRes(R.id.tv_rank,R.drawable.ic_home_find_rank_first_bg);
                break;
            case "2":
                helper.setText(R.id.tv_rank,"")
                        .setBackgroundRes(R.id.tv_rank,R.drawable.ic_home_find_rank_second_bg);
                break;
            case "3":
                helper.setText(R.id.tv_rank,"")
                        .setBackgroundRes(R.id.tv_rank,R.drawable.ic_home_find_rank_third_bg);
                break;
            default:
                helper.setTextColor(R.id.tv_rank, Color.rgb(153, 153, 153))
                        .setText(R.id.tv_rank,"NO."+item.getRankNo())
                        .setBackgroundRes(R.id.tv_rank,R.drawable.ic_home_find_rank_normal_bg);
                break;
        }
        TagFlowLayout mTagFlowLayout = helper.getView(R.id.mTagFlowLayout);
        // An empty or null tag string leaves the list empty, and an adapter is still installed, so
        // a reused row loses its old tags. Example: "hot|funny" gives [hot, funny], while "hot" is
        // added whole.
        List<String> mList = new ArrayList<>();
        String t = item.getTags();
        if (!TextUtils.isEmpty(t)) {
            if (t.contains("|")) {
                String[] tagArray = t.split("\\|");
                Collections.addAll(mList, tagArray);
            } else {
                mList.add(t);
            }
        }
        HomeFindMoreLabelAdapter mHomeFindMoreLabelAdapter = new HomeFindMoreLabelAdapter(mContext, mTagFlowLayout, mList);
        mTagFlowLayout.setAdapter(mHomeFindMoreLabelAdapter);
        // The same drawable is used as the placeholder while loading and as the fallback on error.
        Glide.with(mContext).load(item.getCoverImgUrl())
                .placeholder(R.drawable.jnw_default_cover_home_crowfunding)
                .error(R.drawable.jnw_default_cover_home_crowfunding)
                .into(iv);
        // A tap opens project details for this entry's piId, always with the kind "cartoon".
        helper.itemView.setOnClickListener(v -> ProjectDetailsActivity.startSelf(mContext, item.getPiId(), "cartoon"));
    }

}
