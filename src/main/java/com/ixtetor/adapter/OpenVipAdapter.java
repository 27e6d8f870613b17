/*
 * Shows each Product's name, description and price. A click is forwarded to the listener only if
 * one is set. The handler reads the listener field at tap time, so setting it after rows are bound
 * still works. The list must not be null, because getItemCount reads its size directly.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.jnwtv.bean.Product;

import java.util.ArrayList;

/**
 * The VIP products on offer. A row's view carries its Product as tag; a tap goes to the
 * listener with the row's position, view and product.
 */
public class OpenVipAdapter extends RecyclerView.Adapter<OpenVipAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<Product> datas;
    private OnItemOnClickListener listener;

    public OpenVipAdapter(Context context, ArrayList<Product> datas) {
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    public void setonItemOnClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // No null check here: a null list throws as soon as the RecyclerView asks for the count.
        return datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_open_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Product product = datas.get(position);
        holder.tvName.setText(product.getProductName());
        holder.tvDesc.setText(product.getProductDesc());
        // The money value is put after the yuan sign as it is, with no formatting. For example, 30
        // shows "￥30".
        holder.tvMoney.setText("￥" + product.getProductMoney());
        // The tag lets code that holds only the row view get back to its Product.
        holder.itemView.setTag(product);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when tapped, not captured at bind time.
                if (listener != null) {
                    listener.onItemClick(position, v, product);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvMoney;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    public interface OnItemOnClickListener {
        void onItemClick(int position, View view, Product data);
    }
}
