/*
 * Shows a user's photos in a RecyclerView, with an add tile at position 0, the photos after it and
 * one footer row that drives paging. When the footer's view type is requested while loading is
 * enabled, the adapter marks a load in progress and calls DynamicLoadListener.onLoadMore once. The
 * caller then adds to the shared datas list and calls updateState, which clears the flag on the
 * handler's looper and refreshes every row. Taps on the add tile and on photos go to the
 * OnItemClickLitener with the adapter position.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.jnwtv.bean.UserPhoto;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.view.PreviewImageView;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * The caller's list is kept by reference; changes to it show up once updateState refreshes the
     * rows.
     */
    private ArrayList<UserPhoto> datas;

    private OnItemClickLitener itemClickLitener;

    private static final int VIEW_TYPE_ADD = 1;
    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_EMPTY = 3;
    private static final int VIEW_TYPE_NO_MORE = 4;
    private static final int VIEW_TYPE_LOADING = 5;

    /**
     * Blocks further onLoadMore calls until updateState runs. It starts false with loading
     * enabled, so the first footer lookup asks for a page.
     */
    private boolean mIsLoadingMore = false;
    private boolean mIsLoadMoreEnabled = true;
    private DynamicLoadListener mDynamicLoadListener;
    /**
     * A Handler made with no looper argument binds to the looper of the thread that builds the
     * adapter, and updateState's work runs there.
     */
    private Handler mHandler = new Handler();

    public PhotoAdapter(Context context, ArrayList<UserPhoto> datas, DynamicLoadListener dynamicLoadListener) {
        this.context = context;
        this.datas = datas;
        this.mDynamicLoadListener = dynamicLoadListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ADD:
                // The add tile and the photo tiles share the same layout and holder and differ
                // only in how they are bound.
                View add = inflater.inflate(R.layout.item_photo, parent, false);
                holder = new ImagHolder(add);
                break;
            case VIEW_TYPE_NORMAL:
                View normal = inflater.inflate(R.layout.item_photo, parent, false);
                holder = new ImagHolder(normal);
                break;
            case VIEW_TYPE_EMPTY:
                // An invisible plain view fills the footer slot when there are no photos and no
                // more pages.
                View view = new View(context);
                view.setVisibility(View.INVISIBLE);
                holder = new ViewHolder(view);
                break;
            case VIEW_TYPE_NO_MORE:
                final View noMore = inflater.inflate(R.layout.layout_no_more, parent, false);
                TextView content = (TextView) noMore.findViewById(R.id.content);
                content.setText(context.getString(R.string.no_more));
                holder = new ViewHolder(noMore);
                break;
            case VIEW_TYPE_LOADING:
                final View loading = inflater.inflate(R.layout.layout_loading_more, parent, false);
                holder = new ViewHolder(loading);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the add tile and the photo tiles are bound; the footer rows are fully set up when
        // they are created.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ADD:
                ImagHolder add = (ImagHolder) holder;
                add.imageView.setImageResource(R.drawable.add_user_photo);
                add.itemOnClick.init(add, position);
                break;
            case VIEW_TYPE_NORMAL:
                ImagHolder normal = (ImagHolder) holder;
                // Photos start at position 1, so position - 1 indexes datas.
                normal.bind(datas.get(position - 1), position);
                normal.itemOnClick.init(normal, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One add tile plus one footer. Example: 3 photos give 5 rows, with the photos at 1 to 3
        // and the footer at 4.
        return datas.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // This method has side effects: RecyclerView calls it during layout, and that call is what
        // starts paging.
        int viewType = VIEW_TYPE_EMPTY;
        if (position == 0) {
            viewType = VIEW_TYPE_ADD;
        } else if (position == getItemCount() - 1) {
            if (mIsLoadMoreEnabled) {
                if (!mIsLoadingMore) {
                    mIsLoadingMore = true;
                    mDynamicLoadListener.onLoadMore();
                }
                viewType = VIEW_TYPE_LOADING;
            } else {
                // A count of 2 means there are no photos, so the footer is the empty row and not
                // the no-more text.
                if (getItemCount() == 2) {
                    viewType = VIEW_TYPE_EMPTY;
                } else {
                    viewType = VIEW_TYPE_NO_MORE;
                }
            }
        } else {
            viewType = VIEW_TYPE_NORMAL;
        }
        return viewType;
    }

    /**
     * Call after each load with whether more pages exist. false turns the footer into the no-more
     * or empty row; true lets the next footer lookup request another page.
     */
    public void updateState(final boolean loadMoreEnabled) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsLoadingMore = false;
                mIsLoadMoreEnabled = loadMoreEnabled;
                PhotoAdapter.this.notifyDataSetChanged();
            }
        });
    }

    class ImagHolder extends RecyclerView.ViewHolder {

        private PreviewImageView imageView;
        /**
         * One listener per holder; each bind updates its holder and position, so a recycled holder
         * reports its current position.
         */
        private ItemOnClick itemOnClick = new ItemOnClick();

        private ImageView gif;

        public ImagHolder(View itemView) {
            super(itemView);
            this.imageView = (PreviewImageView) itemView.findViewById(R.id.preview);
            this.gif = (ImageView) itemView.findViewById(R.id.iv_gif);


            if (itemOnClick != null) {
                itemView.setOnClickListener(itemOnClick);
            }
        }

        public void bind(UserPhoto photo, int position) {
            // The gif badge is shown when ImageUtil.isGif accepts the image key.
            if (ImageUtil.isGif(photo.getImgQiniukey())) {
                gif.setVisibility(View.VISIBLE);
            } else {
                gif.setVisibility(View.GONE);
            }
            GlideUtil.setImage(context, photo.getImgQiniukey(), imageView, R.drawable.failedtoload, R.drawable.failedtoload);
        }

        class ItemOnClick implements View.OnClickListener {
            private ImagHolder contentViewHolder;
            private int position;

            public void init(ImagHolder contentViewHolder, int position) {
                this.contentViewHolder = contentViewHolder;
                this.position = position;
            }

            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // There is no null check here, so setOnItemClickLitener must be called before any
                // tile can be tapped.
                itemClickLitener.onItemClick(contentViewHolder.itemView, position);
            }

        }

    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener itemlitener) {
        this.itemClickLitener = itemlitener;
    }
}
