/*
 * Fills one cell per amount and reuses inflated cells by storing a ViewHolder as the view's tag.
 * The amounts array alone sets the count. prices may be shorter, and any position past its end is
 * handled as a cell with no price.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * The contribution amounts of the club-together screen: cell i shows amounts[i] with its price
 * prices[i]. A cell with an empty price (the "more" cell) shows its text alone.
 */
public class RewardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] amounts;
    private String[] prices;

    public RewardAdapter(Context context, String[] amounts, String[] prices) {
        this.context = context;
        this.amounts = amounts;
        this.prices = prices;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from amounts only, so prices never adds cells.
        return amounts.length;
    }

    @Override
    public Object getItem(int position) {
        return amounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no cell can be reused; only then is the layout inflated and its
        // views looked up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_reward, parent, false);
            holder = new ViewHolder();
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, amounts {"10","50","more"} and prices {"1","5"}: position 2 is past prices,
        // gets "", and shows "more" alone. Position 0 shows "10" plus the jpoint suffix, with
        // price "1".
        String price = position < prices.length ? prices[position] : "";
        if (TextUtils.isEmpty(price)) {
            holder.tvAmount.setText(amounts[position]);
            // GONE also frees the price's space. The other branch sets VISIBLE again because a
            // reused cell may have been hidden here.
            holder.tvPrice.setVisibility(View.GONE);
        } else {
            holder.tvAmount.setText(amounts[position] + context.getString(R.string.jpoint));
            holder.tvPrice.setText(price);
            holder.tvPrice.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView tvAmount;
        private TextView tvPrice;
    }
}
