/*
 * Shows a paged list of casting entries as cards, with one extra footer row after the data.
 * getItemViewType doubles as the paging trigger: the first time the footer's type is asked for
 * while paging is on, it calls DynamicLoadListener.onLoadMore and shows a loading row. After the
 * caller appends to the shared list, it must call updateState so the next page can be requested.
 * Each card fills its views from a PreLiveCartoonBean, and tapping it opens CastingDetailActivity
 * with the entry's id and cover URL.
 */
package com.ixtetor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.activity.actor.CastingDetailActivity;
import com.ixtetor.bean.PreLiveCartoonBean;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;

import java.util.List;

public class CastingAdapter extends RecyclerView.Adapter {
    private LayoutInflater mInflater;
    private Context context;
    private DynamicLoadListener mDynamicLoadListener;
    /**
     * Set when onLoadMore has been fired and cleared only by updateState, so each page is
     * requested once even though getItemViewType runs many times for the footer.
     */
    private boolean mIsLoadingMore = false;
    /**
     * False once the caller reports there are no more pages; the footer then shows an empty or
     * no-more row instead of loading.
     */
    private boolean mIsLoadMoreEnabled = true;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the adapter.
     */
    private Handler mHandler = new Handler();
    private List<PreLiveCartoonBean> list;

    private static final String NONE = "";

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_EMPTY = 2;
    private static final int VIEW_TYPE_NO_MORE = 3;
    private static final int VIEW_TYPE_LOADING = 4;


    public CastingAdapter(Context context, DynamicLoadListener listener, List<PreLiveCartoonBean> list) {
        this.context = context;
        this.mDynamicLoadListener = listener;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                View item = mInflater.inflate(R.layout.item_casting, parent, false);
                holder = new ItemViewHolder(item);
                break;
            case VIEW_TYPE_EMPTY:
                View empty = mInflater.inflate(R.layout.layout_empty_view, parent, false);
                holder = new ViewHolder(empty);
                break;
            case VIEW_TYPE_NO_MORE:
                View noMore = mInflater.inflate(R.layout.layout_no_more, parent, false);
                // The no-more text is fixed, so it is set once when the holder is created rather
                // than on each bind.
                TextView content = noMore.findViewById(R.id.content);
                content.setText(context.getString(R.string.no_more));
                holder = new ViewHolder(noMore);
                break;
            case VIEW_TYPE_LOADING:
                View loading = mInflater.inflate(R.layout.layout_loading_more, parent, false);
                holder = new ViewHolder(loading);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only card rows bind data; the footer holders have nothing to refresh, and their position
        // equals list.size(), which would be out of range for list.get.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bind(list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // One row for each bean plus the single footer; an empty list still yields one row.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_ITEM;
        // Only the last position is the footer; every other position maps directly to
        // list.get(position).
        if (position == getItemCount() - 1) {
            if (mIsLoadMoreEnabled) {
                // Asking for the footer type starts the next page load, and this flag keeps
                // repeated layout passes from calling onLoadMore again before updateState.
                if (!mIsLoadingMore) {
                    mIsLoadingMore = true;
                    mDynamicLoadListener.onLoadMore();
                }
                viewType = VIEW_TYPE_LOADING;
            } else {
                // A count of 1 means the list holds no beans. For example, an empty list with
                // paging off shows the empty view, while five beans with paging off show the
                // no-more row at position 5.
                if (getItemCount() == 1) {
                    viewType = VIEW_TYPE_EMPTY;
                } else {
                    viewType = VIEW_TYPE_NO_MORE;
                }
            }
        }
        return viewType;
    }

    /**
     * @param isLoadMoreEnabled 是否还有下一页
     */
    public void updateState(final boolean isLoadMoreEnabled) {
        // Posted so the flag reset and notifyDataSetChanged run on the handler's thread in order;
        // the reset lets the next footer bind request another page.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsLoadingMore = false;
                mIsLoadMoreEnabled = isLoadMoreEnabled;
                notifyDataSetChanged();
            }
        });
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mCover;
        TextView mTitle;
        TextView mTag;
        TextView mAuthor;//作者
        TextView mType;//class
        TextView mRole;
        TextView mTime;
        TextView mLoacl;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            mTitle = itemView.findViewById(R.id.title);
            mTag = itemView.findViewById(R.id.tag);
            mAuthor = itemView.findViewById(R.id.author);
            mType = itemView.findViewById(R.id.type);
            mRole = itemView.findViewById(R.id.role);
            mTime = itemView.findViewById(R.id.time);
            mLoacl = itemView.findViewById(R.id.loacl);
        }

        @SuppressLint("ResourceAsColor")
        public void bind(final PreLiveCartoonBean bean, final int position) {
            mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A schedule of exactly "2" selects the is_casting label with red styling; any other
            // value, including null, gets the gray to_sign_up_abort label.
            if ("2".equals(bean.getSchedule())) {
                mTag.setText(context.getString(R.string.is_casting));
                mTag.setTextColor(ContextCompat.getColor(context,R.color.colorPrimaryDark));
                mTag.setBackgroundResource(R.drawable.bg_4_red_stroke);
            } else {
                mTag.setText(context.getString(R.string.to_sign_up_abort));
                mTag.setTextColor(ContextCompat.getColor(context,R.color.comm_text_color));
                mTag.setBackgroundResource(R.drawable.bg_4_gray_stroke);
            }
            // Glide shows the failed-to-load drawable if the cover URL cannot be loaded.
            Glide.with(context)
                    .load(bean.getCartoonCoverImgUrl())
                    .error(R.drawable.jnwtv_failedtoload)
                    .into(mCover);
            if (!TextUtils.isEmpty(bean.getCartoonTitle())) {
                mTitle.setText(bean.getCartoonTitle());
            } else {
                mTitle.setText(NONE);
            }
            if (!TextUtils.isEmpty(bean.getEditorNick())) {
                // Each line keeps its label prefix even when the bean value is empty, so the row
                // layout stays stable.
                mAuthor.setText(context.getString(R.string.the_author) + bean.getEditorNick());
            } else {
                mAuthor.setText(context.getString(R.string.the_author));
            }
            if (!TextUtils.isEmpty(bean.getCartoonTags())) {
                mType.setText(context.getString(R.string.the_type) + bean.getCartoonTags());
            } else {
                mType.setText(context.getString(R.string.the_type));
            }
            if (!TextUtils.isEmpty(bean.getRoleNum())) {
                // The count is wrapped between the number_of_characters prefix and the ge suffix;
                // an empty count falls back to a single fixed string.
                mRole.setText(context.getString(R.string.number_of_characters) + bean.getRoleNum() + context.getString(R.string.ge));
            } else {
                mRole.setText(context.getString(R.string.the_number_of_characters_0));
            }
            if (!TextUtils.isEmpty(bean.getStartDate())) {
                mTime.setText(context.getString(R.string.date_of_production) + bean.getStartDate());
            } else {
                mTime.setText(context.getString(R.string.date_of_production));
            }
            if (!TextUtils.isEmpty(bean.getStartAddress())) {
                mLoacl.setText(context.getString(R.string.filming_location) + bean.getStartAddress());
            } else {
                mLoacl.setText(context.getString(R.string.filming_location));
            }

            // The listener captures this bind's bean, so a recycled holder opens the entry it
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(context, CastingDetailActivity.class);
                    // The detail screen receives the entry id under "plcrid" and the cover URL
                    // under "img".
                    intent.putExtra("plcrid",bean.getPlcrId());
                    intent.putExtra("img",bean.getCartoonCoverImgUrl());
                    context.startActivity(intent);
                }
            });
        }
    }


    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
