/*
 * Shows a paged, pull-to-refresh list of resource posts in a RecyclerView, with per-row follow,
 * like, link, image and video actions. The adapter always shows one extra footer row, and asking
 * for that row's view type starts the next page load through list(). Each response appends posts
 * not already listed, advances pageNow and posts a range notification through the handler. A
 * generation counter drops responses that arrive after a refresh has cleared the list. EventBus
 * events, received between onAttach and onDetach, patch the shared datas list when a post is
 * added, liked, deleted or commented, when a follow changes or when VIP opens. setView must run
 * before any load or event, because mBinding and mAdapter are created there.
 */
package com.ixtetor.prensenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.LinkActivity;
import com.ixtetor.activity.ResourcesReleaseActivity;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.ChatListResponse;
import com.ixtetor.bean.ChatLog;
import com.ixtetor.bean.DeleteLogEvent;
import com.ixtetor.bean.MsgInfo;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.ui.videocomment.ui.VideoCommentActivity;
import com.ixtetor.databinding.ItemSourceLogBinding;
import com.ixtetor.databinding.WrapperSourceBinding;
import com.ixtetor.dialog.CommonDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.AddResourceLogEvent;
import com.ixtetor.events.CheckAttentionEvent;
import com.ixtetor.events.DeleteCommentEvent;
import com.ixtetor.events.OpenVipEvent;
import com.ixtetor.events.PraiseEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.AtMovementMethod;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.SmallVideo;
import com.ixtetor.view.VerticalImageSpan;
import com.vanniktech.emoji.EmojiHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SourceLogPrensenter extends BasePresenter implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static final String TAG = SourceLogPrensenter.class.getSimpleName();
    private final BaseActivity activity;
    /**
     * Posts in display order. Adapter position i maps to datas index i for every i below
     * datas.size(), and position datas.size() is the footer.
     */
    private ArrayList<ChatLog> datas = new ArrayList<>();
    /**
     * Message codes read by handler. arg1 carries the insert position for MSG_CODE_NOTIFY_ITEM,
     * and arg1/arg2 carry the first and last rebound row for MSG_CODE_NOTIFY_RANGE.
     */
    public static final int MSG_CODE_NOTIFY_ITEM = 1;
    public static final int MSG_CODE_NOTIFY_RANGE = 2;
    public static final int MSG_CODE_SCROLL_TO = 3;
    private WrapperSourceBinding mBinding;
    private MsgInfo msgInfo;
    private String publishPermission;
    private Adapter mAdapter;
    /**
     * Running sum of vertical scroll deltas. It is reset only by the back-top tap and compared
     * with SCROLL_SLOP, which is 400dp in pixels, to show or hide that button.
     */
    private int totalDy;
    private int SCROLL_SLOP;

    /**
     * Next page to request. It starts at 1, is reset by onRefresh, and advances only when a
     * response returns a full page.
     */
    private int pageNow = 1;
    /**
     * Incremented on every refresh. Each list() call captures the current value, and its callbacks
     * return early if it has changed, so a page requested before a refresh never lands in the new
     * list.
     */
    private int listGeneration = 0;
    /**
     * pliIds already added to datas from list responses. It drops posts repeated across pages or
     * within one page.
     */
    private HashSet<String> dataSet = new HashSet<>();
    /**
     * The row last tapped to open its detail or video screen. The scroll listener releases playing
     * videos once this row's video scrolls out, and DeleteCommentEvent updates its comment label
     * directly.
     */
    private ItemViewHolder mCurrentViewHolder;

    /**
     * A no-argument Handler is bound to the Looper of the thread that builds this presenter.
     * Adapter notifications and the scroll run later as messages rather than inside the caller.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_NOTIFY_ITEM:
                    // The insert is applied at arg1, then the scroll to the top is queued 50 ms
                    // later instead of being run in the same message.
                    mAdapter.notifyItemInserted(msg.arg1);
                    sendEmptyMessageDelayed(MSG_CODE_SCROLL_TO, 50);
                    break;
                // For example, updateState(true, 10, 15) gives notifyItemRangeChanged(10, 6),
                // covering new rows 10 to 14 and the footer at 15. Error paths pass start equal to
                // end, so the count is 1 and only the footer is rebound.
                case MSG_CODE_NOTIFY_RANGE:
                    // Rows arg1 to arg2, the new ones and the footer, are rebound.
                    mAdapter.notifyItemRangeChanged(msg.arg1, msg.arg2 - msg.arg1 + 1);
                    break;
                case MSG_CODE_SCROLL_TO:
                    // Animated scroll back to the first row, used after a new post is inserted at
                    // index 0.
                    mBinding.recyclerView.smoothScrollToPosition(0);
                    break;
            }
        }
    };
    private LayoutInflater inflater;

    public SourceLogPrensenter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Back-top threshold: 400dp converted to pixels for this device.
        SCROLL_SLOP= DensityUtil.dip2px(activity,400);
    }

    /**
     * No page is requested here. Once the adapter is attached, the first layout asks the view type
     * of position 0, which is the footer while datas is empty, and that request starts the first
     * load.
     */
    public void setView(FrameLayout root) {
        mBinding = (WrapperSourceBinding) DataBindingUtil.bind(root);

        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mBinding.refreshLayout.setColorSchemeColors(Color.RED);
        mBinding.refreshLayout.setOnRefreshListener(this);

        mBinding.backTop.setOnClickListener(this);
        mBinding.add.setOnClickListener(this);

        mAdapter = new Adapter();

        mBinding.recyclerView.setAdapter(mAdapter);
        mBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // Video tracking only applies while the remembered row is a video post. Its media
                // type is compared ignoring case here.
                if(mCurrentViewHolder!=null&&"V".equalsIgnoreCase(mCurrentViewHolder.data.mediaType)){
                    // With positive dy the content moves up. The video is released once the row's
                    // top goes below the negated top offset of mainVideo. For example, with a
                    // mainVideo top of 120 and a row top of -130, -130 < -120, so playback stops
                    // and the row is forgotten.
                    if (dy > 0) {
                        int top=mCurrentViewHolder.itemView.getTop();
                        int binViTop=mCurrentViewHolder.binding.mainVideo.getTop();
                        if (top < -binViTop) {
                            SmallVideo.releaseAllVideos();
                            mCurrentViewHolder = null;
                        }
                    } else if (dy < 0) {
                        // With negative dy the content moves down. The row top plus the mainVideo
                        // bottom is compared with the list height. For example, with a row top of
                        // 1500, a video bottom of 400 and a height of 1800, 1900 > 1800, so the
                        // video is released.
                        int current2Top=mCurrentViewHolder.itemView.getTop();
                        int current2Bottom=mCurrentViewHolder.binding.mainVideo.getBottom();
                        int recyclerViewBottom=recyclerView.getHeight();

                        if (current2Top+current2Bottom > recyclerViewBottom) {
                            SmallVideo.releaseAllVideos();
                            mCurrentViewHolder = null;
                        }
                    }
                }

                // The button appears only after more than SCROLL_SLOP pixels of net downward
                // scroll. Scrolling back up reduces totalDy and hides it again.
                if(totalDy> SCROLL_SLOP){
                    mBinding.backTop.setVisibility(View.VISIBLE);
                }else{
                    mBinding.backTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        datas.clear();
        dataSet.clear();

        pageNow = 1;
        listGeneration++;
        mAdapter.mIsLoadingMore = false;
        mAdapter.mIsLoadMoreEnabled = true;

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                Log.d(TAG, "add");

                // A way of "2" marks a tourist login. Such users get the tourist dialog instead of
                // any action, here and in every row handler.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                    return;
                }

                // publishPermission and msgInfo come from the last list response, or
                // publishPermission is set by OpenVipEvent. Before the first response both are
                // null, so the toast branch runs.
                if ("Y".equals(publishPermission)) {
                    Intent intent = new Intent(activity, ResourcesReleaseActivity.class);
                    activity.startActivity(intent);
                } else {
                    if (msgInfo != null) {
                        new CommonDialog(activity, msgInfo).show();
                    } else {
                        toast(activity.getString(R.string.you_do_not_have_permission_to_release_resources_for));
                    }
                }
                break;

            case R.id.back_top:
                // Resetting totalDy makes the back-top check start again from zero after the jump.
                // scrollToPosition jumps without animation, unlike MSG_CODE_SCROLL_TO.
                totalDy=0;
                mBinding.recyclerView.scrollToPosition(0);
                break;
        }
    }

    /**
     * Reached only from Adapter.getItemViewType when the footer is requested and no load is
     * running.
     */
    private void onLoadMore() {
        list();
    }

    /**
     * The tip view is shown only when the last laid-out line of tv has ellipsized characters. The
     * check is posted so it runs after the current bind has finished setting text and line limits.
     * A null layout leaves the tip hidden.
     */
    private void isFullText(final TextView tv, final TextView tvTip) {
        tv.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = tv.getLayout();
                boolean needFullText = false;
                if (layout != null) {
                    int lineCnt = layout.getLineCount();
                    if (lineCnt > 0) {
                        int ellipsisCnt = layout.getEllipsisCount(lineCnt - 1);
                        if (ellipsisCnt > 0) {
                            needFullText = true;
                        }
                    }
                }

                if (needFullText) {
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    tvTip.setVisibility(View.GONE);
                }
            }
        });
    }

    private void list() {
        // Captured so the callbacks can tell whether a refresh has happened since this request was
        // sent.
        final int generation = listGeneration;
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "resource/querypostlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pageNow", "" + pageNow)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // A stale response returns before touching the spinner, the lists or the
                        // footer state.
                        if (generation != listGeneration) return;
                        mBinding.refreshLayout.setRefreshing(false);

                        // A parse error or a missing field in the response falls into the catch,
                        // which turns the footer off without changing datas.
                        try {
                            ChatListResponse r = fromJson(response, ChatListResponse.class);
                            if (r.isSuccess()) {
                                // msgInfo and publishPermission are overwritten by every
                                // successful page and drive the add button's behaviour.
                                msgInfo = r.data.msgInfo;
                                publishPermission = r.data.publishPermission;

                                // Size before appending. It is the first row of the range rebound
                                // afterwards.
                                int previous = datas.size();

                                // Only the type prefix goes into the spannable; the content itself is appended on bind
                                for (ChatLog log : r.data.chatList) {
                                    // content stays "" unless a prefix applies. logSubType "3"
                                    // sets one prefix, and questionType "2" or "3" replaces it.
                                    // For example, logSubType "3" with questionType "2" ends with
                                    // the questionType prefix. This runs for every entry,
                                    // including ones dropped below as duplicates.
                                    String content = "";
                                    if (TextUtils.isEmpty(log.content)) {
                                        content = "";
                                    }

                                    if ("3".equals(log.logSubType)) {
                                        content = "[0097] ";
                                    }

                                    if ("2".equals(log.questionType)) {
                                        content = "[0099] ";
                                    } else if ("3".equals(log.questionType)) {
                                        content = "[0098] ";
                                    }


                                    // Emoji spans are applied to the prefix at 18dp. bind shows
                                    // this spannable first and then appends the parsed content
                                    // after it.
                                    SpannableStringBuilder span = new SpannableStringBuilder(content);
                                    EmojiHandler.addEmojis(activity, span, DensityUtil.dip2px(activity, 18));
                                    log.contentSpannable = span;
                                }

                                ArrayList<ChatLog> data = new ArrayList<>();
                                // A pliId is kept only the first time it is seen. Adding it to
                                // dataSet inside the loop also drops repeats within this same
                                // page.
                                for (ChatLog chatLog : r.data.chatList) {
                                    if (!dataSet.contains(chatLog.pliId)) {
                                        data.add(chatLog);
                                        dataSet.add(chatLog.pliId);
                                    }
                                }

                                datas.addAll(data);

                                int now = datas.size();
                                boolean enableLoadMore = false;
                                // A full page means there may be more. For example, with pageSize
                                // 20, a currentSize of 20 advances pageNow and keeps the footer
                                // loading, while 12 leaves pageNow unchanged and turns the footer
                                // into the no-more row.
                                if (r.data.currentSize >= r.data.pageSize) {
                                    enableLoadMore = true;
                                    pageNow++;
                                }

                                mAdapter.updateState(enableLoadMore, previous, now);
                            } else {
                                toast(r.msg());
                                mAdapter.updateState(false, datas.size(), datas.size());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            mAdapter.updateState(false, datas.size(), datas.size());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (generation != listGeneration) return;
                        mBinding.refreshLayout.setRefreshing(false);
                        e.printStackTrace();
                        mAdapter.updateState(false, datas.size(), datas.size());
                    }
                })
                .build()
                .execute();
    }

    /**
     * Plain holder for the footer layouts (empty, loading, no-more). It has no binding and no tag,
     * which is how PraiseEvent skips these rows.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row holder for one post. data is replaced on each bind, and the root's tag points back to
     * this holder so PraiseEvent can find it from a child view.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ChatLog data;
        public ItemSourceLogBinding binding;

        public ItemViewHolder(ItemSourceLogBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Every view's state is set on each call, including hiding optional parts, because
         * recycled holders keep whatever the previous post left. onBindViewHolder passes this same
         * holder as holder.
         */
        public void bind(final ChatLog data, final ItemViewHolder holder, int position) {
            this.data = data;
            binding.getRoot().setTag(this);
            binding.getRoot().setOnClickListener(v -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                } else {
                    // The tapped row is remembered before opening details, so later
                    // DeleteCommentEvent and scroll checks refer to it.
                    mCurrentViewHolder = this;
                    LogDetailActivity.start(data.pliId, activity.getString(R.string.details), activity);
                }
            });


            binding.tvAttention.setText(data.isAttention() ? activity.getString(R.string._attention) : activity.getString(R.string.attentionit));
            if (data.isAttention()) {
                binding.tvAttention.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                binding.llAttention.setBackgroundResource(R.drawable.bg_attention_gray);

            } else {
                binding.tvAttention.setTextColor(activity.getResources().getColor(R.color.title));
                binding.llAttention.setBackgroundResource(R.drawable.bg_attention_red);
            }
            // The listener is cleared on every bind. The medal is shown only when an image id is
            // present, and then its level and popup are set.
            MedalView aMedalView = (MedalView) binding.getRoot().findViewById(R.id.medal_view);
            aMedalView.setOnClickListener(null);
            if (TextUtils.isEmpty(data.getUtbiId())) {
                aMedalView.setVisibility(View.GONE);
            } else {
                aMedalView.setVisibility(View.VISIBLE);
                aMedalView.setImageId(data.getUtbiId());
                aMedalView.setLevel(data.getUserTitleCnt());
                aMedalView.setClickShowWindiow(true);
            }
            binding.llAttention.setOnClickListener(v -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                } else {
                    // The desired state is the opposite of the post's current follow flag, read at
                    // tap time.
                    toggleAttention(this, data.account, !data.isAttention());
                }
            });
            binding.layoutLink.setOnClickListener(v -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                    return;
                }

                // "N" shows the permission dialog with the post's own msgInfo. Any other value
                // opens the link list. OpenVipEvent turns every post's flag to "Y".
                if ("N".equals(data.havePermission)) {
                    new CommonDialog(activity, data.msgInfo).show();
                } else {
                    LinkActivity.start(activity, data.resLinks, data.pliId);
                }
            });

            // One listener instance serves both the avatar and the nickname, opening the poster's
            // profile.
            OnUserInfoClickListener mainUserInfoClickListener = new OnUserInfoClickListener(data.account);
            GlideUtil.setAvatar(activity, data.headImgUrl, binding.mainPortrait);
            binding.mainPortrait.setOnClickListener(mainUserInfoClickListener);

            // userRole "2" and "3" each pick a badge icon. Any other role hides the badge.
            if ("2".equals(data.userRole)) {
                binding.ivDegree.setVisibility(View.VISIBLE);
                binding.ivDegree.setImageResource(R.drawable.jnwtv_icon_v_actor);
            } else if ("3".equals(data.userRole)) {
                binding.ivDegree.setVisibility(View.VISIBLE);
                binding.ivDegree.setImageResource(R.drawable.jnwtv_vip_enable);
            } else {
                binding.ivDegree.setVisibility(View.GONE);
            }

            binding.mainName.setText(data.userNick);
            binding.mainName.setOnClickListener(mainUserInfoClickListener);

            if (TextUtils.isEmpty(data.getUserStatus())) {
                binding.tvStatus.setVisibility(View.GONE);
            } else {
                binding.tvStatus.setVisibility(View.VISIBLE);
                binding.tvStatus.setText("（" + data.getUserStatus() + "）");
            }

            // A missing level number shows as LV.1.
            binding.mainLevel.setText(String.format("LV.%s", TextUtils.isEmpty(data.lvNo) ? "1" : data.lvNo));

            binding.ivBestSign.setVisibility("Y".equals(data.isBoutique) ? View.VISIBLE : View.GONE);
            binding.ivTopSign.setVisibility("Y".equals(data.isStickied) ? View.VISIBLE : View.GONE);
            // The icon is chosen from isLike, and PraiseEvent uses the same mapping when it flips
            // the state.
            binding.ivPraise.setImageResource("Y".equals(data.isLike) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
            binding.ivPraise.setOnClickListener(v -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                } else {
                    addorCanclepraiseLog(holder);
                }
            });
            if (!TextUtils.isEmpty(data.content)) {
                binding.areaMainContent.setVisibility(View.VISIBLE);

                // The stored prefix is set first so that the @-mention and emoji-parsed body is
                // appended after it.
                if (data.contentSpannable != null) {
                    binding.mainContent.setText(data.contentSpannable);
                }

                SpannableStringBuilder stringBuilder = TextAtUtils.INSTANCE.showServiceContent(data.content, binding.mainContent.getContext());
                EmojiHandler.addEmojis(activity, stringBuilder, DensityUtil.dip2px(activity, 18));
                binding.mainContent.append(stringBuilder);

                // The mention-aware movement method is installed only when the content contains an
                // @ string.
                boolean isAtStr = TextAtUtils.INSTANCE.checkAtString(data.content);
                if (isAtStr) {
                    binding.mainContent.setMovementMethod(AtMovementMethod.Companion.getInstance());
                }

                // The posted check runs after the 5-line ellipsis below has been applied. The
                // full-text tip therefore reflects the truncated text.
                isFullText(binding.mainContent, binding.fullText);
                Util.ellipsizeTextView(binding.mainContent, 5);
                Util.clickInvalid(binding.mainContent);

                binding.mainContent.setOnClickListener(v -> {
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(activity);
                    } else {
                        mCurrentViewHolder = this;
                        LogDetailActivity.start(data.pliId, activity.getString(R.string.details), activity);
                    }
                });
                binding.fullText.setOnClickListener(v -> {
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(activity);
                    } else {
                        mCurrentViewHolder = this;

                        LogDetailActivity.start(data.pliId, activity.getString(R.string.details), activity);
                    }
                });

            } else {
                binding.areaMainContent.setVisibility(View.GONE);
            }
            // Thumbnails are shown when present. A tap opens the image pager with the full-size
            // list, the thumbnail list and the tapped index.
            if (data.thumbImgUrlList != null && data.thumbImgUrlList.size() > 0) {
                binding.mainImage.setVisibility(View.VISIBLE);
                binding.mainImage.setList(data.thumbImgUrlList);
                binding.mainImage.setOnItemClickListener((view1, position1) -> AcdseeActivity.startImagePagerActivity(activity, data.imgUrlList, data.thumbImgUrlList, position1));
            } else {
                binding.mainImage.setVisibility(View.GONE);
            }

            //视频
            if ("V".equals(data.mediaType)) {
                binding.flVideoLayout.setVisibility(View.VISIBLE);
                binding.flVideoLayout.setOnClickListener(v -> {
                    // The row is remembered before opening the video comment screen, like the
                    // detail taps.
                    mCurrentViewHolder = this;
                    //跳转视频评论
                    Intent intent = new Intent(activity, VideoCommentActivity.class);
                    intent.putExtra("INVITATION_FC_ID", data.getFcId());
                    intent.putExtra("VIDEO_COMMENT_POST_ID", data.pliId);
                    activity.startActivity(intent);
                });

                // Cover layout depends on orientation. Width greater than height gives a
                // full-width frame with ivMainVideo. Portrait, square or missing dimensions give a
                // wrap-content frame with ivMainVideo2.
                if (data.videoWidth != null && data.videoHeight != null) {
                    Float videoWidth = Float.valueOf(data.videoWidth);
                    Float videoHeight = Float.valueOf(data.videoHeight);

                    if (videoWidth > videoHeight) {
                        binding.ivMainVideo.setVisibility(View.VISIBLE);
                        binding.ivMainVideo2.setVisibility(View.GONE);
                        ViewGroup.LayoutParams aLayoutParams = binding.flVideoLayout.getLayoutParams();
                        aLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        binding.flVideoLayout.setLayoutParams(aLayoutParams);
                        GlideUtil.setImage(activity, data.videoCoverUrl, binding.ivMainVideo, R.drawable.failedtoload, R.drawable.failedtoload);
                    } else {
                        ViewGroup.LayoutParams aLayoutParams = binding.flVideoLayout.getLayoutParams();
                        aLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        binding.flVideoLayout.setLayoutParams(aLayoutParams);

                        binding.ivMainVideo.setVisibility(View.GONE);
                        binding.ivMainVideo2.setVisibility(View.VISIBLE);
                        GlideUtil.setImage(activity, data.videoCoverUrl, binding.ivMainVideo2, R.drawable.failedtoload, R.drawable.failedtoload);
                    }
                } else {
                    ViewGroup.LayoutParams aLayoutParams = binding.flVideoLayout.getLayoutParams();
                    aLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.flVideoLayout.setLayoutParams(aLayoutParams);

                    binding.ivMainVideo.setVisibility(View.GONE);
                    binding.ivMainVideo2.setVisibility(View.VISIBLE);
                    GlideUtil.setImage(activity, data.videoCoverUrl, binding.ivMainVideo2, R.drawable.failedtoload, R.drawable.failedtoload);
                }

                // Seconds are formatted as mm:ss by hand. For example, 7 gives 00:07, 45 gives
                // 00:45 and 60 gives 01:00. Any other value of 10 or more is appended directly
                // after 00:. Zero or negative durations hide the label.
                if (data.videoDuration > 0) {
                    binding.tvMainVideoDuration.setVisibility(View.VISIBLE);
                    StringBuilder aDuration = new StringBuilder();

                    if (data.videoDuration >= 10) {
                        if (data.videoDuration == 60) {
                            aDuration.append("01:00");
                        } else {
                            aDuration.append("00:" + String.valueOf(data.videoDuration));
                        }
                    } else {
                        aDuration.append("00:0" + String.valueOf(data.videoDuration));
                    }

                    binding.tvMainVideoDuration.setText(aDuration.toString());
                } else {
                    binding.tvMainVideoDuration.setVisibility(View.GONE);
                }
            } else {
                binding.flVideoLayout.setVisibility(View.GONE);
            }
            binding.linkTitle.setText(data.resTitle);
            binding.linkSub.setText(String.format(activity.getString(R.string.contains_link_), data.resNum));

            // permissionType "1" hides the slanted tag. "2" and "3" set its colour and text.
            binding.splante.setVisibility("1".equals(data.permissionType) ? View.GONE : View.VISIBLE);
            if ("2".equals(data.permissionType)) {
                binding.splante.setSlantedBackgroundColor(ContextCompat.getColor(activity, R.color.owner_color_bg));
                binding.splante.setText(activity.getString(R.string.level));
            } else if ("3".equals(data.permissionType)) {
                binding.splante.setSlantedBackgroundColor(ContextCompat.getColor(activity, R.color.rd_bg));
                binding.splante.setText(activity.getString(R.string.members));
            }

            binding.mainTime.setText(TimeUtil.formatDisplayTime(data.createDate, "yyyy-MM-dd HH:mm:ss"));
            // Zero praise or comment counts show a label instead of the number.
            if (data.praiseNums == 0) {
                binding.mainPraise.setText(activity.getString(R.string.praise));
            } else {
                binding.mainPraise.setText("" + data.praiseNums);
            }
            if (data.commentNums == 0) {
                binding.mainComment.setText(activity.getString(R.string.reply));
            } else {
                binding.mainComment.setText("" + data.commentNums);
            }
        }

        /**
         * The follow button is disabled until the request finishes, either way. The sign parameter
         * is an MD5 of own account, target account, token and a fixed string, in that order. On
         * success the row is updated in place and a CheckAttentionEvent is posted, which this
         * presenter also handles to update other rows by the same account.
         */
        private void toggleAttention(ItemViewHolder holder, String account, boolean isAdd) {
            holder.binding.llAttention.setEnabled(false);
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + (isAdd ? "AddUserAttention" : "RemoveAttention"))
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("account_attention", account)
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("sign", Util.MD5(App.getUserInfo().getAccount() + account + App.getUserInfo().getToken() + "SIGN_SALT_PLACEHOLDER"))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            holder.binding.llAttention.setEnabled(true);
                            BaseResponse r = GsonUtils.fromJson(response, BaseResponse.class);
                            Log.d(TAG, "r.isSuccess=" + r.isSuccess());
                            if (r.isSuccess()) {
                                data.isAttention = isAdd ? "Y" : "N";
                                holder.binding.tvAttention.setText(isAdd ? activity.getString(R.string._attention) : activity.getString(R.string.attentionit));
                                if (isAdd) {
                                    holder.binding.tvAttention.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                                    holder.binding.llAttention.setBackgroundResource(R.drawable.bg_attention_gray);
                                } else {
                                    holder.binding.tvAttention.setTextColor(activity.getResources().getColor(R.color.title));
                                    holder.binding.llAttention.setBackgroundResource(R.drawable.bg_attention_red);
                                }

                                EventBus.getDefault().post(new CheckAttentionEvent(data.account, isAdd));
                            } else {
                                ToastUtil.show(r.msg());
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            holder.binding.llAttention.setEnabled(true);
                            e.printStackTrace();
                            ToastUtil.show(isAdd ? activity.getString(R.string.attention_to_fail) : activity.getString(R.string.cancel_attention_to_fail));
                        }
                    })
                    .build()
                    .execute();
        }
    }


    /**
     * Item count is datas.size() + 1. The last position is always the footer, whose type is
     * decided by the two load flags.
     */
    private class Adapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_EMPTY = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_NOMORE = 3;
        private static final int VIEW_TYPE_ITEM = 4;

        /**
         * mIsLoadingMore stops the footer from starting a second request while one is running.
         * mIsLoadMoreEnabled decides whether the footer loads or shows no-more or empty.
         */
        private boolean mIsLoadingMore = false;
        private boolean mIsLoadMoreEnabled = true;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    ItemSourceLogBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_source_log, parent, false);
                    holder = new ItemViewHolder(binding);
                    break;
                case VIEW_TYPE_EMPTY:
                    holder = new ViewHolder(inflater.inflate(R.layout.layout_empty_view, parent, false));
                    break;
                case VIEW_TYPE_LOADING:
                    holder = new ViewHolder(inflater.inflate(R.layout.layout_loading_more, parent, false));
                    break;
                case VIEW_TYPE_NOMORE:
                    holder = new ViewHolder(inflater.inflate(R.layout.layout_no_more, parent, false));
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.binding.tvAttention.setText(datas.get(position).isAttention() ? activity.getString(R.string._attention) : activity.getString(R.string.attentionit));
                if (datas.get(position).isAttention()) {
                    itemViewHolder.binding.tvAttention.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                    itemViewHolder.binding.llAttention.setBackgroundResource(R.drawable.bg_attention_gray);
                } else {
                    itemViewHolder.binding.tvAttention.setTextColor(activity.getResources().getColor(R.color.title));
                    itemViewHolder.binding.llAttention.setBackgroundResource(R.drawable.bg_attention_red);
                }

            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(datas.get(position), (ItemViewHolder) holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }

        /**
         * Asking the footer's type has a side effect: it may start a load. For example, with an
         * empty list and loading enabled, position 0 returns LOADING and calls list() once.
         * Further calls return LOADING without another request until updateState clears the flag.
         * With loading disabled, an empty list gives EMPTY and a non-empty one gives NO_MORE.
         */
        public int getItemViewType(int position) {
            int type = VIEW_TYPE_EMPTY;

            if (position == (getItemCount() - 1)) {
                if (mIsLoadMoreEnabled) {
                    if (!mIsLoadingMore) {
                        mIsLoadingMore = true;
                        onLoadMore();
                    }

                    type = VIEW_TYPE_LOADING;
                } else {
                    if (datas.size() != 0) {
                        type = VIEW_TYPE_NOMORE;
                    }
                }
            } else {
                type = VIEW_TYPE_ITEM;
            }

            return type;
        }

        /**
         * Called from every list() outcome. If loading stays enabled, the next page is requested
         * only when the footer is laid out again and its type is asked for.
         */
        public void updateState(boolean isLoadMoreEnabled, int start, int end) {
            mIsLoadingMore = false;
            mIsLoadMoreEnabled = isLoadMoreEnabled;

            handler.sendMessage(handler.obtainMessage(MSG_CODE_NOTIFY_RANGE, start, end));
        }
    }

    /**
     * The action is "C" when the post is currently liked and "A" otherwise. The row is not changed
     * here. A result of "0" posts a PraiseEvent with the flipped value, and this presenter's
     * handler for it updates the icon and count.
     */
    public void addorCanclepraiseLog(final ItemViewHolder holder) {
        holder.binding.ivPraise.setEnabled(false);
        final ChatLog data = holder.data;
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "project/addorcanclepraiselog")
                .addParam("account", App.getUserInfo().getAccount()).addParam("pliId", holder.data.pliId)
                .addParam("action", "Y".equals(holder.data.isLike) ? "C" : "A")
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener()
                {
                    @Override
                    public void onSuccess(String response)
                    {
                        try
                        {
                            // The button is re-enabled before parsing, so a bad response still
                            // leaves it usable.
                            holder.binding.ivPraise.setEnabled(true);

                            SimpleResponse sr = new Gson().fromJson(response, SimpleResponse.class);

                            if ("0".equals(sr.getResult()))
                            {
                                EventBus.getDefault().post(new PraiseEvent(data.pliId, data.isLike() ? "N" : "Y"));
                            }
                            else
                            {
                                ToastUtil.show(Util.unicode2String(sr.getDesc()));
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        holder.binding.ivPraise.setEnabled(true);
                        e.printStackTrace();
                    }
                })
                .build()
                .execute();
    }

    /**
     * The icon is scaled to 15dp wide with the same factor on both axes. For example, a 90px-wide
     * source with a 45px target gives a scale of 0.5 and halves the height too. The four-character
     * "icon" placeholder after message is then covered by a vertically centred image span.
     */
    private void assembleIcon(TextView tv, String message, int icon) {
        String hint = "icon";
        Bitmap src = BitmapFactory.decodeResource(tv.getContext().getResources(), icon);

        int target = DensityUtil.dip2px(tv.getContext(), 15);
        float scale = target * 1.0f / src.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

        String txt = message + hint;
        SpannableString spannableString = new SpannableString(txt);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        spannableString.setSpan(span, message.length(), txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);

    }


    /**
     * Opens the profile of the account given at construction.
     */
    public class OnUserInfoClickListener implements View.OnClickListener {
        private String target;

        public OnUserInfoClickListener(String target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            UserInfoActivity.startSelf(activity, target);
        }
    }

    /**
     * A newly published post gets the same prefix rules as list() and is inserted at index 0. The
     * handler then notifies the insert and scrolls to the top.
     */
    public void onEventMainThread(AddResourceLogEvent event) {
        String content = "";
        if (TextUtils.isEmpty(event.data.content)) {
            content = "";
        }

        if ("3".equals(event.data.logSubType)) {
            content = "[0097] ";
        }

        if ("2".equals(event.data.questionType)) {
            content = "[0099] ";
        } else if ("3".equals(event.data.questionType)) {
            content = "[0098] ";
        }

        SpannableStringBuilder span = new SpannableStringBuilder(content);
        EmojiHandler.addEmojis(activity, span, DensityUtil.dip2px(activity, 18));
        event.data.contentSpannable = span;

        datas.add(0, event.data);

        handler.sendMessage(handler.obtainMessage(MSG_CODE_NOTIFY_ITEM, 0, 0));
    }

    /**
     * Visible rows are updated in both model and views. If no visible row matches, the loop over
     * datas updates only the model, and the next bind picks it up.
     */
    public void onEventMainThread(PraiseEvent event) {
        // Only attached children are searched. Footer views carry no tag and are skipped.
        int count = mBinding.recyclerView.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = mBinding.recyclerView.getChildAt(i);
            if (child.getTag() != null) {
                ItemViewHolder holder = (ItemViewHolder) child.getTag();
                Log.d(TAG, String.format("uuid = %s pliId=%s", event.uuid, holder.data.pliId));

                if (event.isMe(holder.data.pliId)) {
                    ChatLog data = holder.data;
                    // An event that matches the current state returns early, so a repeated event
                    // does not change the count twice.
                    if (event.data.equals(data.isLike)) {
                        return;
                    }

                    data.isLike = event.data;

                    holder.binding.ivPraise.setImageResource(data.isLike() ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                    // The count follows the new state. For example, praiseNums 3 with a new value
                    // of "Y" becomes 4.
                    data.praiseNums += data.isLike() ? 1 : -1;
                    // A count below 1 shows the praise label instead of the number.
                    holder.binding.mainPraise.setText(data.praiseNums < 1 ? activity.getString(R.string.praise) : ("" + data.praiseNums));

                    return;
                }
            }
        }

        int size = datas.size();
        for (int i = 0; i < size; ++i) {
            ChatLog data = datas.get(i);
            // Same update for posts whose rows are not visible, without touching any view. The
            // next bind shows the change.
            if (event.isMe(data.pliId)) {
                if (event.data.equals(data.isLike)) {
                    return;
                }

                data.isLike = event.data;
                data.praiseNums += data.isLike() ? 1 : -1;

                return;
            }
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();

        // Events reach the onEventMainThread methods only between onAttach and onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(DeleteLogEvent event) {
        // Only the first post with a matching pliId is removed, and its index is used for the
        // removal animation.
        for (int i = 0; i < datas.size(); ++i) {
            ChatLog data = datas.get(i);
            if (event.isMe(data.pliId)) {
                datas.remove(data);
                mAdapter.notifyItemRemoved(i);
                return;
            }
        }
    }

    public void onEventMainThread(DeleteCommentEvent event) {
        for (int i = 0; i < datas.size(); ++i) {
            ChatLog data = datas.get(i);
            if (event.isMePliId(data.pliId)) {
                // The count is decremented in the model. The remembered row's label is set
                // directly when it shows this same post, then the whole row is rebound.
                data.commentNums--;
                if (mCurrentViewHolder != null && mCurrentViewHolder.data == data) {
                    mCurrentViewHolder.binding.mainComment.setText(data.commentNums + "");
                }
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    public void onEventMainThread(OpenVipEvent event) {
        // Publishing is allowed from now on. Every post's link permission is set to "Y", and a
        // full rebind happens only if at least one post actually changed.
        publishPermission = "Y";

        boolean changed = false;
        for (int i = 0; i < datas.size(); ++i) {
            ChatLog data = datas.get(i);
            if (!"Y".equals(data.havePermission)) {
                data.havePermission = "Y";
                changed = true;
            }
        }

        if (changed) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(CheckAttentionEvent event) {
        // Every post by the followed account is updated, not just the first. The "update" payload
        // routes each row to the partial bind that only redraws the follow button.
        for (int i = 0; i < datas.size(); ++i) {
            ChatLog data = datas.get(i);
            if (event.account.equals(data.account)) {
                data.isAttention = event.isAdd ? "Y" : "N";
                mAdapter.notifyItemChanged(i, "update");
            }
        }
    }
}
