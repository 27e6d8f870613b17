/*
 * Shows a user's mixed feed of posts in a RecyclerView with one trailing footer row, picking a row
 * layout from each item's resource type string. getItemViewType both chooses layouts and starts
 * paging: when the footer row's type is asked for while load-more is enabled, it calls the
 * listener's onLoadMore once and sets a flag. The owner must call updateState when loading ends to
 * clear that flag and redraw. Rows with several thumbnails fill nested grid adapters. Taps open an
 * image pager, a post detail screen or a reader flow; the reader flow first fetches chapter data
 * from the server.
 */
package com.ixtetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.databinding.ItemAlbum3Binding;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.bean.UserInfoPhoto;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that holds no view types of its own; each holder class below binds one kind of row, and
 * plain ViewHolder covers the footer rows that need no data.
 */
public class AlbumListAdapter extends RecyclerView.Adapter {

    /**
     * Row type ids returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct from one another.
     */
    private static final int VIEW_TYPE_NORMAL = 2;
    private static final int VIEW_TYPE_NORMAL_GRID = 6;
    private static final int VIEW_TYPE_EMPTY = 3;
    private static final int VIEW_TYPE_NO_MORE = 4;
    private static final int VIEW_TYPE_LOADING = 5;
    private static final int VIEW_TYPE_DOUJIN = 7;
    private static final int VIEW_TYPE_ADD = 1001;
    /**
     * These labels are read from App.context while the class initialises, so App.context must
     * already be set before this adapter class is first used.
     */
    private static final String VIEW_RESOURCE = App.context.getString(R.string.in_dynamic_resource_area);
    private static final String VIEW_PHOTO = App.context.getString(R.string.in_dynamic_photo_album);
    private static final String VIEW_LOG = App.context.getString(R.string.in_dynamic_water_area);
    private static final String VIEW_DRAMA = App.context.getString(R.string.in_dynamic_drama_circle);
    private static final String VIEW_DOUJIN = App.context.getString(R.string.in_dynamic_creative_area);
    /**
     * Resource type codes compared against UserInfoPhoto.getResourceType() when choosing layouts
     * and labels.
     */
    private static final String ZERO = "0";
    private static final String ONE = "1";
    private static final String TWO = "2";
    private static final String COLOR = "#ff859d";
    private static final String THREE = "3";
    private Context mContext;
    /**
     * The caller's list is kept by reference, so items the caller adds show up after a notify call
     * without being passed in again.
     */
    private ArrayList<UserInfoPhoto> datas;

    /**
     * Set when onLoadMore fires so that repeated layout passes over the footer do not request the
     * same page twice; only updateState clears it.
     */
    private boolean mIsLoadingMore = false;
    /**
     * When false the footer shows an empty or no-more row instead of the loading row and stops
     * triggering onLoadMore.
     */
    private boolean mIsLoadMoreEnabled = true;
    private DynamicLoadListener mDynamicLoadListener;
    /**
     * Created on the thread that builds the adapter and bound to that thread's Looper; updateState
     * posts its changes here.
     */
    private Handler mHandler = new Handler();
    private LayoutInflater mInflater;
    public AddClickListener mAddClickLister;

