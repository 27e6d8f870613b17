/*
 * Supplies the cells for the fan section's grid, one per DoujinPage passed in by CollectAdapter.
 * Each cell shows either the cover image or, when there is no cover URL, a text description in its
 * place. Each cell also shows the fan name and an update badge when haveUpdate is "Y".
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
import com.ixtetor.bean.Response.DoujinPage;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.view.RoundCornerImageView;

import java.util.List;

public class CollectFanAdapter extends BaseAdapter {
    /**
     * Keeps the caller's list. CollectAdapter sets haveUpdate to "N" on these same objects and
     * then calls notifyDataSetChanged.
     */
    private List<DoujinPage> list;

    private Context contenxt;


    public CollectFanAdapter(Context context, List<DoujinPage> collection) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new cell with no parent on every call, so visibility set for an earlier item
        // never leaks into this one.
        View view = LayoutInflater.from(contenxt).inflate(R.layout.item_collect_fan_item, null);


        RoundCornerImageView coverView = (RoundCornerImageView) view.findViewById(R.id.iv_cover);
        ImageView updateView = (ImageView) view.findViewById(R.id.iv_update);
        TextView tittleView = (TextView) view.findViewById(R.id.tv_title);
        TextView textView = (TextView) view.findViewById(R.id.fan_desc);
        DoujinPage doujinPage = list.get(position);

        // With a cover, the description is hidden and GlideUtil loads the image, with failedtoload
        // passed for both fallback images.
        if (!TextUtils.isEmpty(doujinPage.getCoverUrl())) { // 如果有封面

            textView.setVisibility(View.GONE);
            GlideUtil.setImage(contenxt, doujinPage.getCoverUrl(), coverView, R.drawable.failedtoload, R.drawable.failedtoload);
        } else {
            // Without a cover, the description view is always visible, left blank when there is no
            // description. The cover view is not set and stays as the layout inflates it.
            if (!TextUtils.isEmpty(doujinPage.getFanDesc())) { // 如果有描述
                textView.setVisibility(View.VISIBLE);
                textView.setText(doujinPage.getFanDesc());
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText("");
            }
        }

        // An empty name shows as a blank title rather than leaving the layout's text.
        if (!TextUtils.isEmpty(doujinPage.getFanName())) {
            tittleView.setText(doujinPage.getFanName());
        } else {

            tittleView.setText("");
        }

        // The badge shows only for exactly "Y"; null, empty or "N" hide it.
        if (!TextUtils.isEmpty(doujinPage.getHaveUpdate()) && "Y".equals(doujinPage.getHaveUpdate())) {
            updateView.setVisibility(View.VISIBLE);
        } else {

            updateView.setVisibility(View.GONE);
        }


        return view;

    }
}
