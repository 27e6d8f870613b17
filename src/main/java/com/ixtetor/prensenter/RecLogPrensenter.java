/*
 * The recommended-posts tab: it builds a pull-to-refresh list, pages through
 * "chat/queryrecommendlist" and toggles likes on posts. The adapter's footer row drives paging:
 * asking for its view type calls list() while more pages may follow, and list's answer reaches
 * Adapter.update, which posts the append to the main thread. A generation counter, raised by
 * onRefresh, lets network answers and posted updates from before a refresh drop themselves. A like
 * is sent by addorCanclepraiseLog and applied only when the resulting PraiseEvent reaches
 * onEventMainThread. setView must run before onRefresh or any answer, since the adapter and
 * refresh layout are created there.
 */
package com.ixtetor.prensenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.bean.ChatListResponse;
import com.ixtetor.bean.ChatLog;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.ui.videocomment.ui.VideoCommentActivity;
import com.ixtetor.databinding.ItemRecLogBinding;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.PraiseEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.vanniktech.emoji.EmojiHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 推荐: the recommended posts tab of the log screen. The list pages itself: binding its footer
 * row requests the next page while more may follow; pull-to-refresh starts again from page 1.
 * Likes are sent here and applied through PraiseEvent, so other screens stay in step.
 */
public class RecLogPrensenter extends BasePresenter implements SwipeRefreshLayout.OnRefreshListener {

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    /**
     * Rows shown in order; adapter position i below datas.size() shows datas.get(i), and the one
     * position after them is the footer.
     */
    private final List<ChatLog> datas = new ArrayList<>();
    /**
     * pliIds already in the list, so a post repeated on a later page is shown once.
     */
    private final Set<String> dataSet = new HashSet<>();
    /**
     * Next page to request. It starts at 1, is raised only when a full page arrives, and goes back
     * to 1 on refresh.
     */
    private int pageNow = 1;
    /**
     * Raised on each refresh. Requests and updates capture it and do nothing if it has changed.
     * For example, a page-2 request made at generation 0 whose answer arrives after a refresh
     * (generation 1) is dropped, so it is not appended to the new list.
     */
    private int generation;
    /**
     * Both stay null until setView runs.
     */
    private SwipeRefreshLayout refreshLayout;
    private Adapter mAdapter;

