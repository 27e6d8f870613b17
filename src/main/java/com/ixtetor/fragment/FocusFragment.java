/*
 * Shows the list returned by the user/queryattentionlist endpoint in a RecyclerView, with
 * pull-to-refresh and page-by-page loading. The fragment and its inner Adapter share the datas
 * list and the pageNow counter. The adapter always keeps one footer row after the data rows. When
 * the footer's view type is looked up while paging is on and no request is running, it calls
 * listAttention. The reply is appended through Adapter.update, or it ends paging through
 * disableLoadMore. A refresh clears the list and bumps refreshCount, so a reply from before the
 * refresh is ignored. DeleteLogEvent messages arriving over EventBus remove matching rows.
 */
package com.ixtetor.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.AlbumsActivity;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.bean.Attention;
import com.ixtetor.bean.DeleteLogEvent;
import com.ixtetor.bean.Response.AttentionListResponse;
import com.ixtetor.databinding.ItemFocusAlbumBinding;
import com.ixtetor.databinding.ItemFocusCartoonBinding;
import com.ixtetor.databinding.ItemFocusDramaBinding;
import com.ixtetor.databinding.ItemFocusDynamicBinding;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.LoggingListener;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.swipelayout.OnRefreshListener;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;
import com.vanniktech.emoji.EmojiHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the refresh layout's listener. Paging is driven by the adapter's footer row,
 * not by the layout's own load-more.
 */
public class FocusFragment extends BaseFragment implements OnRefreshListener {

    private final String TAG = FocusFragment.class.getSimpleName();

    private View mRoot;
    private SwipeRefreshExpandLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;

    /**
     * Backing list shared with the Adapter. Adapter position i maps to datas.get(i) for i below
     * datas.size(), and position datas.size() is the footer.
     */
    private List<Attention> datas = new ArrayList<>();
    /**
     * Number of the next page to request. It starts at 1, onRefresh resets it to 1, and a reply
     * only advances it when the page came back full.
     */
    private int pageNow = 1;

