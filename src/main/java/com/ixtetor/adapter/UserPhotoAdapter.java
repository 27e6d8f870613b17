/*
 * Feeds a RecyclerView grid from the caller's list: rows whose type is "tab" become date headings,
 * other rows become photo tiles, and one extra footer row follows them. getItemViewType picks the
 * footer's look and calls the load-more listener the first time the footer is reached while
 * loading is enabled. After that, mIsLoadingMore blocks further calls until updateState, run
 * through mHandler, clears it and refreshes the list. Photo taps go to OnPhotoClickListen, and
 * taps on an "addPhoto" row go to the listener passed to setmOnClickListener.
 */
package com.ixtetor.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetor.R;
import com.ixtetor.bean.UserPhotoList;
import com.ixtetor.databinding.ItemUserPhotoBinding;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.Util;

import java.util.Calendar;
import java.util.List;

public class UserPhotoAdapter extends RecyclerView.Adapter {
    /**
     * The view types are consecutive ints from 1 to 6; onCreateViewHolder switches on them, and
     * any other value leaves the holder null.
     */
    public static final int VIEW_TYPE_TAB = 1;  // 标签时间的item
    public static final int VIEW_TYPE_NORMAL = VIEW_TYPE_TAB + 1;// 正常的item
    public static final int VIEW_TYPE_EMPTY = VIEW_TYPE_NORMAL + 1;// 没数据的ItemViewType
    public static final int VIEW_TYPE_NO_MORE = VIEW_TYPE_EMPTY + 1;// 已完全加载完毕的ItemViewType
    public static final int VIEW_TYPE_LOADING = VIEW_TYPE_NO_MORE + 1;// 正在加载的ItemViewType
    public static final int ADD_PHOTO = VIEW_TYPE_LOADING + 1;// 添加图片的ItemViewType
    private Context context;
    private LayoutInflater mInflater;
    private DynamicLoadListener listener;// 触发加载更多的接口
    /**
     * Kept by reference, not copied, so positions 0..size-1 map straight to its entries and
     * position size is the footer; the caller's edits show only after a notify call such as the
     * one in updateState.
     */
    private List<UserPhotoList> list;
    /**
     * 是否正在加载更多中
     */
    private boolean mIsLoadingMore = false;

    /**
     * 是否允许加载更多，如果启用，则当滑动到底部，会触发加载更多
     */
    private boolean mIsLoadMoreEnabled = true;

    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that constructed the
     * adapter, and updateState's work runs there.
     */
    private Handler mHandler = new Handler();

