/*
 * Lists ranked actors in an AdapterView, each row showing a cover image, the nick and a formatted
 * follower count. Tapping a row opens that actor's user page. getView inflates a new row on every
 * call and binds it from the entry at that position, and each row id is simply its position.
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

public class NewActorRankAdapter extends BaseAdapter {
    private List<ActorCenterBean> data;
    private Context context;

    public NewActorRankAdapter(Context context, List<ActorCenterBean> data) {
        this.context = context;
        this.data = data;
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
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_fragment_accorlist, parent, false);
        // Final so that the click listener can read this entry's account when the row is tapped.
        final ActorCenterBean actorCenterBean = data.get(position);
        final ImageView cover = (ImageView) view.findViewById(R.id.iv_cover);
        TextView episodeNo = (TextView) view.findViewById(R.id.episodeNo);
        TextView nick = (TextView) view.findViewById(R.id.tv_nick);
        // A failed cover load shows the failedtoload drawable.
        Glide.with(context).load(actorCenterBean.getCoverImgUrl()).error(R.drawable.failedtoload).into(cover);
        if (!TextUtils.isEmpty(actorCenterBean.getUserNick())) {
            nick.setText(actorCenterBean.getUserNick());
        }else{
            nick.setText("");
        }
        // The follower count goes through CompanyUtil.Companynum before the fans unit is added. A
        // null or empty count leaves the text blank.
        if (!TextUtils.isEmpty(actorCenterBean.getFollowerNums())) {
            episodeNo.setText(CompanyUtil.Companynum(actorCenterBean.getFollowerNums()) + context.getString(R.string.fans));
        }else{
            episodeNo.setText("");
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the profile for this row's account using the adapter's context.
                UserInfoActivity.startSelf(context, actorCenterBean.getAccount());
            }
        });
        return view;
    }

}
