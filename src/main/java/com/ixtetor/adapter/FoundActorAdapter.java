/*
 * Backs a grid or list of actor cards from an ArrayList of FoundActorList. Each card shows a
 * cover, a nickname and a follower count with the fans suffix. Unlike the collection adapters, it
 * reuses convertView and keeps its looked-up views in a ViewHolder stored as the view's tag.
 * Because of that reuse, every field is written on every call, including the empty cases.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetor.R;
import com.ixtetor.bean.FoundActorList;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.view.PreviewImageView;

import java.util.ArrayList;

/**
 * 发现 - 明星  adapter
 *
 */

public class FoundActorAdapter extends BaseAdapter {

    /**
     * Shared with the caller and must not be null, because getCount reads its size directly.
     */
    private ArrayList<FoundActorList> list;
    private Context context;

    public FoundActorAdapter(Context context, ArrayList<FoundActorList> starlistDatas) {
        this.context = context;
        this.list = starlistDatas;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates item_found_actor and caches the three views in the tag.
        // Later uses read the cached holder back with getTag, which skips repeated findViewById
        // calls.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_found_actor,null);
            holder.ivCover = convertView.findViewById(R.id.iv_cover);
            holder.episodeNo = convertView.findViewById(R.id.episodeNo);
            holder.tvNick = convertView.findViewById(R.id.tv_nick);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        FoundActorList rankPersonal = list.get(position);

        // An empty URL shows failedtoload; when a URL is given, failedtoload is both
        // placeholder and error image.
        if(!TextUtils.isEmpty(rankPersonal.getCoverImgUrl())){
            Glide.with(context)
                    .load(rankPersonal.getCoverImgUrl())
                    .placeholder(R.drawable.jnwtv_failedtoload)
                    .error(R.drawable.jnwtv_failedtoload)
                    .into(holder.ivCover);
        }else{
            // Glide is still called with a null model, so that any load still pending for a
            // recycled cover is replaced and the failedtoload drawable is shown instead of the
            // previous actor's image.
            Glide.with(context)
                    .load((String) null)
                    .placeholder(R.drawable.jnwtv_failedtoload)
                    .error(R.drawable.jnwtv_failedtoload)
                    .into(holder.ivCover);
        }

        // The explicit empty string clears a nickname left over from the recycled row.
        if(!TextUtils.isEmpty(rankPersonal.getUserNick())){
            holder.tvNick.setText(rankPersonal.getUserNick());
        }else{
            holder.tvNick.setText("");
        }

        // The raw follower count goes through CompanyUtil.Companynum and then gets the fans string
        // appended. An empty count clears the field.
        if(!TextUtils.isEmpty(rankPersonal.getFollowerNums())){
            holder.episodeNo.setText(CompanyUtil.Companynum(rankPersonal.getFollowerNums())+context.getString(R.string.fans));
        }else{
            holder.episodeNo.setText("");
        }

        return convertView;
    }

    /**
     * Created once per inflated row and reused through the row's tag.
     */
    private class ViewHolder{
        public PreviewImageView ivCover;
        public TextView episodeNo;
        public TextView tvNick;
    }
}