    public UserPhotoAdapter(Context context, List<UserPhotoList> data,
                            DynamicLoadListener listener) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        this.list = data;
    }

    /**
     * 更新状态，成功或失败或完全加载完毕
     *
     * @param isLoadMoreEnabled true 加载成功，且还有加载更多，如果后面加载不成功后，请调用此方法，并且把isLoadMoreEnabled设为false
     *                          反之，如果全部加载完毕，则不需要调用此方法
     */
    public void updateState(final boolean isLoadMoreEnabled) {
        // The flags change inside the posted Runnable, so they and notifyDataSetChanged run
        // together on the handler's thread. Clearing mIsLoadingMore lets the next footer lookup
        // call onLoadMore again; passing false turns the footer into the empty or no-more view
        // instead.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsLoadingMore = false;
                mIsLoadMoreEnabled = isLoadMoreEnabled;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL: {
                // NORMAL and ADD_PHOTO inflate the same tile layout into an ItemViewHolder;
                // onBindViewHolder tells them apart by the row's type string.
                ItemUserPhotoBinding v = DataBindingUtil.inflate(mInflater, R.layout.item_user_photo,
                        parent, false);
                holder = new ItemViewHolder(v);
                break;
            }
            case VIEW_TYPE_TAB: {
                View v = mInflater.inflate(R.layout.item_user_photo_tab, parent, false);
                holder = new TabViewHolder(v);
                break;
            }
            // The footer types (empty, no more, loading) use the bare ViewHolder, which is never
            // bound, so their content is fixed when they are created.
            case VIEW_TYPE_EMPTY: {
                View v = mInflater.inflate(R.layout.layout_album_empty, parent, false);
                holder = new ViewHolder(v);
                break;
            }
            case VIEW_TYPE_NO_MORE: {
                View v = mInflater.inflate(R.layout.layout_no_more, parent, false);
                TextView content = (TextView) v.findViewById(R.id.content);
                content.setText(context.getString(R.string.no_more));
                holder = new ViewHolder(v);
                break;
            }

            case VIEW_TYPE_LOADING: {
                View v = mInflater.inflate(R.layout.layout_loading_more, parent, false);
                holder = new ViewHolder(v);
                break;
            }
            case ADD_PHOTO: {
                ItemUserPhotoBinding v = DataBindingUtil.inflate(mInflater, R.layout.item_user_photo,
                        parent, false);
                holder = new ItemViewHolder(v);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only tile and heading holders read the list; the footer at position list.size() is a
        // bare ViewHolder, so that out-of-range index is never fetched.
        if (holder instanceof ItemViewHolder) {
            if ("addPhoto".equals(list.get(position).getType())) {
                ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
                itemViewHolder.bindAddPhoto();
            } else {
                ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
                itemViewHolder.bind(list.get(position), position);
            }
        } else if (holder instanceof TabViewHolder) {
            TabViewHolder tabViewHolder = ((TabViewHolder) holder);
            tabViewHolder.bind(list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the data size, for the footer; an empty list still gives one row, shown as
        // loading or empty.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Only the last position is the footer. With three photos, getItemCount is 4 and position
        // 3 is the footer; while load-more is enabled it shows the loading view, and the first
        // such lookup calls onLoadMore once.
        if (position == getItemCount() - 1) {
            if (mIsLoadMoreEnabled) {
                if (!mIsLoadingMore) {
                    mIsLoadingMore = true;
                    listener.onLoadMore();
                }
                viewType = VIEW_TYPE_LOADING;
            } else {
                // With load-more off, a count of 1 means the list is empty, so the empty layout
                // shows; otherwise the footer shows the no-more text.
                if (getItemCount() == 1) {
                    // 没有数据的时候
                    viewType = VIEW_TYPE_EMPTY;
                } else {
                    viewType = VIEW_TYPE_NO_MORE;
                }
            }
        } else {
            if (list.get(position).getType().equals("tab")) {
                viewType = VIEW_TYPE_TAB;
            } else if ("addPhoto".equals(list.get(position))) {
                viewType = ADD_PHOTO;
            } else {
                viewType = VIEW_TYPE_NORMAL;
            }

        }
        return viewType;
    }

    // 创建ViewHolder
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ItemUserPhotoBinding binding;

        public ItemViewHolder(ItemUserPhotoBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;
            View root = binding.getRoot();
            // Each tile is a third of the screen width after subtracting Util.getPXWithDP(6). If
            // that returned 18 on a 1080-pixel screen, the width would be (1080 - 18) / 3 = 354,
            // with integer division dropping any remainder.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams params = root.getLayoutParams();
            params.width = (screenWidth - Util.getPXWithDP(6)) / 3;
            root.setLayoutParams(params);
        }

        /**
         * Shows the add-photo drawable with the GIF badge hidden. mOnClickListener is read at tap
         * time, so a listener set after binding still applies.
         */
        public void bindAddPhoto() {
            binding.ivGif.setVisibility(View.GONE);
            binding.preview.setImageResource(R.drawable.add_photo);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnClickListener) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
        }

        public void bind(final UserPhotoList userPhotoList, final int position) {
            // Data is bound to the view here.
            if (!TextUtils.isEmpty(userPhotoList.getThumbImgUrl())) {
                if (ImageUtil.isGif(userPhotoList.getThumbImgUrl())) {
                    binding.ivGif.setVisibility(View.VISIBLE);
                } else {
                    binding.ivGif.setVisibility(View.GONE);
                }
                Glide.with(context).load(userPhotoList.getThumbImgUrl())
                        .into(binding.preview);
            } else {
                binding.ivGif.setVisibility(View.GONE);
                Glide.with(context).load((String) null).into(binding.preview);
            }

            // The listener is set again on every bind so it captures this row's item and position;
            // a null mOnPhotoClickListen at tap time ignores the tap.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnPhotoClickListen) {
                        mOnPhotoClickListen.onPhotoClick(userPhotoList, position);
                    }
                }
            });
        }
    }

    private class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView mTime;

        public TabViewHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void bind(UserPhotoList userPhotoList, int position) {
            // Data is bound to the view here.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String time = getYear(userPhotoList.getCreateDate());
            String month = getMonth(userPhotoList.getCreateDate());
            if (time.equals(String.valueOf(year))) {
                mTime.setText(month + context.getString(R.string.month));
            } else if (time.equals(String.valueOf(year - 1))) {
                mTime.setText(time + context.getString(R.string.years) + month + context.getString(R.string.month));
            } else {
                mTime.setText(time + context.getString(R.string.years));
            }
        }

        /**
         * Takes the text before the first space and returns its second hyphen-separated part as
         * written; that text must contain a hyphen, or indexing part 1 fails.
         */
        private String getMonth(String time) {
            String[] split = time.split(" ");
            String[] times = split[0].split("-");
            String month = times[1];
            return month;
        }

        /**
         * Same split as getMonth, returning the first part, which bind compares as text with the
         * current year.
         */
        private String getYear(String time) {
            String[] split = time.split(" ");
            String[] times = split[0].split("-");
            String year = times[0];
            return year;
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private View.OnClickListener mOnClickListener;

    /**
     * Used only by the add-photo tile; setting null makes that tile ignore taps.
     */
    public void setmOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    // 点击item
    public OnPhotoClickListen mOnPhotoClickListen;

    public void setOnPhotoClickListen(OnPhotoClickListen mOnPhotoClickListen) {
        this.mOnPhotoClickListen = mOnPhotoClickListen;
    }

    public interface OnPhotoClickListen {
        void onPhotoClick(UserPhotoList list, int index);
    }
}
