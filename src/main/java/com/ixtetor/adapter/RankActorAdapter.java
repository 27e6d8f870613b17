/*
 * Backs a ListView-style rank of actors from a list held by reference, so changes to that list
 * show on the next refresh. A new row is inflated on every getView call, without using
 * convertView. The first three positions get gold, silver and copper rank icons, and each row
 * shows cover, nickname and new-follower count. Tapping a row opens that user's page.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.bean.ActorCenterBean;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.util.CompanyUtil;

import java.util.List;

public class RankActorAdapter extends BaseAdapter {
    private Context context;
    private List<ActorCenterBean> data;

    public RankActorAdapter(Context context, List<ActorCenterBean> actorCenterBeen) {
        this.context = context;
        this.data = actorCenterBeen;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_accorlist_rank, parent, false);
        //封面
        ImageView cover = (ImageView) view.findViewById(R.id.iv_cover);
        //新增粉丝数
        TextView episodeNo = (TextView) view.findViewById(R.id.episodeNo);
        //昵称
        TextView nick = (TextView) view.findViewById(R.id.tv_nick);
        //排名图标
        ImageView rank = (ImageView) view.findViewById(R.id.iv_rank);
        //数据源
        final ActorCenterBean actorCenterBean = data.get(position);
        // Rank medals follow list order alone, so the list must already be sorted by rank.
        if (position == 0) {
            rank.setVisibility(View.VISIBLE);
            rank.setImageResource(R.drawable.fan_fank_gold);
        } else if (position == 1) {
            rank.setVisibility(View.VISIBLE);
            rank.setImageResource(R.drawable.fan_fank_sliver);
        } else if (position == 2) {
            rank.setVisibility(View.VISIBLE);
            rank.setImageResource(R.drawable.fan_fank_copper);
        } else {
            rank.setVisibility(View.GONE);
        }

        // A failed cover load shows the failedtoload drawable.
        Glide.with(context).load(actorCenterBean.getCoverImgUrl()).error(R.drawable.failedtoload).into(cover);

        if (!TextUtils.isEmpty(actorCenterBean.getUserNick())) {
            nick.setText(actorCenterBean.getUserNick());
        } else {
            // Text is set to empty explicitly so an empty nickname shows a blank label.
            nick.setText("");
        }

        // Shows "+" then the count formatted by CompanyUtil, then the fans string; an empty count
        // shows nothing.
        if (!TextUtils.isEmpty(actorCenterBean.getNewfollowerNum())) {
            episodeNo.setText("+" + CompanyUtil.Companynum(actorCenterBean.getNewfollowerNum()) + context.getString(R.string.fans));
        } else {
            episodeNo.setText("");
        }
        //点击跳转到用户主页
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uses the bean captured for this row, so each row opens its own actor's account.
                UserInfoActivity.startSelf(context, actorCenterBean.getAccount());
            }
        });
        return view;
    }
}
