/*
 * Supplies a fixed two-entry list of share targets, each with an icon and a label, shown inside
 * WXEntryActivity. getView tags each entry's layout with its one-based position and registers the
 * adapter itself as the click listener. onClick reads that tag back and calls activity.wechatShare
 * with 0 for the first entry and 1 for the second.
 */
package com.ixtetor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.wxapi.WXEntryActivity;

public class ShardeAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * img and name are indexed by position, so both must hold at least as many entries as getCount
     * returns.
     */
    private int[] img={R.drawable.wx_shardfrind, R.drawable.wx_shardfrinds};
    /**
     * The labels are resolved through App.context when the adapter is constructed, so App.context
     * must already be set at that point.
     */
    private String[] name = {App.context.getString(R.string.a_friend_of_wechat), App.context.getString(R.string.moments)};
    private WXEntryActivity activity;
    private LayoutInflater inflater;

    public ShardeAdapter(WXEntryActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Fixed at 2 to match the lengths of img and name.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item;
        if (convertView == null) {
            item = new Item();
            convertView = inflater.inflate(R.layout.sharde_item,null);
            item.sharde_item_layout = (LinearLayout) convertView.findViewById(R.id.sharde_item_layout);
            item.sharde_img = (ImageView) convertView.findViewById(R.id.sharde_img);
            item.sharde_text = (TextView) convertView.findViewById(R.id.sharde_text);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // (position+1) is odd for position 0, so the first entry gets a 100 px left margin and the
        // second gets a 100 px right margin.
        if ((position+1)%2 == 1) {
            rp.setMargins(100,0,0,0);
        }else {
            rp.setMargins(0,0,100,0);
        }
        item.sharde_item_layout.setLayoutParams(rp);
        item.sharde_item_layout.setOnClickListener(this);
        // onClick switches on this one-based tag, so position 0 stores 1 and position 1 stores 2.
        item.sharde_item_layout.setTag(position+1);
        item.sharde_img.setBackgroundResource(img[position]);
        item.sharde_text.setText(name[position]);
        return convertView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int position = (Integer) v.getTag();
        // A tag other than 1 or 2 matches no case and does nothing.
        switch (position) {
            case 1:
                activity.wechatShare(0);
                break;
            case 2:
                activity.wechatShare(1);
                break;
        }
    }

    public class Item {
        private LinearLayout sharde_item_layout;
        private ImageView sharde_img;
        private TextView sharde_text;
    }
}
