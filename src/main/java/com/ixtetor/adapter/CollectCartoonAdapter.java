/*
 * Supplies the cells for the cartoon section's grid, one per LiveCartoon passed in by
 * CollectAdapter. getView fills each cell from that item's cover URL, title and update flag,
 * falling back to a default cover and a blank title when those are empty.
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

import com.ixtetor.R;
import com.ixtetor.bean.LiveCartoon;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.RoundCornerImageView;

import java.util.List;

public class CollectCartoonAdapter extends BaseAdapter {

    /**
     * Keeps the caller's list. CollectAdapter flips haveUpdate on these same objects and calls
     * notifyDataSetChanged to redraw the badge.
     */
    private List<LiveCartoon> list;
    private Context contenxt;


    public CollectCartoonAdapter(Context context, List<LiveCartoon> collection) {
        this.contenxt = context;
        this.list = collection;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated with no parent on every call, so each cell is built from scratch
        // and no earlier item's values carry over.
        View view = LayoutInflater.from(contenxt).inflate(R.layout.item_collect_cartoon_item, null);


        RoundCornerImageView coverView = (RoundCornerImageView) view.findViewById(R.id.iv_cover);
        ImageView updateView = (ImageView) view.findViewById(R.id.iv_update);
        TextView tittleView = (TextView) view.findViewById(R.id.tv_title);
        LiveCartoon liveCartoon = list.get(position);
        // The default cover is passed to GlideUtil for both fallback images and is also set
        // directly when there is no URL.
        if (!TextUtils.isEmpty(liveCartoon.getCartoonCoverUrl())) {

            GlideUtil.setImage(contenxt, liveCartoon.getCartoonCoverUrl(), coverView, R.drawable.jnw_default_cover_home_crowfunding, R.drawable.jnw_default_cover_home_crowfunding);
        } else {
            coverView.setImageResource(R.drawable.jnw_default_cover_home_crowfunding);
        }


        if (!TextUtils.isEmpty(liveCartoon.getCartoonTitle())) {
            tittleView.setText(liveCartoon.getCartoonTitle());
        } else {

            tittleView.setText("");
        }

        // The badge shows only for exactly "Y"; null, empty or "N" hide it.
        if (!TextUtils.isEmpty(liveCartoon.getHaveUpdate()) && "Y".equals(liveCartoon.getHaveUpdate())) {
            updateView.setVisibility(View.VISIBLE);
        } else {

            updateView.setVisibility(View.GONE);
        }


        return view;

    }
}
