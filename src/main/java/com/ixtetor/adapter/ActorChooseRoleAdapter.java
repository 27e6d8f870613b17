/*
 * Binds a list of PreLiveCartoonBean items to list rows, each showing a cover image, title,
 * author, role count, up to three tags and a status badge. getView builds a new row on every call
 * and wires a click that opens CastingDetailActivity for that item. The other BaseAdapter methods
 * read straight from the list given to the constructor, which is kept by reference.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.activity.actor.CastingDetailActivity;
import com.ixtetor.bean.PreLiveCartoonBean;
import com.ixtetor.view.RoundCornerImageView;

import java.util.List;

public class ActorChooseRoleAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list object the caller passed in; getCount and getItem read it directly.
     */
    private List<PreLiveCartoonBean> data;

    public ActorChooseRoleAdapter(Context context, List<PreLiveCartoonBean> actorCenterBeen) {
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
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and looks up all its views
        // again.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_actor_role, parent, false);
        RoundCornerImageView img = (RoundCornerImageView) view.findViewById(R.id.img);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_voting);
        TextView title = (TextView) view.findViewById(R.id.title);
        LinearLayout llTag = (LinearLayout) view.findViewById(R.id.ll_tag);
        TextView tag1 = (TextView) view.findViewById(R.id.tv_tag1);
        TextView tag2 = (TextView) view.findViewById(R.id.tv_tag2);
        TextView tag3 = (TextView) view.findViewById(R.id.tv_tag3);
        TextView author = (TextView) view.findViewById(R.id.author);
        TextView num = (TextView) view.findViewById(R.id.num);
        final PreLiveCartoonBean preLiveCartoonBean = data.get(position);

        // Only status "1" shows the voting badge; "0" and any other value hide it.
        switch (preLiveCartoonBean.getStatus()) {
            case "0": // 已结束
                iv.setVisibility(View.GONE);
                break;
            case "1": // 进行中
                iv.setVisibility(View.VISIBLE);
                break;
            default:
                iv.setVisibility(View.GONE);
        }

        // The click sends this position's plcrId and cover URL as the "plcrid" and "img" extras.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View clicked) {
                VdsAgent.onClick(this, clicked);
                Intent intent = new Intent(context, CastingDetailActivity.class);
                intent.putExtra("plcrid", preLiveCartoonBean.getPlcrId());
                intent.putExtra("img", preLiveCartoonBean.getCartoonCoverImgUrl());
                context.startActivity(intent);
            }
        });

        // Glide loads the cover into the rounded image and shows jnwtv_failedtoload if loading
        // fails.
        Glide.with(context)
                .load(preLiveCartoonBean.getCartoonCoverImgUrl())
                .error(R.drawable.jnwtv_failedtoload)
                .into(img);

        if (!TextUtils.isEmpty(preLiveCartoonBean.getCartoonTitle())) {
            title.setText(preLiveCartoonBean.getCartoonTitle());
        } else {
            title.setText("");
        }
        if (!TextUtils.isEmpty(preLiveCartoonBean.getEditorNick())) {
            // TextUtils.isEmpty also covers null, so an empty or missing nick leaves just the
            // label and never shows "null".
            author.setText(context.getString(R.string.the_author) + preLiveCartoonBean.getEditorNick());
        } else {
            author.setText(context.getString(R.string.the_author));
        }
        if (!TextUtils.isEmpty(preLiveCartoonBean.getRoleNum())) {
            num.setText(context.getString(R.string.number_of_characters) + preLiveCartoonBean.getRoleNum());
        } else {
            num.setText(context.getString(R.string.number_of_characters));
        }
        if (!TextUtils.isEmpty(preLiveCartoonBean.getFanTags())) {
            llTag.setVisibility(View.VISIBLE);
            //多個標簽的時候用“&SPLIT;”分割
            String[] arr = preLiveCartoonBean.getFanTags().split("&SPLIT;");
            if (arr.length >= 3) {
                tag1.setVisibility(View.VISIBLE);
                tag2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.VISIBLE);
                tag1.setText(arr[0]);
                tag2.setText(arr[1]);
                tag3.setText(arr[2]);
            } else if (arr.length == 2) {
                tag1.setVisibility(View.VISIBLE);
                tag2.setVisibility(View.VISIBLE);
                tag3.setVisibility(View.GONE);
                tag1.setText(arr[0]);
                tag2.setText(arr[1]);
            } else {
                tag1.setVisibility(View.VISIBLE);
                tag2.setVisibility(View.GONE);
                tag3.setVisibility(View.GONE);
                tag1.setText(arr[0]);
            }
        } else {
            llTag.setVisibility(View.GONE);
        }
        return view;
    }
}
