/*
 * Backs a plain list view with the caller's list of MyBookResponse.MyBookCase entries, one row per
 * entry. The adapter keeps the list reference it was given, so getCount and getView read whatever
 * that list holds when the view asks. getView builds each row from item_collect_cartoon_item and
 * fills in the cover, the title and an update badge.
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
import com.ixtetor.bean.Response.MyBookResponse;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.RoundCornerImageView;

import java.util.List;

/**
 * 原著收藏Adapter
 */
public class CollectOriAdapter extends BaseAdapter{

    /**
     * Shared with the caller rather than copied, and it must not be null, because getCount calls
     * size on it directly.
     */
    private List<MyBookResponse.MyBookCase> list;
    private Context contenxt;
    public CollectOriAdapter(Context  contenxt, List<MyBookResponse.MyBookCase> list){
        this.contenxt = contenxt;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and any recycled convertView is dropped, so nothing
        // from an earlier row carries over. Because the parent passed is null, the layout params
        // on the XML root are not applied.
        convertView = LayoutInflater.from(contenxt).inflate(R.layout.item_collect_cartoon_item, null);
        RoundCornerImageView cover = convertView.findViewById(R.id.iv_cover);
        ImageView update = convertView.findViewById(R.id.iv_update);
        TextView title = convertView.findViewById(R.id.tv_title);

        MyBookResponse.MyBookCase bean = list.get(position);

        // When the cover URL is empty, the default drawable is set directly without calling
        // GlideUtil. Otherwise the same drawable is passed for both of GlideUtil's fallback
        // arguments.
        if(!TextUtils.isEmpty(bean.getNovelCoverImg())){
            GlideUtil.setImage(contenxt,bean.getNovelCoverImg(),cover,R.drawable.jnw_default_cover_home_crowfunding,R.drawable.jnw_default_cover_home_crowfunding);
        }else{
            cover.setImageResource(R.drawable.jnw_default_cover_home_crowfunding);
        }

        if(!TextUtils.isEmpty(bean.getNovelName())){
            title.setText(bean.getNovelName());
        }else{
            title.setText("");
        }

        // The badge shows only when haveUpdate is exactly "Y". A null, empty, lowercase "y" or any
        // other value hides it.
        if(TextUtils.isEmpty(bean.getHaveUpdate())
                || !"Y".equals(bean.getHaveUpdate())){
            update.setVisibility(View.GONE);
        }else{
            update.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