    /**
     * Counts refreshes, so that a reply to a request sent before the last refresh is dropped.
     */
    private int refreshCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_refresh_list, container, false);
        mRefreshLayout = (SwipeRefreshExpandLayout) mRoot.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.recycler_view);
        return mRoot;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Load-more on the layout stays off because the adapter footer starts page requests
        // itself.
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setLoadMoreEnabled(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created here, so onRefresh and the network callbacks need this step to
        // have run first, since they dereference mAdapter.
        mRecyclerView.setAdapter(mAdapter = new Adapter());
    }

    @Override
    public void onAttach(Context context) {
        // Paired with the unregister in onDetach. While registered, DeleteLogEvent posts reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        super.onAttach(context);
    }

    @Override
    public void onRefresh() {
        pageNow = 1;
        datas.clear();
        // A page still loading is dropped when it comes back, and page 1 loads at once.
        refreshCount++;
        mAdapter.isLoadingMore = false;
        mAdapter.isLoadMoreEnabled = true;
        // After the clear, the list holds only the footer at position 0. Its type lookup sees
        // load-more on and nothing loading, so it calls loadMore, which requests page 1.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the page numbered pageNow. It is only started from Adapter.loadMore, which sets
     * isLoadingMore first, so one request runs at a time; after a refresh, an older one's reply is
     * dropped.
     */
    private void listAttention() {
        // Snapshot of the refresh generation this request belongs to, checked again when the reply
        // arrives.
        final int refresh = refreshCount;
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/queryattentionlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pageNow", pageNow + "")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String r) {
                        // A reply for an older generation is dropped without touching the flags.
                        // onRefresh has already reset isLoadingMore, so paging is not left stuck.
                        if (refresh != refreshCount) {
                            return;
                        }
                        try {
                            // Stops the spinner before parsing, so it also stops when parsing
                            // throws into the catch below.
                            mRefreshLayout.setRefreshing(false);
                            AttentionListResponse response = fromJson(r, AttentionListResponse.class);
                            if (response.isSuccess()) {
                                // Emoji spans are built once per item here, not at bind time.
                                // Items with empty content get no span set.
                                for (Attention item : response.data.attentionList) {
                                    if (!TextUtils.isEmpty(item.getContent())) {
                                        SpannableStringBuilder span = new SpannableStringBuilder(item.getContent());
                                        // The emoji size is 14dp converted to pixels for the
                                        // current screen.
                                        EmojiHandler.addEmojis(getActivity(), span, DensityUtil.dip2px(getActivity(), 14));
                                        item.setContentSpan(span);
                                    }
                                }
                                // A full page keeps paging on and advances pageNow. For example,
                                // with pageSize 10, currentSize 10 keeps the loading footer and
                                // moves pageNow from 1 to 2. currentSize 7 turns the footer to
                                // no-more and leaves pageNow unchanged.
                                mAdapter.update(response.data.attentionList, response.data.currentSize >= response.data.pageSize);
                                pageNow = pageNow + (response.data.currentSize < response.data.pageSize ? 0 : 1);
                            } else {
                                // A server-side failure ends paging, so the footer switches to the
                                // empty or no-more row, and the server's message is shown.
                                mAdapter.disableLoadMore();
                                toast(response.msg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception while handling the reply, such as unparsable JSON,
                            // also ends paging rather than leaving the loading footer up.
                            mAdapter.disableLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (refresh != refreshCount) {
                            return;
                        }
                        // A network failure stops the spinner and ends paging in the same way as a
                        // failed reply.
                        mRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                        mAdapter.disableLoadMore();
                    }
                }).build().execute();
    }

    /**
     * Called for DeleteLogEvent posts through EventBus. It removes a row whose busiId the event
     * claims and reports the removal at that row's adapter position.
     */
    public void onEventMainThread(DeleteLogEvent event) {
        for (int i = 0; i < datas.size(); i++) {
            Attention item = datas.get(i);
            if (event.isMe(item.getBusiId())) {
                datas.remove(item);
                mAdapter.notifyItemRemoved(i);
            }
        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }




    /**
     * Renders datas as rows plus one trailing footer. The two public flags decide whether the
     * footer shows loading, empty or no-more, and whether showing it starts a fetch.
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Types 1 to 4 are data rows chosen from busiType. Types 5 to 8 are the footer states and
         * the fallback for an unrecognised busiType.
         */
        private static final int VIEW_TYPE_DRAMA = 1;
        private static final int VIEW_TYPE_CARTOON = 2;
        private static final int VIEW_TYPE_DYNAMIC = 3;
        private static final int VIEW_TYPE_ALBUM = 4;

        private static final int VIEW_TYPE_EMPTY = 5;
        private static final int VIEW_TYPE_LOADING = 6;
        private static final int VIEW_TYPE_NO_MORE = 7;
        private static final int VIEW_TYPE_UNKNOWN = 8;

        /**
         * isLoadMoreEnabled means more pages may exist. isLoadingMore means a request is in
         * flight. onRefresh writes both directly, which is why they are public.
         */
        public boolean isLoadMoreEnabled = true;
        public boolean isLoadingMore = false;
        /**
         * A Handler built with no looper posts to the thread that created it. That is the main
         * thread here, since the adapter is made in onActivityCreated.
         */
        private Handler handler = new Handler();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_DRAMA:
                    holder = new DramaViewHolder(getLayoutInflater(null).inflate(R.layout.item_focus_drama, parent, false));
                    break;
                case VIEW_TYPE_CARTOON:
                    holder = new CartoonViewHolder(getLayoutInflater(null).inflate(R.layout.item_focus_cartoon, parent, false));
                    break;
                case VIEW_TYPE_DYNAMIC:
                    holder = new DynamicViewHolder(getLayoutInflater(null).inflate(R.layout.item_focus_dynamic, parent, false));
                    break;
                case VIEW_TYPE_ALBUM:
                    holder = new AlbumViewHolder(getLayoutInflater(null).inflate(R.layout.item_focus_album, parent, false));
                    break;
                case VIEW_TYPE_EMPTY:
                    holder = new ViewHolder(getLayoutInflater(null).inflate(R.layout.layout_empty_view, parent, false));
                    break;
                case VIEW_TYPE_LOADING:
                    holder = new ViewHolder(getLayoutInflater(null).inflate(R.layout.layout_loading_more, parent, false));
                    break;
                case VIEW_TYPE_NO_MORE:
                    holder = new ViewHolder(getLayoutInflater(null).inflate(R.layout.layout_no_more, parent, false));
                    break;
                case VIEW_TYPE_UNKNOWN:
                    // An unrecognised busiType gets an empty bare View, so the row takes no
                    // visible content.
                    holder = new ViewHolder(new View(parent.getContext()));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer and fallback rows use the plain ViewHolder and match none of these branches,
            // so nothing is bound for them.
            if (holder instanceof DynamicViewHolder) {
                DynamicViewHolder dynamicViewHolder = (DynamicViewHolder) holder;
                dynamicViewHolder.bind(datas.get(position), position);
            } else if (holder instanceof DramaViewHolder){
                DramaViewHolder dramaViewHolder = (DramaViewHolder) holder;
                dramaViewHolder.bind(datas.get(position));
            } else if (holder instanceof CartoonViewHolder){
                CartoonViewHolder cartoonViewHolder = (CartoonViewHolder) holder;
                cartoonViewHolder.bind(datas.get(position));
            } else if (holder instanceof AlbumViewHolder){
                AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
                albumViewHolder.bind(datas.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // The extra row is the footer, so the count is at least 1 even with no data.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int result = VIEW_TYPE_UNKNOWN;
            // The last row is a footer showing loading, empty or no-more state
            if (position == getItemCount() - 1) {
                if (isLoadMoreEnabled) {
                    // Looking up the footer's type is what triggers the next page. isLoadingMore
                    // keeps repeated lookups from starting a second request.
                    if (!isLoadingMore) {
                        loadMore();
                    }
                    result = VIEW_TYPE_LOADING;
                } else {
                    // A count of 1 means only the footer exists. For example, an empty first page
                    // shows the empty view, while 25 rows with paging ended show the no-more view.
                    result = getItemCount() == 1 ? VIEW_TYPE_EMPTY : VIEW_TYPE_NO_MORE;
                }
            } else {
                // busiType "1" to "4" select dynamic, drama, cartoon and album rows. Any other
                // value, including null, falls back to VIEW_TYPE_UNKNOWN.
                Attention attention = datas.get(position);
                if("1".equals(attention.getBusiType())){
                    result = VIEW_TYPE_DYNAMIC;
                }else if("2".equals(attention.getBusiType())){
                    result = VIEW_TYPE_DRAMA;
                }else if("3".equals(attention.getBusiType())){
                    result = VIEW_TYPE_CARTOON;
                }else if("4".equals(attention.getBusiType())){
                    result = VIEW_TYPE_ALBUM;
                }
            }
            return result;
        }

        private void loadMore() {
            // The flag is set before the request starts, so footer lookups made while it runs see
            // loading in progress.
            isLoadingMore = true;
            listAttention();
        }

        /**
         * Called from listAttention with a new page and whether paging should continue. The flags
         * change at once, but the list change waits for the posted runnable.
         */
        public void update(final List<Attention> delta, boolean isLoadMoreEnabled) {
            isLoadingMore = false;
            this.isLoadMoreEnabled = isLoadMoreEnabled;
            // The append and its notifications run later on the handler's thread. The flag changes
            // above are already visible before that happens.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int size = delta.size();
                    int start = datas.size();
                    datas.addAll(delta);
                    // start is the old footer position: it now holds the first new row, and the
                    // rest, with the footer, are inserted after it. Example: 10 rows plus 10 new
                    // changes 10 and inserts 11 to 20.
                    notifyItemChanged(start);
                    notifyItemRangeInserted(start + 1, size);
                }
            });
        }

        /**
         * Ends paging after a failed or rejected request. The footer is then re-typed as empty or
         * no-more.
         */
        public void disableLoadMore() {
            isLoadingMore = false;
            isLoadMoreEnabled = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // datas.size() is the footer's position. For example, with 8 rows it refreshes
                    // position 8, which becomes the no-more row. With none it refreshes position
                    // 0, which becomes the empty row.
                    notifyItemChanged(datas.size());
                }
            });
        }
    }

    /**
     * Row for busiType "1": avatar, name, date, an optional cover and the emoji-rendered text.
     * Tapping the cover opens LogDetailActivity.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {

        public ItemFocusDynamicBinding binding;
        private Attention data;

        public DynamicViewHolder(View itemView) {
            super(itemView);
            // Attaches the generated binding for item_focus_dynamic to the inflated view, so the
            // fields below are the layout's views.
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Attention data, int position) {
            this.data = data;
            Log.d(TAG, "binding=" + binding);
            GlideUtil.setAvatar(FocusFragment.this, data.getHeadImgUrl(), binding.portrait);
            binding.senderName.setText(data.getUserNick());
            binding.createDate.setText(TimeUtil.formatDisplayTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            // Only media types "I" and "V" show a cover. Any other type hides both the cover and
            // the GIF marker.
            if ("I".equals(data.getMediaType()) || "V".equals(data.getMediaType())) {
                binding.coverImg.setVisibility(View.VISIBLE);
                // A GIF is loaded straight through Glide with source caching, and the gif marker
                // is shown. Other images go through GlideUtil. Both paths use the same placeholder
                // and error drawable.
                if (ImageUtil.isGif(data.getImgUrl())) {
                    binding.gif.setVisibility(View.VISIBLE);
                    Glide.with(FocusFragment.this).load(data.getImgUrl())
                            .placeholder(R.drawable.jnw_default_cover_home_recommend)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(new LoggingListener<String, GlideDrawable>())
                            .error(R.drawable.jnw_default_cover_home_recommend).dontAnimate()
                            .into(binding.coverImg);
                } else {
                    binding.gif.setVisibility(View.GONE);
                    GlideUtil.setImage(FocusFragment.this, data.getImgUrl(), binding.coverImg, R.drawable.jnw_default_cover_home_recommend, R.drawable.jnw_default_cover_home_recommend);
                }
            } else {
                binding.coverImg.setVisibility(View.GONE);
                binding.gif.setVisibility(View.GONE);
            }
            // Uses the span built in listAttention rather than the raw content, so emojis appear
            // as images.
            binding.briefContent.setText(data.getContentSpan());

            // Listeners are replaced on every bind and capture the bind argument, so a recycled
            // holder opens the item it currently shows.
            binding.portraitCover.setOnClickListener(v -> UserInfoActivity.startSelf(getActivity(), data.getAccount()));
            binding.senderNameCover.setOnClickListener(v -> UserInfoActivity.startSelf(getActivity(), data.getAccount()));
            binding.cover.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), LogDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The item's busiId is passed to the detail screen as pliId, together with its
                // questionType.
                intent.putExtra("pliId", data.getBusiId());
                intent.putExtra("questionType",data.getQuestionType());
                startActivity(intent);
            });
        }
    }

    /**
     * Row for busiType "4": avatar, name, date, cover and album count text. Tapping the cover
     * opens AlbumsActivity.
     */
    class AlbumViewHolder extends RecyclerView.ViewHolder {

        public ItemFocusAlbumBinding binding;
        public Attention data;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Attention data) {
            this.data = data;
            GlideUtil.setAvatar(FocusFragment.this, data.getHeadImgUrl(), binding.portrait);
            binding.senderName.setText(data.getUserNick());
            binding.createDate.setText(TimeUtil.formatDisplayTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                if (ImageUtil.isGif(data.getImgUrl())) {
                    binding.gif.setVisibility(View.VISIBLE);
                    Glide.with(FocusFragment.this).load(data.getImgUrl())
                            .placeholder(R.drawable.jnw_default_cover_home_recommend)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(new LoggingListener<String, GlideDrawable>())
                            .error(R.drawable.jnw_default_cover_home_recommend).dontAnimate()
                            .into(binding.coverImg);
                } else {
                    binding.gif.setVisibility(View.GONE);
                    GlideUtil.setImage(FocusFragment.this, data.getImgUrl(), binding.coverImg, R.drawable.jnw_default_cover_home_recommend, R.drawable.jnw_default_cover_home_recommend);
                }
            // For album rows the content field is shown as the album count text.
            binding.albumNum.setText(data.getContent());

            binding.portraitCover.setOnClickListener(v -> UserInfoActivity.startSelf(getActivity(), data.getAccount()));
            binding.senderNameCover.setOnClickListener(v -> UserInfoActivity.startSelf(getActivity(), data.getAccount()));
            binding.cover.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), AlbumsActivity.class);
                // The album screen is opened by the poster's account, not by an item id.
                intent.putExtra("applyAccount", data.getAccount());
                startActivity(intent);
            });

        }
    }


    /**
     * Row for busiType "3": cover, title and episode number. Tapping the cover opens
     * ProjectDetailsActivity with type "cartoon".
     */
    class CartoonViewHolder extends RecyclerView.ViewHolder {

        public ItemFocusCartoonBinding binding;
        public Attention data;

        public CartoonViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Attention data) {
            this.data = data;
            GlideUtil.setAvatar(FocusFragment.this, data.getHeadImgUrl(), binding.portrait);
            binding.senderName.setText(data.getUserNick());
            binding.createDate.setText(TimeUtil.formatDisplayTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                if (ImageUtil.isGif(data.getImgUrl())) {
                    binding.gif.setVisibility(View.VISIBLE);
                    Glide.with(FocusFragment.this).load(data.getImgUrl())
                            .placeholder(R.drawable.jnw_default_cover_home_recommend)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(new LoggingListener<String, GlideDrawable>())
                            .error(R.drawable.jnw_default_cover_home_recommend).dontAnimate()
                            .into(binding.coverImg);
                } else {
                    binding.gif.setVisibility(View.GONE);
                    GlideUtil.setImage(FocusFragment.this, data.getImgUrl(), binding.coverImg, R.drawable.jnw_default_cover_home_recommend, R.drawable.jnw_default_cover_home_recommend);
                }
            binding.projectName.setText(data.getTitle());
            // The episode number is formatted into the the_words string resource.
            binding.episode.setText(String.format(getString(R.string.the_words), data.getEpisodeNo()));

            binding.portraitCover.setOnClickListener(v -> UserInfoActivity.startSelf(getActivity(), data.getAccount()));
            binding.senderNameCover.setOnClickListener(v -> UserInfoActivity.startSelf(getActivity(), data.getAccount()));
            binding.cover.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("piId", data.getPiId());
                intent.putExtra("type", "cartoon");
                startActivity(intent);
            });
        }
    }

    /**
     * Row for busiType "2". It matches the cartoon row, but uses the the_ji_ string and opens
     * ProjectDetailsActivity with type "drama".
     */
    class DramaViewHolder extends RecyclerView.ViewHolder {

        public ItemFocusDramaBinding binding;
        public Attention data;

        public DramaViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Attention data) {
            this.data = data;
            GlideUtil.setAvatar(FocusFragment.this, data.getHeadImgUrl(), binding.portrait);
            binding.senderName.setText(data.getUserNick());
            binding.createDate.setText(TimeUtil.formatDisplayTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                if (ImageUtil.isGif(data.getImgUrl())) {
                    binding.gif.setVisibility(View.VISIBLE);
                    Glide.with(FocusFragment.this).load(data.getImgUrl())
                            .placeholder(R.drawable.jnw_default_cover_home_recommend)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .listener(new LoggingListener<String, GlideDrawable>())
                            .error(R.drawable.jnw_default_cover_home_recommend).dontAnimate()
                            .into(binding.coverImg);
                } else {
                    binding.gif.setVisibility(View.GONE);
                    GlideUtil.setImage(FocusFragment.this, data.getImgUrl(), binding.coverImg, R.drawable.jnw_default_cover_home_recommend, R.drawable.jnw_default_cover_home_recommend);
                }
            binding.projectName.setText(data.getTitle());
            binding.episode.setText(String.format(getString(R.string.the_ji_), data.getEpisodeNo()));

            binding.portraitCover.setOnClickListener(v -> UserInfoActivity.startSelf(getActivity(), data.getAccount()));
            binding.senderNameCover.setOnClickListener(v -> UserInfoActivity.startSelf(getActivity(), data.getAccount()));
            binding.cover.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), ProjectDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("piId", data.getPiId());
                intent.putExtra("type", "drama");
                // Unlike the cartoon row, the drama row also passes its busiId as miId.
                intent.putExtra("miId", data.getBusiId());
                startActivity(intent);
            });
        }
    }

    /**
     * Holder for the footer states and the fallback row. It holds no binding and onBindViewHolder
     * leaves it untouched.
     */
    private class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
