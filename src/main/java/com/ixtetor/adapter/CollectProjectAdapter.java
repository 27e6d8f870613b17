/*
 * Backs a plain list view with the caller's list of Queryboutiquelist projects. The adapter keeps
 * the list reference it was given, and each getView call inflates a new item_collect_project_item
 * row. The row is then filled with the project's description, cover, name and update badge.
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
import com.ixtetor.bean.Queryboutiquelist;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.RoundCornerImageView;

import java.util.List;

/**
 * 项目收藏Adapter
 */
public class CollectProjectAdapter extends BaseAdapter{

    /**
     * Shared with the caller rather than copied, and it must not be null, because getCount calls
     * size on it directly.
     */
    private List<Queryboutiquelist> list;
    private Context contenxt;
    public CollectProjectAdapter(Context  contenxt, List<Queryboutiquelist> list){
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
        // A fresh inflation on every call means no state carries over from recycled rows. It also
        // means the text a field keeps when it is left unset is whatever the layout declares.
        convertView = LayoutInflater.from(contenxt).inflate(R.layout.item_collect_project_item, null);
        RoundCornerImageView cover = convertView.findViewById(R.id.iv_cover);
        ImageView update = convertView.findViewById(R.id.iv_update);
        TextView title = convertView.findViewById(R.id.tv_title);


        Queryboutiquelist bean = list.get(position);

        // An empty description skips setText, so the row shows the default text from
        // item_collect_project_item.
        TextView tv_desc = convertView.findViewById(R.id.tv_desc);
        if(!TextUtils.isEmpty(bean.getProjectDesc())){
            tv_desc.setText(bean.getProjectDesc());
        }

        // A missing cover URL shows failedtoload directly. When a URL is present, failedtoload
        // fills both of GlideUtil's fallback arguments.
        if(!TextUtils.isEmpty(bean.getProjectCoverUrl())){
            GlideUtil.setImage(contenxt,bean.getProjectCoverUrl(),cover,R.drawable.failedtoload,R.drawable.failedtoload);
        }else{
            cover.setImageResource(R.drawable.failedtoload);
        }

        if(!TextUtils.isEmpty(bean.getProjectName())){
            title.setText(bean.getProjectName());
        }else{
            title.setText("");
        }

        // The badge is visible only for the exact value "Y". Null, empty and every other value
        // hide it.
        if(TextUtils.isEmpty(bean.getHaveUpdate())
                || !"Y".equals(bean.getHaveUpdate())){
            update.setVisibility(View.GONE);
        }else{
            update.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