    public RecLogPrensenter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // PraiseEvents are delivered to onEventMainThread only between this call and onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Puts the tab's list into root, the tab page, and starts loading.
     */
    public void setView(FrameLayout root) {
        // Inflated with attachToRoot false and then added by hand, so the content gets root's
        // layout params without being attached twice.
        View content = inflater.inflate(R.layout.layout_rec_log_list, root, false);
        root.addView(content);
        refreshLayout = (SwipeRefreshLayout) content.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout.setColorSchemeColors(Color.RED);
        refreshLayout.setOnRefreshListener(this);
        // No explicit load call is needed: the first layout asks for the footer's view type, which
        // calls list() for page 1.
        mAdapter = new Adapter();
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Clears the list; the footer row, now the only row, asks for page 1 when it is bound.
     */
    @Override
    public void onRefresh() {
        // Clearing dataSet too lets page-1 posts be shown again instead of being filtered out as
        // duplicates.
        datas.clear();
        dataSet.clear();
        pageNow = 1;
        // Any request still in flight now belongs to an old generation and its answer will be
        // ignored.
        generation++;
        // Reset even if a request is in flight, so the rebuilt footer can start a fresh page-1
        // request at once.
        mAdapter.isLoadingMore = false;
        mAdapter.isLoadMoreEnabled = true;
        // The list now holds only the footer, so re-layout asks for its type and list() runs.
        mAdapter.notifyDataSetChanged();
    }

    private void list() {
        // Captured so an answer can tell whether a refresh happened while it was on the way.
        final int requestGeneration = generation;
        new NetworkTask.Builder().direct(App.SERVER_URL + "chat/queryrecommendlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pageNow", "" + pageNow)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (requestGeneration != generation) {
                            return;
                        }
                        // Stops the spinner whether this load came from a pull or from the footer.
                        refreshLayout.setRefreshing(false);
                        try {
                            // If the data or its chatList is missing, the exception is caught
                            // below and loading stops with an empty append.
                            ChatListResponse r = fromJson(response, ChatListResponse.class);
                            if (r.isSuccess()) {
                                List<ChatLog> page = new ArrayList<>();
                                for (ChatLog log : r.data.chatList) {
                                    // add returns false for a pliId already shown, so a post
                                    // repeated across pages is skipped.
                                    if (dataSet.add(log.pliId)) {
                                        page.add(log);
                                    }
                                }
                                // A full page suggests more may follow; a pageSize of 0 counts as
                                // no more. With pageSize 10, currentSize 10 gives more and pageNow
                                // 2; currentSize 7 ends paging, and the footer shows no-more, or
                                // the empty view if nothing was loaded.
                                boolean more = r.data.currentSize >= r.data.pageSize && r.data.pageSize != 0;
                                if (more) {
                                    pageNow++;
                                }
                                // A page left empty by de-duplication but marked more still
                                // re-binds the footer, which then requests the following page.
                                mAdapter.update(page, more);
                            } else {
                                // A server-side error stops paging, so only a pull-to-refresh
                                // tries again.
                                toast(r.msg());
                                mAdapter.update(new ArrayList<ChatLog>(), false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mAdapter.update(new ArrayList<ChatLog>(), false);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        // The stack trace is printed even for a stale answer; only the list update
                        // is skipped.
                        if (requestGeneration != generation) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // A transport failure also disables loading more; the footer switches to
                        // empty or no-more.
                        mAdapter.update(new ArrayList<ChatLog>(), false);
                    }
                }).build().execute();
    }

    /**
     * Sends "C" (cancel) for a liked post, "A" otherwise; the icon stays disabled until the answer.
     */
    private void addorCanclepraiseLog(final ItemViewHolder holder) {
        // Captured now because the holder may be bound to another post by the time the answer
        // arrives; the event uses this post's pliId.
        final ChatLog data = holder.data;
        // Disabling the icon blocks a second tap from sending a competing toggle while this one is
        // pending.
        holder.binding.ivPraise.setEnabled(false);
        new NetworkTask.Builder().direct(App.SERVER_URL + "project/addorcanclepraiselog")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("pliId", data.pliId)
                .addParam("action", data.isLike() ? "C" : "A")
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        holder.binding.ivPraise.setEnabled(true);
                        try {
                            SimpleResponse sr = new Gson().fromJson(response, SimpleResponse.class);
                            // On result "0" the new state, the opposite of the current isLike(),
                            // is broadcast; this row changes only when onEventMainThread handles
                            // the event.
                            if ("0".equals(sr.getResult())) {
                                EventBus.getDefault().post(new PraiseEvent(data.pliId, data.isLike() ? "N" : "Y"));
                            } else {
                                ToastUtil.show(Util.unicode2String(sr.getDesc()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The icon is re-enabled with no message, so the like state simply stays
                        // as it was.
                        holder.binding.ivPraise.setEnabled(true);
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    /**
     * A like changed somewhere: the post's state and count are updated and its row redrawn.
     */
    public void onEventMainThread(PraiseEvent event) {
        // The scan stops at the first match; dataSet keeps each pliId in the list once.
        for (int i = 0; i < datas.size(); i++) {
            ChatLog data = datas.get(i);
            if (event.isMe(data.pliId)) {
                // An event matching the current state is ignored, so a repeated event does not
                // count twice. For example, isLike "N", praiseNums 4 and event "Y" give isLike
                // "Y", praiseNums 5 and a redrawn row.
                if (!event.data.equals(data.isLike)) {
                    data.isLike = event.data;
                    // Adds 1 when isLike() now reports liked, otherwise subtracts 1.
                    data.praiseNums += data.isLike() ? 1 : -1;
                    mAdapter.notifyItemChanged(i);
                }
                return;
            }
        }
    }

    /**
     * Tourists (way "2") get the login dialog instead of the action.
     */
    private boolean isTourist() {
        // Returns true after opening the dialog, so callers skip their action.
        if ("2".equals(App.getUserInfo().getWay())) {
            TouristsDialog.start(activity);
            return true;
        }
        return false;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ItemRecLogBinding binding;
        /**
         * The post currently bound; addorCanclepraiseLog reads it when the like icon is tapped.
         */
        private ChatLog data;

        ItemViewHolder(ItemRecLogBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final ChatLog data) {
            this.data = data;
            // Listeners are rebuilt on each bind and capture that bind's data, so a recycled row
            // opens the post it now shows.
            View.OnClickListener openDetail = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isTourist()) {
                        LogDetailActivity.start(data.pliId, activity.getString(R.string.details), activity);
                    }
                }
            };
            View.OnClickListener openUser = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike opening the details, opening the user page has no tourist check.
                    UserInfoActivity.startSelf(activity, data.account);
                }
            };
            binding.getRoot().setOnClickListener(openDetail);
            GlideUtil.setAvatar(activity, data.headImgUrl, binding.mainPortrait);
            binding.mainPortrait.setOnClickListener(openUser);
            binding.mainName.setText(data.userNick);
            binding.mainName.setOnClickListener(openUser);
            // An empty level shows as "LV.1".
            binding.mainLevel.setText(String.format("LV.%s", TextUtils.isEmpty(data.lvNo) ? "1" : data.lvNo));
            if (TextUtils.isEmpty(data.getUserStatus())) {
                binding.tvStatus.setVisibility(View.GONE);
            } else {
                binding.tvStatus.setVisibility(View.VISIBLE);
                // Wrapped in full-width parentheses.
                binding.tvStatus.setText("（" + data.getUserStatus() + "）");
            }
            if (TextUtils.isEmpty(data.getUtbiId())) {
                binding.medalView.setVisibility(View.GONE);
            } else {
                // Shown only when a title id exists; its level comes from getUserTitleCnt.
                binding.medalView.setVisibility(View.VISIBLE);
                binding.medalView.setImageId(data.getUtbiId());
                binding.medalView.setLevel(data.getUserTitleCnt());
                binding.medalView.setClickShowWindiow(true);
            }
            // This tab shows the posts only: no follow button, project line or reply previews.
            binding.llAttention.setVisibility(View.GONE);
            binding.recommend.setVisibility(View.GONE);
            binding.mainProject.setVisibility(View.GONE);
            binding.areaSub0.setVisibility(View.GONE);
            binding.areaSub1.setVisibility(View.GONE);
            binding.more.setVisibility(View.GONE);
            binding.fullText.setVisibility(View.GONE);

            if (TextUtils.isEmpty(data.content)) {
                binding.areaMainContent.setVisibility(View.GONE);
            } else {
                binding.areaMainContent.setVisibility(View.VISIBLE);
                SpannableStringBuilder content = new SpannableStringBuilder(data.content);
                // Emoji in the text are drawn at 18dp, converted to pixels for this screen.
                EmojiHandler.addEmojis(activity, content, DensityUtil.dip2px(activity, 18));
                binding.mainContent.setText(content);
                Util.ellipsizeTextView(binding.mainContent, 5);
                binding.mainContent.setOnClickListener(openDetail);
            }

            // A null or empty thumbnail list hides the image grid. A tap opens the viewer with
            // both full and thumbnail lists at the tapped index p.
            if (data.thumbImgUrlList != null && data.thumbImgUrlList.size() > 0) {
                binding.mainImage.setVisibility(View.VISIBLE);
                binding.mainImage.setList(data.thumbImgUrlList);
                binding.mainImage.setOnItemClickListener((v, p) ->
                        AcdseeActivity.startImagePagerActivity(activity, data.imgUrlList, data.thumbImgUrlList, p));
            } else {
                binding.mainImage.setVisibility(View.GONE);
            }

            // Only mediaType "V" shows the video cover; any other value hides the video block.
            if ("V".equals(data.mediaType)) {
                binding.flVideoLayout.setVisibility(View.VISIBLE);
                binding.ivMainVideo.setVisibility(View.VISIBLE);
                binding.ivMainVideo2.setVisibility(View.GONE);
                GlideUtil.setImage(activity, data.videoCoverUrl, binding.ivMainVideo, R.drawable.failedtoload, R.drawable.failedtoload);
                if (data.videoDuration > 0) {
                    binding.tvMainVideoDuration.setVisibility(View.VISIBLE);
                    // Seconds become minutes:seconds with no hours field: 125 gives "02:05", and
                    // 3725 gives "62:05".
                    binding.tvMainVideoDuration.setText(String.format("%02d:%02d", data.videoDuration / 60, data.videoDuration % 60));
                } else {
                    binding.tvMainVideoDuration.setVisibility(View.GONE);
                }
                binding.flVideoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, VideoCommentActivity.class);
                        intent.putExtra("VIDEO_COMMENT_POST_ID", data.pliId);
                        activity.startActivity(intent);
                    }
                });
            } else {
                binding.flVideoLayout.setVisibility(View.GONE);
            }

            binding.mainTime.setText(TimeUtil.formatDisplayTime(data.createDate, "yyyy-MM-dd HH:mm:ss"));
            // Zero comments show the reply label instead of a count; fewer than one like shows the
            // praise label.
            binding.mainComment.setText(data.commentNums == 0 ? activity.getString(R.string.reply) : data.commentNums + "");
            binding.mainComment.setOnClickListener(openDetail);
            binding.mainPraise.setText(data.praiseNums < 1 ? activity.getString(R.string.praise) : data.praiseNums + "");
            binding.ivPraise.setImageResource(data.isLike() ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
            // The click handler calls addorCanclepraiseLog with this holder, so the request reads
            // the post bound at tap time.
            binding.ivPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isTourist()) {
                        addorCanclepraiseLog(ItemViewHolder.this);
                    }
                }
            });
        }
    }

    /**
     * Adapter over datas plus one footer row whose view type chooses among loading, no-more and
     * empty.
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int VIEW_TYPE_ITEM = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_NO_MORE = 3;
        private static final int VIEW_TYPE_EMPTY = 4;

        /**
         * isLoadMoreEnabled says whether the footer should fetch. isLoadingMore blocks repeat
         * calls to list() while one is pending, since RecyclerView asks for view types many times.
         */
        private boolean isLoadMoreEnabled = true;
        private boolean isLoadingMore;
        /**
         * Bound to the looper of the thread that creates the adapter, the thread that calls
         * setView.
         */
        private final Handler handler = new Handler();

        @Override
        public int getItemCount() {
            // The data rows and one footer row.
            return datas.size() + 1;
        }

        /**
         * Asking for the footer's type starts the next request, once per page.
         */
        @Override
        public int getItemViewType(int position) {
            // View-type calls for data rows never start a request.
            if (position < datas.size()) {
                return VIEW_TYPE_ITEM;
            }
            if (isLoadMoreEnabled) {
                if (!isLoadingMore) {
                    isLoadingMore = true;
                    // Called from inside getItemViewType, usually during a layout pass; that is
                    // why update posts its change instead of applying it here.
                    list();
                }
                return VIEW_TYPE_LOADING;
            }
            // The footer shows the empty view when nothing loaded and the no-more view otherwise.
            return datas.isEmpty() ? VIEW_TYPE_EMPTY : VIEW_TYPE_NO_MORE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The empty footer falls under default.
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    ItemRecLogBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_rec_log, parent, false);
                    return new ItemViewHolder(binding);
                case VIEW_TYPE_LOADING:
                    return new FooterHolder(inflater.inflate(R.layout.layout_loading_more, parent, false));
                case VIEW_TYPE_NO_MORE:
                    return new FooterHolder(inflater.inflate(R.layout.layout_no_more, parent, false));
                default:
                    return new FooterHolder(inflater.inflate(R.layout.layout_empty_view, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders bind nothing; only data rows receive a post.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(datas.get(position));
            }
        }

        /**
         * Appends a page. The change is posted, because the request may have been started from
         * within a layout pass.
         */
        void update(final List<ChatLog> page, final boolean loadMoreEnabled) {
            // A second check: an answer that passed list's check can still be queued when a
            // refresh happens, and this drops it.
            final int updateGeneration = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (updateGeneration != generation) {
                        return;
                    }
                    // The flags are reset before the notify, so the footer's rebind can start the
                    // next page immediately.
                    isLoadingMore = false;
                    isLoadMoreEnabled = loadMoreEnabled;
                    datas.addAll(page);
                    // Rebinds every row, including the footer whose type may change.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Holds a footer view as inflated; nothing is bound to it.
     */
    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