    public AlbumListAdapter(Context context, ArrayList<UserInfoPhoto> datas, DynamicLoadListener listener) {
        mContext = context;
        this.datas = datas;
        this.mDynamicLoadListener = listener;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View rootView;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                ItemAlbum3Binding normal = DataBindingUtil.inflate(mInflater, R.layout.item_album3, parent, false);
                holder = new ItemViewHolder(normal);
                break;
            case VIEW_TYPE_NORMAL_GRID:
                holder = new GridViewHolder(mInflater.inflate(R.layout.item_album4, parent, false));
                break;
            case VIEW_TYPE_EMPTY:
                rootView = mInflater.inflate(R.layout.layout_album_empty, parent, false);
                holder = new ViewHolder(rootView);
                break;
            case VIEW_TYPE_NO_MORE:
                rootView = mInflater.inflate(R.layout.layout_no_more, parent, false);
                TextView content = (TextView) rootView.findViewById(R.id.content);
                content.setText(mContext.getString(R.string.no_more));
                holder = new ViewHolder(rootView);
                break;
            case VIEW_TYPE_LOADING:
                rootView = mInflater.inflate(R.layout.layout_loading_more, parent, false);
                holder = new ViewHolder(rootView);
                break;
            case VIEW_TYPE_ADD:
                rootView = mInflater.inflate(R.layout.album_add, parent, false);
                holder = new AddViewHolder(rootView);
                break;
            case VIEW_TYPE_DOUJIN:
                // Creative-area rows reuse the same bound layout as normal rows but get a holder
                // that fills it differently.
                ItemAlbum3Binding fan = DataBindingUtil.inflate(mInflater, R.layout.item_album3, parent, false);
                holder = new DoujinViewHolder(fan);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;
            vh.bind(datas.get(position), position);
        } else if (holder instanceof GridViewHolder) {
            GridViewHolder vh = (GridViewHolder) holder;
            vh.bind(datas.get(position), position);
        }else if(holder instanceof DoujinViewHolder){
            DoujinViewHolder dou = (DoujinViewHolder) holder;
            dou.bind(datas.get(position), position);
        } else if (holder instanceof AddViewHolder) {
            AddViewHolder add = (AddViewHolder) holder;
            add.bind();
        }
    }

    private class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvAdd;

        public AddViewHolder(View itemView) {
            super(itemView);
            mIvAdd = (ImageView) itemView.findViewById(R.id.iv_add);
        }

        /**
         * The listener field is read at click time, so a listener set with setAddClickListen after
         * binding still receives the click.
         */
        public void bind() {
            mIvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAddClickLister != null) {
                        mAddClickLister.onAddClickListener();
                    }
                }
            });
        }
    }

    private class GridViewHolder extends RecyclerView.ViewHolder {
        private MyGridView mGv;
        private TextView mTvDate;
        private TextView mTvType;

        public GridViewHolder(View itemView) {
            super(itemView);
            mGv = (MyGridView) itemView.findViewById(R.id.recyclerView);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
        }

        /**
         * Each bind builds a fresh AlbumGvAdapter for this item and sizes the grid from the
         * thumbnail count. The grid's height has to be set explicitly because it sits inside a
         * scrolling list.
         */
        public void bind(UserInfoPhoto photo, int position) {
            mTvDate.setText(getSpannable(photo.getCreateDate()));
            mTvType.setText(getRedText(photo));
            AlbumGvAdapter albumGvAdapter = new AlbumGvAdapter(mContext, photo);
            mGv.setAdapter(albumGvAdapter);
            Util.setListViewHeightBasedOnChildren(mGv, photo.getThumbImgUrlList().size());
            albumGvAdapter.notifyDataSetChanged();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemAlbum3Binding binding;

        public ItemViewHolder(ItemAlbum3Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Recycled holders keep the previous item's visibility and click handlers, so each branch
         * sets the views it relies on. Precedence runs as follows: text or link count (with
         * thumbnail, video, link icon or default image), then video alone, then a thumbnail grid.
         * When the user's way value is "2", the click handlers show TouristsDialog instead of
         * opening the detail screen.
         */
        public void bind(UserInfoPhoto photo, int position) {
            binding.tvDate.setText(getSpannable(photo.getCreateDate()));
            binding.tvType.setText(getRedText(photo));
            if (photo.getTitle() != null) {
                binding.tvTitle.setVisibility(View.VISIBLE);
                binding.tvTitle.setText(photo.getTitle());
            } else {
                binding.tvTitle.setVisibility(View.GONE);
            }
            // A row takes this branch when it has non-empty content or a link count other than
            // "0". Example: content null with resNum "2" still enters the branch, and the text
            // then shows the formatted link-count string.
            if ((photo.getContent() != null && photo.getContent().length() > 0) || !photo.getResNum().equals("0")) {
                binding.ivPhoto.setVisibility(View.VISIBLE);
                binding.gvJq.setVisibility(View.GONE);
                binding.phoneRl.setVisibility(View.VISIBLE);
                binding.tvContent.setVisibility(View.VISIBLE);
                if (photo.getResNum().equals("0")) {
                    binding.tvContent.setText(photo.getContent());
                } else {
                    binding.tvContent.setText(String.format(mContext.getString(R.string.contains_link_), photo.getResNum()));
                }
                if (photo.getThumbImgUrlList() != null && photo.getThumbImgUrlList().size() > 0) {
                    GlideUtil.setImage(photo.getThumbImgUrlList().get(0), binding.ivPhoto, R.drawable.failedtoload, R.drawable.failedtoload);
                    // The badge shows the size of the full-image list, but whether it appears
                    // depends on the thumbnail list. Two thumbnails and two images show "2"; a
                    // single thumbnail hides the badge and may show the gif tag.
                    if (photo.getThumbImgUrlList().size() > 1) {
                        binding.photoNum.setText(String.valueOf(photo.getImgUrlList().size()));
                        binding.photoNum.setVisibility(View.VISIBLE);
                        binding.gif.setVisibility(View.GONE);
                    } else {
                        binding.photoNum.setVisibility(View.GONE);
                        if (ImageUtil.isGif(photo.getThumbImgUrlList().get(0))) {
                            binding.gif.setVisibility(View.VISIBLE);
                        } else {
                            binding.gif.setVisibility(View.GONE);
                        }
                    }
                    // Copies are taken at bind time so the click opens the pager with this item's
                    // lists, starting at index 0.
                    final ArrayList<String> imgList = new ArrayList<>();
                    final ArrayList<String> thumbs = new ArrayList<>();
                    imgList.addAll(photo.getImgUrlList());
                    thumbs.addAll(photo.getThumbImgUrlList());
                    binding.ivPhoto.setEnabled(true);
                    binding.ivPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AcdseeActivity.startImagePagerActivity(mContext, imgList, thumbs, 0);
                        }
                    });
                    binding.rlPalyVideo.setVisibility(View.GONE);
                } else if (photo.getVideoCoverUrl() != null) {
                    GlideUtil.setImage(mContext, photo.getVideoCoverUrl(), binding.ivPhoto, R.drawable.failedtoload, R.drawable.failedtoload);
                    binding.rlPalyVideo.setVisibility(View.VISIBLE);
                    binding.photoNum.setVisibility(View.GONE);
                    binding.gif.setVisibility(View.GONE);
                    binding.ivPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BaseActivity activity = (BaseActivity) mContext;
                            if ("2".equals(App.getUserInfo().getWay())) {
                                TouristsDialog.start(activity);
                            } else {
                                LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                            }
                        }
                    });
                } else if (photo.getResourceType().equals(THREE)) {
                    binding.gif.setVisibility(View.GONE);
                    binding.photoNum.setVisibility(View.GONE);
                    Glide.with(mContext).load(R.drawable.icon_link).into(binding.ivPhoto);
                    binding.rlPalyVideo.setVisibility(View.GONE);
                    binding.ivPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BaseActivity activity = (BaseActivity) mContext;
                            if ("2".equals(App.getUserInfo().getWay())) {
                                TouristsDialog.start(activity);
                            } else {
                                LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                            }
                        }
                    });
                } else {
                    binding.gif.setVisibility(View.GONE);
                    binding.photoNum.setVisibility(View.GONE);
                    Glide.with(mContext).load(R.drawable.jnw_juliang_head).into(binding.ivPhoto);
                    binding.rlPalyVideo.setVisibility(View.GONE);
                    binding.ivPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BaseActivity activity = (BaseActivity) mContext;
                            if ("2".equals(App.getUserInfo().getWay())) {
                                TouristsDialog.start(activity);
                            } else {
                                LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                            }
                        }
                    });
                }
            } else if (photo.getVideoCoverUrl() != null) {
                GlideUtil.setImage(mContext, photo.getVideoCoverUrl(), binding.ivPhoto, R.drawable.failedtoload, R.drawable.failedtoload);
                binding.rlPalyVideo.setVisibility(View.VISIBLE);
                binding.ivPhoto.setVisibility(View.VISIBLE);
                binding.photoNum.setVisibility(View.GONE);
                binding.tvContent.setVisibility(View.GONE);
                binding.gif.setVisibility(View.GONE);
                binding.gvJq.setVisibility(View.GONE);
                binding.phoneRl.setVisibility(View.VISIBLE);
                binding.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseActivity activity = (BaseActivity) mContext;
                        if ("2".equals(App.getUserInfo().getWay())) {
                            TouristsDialog.start(activity);
                        } else {
                            LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                        }
                    }
                });
            } else {
                binding.tvContent.setVisibility(View.GONE);
                binding.ivPhoto.setVisibility(View.GONE);
                binding.photoNum.setVisibility(View.GONE);
                binding.rlPalyVideo.setVisibility(View.GONE);
                binding.phoneRl.setVisibility(View.GONE);
                binding.gvJq.setVisibility(View.VISIBLE);
                GvAdapter gvAdapter = new GvAdapter(mContext, photo);
                binding.gvJq.setAdapter(gvAdapter);
                Util.setListViewHeightBasedOnChildren(binding.gvJq, photo.getThumbImgUrlList().size());
                gvAdapter.notifyDataSetChanged();
            }
            // The whole row and the image container both open the same detail screen for the
            // post's pliId.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) mContext;
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(activity);
                    } else {
                        LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                    }
                }
            });
            binding.phoneRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) mContext;
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(activity);
                    } else {
                        LogDetailActivity.start(String.valueOf(photo.getPliId()), mContext.getString(R.string.details), activity);
                    }
                }
            });

        }
    }

    private class DoujinViewHolder extends RecyclerView.ViewHolder {
        public ItemAlbum3Binding binding;

        public DoujinViewHolder(ItemAlbum3Binding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Unlike normal rows, content is shown whenever it is non-null, even if empty. The cover
         * falls back to ImageUtil.setDoujinImg when the thumbnail list is null, empty, or starts
         * with an empty string.
         */
        public void bind(final UserInfoPhoto userInfoPhoto, int position) {
            binding.tvDate.setText(getSpannable(userInfoPhoto.getCreateDate()));
            binding.tvType.setText(getRedText(userInfoPhoto));
            if (userInfoPhoto.getTitle() != null) {
                binding.tvTitle.setVisibility(View.VISIBLE);
                binding.tvTitle.setText(userInfoPhoto.getTitle());
            } else {
                binding.tvTitle.setVisibility(View.GONE);
            }
            if (userInfoPhoto.getContent() != null) {
                binding.tvContent.setVisibility(View.VISIBLE);
                binding.tvContent.setText(userInfoPhoto.getContent());
            } else {
                binding.tvContent.setVisibility(View.GONE);
            }
            if (userInfoPhoto.getThumbImgUrlList() != null && userInfoPhoto.getThumbImgUrlList().size() > 0) {
                if (TextUtils.isEmpty(userInfoPhoto.getThumbImgUrlList().get(0))) {
                    ImageUtil.setDoujinImg(binding.ivPhoto);
                } else {
                    Glide.with(mContext).load(userInfoPhoto.getThumbImgUrlList().get(0)).placeholder(R.drawable.jnw_dujin_default_img).into(binding.ivPhoto);
                }
            } else {
                ImageUtil.setDoujinImg(binding.ivPhoto);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity activity = (BaseActivity) mContext;
                    // When viewChapterCnt is "1", loadInfo fetches chapter data and opens the
                    // reader directly. Any other value, including null, opens DoujinNumActivity
                    // with the post id passed as "fId".
                    if (userInfoPhoto.getViewChapterCnt() != null && userInfoPhoto.getViewChapterCnt().equals("1")) {
                        loadInfo(String.valueOf(userInfoPhoto.getPliId()), userInfoPhoto.getFcId());
                    } else {
                        Intent intent = new Intent(activity, DoujinNumActivity.class);
                        intent.putExtra("fId", String.valueOf(userInfoPhoto.getPliId()));
                        activity.startActivity(intent);
                    }
                }
            });

        }

        /**
         * Checks the connection first and returns after a toast if offline. Otherwise it sends
         * account, token, fId and fcId to the chapter info endpoint. On a successful response with
         * a chapter list it opens ReadDoujinActivity with the response fields as extras. A
         * response that is not successful produces no toast and no navigation.
         */
        private void loadInfo(final String fId, final String fcId) {
            final BaseActivity activity = (BaseActivity) mContext;
            if (!BaseActivity.isNetworkConnected()) {
                activity.toast(mContext.getString(R.string.network_not_connected));
                return;
            }

            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "fan/chapterinfo")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("fId", fId)
                    .addParam("fcId", fcId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            ReadDoujinResponse r = GsonUtils.fromJson(response, ReadDoujinResponse.class);
                            // A reply with a null chapter list counts as having no readable
                            // content and shows a toast instead of opening the reader.
                            if (r.isSuccess()) {
                                if (r.mData.fanChapterItemInfoList != null) {
                                    Intent intent = new Intent(activity, ReadDoujinActivity.class);
                                    intent.putExtra("list", (Serializable) r.mData.fanChapterItemInfoList);
                                    intent.putExtra("itemNo", r.mData.itemNo);
                                    intent.putExtra("commentCnt", r.mData.commentCnt);
                                    intent.putExtra("havePraise", r.mData.havePraise);
                                    intent.putExtra("haveStep", r.mData.haveStep);
                                    intent.putExtra("fcId", fcId);
                                    intent.putExtra("name", r.mData.fanName);
                                    intent.putExtra("fId", fId);
                                    intent.putExtra("headUrl", r.mData.headImgUrl);
                                    intent.putExtra("account", r.mData.account);
                                    intent.putExtra("share", r.mData.shareUrlInfo);
                                    intent.putExtra("author", r.mData.author);
                                    intent.putExtra("isAttention", r.mData.isAttention);
                                    intent.putExtra("nextId", r.mData.nextFcId);
                                    intent.putExtra("essayLength", r.mData.essayLength);
                                    intent.putExtra("feiId", r.mData.feiId);
                                    intent.putExtra("essayTitle", r.mData.essayTitle);
                                    intent.putExtra("essayStatus", r.mData.essayStatus);
                                    intent.putExtra("rankNo", r.mData.rankNo);
                                    intent.putExtra("shortEssayTitle", r.mData.shortEssayTitle);
                                    intent.putExtra("updateState", r.mData.updateState);
                                    intent.putExtra("urgeJpoint", r.mData.urgeJpoint);
                                    intent.putExtra("tencentAdSwitch", r.mData.tencentAdSwitch);
                                    intent.putExtra("fanType", r.mData.fanType);
                                    intent.putExtra("coverUrl", r.mData.coverUrl);
                                    intent.putExtra("episodeNo", r.mData.episodeNo);

                                    // The first ReadDoujinActivity found in the stack is finished
                                    // before the new one starts, so the new reader replaces that
                                    // one. The loop variable shadows the outer activity only
                                    // inside the loop; the startActivity call below uses the outer
                                    // one.
                                    List<Activity> activitiesInStack = App.getActivitiesInStack();
                                    for (Activity activity : activitiesInStack) {
                                        if (activity instanceof ReadDoujinActivity) {
                                            activity.finish();
                                            break;
                                        }
                                    }
                                    activity.startActivity(intent);
                                } else
                                    ToastUtil.show(mContext.getString(R.string.the_work_is_no_reading_content));
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(mContext.getString(R.string.network_not_connected));
                        }
                    })
                    .build().execute();
        }
    }

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int item_type;
        if (position == getItemCount() - 1) {
            if (mIsLoadMoreEnabled) {
                if (!mIsLoadingMore) {
                    mIsLoadingMore = true;
                    mDynamicLoadListener.onLoadMore();
                }
                item_type = VIEW_TYPE_LOADING;
            } else {
                item_type = getItemCount() == 1 ? VIEW_TYPE_EMPTY : VIEW_TYPE_NO_MORE;
            }
        } else {
            // "0" maps to the grid layout, "4" to the creative-area layout, "10001" to the add
            // button, and any other code to the normal layout. A null resource type would throw
            // here.
            item_type = datas.get(position).getResourceType().equals(ZERO) ? VIEW_TYPE_NORMAL_GRID : datas.get(position).getResourceType().equals("4") ? VIEW_TYPE_DOUJIN : datas.get(position).getResourceType().equals("10001") ? VIEW_TYPE_ADD : VIEW_TYPE_NORMAL;
        }
        return item_type;
    }

    @NonNull
    private Spannable getRedText(UserInfoPhoto photo) {
        String type;
        if (photo.getResourceType().equals(ONE)) {
            type = VIEW_DRAMA;
        } else if (photo.getResourceType().equals(TWO)) {
            type = VIEW_LOG;
        } else if (photo.getResourceType().equals(THREE)) {
            type = VIEW_RESOURCE;
        } else if (photo.getResourceType().equals("4")) {
            type = VIEW_DOUJIN;
        } else {
            type = VIEW_PHOTO;
        }
        Spannable WordtoSpan = new SpannableString(type);
        WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor(COLOR)), 1, type.equals(VIEW_RESOURCE) ? 4 : 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return WordtoSpan;
    }

    public void setAddClickListen(AddClickListener addClickListen) {
        this.mAddClickLister = addClickListen;
    }

    public interface AddClickListener {
        void onAddClickListener();
    }

    /**
     * Callers may call this from any thread; the change runs on the handler's thread. It clears
     * the pending-load flag and sets the new enabled state. The full refresh rebinds the footer,
     * which can request the next page straight away if loading is still enabled.
     */
    public void updateState(final boolean enabled) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsLoadingMore = false;
                mIsLoadMoreEnabled = enabled;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The date must contain a space, because the part after the first space becomes the second
     * line. Example: input "d 10:30" gives the text TimeUtil returns for the date, then "\n10:30".
     * The 18sp size applies from offset 2 for the today or yesterday labels and from offset 3
     * otherwise, so the text before that offset keeps the view's own size.
     */
    private Spannable getSpannable(String date) {
        String[] split = date.split(" ");
        String time = TimeUtil.journalTimeForPhoto(date, "yyyy-MM-dd HH:mm");
        Spannable WordtoSpan = new SpannableString(time + "\n" + split[1]);
        if (!time.equals(mContext.getString(R.string.today)) && !time.equals(mContext.getString(R.string.yesterday))) {
            WordtoSpan.setSpan(new AbsoluteSizeSpan(Util.sp2px(mContext, 18)), 3, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            WordtoSpan.setSpan(new AbsoluteSizeSpan(Util.sp2px(mContext, 18)), 2, WordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return WordtoSpan;
    }

    /**
     * Fills the thumbnail grid of normal rows. The grid has one cell per thumbnail and always
     * reads the current lists of the shared UserInfoPhoto.
     */
    public static class GvAdapter extends BaseAdapter {
        private UserInfoPhoto data;
        private Context mContext;

        public GvAdapter(Context context, UserInfoPhoto data) {
            this.data = data;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return data.getThumbImgUrlList().size();
        }

        @Override
        public Object getItem(int i) {
            return data.getThumbImgUrlList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup arg2) {
            View view;

            view = LayoutInflater.from(mContext).inflate(R.layout.item_gv_album_fragment, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_item_gv);

            ImageView gif = (ImageView) view.findViewById(R.id.iv_gif_tag);
            if (data.getThumbImgUrlList().size() > 0) {
                GlideUtil.setImage(data.getThumbImgUrlList().get(position), iv, R.drawable.failedtoload, R.drawable.failedtoload);
                if (ImageUtil.isGif(data.getThumbImgUrlList().get(position))) {
                    gif.setVisibility(View.VISIBLE);
                } else {
                    gif.setVisibility(View.GONE);
                }
            }
            final ArrayList<String> imgList = new ArrayList<>();
            final ArrayList<String> thumbs = new ArrayList<>();
            imgList.addAll(data.getImgUrlList());
            thumbs.addAll(data.getThumbImgUrlList());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AcdseeActivity.startImagePagerActivity(mContext, imgList, thumbs, position);
                }
            });
            return view;
        }
    }

    /**
     * Fills the grid of grid-type rows. It works like GvAdapter, but uses a different cell layout
     * and has a default image for an empty list.
     */
    public static class AlbumGvAdapter extends BaseAdapter {
        private UserInfoPhoto data;
        private Context mContext;

        public AlbumGvAdapter(Context context, UserInfoPhoto data) {
            this.data = data;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return data.getThumbImgUrlList().size();
        }

        @Override
        public Object getItem(int i) {
            return data.getThumbImgUrlList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup arg2) {
            View view;

            view = LayoutInflater.from(mContext).inflate(R.layout.item_gv_album_fragment2, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_item_gv2);
            ImageView gif = (ImageView) view.findViewById(R.id.iv_gif);

            // An empty thumbnail list gets the default head image and no click handler, so there
            // is nothing to open in the pager.
            if (data.getThumbImgUrlList().size() == 0) {
                iv.setImageResource(R.drawable.jnw_juliang_head);
                gif.setVisibility(View.GONE);
            } else {
                GlideUtil.setImage(data.getThumbImgUrlList().get(position), iv, R.drawable.failedtoload, R.drawable.failedtoload);

                if (ImageUtil.isGif(data.getThumbImgUrlList().get(position))) {
                    gif.setVisibility(View.VISIBLE);
                } else {
                    gif.setVisibility(View.GONE);
                }
                final ArrayList<String> imgList = new ArrayList<>();
                final ArrayList<String> thumbs = new ArrayList<>();
                imgList.addAll(data.getImgUrlList());
                thumbs.addAll(data.getThumbImgUrlList());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AcdseeActivity.startImagePagerActivity(mContext, imgList, thumbs, position);
                    }
                });
            }

            return view;
        }
    }

    /**
     * Holder for the empty, no-more and loading footer rows, which onBindViewHolder leaves
     * unbound.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
