/*
 * Lists top-up order history in a RecyclerView with one extra footer row and paged loading.
 * getItemCount adds one position after the orders, and getItemViewType turns that last position
 * into a loading, no-more or empty footer. When it reports loading, it calls
 * DynamicLoadListener.onLoadMore once, until updateState clears the flag. The caller adds the next
 * page to the shared list and calls updateState, which resets the flags and redraws on the
 * handler's thread. ItemHolder binds each order row through data binding and forwards long presses
 * and apply taps to onItemOnClickListener.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.bean.OrderHistory;
import com.ixtetor.databinding.ItemTopupRecordBinding;
import com.ixtetor.jnwtv.DynamicLoadListener;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

import java.util.ArrayList;

public class TopUpRecordAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<OrderHistory> datas;
    private LayoutInflater inflater;
    private DynamicLoadListener dynamicLoadListener;

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private static final int VIEW_TYPE_NO_MORE = 3;
    private static final int VIEW_TYPE_EMPTY_VIEW = 4;

    /**
     * True from the moment onLoadMore is fired until updateState runs. It stops repeated
     * getItemViewType calls from requesting the same page twice.
     */
    public boolean mIsLoadingMore = false;
    /**
     * When false, the footer switches from loading to a no-more or empty row and no further
     * onLoadMore calls are made.
     */
    public boolean mIsLoadMoreEnabled = true;

    onItemOnClickListener Itemlistener;

    /**
     * Bound to the looper of the thread that constructs the adapter. updateState posts to it, so
     * the flag changes and notifyDataSetChanged run there.
     */
    private Handler handler = new Handler();

    public TopUpRecordAdapter(Context context, ArrayList<OrderHistory> datas,
                              DynamicLoadListener dynamicLoadListener) {
        this.context = context;
        this.datas = datas;
        this.dynamicLoadListener = dynamicLoadListener;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        ItemTopupRecordBinding binding;
        View loadview;
        // There is one case per type returned by getItemViewType. The three footer types share
        // FooterViewHolder and differ only in their layout.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                binding = DataBindingUtil.inflate(inflater, R.layout.item_topup_record, parent, false);

                holder = new ItemHolder(binding);
                break;
            case VIEW_TYPE_LOADING:
                loadview = inflater.inflate(R.layout.layout_loading_more, parent, false);
                holder = new FooterViewHolder(loadview);
                break;
            case VIEW_TYPE_NO_MORE:
                loadview = inflater.inflate(R.layout.layout_no_more, parent, false);
                holder = new FooterViewHolder(loadview);
                break;
            // The empty footer reuses layout_empty_view and sets its own image and message for
            // this screen.
            case VIEW_TYPE_EMPTY_VIEW:
                loadview = inflater.inflate(R.layout.layout_empty_view, parent, false);
                ImageView iv = (ImageView) loadview.findViewById(R.id.img);
                TextView tv = (TextView) loadview.findViewById(R.id.description);
                iv.setImageResource(R.drawable.jnw_img_empty_comment);
                tv.setText(context.getString(R.string.you_do_not_have_a_prepaid_phone));
                holder = new FooterViewHolder(loadview);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Calling getItemViewType here can reach the onLoadMore branch again for the footer, but
        // mIsLoadingMore stops a second call. Footer types need no binding.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.Bind(datas.get(position),position);
                break;
            case VIEW_TYPE_LOADING:
                break;
            case VIEW_TYPE_NO_MORE:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra position holds the footer. With 3 orders the count is 4 and position 3 is the
        // footer; with no orders the count is 1 and position 0 is the footer.
        return  datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = VIEW_TYPE_ITEM;
        if (position == getItemCount() - 1) {

            if (mIsLoadMoreEnabled) {
                itemType = VIEW_TYPE_LOADING;
                if (!mIsLoadingMore) {
                    mIsLoadingMore = true;
                    dynamicLoadListener.onLoadMore();
                }
            } else {
                // With load more disabled, an empty list shows the empty view and a non-empty list
                // shows the no-more row.
                itemType = datas.size() == 0 ? VIEW_TYPE_EMPTY_VIEW : VIEW_TYPE_NO_MORE;
            }
        }
        return itemType;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public OrderHistory data;
        public ItemTopupRecordBinding binding;
        /**
         * The layout defaults are captured once per holder, before any Bind changes them.
         */
        private final CharSequence typeText;
        private final ColorStateList typeColors;
        private final CharSequence applyText;
        private final ColorStateList applyColors;
        private final int applyVisibility;

        public ItemHolder(ItemTopupRecordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            typeText = binding.type.getText();
            typeColors = binding.type.getTextColors();
            applyText = binding.apply.getText();
            applyColors = binding.apply.getTextColors();
            applyVisibility = binding.apply.getVisibility();
        }

        public void Bind(final OrderHistory data, final int position) {
            this.data = data;

            binding.time.setText(String.format("%s %s", data.appDt, data.appTm));

            binding.order.setText(context.getString(R.string.the_order_no)+" : " + data.contractNo);

            // A non-zero rewardAmt renders HTML so the bonus part appears in gray. A zero
            // rewardAmt uses plain text without the bonus segment.
            if (data.rewardAmt !=0) {
                Spanned spanned = Html.fromHtml(String.format("充值 :  %d 剧点"+"<font color=\"#999999\">(送%d代金券)</font>" +
                        "      金额:   %d元", data.jPoint,data.rewardAmt,data.appAmt));
                binding.jpoint.setText(spanned);
            } else {
                binding.jpoint.setText(String.format("充值 :  %s 剧点    金额: %d 元", data.jPoint, data.appAmt));
            }

            // Restore the layout defaults so a recycled holder shows nothing of its previous order.
            binding.type.setText(typeText);
            binding.type.setTextColor(typeColors);
            binding.apply.setText(applyText);
            binding.apply.setTextColor(applyColors);
            binding.apply.setEnabled(true);
            binding.apply.setVisibility(applyVisibility);

            //订单状态：1：未支付  2：已支付  3：失败   4：处理中（申请高级客服协助了）
            switch (data.pmtState) {
                case "1":
                    binding.type.setText(context.getString(R.string.did_not_pay));
                    binding.apply.setVisibility(View.VISIBLE);
                    binding.type.setTextColor(context.getResources().getColor(R.color.title));
                    break;
                case "2":
                    binding.type.setText(context.getString(R.string.recharge_success));
                    binding.apply.setVisibility(View.GONE);
                    binding.type.setTextColor(context.getResources().getColor(R.color.play_black));
                    break;
                case "3":
                    binding.type.setText(context.getString(R.string.recharge_failer));
                    binding.apply.setVisibility(View.VISIBLE);
                    binding.type.setTextColor(context.getResources().getColor(R.color.title));
                    break;
                case "4":
                    binding.apply.setText(context.getString(R.string.in_the_complaint));
                    binding.apply.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                    binding.apply.setEnabled(false);
                    break;
            }

            // A long press reports the order and its bind-time position, and returning true
            // consumes the press.
            binding.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Itemlistener.OnClickListener(data,position);
                    return true;
                }
            });

            binding.apply.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // When offline, only the network error toast is shown and the apply callback
                    // is not called.
                    if (!Util.isNetworkConnected(context)) {
                        ToastUtil.show(context.getResources().getString(R.string.network_error));
                    } else {
                        Itemlistener.onApplyClickListener(data,position);
                    }
                }
            });
        }
    }

    public void updateState(final boolean enabled) {
        // The work is posted to handler, so callers may invoke this from any thread. The redraw
        // rebinds the footer, which fires the next onLoadMore if enabled is true.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mIsLoadingMore = false;
                mIsLoadMoreEnabled = enabled;
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemOnClickListener(onItemOnClickListener listener){
        Itemlistener = listener;
    }

    public interface onItemOnClickListener{
        void OnClickListener(OrderHistory data,int position);
        void onApplyClickListener(OrderHistory data,int position);
    }
}
