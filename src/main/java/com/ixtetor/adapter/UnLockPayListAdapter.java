/*
 * Lists purchasable Product entries in a RecyclerView. Each row shows a price, the product name
 * with optional bonus points, and an optional slanted reward label. onBindViewHolder passes each
 * product and its index to ItemViewHolder.bind. Row taps go to the ItemOnClickListener set through
 * setItemOnClickListener, together with the row view and the bind-time index.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.jnwtv.bean.Product;
import com.ixtetor.util.CompanyUtil;
import com.ixtetor.view.SlantedTextView;

import java.util.List;

public class UnLockPayListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Product> datas;
    private LayoutInflater inflater;
    ItemOnClickListener listener;


    public UnLockPayListAdapter(Context context, List<Product> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A single row layout is used for every position; viewType is not consulted.
        View itemView = inflater.inflate(R.layout.item_product_unlock, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(datas.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView money, product;
        private SlantedTextView slanted;
        /**
         * The label's layout background is saved at construction so bind can restore it after an
         * earlier bind replaced it with a plain color.
         */
        private Drawable slantedBackground;
        public Product data;
        public LinearLayout item;

        public ItemViewHolder(View itemView) {
            super(itemView);
            money = (TextView) itemView.findViewById(R.id.tv_left_money);
            product = (TextView) itemView.findViewById(R.id.tv_left_product_name);
            slanted = (SlantedTextView) itemView.findViewById(R.id.slv_left);
            slantedBackground = slanted.getBackground();
            item = (LinearLayout) itemView.findViewById(R.id.item_ll);
        }

        public void bind(final Product data, final int position) {
            this.data = data;
            // The price is shown as getProductMoney followed by the yuan string, without
            // CompanyUtil formatting.
            money.setText(data.getProductMoney() + context.getString(R.string.yuan));

            // The string "0" means no bonus points, and the row shows only the name. Any other
            // value, including null, appends "+", the amount from CompanyUtil.Companynum and the
            // jpoint string in a colored font. The name itself goes through Html.fromHtml, so
            // markup in it is rendered.
            if ("0".equals(data.getRewardJpoint())) {
                Spanned span = Html.fromHtml(data.getProductName());
                product.setText(span);
            } else {
                Spanned span = Html.fromHtml(
                        data.getProductName() +
                                " <font color=\"#FF859D\">" +
                                "+" + CompanyUtil.Companynum(data.getRewardJpoint()) + context.getString(R.string.jpoint) +
                                "</font>"
                );
                product.setText(span);
            }

            // The same "0" check applies to the reward money. On "0" the label is cleared, hidden
            // and given a plain color background; otherwise it shows the song string, the amount
            // and the yuan string on the saved background.
            if ("0".equals(data.getRewardMoney())) {
                slanted.setText("");
                slanted.setVisibility(View.GONE);
                slanted.setBackgroundResource(R.color.text_color_withe);
            } else {
                slanted.setText(context.getString(R.string.song) + data.getRewardMoney() + context.getString(R.string.yuan));
                slanted.setVisibility(View.VISIBLE);
                slanted.setBackgroundDrawable(slantedBackground);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // itemView is passed, which is the view this handler is attached to. The
                    // listener must be set before the first tap, since it is called directly.
                    listener.itetmOnClickListener(itemView,position);
                }
            });
        }
    }

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.listener = listener;
    }

    public interface ItemOnClickListener {
        void itetmOnClickListener(View view,int pos);
    }
}
