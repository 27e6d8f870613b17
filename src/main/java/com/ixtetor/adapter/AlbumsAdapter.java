/*
 * Shows a user's photos plus one footer row at the end, and pages in more photos as that footer
 * comes into view. getItemViewType picks the footer type from two flags and, as a side effect,
 * calls the DynamicLoadListener to load more. The owner answers by adding data and calling
 * updateState, which clears the loading flag and redraws the list. Photo taps are passed to the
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

/**
 * 图片
 */
public class AlbumsAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_EMPTY = 3;
    private static final int VIEW_TYPE_NO_MORE = 4;
    private static final int VIEW_TYPE_LOADING = 5;

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<UserPhoto> datas;
    private OnItemClickLitener itemClickLitener;
    /**
     * True while a load request is outstanding. It keeps repeated getItemViewType calls for the
     * footer from requesting the same page more than once.
     */
    private boolean mIsLoadingMore = false;
    /**
     * When false the footer stops loading and shows either the "no more" text or, for an empty
     * list, an invisible placeholder.
     */
    private boolean mIsLoadMoreEnabled = true;
    private DynamicLoadListener mDynamicLoadListener;
    /**
     * Created without a Looper, so it posts to the looper of the thread that built the adapter,
     * normally the main thread.
     */
    private Handler mHandler = new Handler();


    public AlbumsAdapter(Context context, ArrayList<UserPhoto> datas, DynamicLoadListener listener) {
        this.context = context;
        this.datas = datas;
        this.mDynamicLoadListener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                View normal = inflater.inflate(R.layout.item_photo, parent, false);
                holder = new ImagHolder(normal);
                break;
            case VIEW_TYPE_EMPTY:
                // A bare invisible View keeps a footer row in the list without drawing anything
                // when there are no photos.
                View view = new View(context);
                view.setVisibility(View.INVISIBLE);
                holder = new ViewHolder(view);
                break;

            case VIEW_TYPE_NO_MORE:
                View noMore = inflater.inflate(R.layout.layout_no_more, parent, false);
                TextView content = (TextView) noMore.findViewById(R.id.content);
                content.setText(context.getString(R.string.no_more));
                holder = new ViewHolder(noMore);
                break;

            case VIEW_TYPE_LOADING:
                View loading = inflater.inflate(R.layout.layout_loading_more, parent, false);
                holder = new ViewHolder(loading);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // getItemViewType is called again here, so binding the footer also passes through the
        // load-more check. The mIsLoadingMore guard stops that second call from firing a second
        // request.
        switch (this.getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                ImagHolder contentViewHolder = (ImagHolder) holder;
                contentViewHolder.bind(datas.get(position), position);
                // Each bind stores the holder's current position in its click listener, so a
                // recycled holder reports the row it now shows.
                contentViewHolder.itemOnClick.init(contentViewHolder, position);
                break;
            case VIEW_TYPE_LOADING:

                break;
            case VIEW_TYPE_NO_MORE:

                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer. With 3 photos the count is 4: positions 0 to 2 are photos
        // and position 3 is the footer.
        return datas.size() + 1;
    }


    /**
     * 更新列表的加载状态
     */
    public void updateState(final boolean enabled) {
        // The flag change and notifyDataSetChanged run on the handler's thread. This lets a load
        // callback on another thread report its result safely.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsLoadingMore = false;
                mIsLoadMoreEnabled = enabled;
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        int viewType;
        //如果是最后一个
        if (position == this.getItemCount() - 1) {
            if (mIsLoadMoreEnabled) {
                //加载更多
                if (!mIsLoadingMore) {
                    // The flag is set before onLoadMore is called, so a listener that answers at
                    // once by calling updateState still clears it afterwards.
                    mIsLoadingMore = true;
                    mDynamicLoadListener.onLoadMore();
                }
                viewType = VIEW_TYPE_LOADING;
            } else {//显示更多文案
                // With loading disabled, a count of 1 means no photos, which gives the blank
                // placeholder; otherwise the "no more" text is shown.
                viewType = this.getItemCount() == 1 ? VIEW_TYPE_EMPTY : VIEW_TYPE_NO_MORE;
            }

        } else {
            viewType = VIEW_TYPE_NORMAL;
        }

        return viewType;
    }


    public void setOnItemClickLitener(OnItemClickLitener itemClickLitener) {
        this.itemClickLitener = itemClickLitener;
    }

    class ImagHolder extends RecyclerView.ViewHolder {
        private PreviewImageView imageView;
        private ImageView gif;

        /**
         * Created with the holder and attached to its item view once. Each bind only updates what
         * it reports, through init.
         */
        private ItemOnClick itemOnClick = new ItemOnClick();

        public ImagHolder(View itemView) {
            super(itemView);
            imageView = (PreviewImageView) itemView.findViewById(R.id.preview);
            gif = (ImageView) itemView.findViewById(R.id.iv_gif);
            if (itemOnClick != null) {
                itemView.setOnClickListener(itemOnClick);
            }
        }

        public void bind(UserPhoto photo, int position) {
            // The GIF badge depends only on the image key, as judged by ImageUtil, and both
            // branches set visibility so a recycled holder cannot keep a stale badge.
            if (ImageUtil.isGif(photo.getImgQiniukey())) {
                gif.setVisibility(View.VISIBLE);
            } else {
                gif.setVisibility(View.GONE);
            }
            // The same drawable is used as both placeholder and error image, so a load still in
            // progress looks the same as a failed one.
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
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                itemClickLitener.onItemClick(contentViewHolder.itemView, position);
            }
        }

    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }


}
