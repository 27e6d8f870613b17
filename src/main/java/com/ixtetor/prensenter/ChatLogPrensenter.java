/*
 * Drives a paged, pull-to-refresh feed of chat log posts shown in a RecyclerView, with one footer
 * row after the posts. setView binds the layout and wires the listeners. When the adapter is asked
 * for the footer's view type, it starts list(). list() fetches page pageNow, skips posts whose
 * pliId was already seen, appends the rest, and reports back through updateState, which rebinds
 * the new rows via the handler. onRefresh clears everything and bumps listGeneration so that late
 * responses are dropped. Between onAttach and onDetach, EventBus events keep rows in step with
 * deletes, comments, praise, follows and new posts made from screens opened here.
 */
package com.ixtetor.prensenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.annual.AnnualCanvassingActivity;
import com.ixtetor.activity.detail.ChatLogAddActivity;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.bean.ChatListResponse;
import com.ixtetor.bean.ChatLog;
import com.ixtetor.bean.DeleteLogEvent;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.ui.videocomment.ui.VideoCommentActivity;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.databinding.ItemChatLogBinding;
import com.ixtetor.databinding.WrapperChatBinding;
import com.ixtetor.dialog.SnsPopupWindow;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.AddChatLogEvent;
import com.ixtetor.events.ChatShareEvent;
import com.ixtetor.events.CheckAttentionEvent;
import com.ixtetor.events.DeleteCommentEvent;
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
import java.util.UUID;

public class ChatLogPrensenter extends BasePresenter implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    /**
     * Handler message codes. NOTIFY_ITEM inserts a row at arg1 and then schedules SCROLL_TO, which
     * smooth-scrolls to the top. NOTIFY_RANGE rebinds rows arg1 through arg2 inclusive.
     */
    public static final int MSG_CODE_NOTIFY_ITEM = 1;
    public static final int MSG_CODE_NOTIFY_RANGE = 2;
    public static final int MSG_CODE_SCROLL_TO = 3;
    private final BaseActivity activity;
    private LayoutInflater inflater;
    private WrapperChatBinding mBinding;
    private Adapter mAdapter;
    /**
     * Loaded posts in display order. The adapter shows one more row than this list holds, for the
     * footer.
     */
    private ArrayList<ChatLog> datas = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 by onRefresh and advanced only when a response
     * reports a full page.
     */
    private int pageNow = 1;
    /**
     * Bumped by each refresh. list() captures the value when it starts, and its callbacks compare
     * against it so that a response from before the refresh cannot touch the new list.
     */
    private int listGeneration = 0;
    /**
     * Random for each presenter instance. It is handed to the add screens and matched in the
     * AddChatLogEvent handler, so only posts started from this presenter are inserted here.
     */
    private String uuid;
    /**
     * pliIds already placed in datas, used to skip repeats across pages and within a page.
     * Deleting a post leaves its pliId here, so the same post is not re-added by a later page.
     */
    private HashSet<String> dataSet = new HashSet<>();
    /**
     * Taken from every successful list response. While it is still null (before the first page
     * arrives), tapping the add button does nothing for a non-tourist user.
     */
    private String isOscarActor;
    private static final String TAG = ChatLogPrensenter.class.getSimpleName();

    public ChatLogPrensenter(BaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        uuid = UUID.randomUUID().toString();
        // Scroll distance after which the back-to-top button appears, converted from 400 dp to
        // pixels.
        SCROLL_SLOP = DensityUtil.dip2px(activity, 400);
    }

    public void setView(FrameLayout root) {
        // Must run before anything else uses mBinding or mAdapter, including onRefresh, the event
        // handlers and the handler messages.
        mBinding = DataBindingUtil.bind(root);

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

                // Running sum of vertical scroll. Only a back-to-top tap resets it, so it
                // approximates the distance from the top of the list.
                totalDy += dy;

                // Only a row whose video screen or detail screen was opened is tracked. When
                // scrolling down, playback is released once the row top is above minus the video's
                // top offset, so the video's top edge has left the list. For example, with the
                // video at 120 px in the row, a row top of -121 releases it. When scrolling up, it
                // is released once the video's bottom passes the list's bottom edge.
                if (mCurrentViewHolder != null && "V".equalsIgnoreCase(mCurrentViewHolder.data.mediaType)) {
                    if (dy > 0) {
                        int top = mCurrentViewHolder.itemView.getTop();
                        int videoTop = mCurrentViewHolder.binding.mainVideo.getTop();
                        if (top < -videoTop) {
                            SmallVideo.releaseAllVideos();
                            mCurrentViewHolder = null;
                        }
                    } else if (dy < 0) {
                        int top = mCurrentViewHolder.itemView.getTop();
                        int videoBottom = mCurrentViewHolder.binding.mainVideo.getBottom();
                        int rvHeight = recyclerView.getHeight();
                        if (top + videoBottom > rvHeight) {
                            SmallVideo.releaseAllVideos();
                            mCurrentViewHolder = null;
                        }
                    }
                }


                // For example, if SCROLL_SLOP is 1200 px, a total of 1201 px shows the button and
                // scrolling back to 1200 hides it again.
                if (totalDy > SCROLL_SLOP) {
                    mBinding.backTop.setVisibility(View.VISIBLE);
                } else {
                    mBinding.backTop.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Clears the posts and the dedup set and starts again from page 1. notifyDataSetChanged
        // then leaves only the footer row, so the adapter asks for its type and starts list() for
        // page 1. The refresh spinner is stopped in list()'s callbacks.
        datas.clear();
        pageNow = 1;
        dataSet.clear();
        // Without this bump, a page request still in flight from before the refresh would append
        // its posts to the new list.
        listGeneration++;
        // Releasing the loading flag lets the footer start a new request even though an older one
        // may still be pending. The older one's result is dropped by the generation check.
        mAdapter.mIsLoadingMore = false;
        mAdapter.mIsLoadMoreEnabled = true;
        mAdapter.notifyDataSetChanged();
    }

    private int totalDy;
    private int SCROLL_SLOP;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back_top:
                // Resetting the sum makes the next scroll event hide the button again.
                totalDy = 0;
                mBinding.recyclerView.scrollToPosition(0);
                break;
            case R.id.add:
                // A user whose way is "2" gets TouristsDialog and nothing else. The same check
                // guards every item tap below.
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                    return;
                }
                // "Y" opens the add screen directly. Any other non-null value shows
                // SnsPopupWindow, whose choice is handled by mSnsListener.
                if (isOscarActor!=null){
                    if ("Y".equals(isOscarActor)) {
                        ChatLogAddActivity.start(activity, uuid);
                    }else {
                        SnsPopupWindow mSnsPopupWindow = new SnsPopupWindow(activity, mSnsListener,false,true);
                        mSnsPopupWindow.showPopupWindow(v);
                    }
                }
                break;
        }
    }

    /**
     * Reached only from the adapter's getItemViewType, after the loading flag is set.
     */
    private void onLoadMore() {
        list();
    }

    /**
     * The row whose detail screen or video screen was last opened from this list. The scroll
     * listener releases its video and clears it, and the DeleteCommentEvent handler writes to it
     * directly.
     */
    private ItemViewHolder mCurrentViewHolder;
    private SnsPopupWindow.OnItemClickListener mSnsListener = new SnsPopupWindow.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Both choices pass uuid, so the post created on either screen comes back through
            // AddChatLogEvent and is inserted at the top of this list.
            if (position==0){
                ChatLogAddActivity.start(activity,uuid);
            }else {
                Intent intent = new Intent(activity, AnnualCanvassingActivity.class);
                intent.putExtra("uuid", uuid);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Shows datas.size() + 1 rows. The last row is a footer whose type depends on mIsLoadingMore
     * and mIsLoadMoreEnabled.
     */
    private class Adapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_EMPTY = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_NOMORE = 3;
        private static final int VIEW_TYPE_ITEM = 4;

        /**
         * mIsLoadingMore keeps a second list() from starting while one is pending.
         * mIsLoadMoreEnabled is false after the last page or any failed load, until onRefresh sets
         * it again.
         */
        private boolean mIsLoadingMore = false;
        private boolean mIsLoadMoreEnabled = true;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    holder = new ViewHolder(inflater.inflate(R.layout.layout_empty_view, parent, false));
                    break;
                case VIEW_TYPE_LOADING:
                    View view = inflater.inflate(R.layout.layout_loading_more, parent, false);
                    holder = new ViewHolder(view);
                    break;
                case VIEW_TYPE_NOMORE:
                    holder = new ViewHolder(inflater.inflate(R.layout.layout_no_more, parent, false));
                    break;
                case VIEW_TYPE_ITEM:
                    ItemChatLogBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_chat_log, parent, false);
                    holder = new ItemViewHolder(binding);
                    break;
                default:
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
                itemViewHolder.binding.tvAttention.setText(datas.get(position).isAttention() ? activity
                        .getString(R.string._attention) : activity.getString(R.string.attentionit));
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
            // With no posts, this is 1, and the only row is the footer.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                if (mIsLoadMoreEnabled) {
                    if (!mIsLoadingMore) {
                        mIsLoadingMore = true;
                        onLoadMore();
                    }

                    return VIEW_TYPE_LOADING;
                } else {
                    if (datas.size() == 0) {
                        return VIEW_TYPE_EMPTY;
                    }

                    return VIEW_TYPE_NOMORE;
                }
            }

            return VIEW_TYPE_ITEM;
        }

        /**
         * Called from every list() outcome, including failures, so mIsLoadingMore is always
         * released. The notify goes through the handler so it runs as a later message rather than
         * inside the current call stack. Rows s to e, the new ones and the footer, are rebound.
         */
        public void updateState(boolean isLoadMoreEnabled, int s, int e) {
            mIsLoadingMore = false;
            mIsLoadMoreEnabled = isLoadMoreEnabled;
            // For example, after 10 posts are appended to 20, s is 20 and e is 30. The handler
            // then rebinds 11 rows, 20 through 30, with the last one being the footer.
            handler.sendMessage(handler.obtainMessage(MSG_CODE_NOTIFY_RANGE, s, e));
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the post last bound into this row. The root view's tag is set to the holder itself so
     * that the PraiseEvent handler can get from on-screen child views back to holders.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemChatLogBinding binding;
        public ChatLog data;

        public ItemViewHolder(ItemChatLogBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Holders are recycled, so every branch sets visibility both ways and every listener is
         * replaced. This keeps a row from keeping the previous post's state. The lambdas capture
         * the data argument of this call.
         */
        public void bind(ChatLog data, ItemViewHolder holder, int position) {
            this.data = data;

            binding.getRoot().setTag(this);
            binding.getRoot().setOnClickListener(v -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                    return;
                }
                mCurrentViewHolder = ItemViewHolder.this;
                LogDetailActivity.start(data.pliId, activity.getString(R.string.details), activity);
            });

            // logSubType "4" fills rlFan from the cover and fan fields. "5", "6" and "7" fill it
            // from the rel fields with a different default image. Any other value hides it.
            if ("4".equals(data.logSubType)) {
                binding.rlFan.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getCoverUrl())) {
                    Glide.with(activity).load(data.getCoverUrl()).into(binding.ivFan);
                } else {
                    binding.ivFan.setImageResource(R.drawable.jnw_juliang_head);
                }
                binding.tvFanDesc.setText(data.getFanDesc());
                binding.tvFanName.setText(data.getFanName());
            } else if ("5".equals(data.logSubType) || "6".equals(data.logSubType) || "7".equals(data.logSubType)) {
                binding.rlFan.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getRelImgUrl()))
                    Glide.with(activity).load(data.getRelImgUrl()).into(binding.ivFan);
                else
                    binding.ivFan.setImageResource(R.drawable.jnw_dujin_default_img);

                binding.tvFanDesc.setText(data.getRelContent());
                binding.tvFanName.setText(data.getRelTitle());
            } else {
                binding.rlFan.setVisibility(View.GONE);
            }

            // The medal view's click listener is cleared first. When utbiId is empty the view is
            // hidden; otherwise it gets the id and level and is set to show its window on click.
            MedalView medalView = binding.getRoot().findViewById(R.id.medal_view);
            medalView.setOnClickListener(null);
            if (TextUtils.isEmpty(data.getUtbiId())) {
                medalView.setVisibility(View.GONE);
            } else {
                medalView.setVisibility(View.VISIBLE);
                medalView.setImageId(data.getUtbiId());
                medalView.setLevel(data.getUserTitleCnt());
                medalView.setClickShowWindiow(true);
            }

            // Routing depends on logSubType. "5" opens a user page for relAccount, "6" opens
            // project details with "cartoon", and "7" opens cartoon detail with "0" and the rel
            // fields. Anything else, including "4", opens the log detail and tracks this row.
            binding.rlFan.setOnClickListener(v -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                    return;
                }
                if ("5".equals(data.logSubType)) {
                    UserInfoActivity.startSelf(activity, data.getRelAccount());
                } else if ("6".equals(data.logSubType)) {
                    ProjectDetailsActivity.startSelf(activity, data.getRelId(), "cartoon");
                } else if ("7".equals(data.logSubType)) {
                    CartoonDetailActivity.start(activity, "0", data.getRelId(), data.getRelImgUrl());
                } else {
                    mCurrentViewHolder = ItemViewHolder.this;
                    LogDetailActivity.start(data.pliId, activity.getString(R.string.details), activity);
                }
            });
            // The text and colours match the payload branch of onBindViewHolder and
            // toggleAttention's success path, so all three show the same state.
            binding.tvAttention.setText(data.isAttention() ? activity
                    .getString(R.string._attention) : activity.getString(R.string.attentionit));
            if (data.isAttention()) {
                binding.tvAttention.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                binding.llAttention.setBackgroundResource(R.drawable.bg_attention_gray);
            } else {
                binding.tvAttention.setTextColor(activity.getResources().getColor(R.color.title));
                binding.llAttention.setBackgroundResource(R.drawable.bg_attention_red);
            }
            // The avatar and the name share one listener, which opens UserInfoActivity for
            // data.account.
            OnUserInfoClickListener mainUserInfoClickListener = new OnUserInfoClickListener(data.account);
            GlideUtil.setAvatar(activity, data.headImgUrl, binding.mainPortrait);
            binding.mainPortrait.setOnClickListener(mainUserInfoClickListener);
            // Roles "2" and "3" show the badge with different drawables. Any other role hides it.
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

            // An empty lvNo shows "LV.1". For example, "7" shows "LV.7".
            binding.mainLevel.setText(String.format("LV.%s", TextUtils.isEmpty(data.lvNo) ? "1" : data.lvNo));
            binding.ivBestSign.setVisibility("Y".equals(data.isBoutique) ? View.VISIBLE : View.GONE);
            binding.ivTopSign.setVisibility("Y".equals(data.isStickied) ? View.VISIBLE : View.GONE);
            // The same isLike-to-drawable mapping is used in the PraiseEvent handler, so a redraw
            // in place matches a fresh bind.
            binding.ivPraise.setImageResource("Y".equals(data.isLike) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
            // The holder passed here is this row. addorCanclepraiseLog reads holder.data when
            // tapped, so it acts on whatever post the row shows at that moment.
            binding.ivPraise.setOnClickListener(v -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                    return;
                }
                addorCanclepraiseLog(holder);
            });

            // The text is built in two steps. First the prefix from contentSpannable, built in
            // list() or the AddChatLogEvent handler, is set. Then the server content, with
            // @-mention spans and emoji at 18 dp, is appended after it.
            if (!TextUtils.isEmpty(data.content)) {
                binding.areaMainContent.setVisibility(View.VISIBLE);
                if (data.contentSpannable != null) {
                    binding.mainContent.setText(data.contentSpannable);
                }
                SpannableStringBuilder stringBuilder = TextAtUtils.INSTANCE.showServiceContent(data.content, binding.mainContent.getContext());
                EmojiHandler.addEmojis(activity, stringBuilder, DensityUtil.dip2px(activity, 18));
                binding.mainContent.append(stringBuilder);
                // A mention-aware movement method is installed only when the content contains an @
                // string.
                boolean isAtStr = TextAtUtils.INSTANCE.checkAtString(data.content);
                if (isAtStr) {
                    binding.mainContent.setMovementMethod(AtMovementMethod.Companion.getInstance());
                }
                // isFullText posts its check, so it runs after the 5-line ellipsizing below has
                // been applied in this pass. The "full text" tip then shows only for truncated
                // posts.
                isFullText(binding.mainContent, binding.fullText);
                Util.ellipsizeTextView(binding.mainContent, 5);
                Util.clickInvalid(binding.mainContent);
                binding.mainContent.setOnClickListener(v -> {
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(activity);
                        return;
                    }
                    mCurrentViewHolder = ItemViewHolder.this;
                    LogDetailActivity.start(data.pliId, activity.getString(R.string.details), activity);
                });
                binding.fullText.setOnClickListener(v -> {
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(activity);
                        return;
                    }
                    mCurrentViewHolder = ItemViewHolder.this;
                    LogDetailActivity.start(data.pliId, activity.getString(R.string.details), activity);
                });

            } else {
                binding.areaMainContent.setVisibility(View.GONE);
            }


            // The grid shows thumbnails. Tapping one opens the pager with both the full and
            // thumbnail lists at index p.
            if (data.thumbImgUrlList != null && data.thumbImgUrlList.size() > 0) {
                binding.mainImage.setVisibility(View.VISIBLE);
                binding.mainImage.setList(data.thumbImgUrlList);
                binding.mainImage.setOnItemClickListener((v, p) ->
                        AcdseeActivity.startImagePagerActivity(activity, data.imgUrlList, data.thumbImgUrlList, p)
                );
            } else {
                binding.mainImage.setVisibility(View.GONE);
            }

            if ("V".equals(data.mediaType)) {
                binding.flVideoLayout.setVisibility(View.VISIBLE);
                binding.flVideoLayout.setOnClickListener(v -> {
                    mCurrentViewHolder = ItemViewHolder.this;
                    Intent intent = new Intent(activity, VideoCommentActivity.class);
                    intent.putExtra("VIDEO_COMMENT_POST_ID", data.pliId);
                    activity.startActivity(intent);
                });
                // Only width greater than height uses the full-width ivMainVideo. For example,
                // 1920 by 1080 is landscape, while 1080 by 1080, portrait sizes, or a missing size
                // use the wrap-content ivMainVideo2.
                if (data.videoWidth != null && data.videoHeight != null) {
                    Float videoWidth = Float.valueOf(data.videoWidth);
                    Float videoHeight = Float.valueOf(data.videoHeight);
                    if (videoWidth > videoHeight) {
                        binding.ivMainVideo.setVisibility(View.VISIBLE);
                        binding.ivMainVideo2.setVisibility(View.GONE);
                        ViewGroup.LayoutParams layoutParams = binding.flVideoLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        binding.flVideoLayout.setLayoutParams(layoutParams);
                        GlideUtil.setImage(activity, data.videoCoverUrl, binding.ivMainVideo, R.drawable.failedtoload, R.drawable.failedtoload);
                    } else {
                        ViewGroup.LayoutParams layoutParams = binding.flVideoLayout.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        binding.flVideoLayout.setLayoutParams(layoutParams);
                        binding.ivMainVideo.setVisibility(View.GONE);
                        binding.ivMainVideo2.setVisibility(View.VISIBLE);
                        GlideUtil.setImage(activity, data.videoCoverUrl, binding.ivMainVideo2, R.drawable.failedtoload, R.drawable.failedtoload);
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = binding.flVideoLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    binding.flVideoLayout.setLayoutParams(layoutParams);
                    binding.ivMainVideo.setVisibility(View.GONE);
                    binding.ivMainVideo2.setVisibility(View.VISIBLE);
                    GlideUtil.setImage(activity, data.videoCoverUrl, binding.ivMainVideo2, R.drawable.failedtoload, R.drawable.failedtoload);
                }

                // The duration is shown as mm:ss. For example, 5 shows "00:05", 45 shows "00:45"
                // and 60 shows "01:00". A duration of zero or less hides the label.
                if (data.videoDuration > 0) {
                    binding.tvMainVideoDuration.setVisibility(View.VISIBLE);
                    String time = (data.videoDuration >= 10) ? (data.videoDuration == 60) ? "01:00" : ("00:" + String.valueOf(data.videoDuration))
                            : ("00:0" + String.valueOf(data.videoDuration));
                    binding.tvMainVideoDuration.setText(time);
                } else {
                    binding.tvMainVideoDuration.setVisibility(View.GONE);
                }
            } else {
                binding.flVideoLayout.setVisibility(View.GONE);
            }
            binding.mainTime.setText(TimeUtil.formatDisplayTime(data.createDate, "yyyy-MM-dd HH:mm:ss"));
            // A zero count shows the label string instead of the number. The same applies to
            // comments below.
            if (data.praiseNums == 0) {
                binding.mainPraise.setText(activity.getString(R.string.praise));
            } else {
                binding.mainPraise.setText(data.praiseNums + "");
            }
            if (data.commentNums == 0) {
                binding.mainComment.setText(activity.getString(R.string.reply));
            } else {
                binding.mainComment.setText(data.commentNums + "");
            }
            // The call to make is chosen from the current state. A followed account is removed,
            // and any other is added.
            binding.llAttention.setOnClickListener(v -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                    return;
                }
                if (data.isAttention()) {
                    toggleAttention(ItemViewHolder.this, data.account, false);
                } else {
                    toggleAttention(ItemViewHolder.this, data.account, true);
                }

            });
            // Shown only when selAccount is non-null. The underline is added to the paint's
            // existing flags rather than replacing them.
            if (data.getSelAccount() != null) {
                binding.tvVisitor.setVisibility(View.VISIBLE);
                binding.tvVisitor.getPaint().setFlags(binding.tvVisitor.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                binding.tvVisitor.setText(activity.getString(R.string.tonight_lingxing) + data.getSelUserNick());
                binding.tvVisitor.setOnClickListener(v -> {
                    Intent intent = new Intent(activity, UserInfoActivity.class);
                    intent.putExtra("applyAccount", data.getSelAccount());
                    activity.startActivity(intent);
                });
            } else {
                binding.tvVisitor.setVisibility(View.GONE);
            }
        }

        /**
         * Disables the button until the request finishes either way. It posts to AddUserAttention
         * or RemoveAttention with a sign that is the MD5 of own account, target account, token and
         * a fixed suffix, in that order. On success it reads the holder's data field at response
         * time, updates it and the button, and posts CheckAttentionEvent.
         */
        private void toggleAttention(ItemViewHolder holder, String account, boolean isAdd) {
            holder.binding.llAttention.setEnabled(false);
            new NetworkTask.Builder().direct(App.SERVER_URL + (isAdd ? "AddUserAttention" : "RemoveAttention"))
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
                                holder.binding.tvAttention.setText(isAdd ? activity
                                        .getString(R.string._attention) : activity.getString(R.string.attentionit));
                                if (isAdd) {
                                    holder.binding.tvAttention.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
                                    holder.binding.llAttention.setBackgroundResource(R.drawable.bg_attention_gray);
                                } else {
                                    holder.binding.tvAttention.setTextColor(activity.getResources().getColor(R.color.title));
                                    holder.binding.llAttention.setBackgroundResource(R.drawable.bg_attention_red);
                                }
                                // This event also reaches this presenter's own handler, which
                                // updates every other row from the same account through the
                                // payload path.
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
                    }).build().execute();
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Subscribes the onEventMainThread methods. onDetach must unregister, or the bus keeps
        // this presenter and its activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes only the first post with a matching pliId and notifies that single removal, so the
     * other rows keep their positions.
     */
    public void onEventMainThread(DeleteLogEvent event) {
        for (int i = 0; i < datas.size(); i++) {
            ChatLog data = datas.get(i);
            if (event.isMe(data.pliId)) {
                datas.remove(data);
                mAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * mCurrentViewHolder is set when the detail screen for a row is opened. The count is written
     * to that holder directly when it still shows the row, and then the row is re-notified.
     */
    public void onEventMainThread(DeleteCommentEvent event) {
        for (int i = 0; i < datas.size(); i++) {
            ChatLog data = datas.get(i);
            if (event.isMePliId(data.pliId)) {
                // For example, a count of 3 becomes 2. If the tracked holder still shows this
                // post, its label changes at once; the notify below then rebinds row i from the
                // updated data.
                data.commentNums--;
                if (mCurrentViewHolder != null && mCurrentViewHolder.data == data) {
                    mCurrentViewHolder.binding.mainComment.setText(data.commentNums + "");
                }
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Scales a drawable resource to 15 dp wide, using the same factor on both axes. It then sets
     * the text to prefix plus "icon", with "icon" covered by a VerticalImageSpan. For example, if
     * the source is 60 by 40 px and desSize is 45, scale 0.75 gives a 45 by 30 px bitmap.
     */
    private void assembleIcon(TextView tv, String prefix, int srcId) {
        String flag = "icon";
        Bitmap src = BitmapFactory.decodeResource(tv.getContext().getResources(), srcId);
        int desSize = DensityUtil.dip2px(tv.getContext(), 15);
        float scale = desSize * 1f / src.getWidth();
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        Bitmap des = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        //所有要绘制的文字
        String finalStr = prefix + flag;
        SpannableString ss = new SpannableString(finalStr);

        BitmapDrawable drawable = new BitmapDrawable(des);
        drawable.setBounds(0, 0, des.getWidth(), des.getHeight());
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        ss.setSpan(span, prefix.length(), finalStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);

    }

    /**
     * Created with the no-argument Handler, so messages run on the Looper of the thread that built
     * the presenter. Notifications are sent from here rather than inside adapter callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_NOTIFY_ITEM:
                    mAdapter.notifyItemInserted(msg.arg1);
                    // The 50 ms delay lets the insertion be processed before scrolling, so the new
                    // post at position 0 comes into view.
                    sendEmptyMessageDelayed(MSG_CODE_SCROLL_TO, 50);
                    break;
                case MSG_CODE_NOTIFY_RANGE:
                    // The range is inclusive. For example, arg1 20 and arg2 30 give a count of 11.
                    mAdapter.notifyItemRangeChanged(msg.arg1, msg.arg2 - msg.arg1 + 1);
                    break;
                case MSG_CODE_SCROLL_TO:
                    mBinding.recyclerView.smoothScrollToPosition(0);
                    break;
            }
        }
    };

    /**
     * Requests page pageNow. Every outcome calls updateState, so the footer's loading flag is
     * released even when the load fails.
     */
    private void list() {
        final int generation = listGeneration;
        new NetworkTask.Builder().direct(App.SERVER_URL + "chat/querychatlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pageNow", "" + pageNow)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Stale responses are dropped before anything is touched, including the
                        // refresh spinner of the new load.
                        if (generation != listGeneration) return;
                        mBinding.refreshLayout.setRefreshing(false);
                        boolean enableLoadMore = false;
                        try {
                            ChatListResponse r = fromJson(response, ChatListResponse.class);
                            if (r.isSuccess()) {
                                // Index where the appended posts will begin, used as the start of
                                // the rebind range.
                                int previous = datas.size();
                                isOscarActor=r.data.isOscarActor;
                                // Builds a prefix spannable for each post, with emoji at 18 dp.
                                // questionType "2" or "3" is assigned last, so it overrides the
                                // tag set for logSubType "3". Posts matching none of these get an
                                // empty prefix.
                                for (ChatLog log : r.data.chatList) {
                                    String contentStr = "";
                                    if (!TextUtils.isEmpty(log.content)) {
                                        contentStr = "";
                                    }
                                    if ("3".equals(log.logSubType))
                                        contentStr = "[0097] ";
                                    if ("2".equals(log.questionType))
                                        contentStr = "[0099] ";
                                    else if ("3".equals(log.questionType))
                                        contentStr = "[0098] ";
                                    SpannableStringBuilder contentSpannable = new SpannableStringBuilder("" + contentStr);
                                    EmojiHandler.addEmojis(activity, contentSpannable, DensityUtil.dip2px(activity, 18));
                                    log.contentSpannable = contentSpannable;

                                }
                                // Both lists are walked. Only pliIds not yet in dataSet are kept,
                                // which also drops repeats within the same page.
                                ArrayList<ChatLog> rDatas = new ArrayList<>();
                                for (ChatLog data : r.data.chatList) {
                                    if (!dataSet.contains(data.pliId)) {
                                        rDatas.add(data);
                                        dataSet.add(data.pliId);
                                    }
                                }
                                datas.addAll(rDatas);
                                int now = datas.size();
                                // More pages are assumed while currentSize is at least pageSize.
                                // For example, with pageSize 10, a currentSize of 10 advances to
                                // the next page and keeps the footer loading, while 7 ends paging
                                // and shows the no-more footer. The page still advances when every
                                // post on it was a repeat.
                                if (r.data.currentSize >= r.data.pageSize) {
                                    enableLoadMore = true;
                                    pageNow++;
                                }
                                mAdapter.updateState(enableLoadMore, previous, now);
                            } else {
                                // A failure disables further loading, so the footer shows empty or
                                // no-more instead of retrying each time it is laid out. Only
                                // onRefresh enables loading again. With equal bounds, only the
                                // footer row is rebound.
                                toast(r.msg());
                                mAdapter.updateState(false, datas.size(), datas.size());
                            }
                        } catch (Exception e) {
                            // A parse error or a missing field in the response is handled the same
                            // way as a failed response.
                            e.printStackTrace();
                            mAdapter.updateState(false, datas.size(), datas.size());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (generation != listGeneration) return;
                        Log.e("=====", App.SERVER_URL + "chat/querychatlist" + "/" + App.getUserInfo().getAccount() + pageNow);
                        mBinding.refreshLayout.setRefreshing(false);
                        e.printStackTrace();
                        mAdapter.updateState(false, datas.size(), datas.size());
                    }
                }).build().execute();
    }

    public class OnUserInfoClickListener implements View.OnClickListener {

        private String target;

        public OnUserInfoClickListener(String target) {
            this.target = target;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            UserInfoActivity.startSelf(activity, target);
        }
    }

    private void isFullText(TextView tv, TextView tvTip) {
        // Posted so the check runs after the view has a layout. The tip shows only when the last
        // laid-out line is ellipsized. It is hidden when there is no layout or no lines.
        tv.post(() -> {
            Layout l = tv.getLayout();
            if (l != null) {
                int lines = l.getLineCount();
                if (lines > 0) {
                    if (l.getEllipsisCount(lines - 1) > 0) {
                        tvTip.setVisibility(View.VISIBLE);
                    } else {
                        tvTip.setVisibility(View.GONE);
                    }
                } else
                    tvTip.setVisibility(View.GONE);
            } else
                tvTip.setVisibility(View.GONE);
        });
    }

    public void addorCanclepraiseLog(ItemViewHolder holder) {
        // The button stays disabled until a response arrives. The action is "C" when isLike is "Y"
        // and "A" otherwise. Success, a result of "0", changes nothing here directly; it posts a
        // PraiseEvent with the flipped value, which the PraiseEvent handler then applies. Other
        // results show the decoded description as a toast.
        holder.binding.ivPraise.setEnabled(false);
        final ChatLog data = holder.data;
        new NetworkTask.Builder().direct(App.SERVER_URL + "project/addorcanclepraiselog").addParam("account", App.getUserInfo().getAccount())
                .addParam("pliId", holder.data.pliId)
                .addParam("action", "Y".equals(holder.data.isLike) ? "C" : "A")
                .addParam("token", App.getUserInfo().getToken()).listen(new INetworkListener() {
            @Override
            public void onSuccess(String s) {
                try {
                    holder.binding.ivPraise.setEnabled(true);
                    SimpleResponse sr = new Gson().fromJson(s, SimpleResponse.class);
                    if ("0".equals(sr.getResult())) {
                        // The flipped value is taken from isLike at response time, which still
                        // holds the old state because only the event handler changes it.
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
                holder.binding.ivPraise.setEnabled(true);
                e.printStackTrace();
            }
        }).build().execute();
    }

    public void onEventMainThread(PraiseEvent event) {
        // Visible rows are checked first so the icon and count can be redrawn in place. A visible
        // match updates both the view and the data, then returns.
        for (int i = 0, count = mBinding.recyclerView.getChildCount(); i < count; i++) {
            View child = mBinding.recyclerView.getChildAt(i);
            if (child.getTag() != null) {
                ItemViewHolder holder = (ItemViewHolder) child.getTag();
                Log.d(TAG, String.format("uuid = %s pliId=%s", event.uuid, holder.data.pliId));
                if (event.isMe(holder.data.pliId)) {
                    ChatLog data = holder.data;
                    // An event whose value already matches is ignored, so the same change arriving
                    // twice does not count the praise twice.
                    if (event.data.equals(data.isLike))
                        return;
                    data.isLike = event.data;
                    holder.binding.ivPraise.setImageResource(data.isLike() ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                    // Adds 1 for a like and takes 1 away for an unlike. For example, 1 becomes 0
                    // after an unlike and shows the praise label, since anything below 1 shows the
                    // label.
                    data.praiseNums += data.isLike() ? 1 : -1;
                    if (data.praiseNums < 1) {
                        holder.binding.mainPraise.setText(activity.getString(R.string.praise));
                    } else
                        holder.binding.mainPraise.setText(data.praiseNums + "");
                    return;
                }
            }
        }
        // Rows off screen get only their data updated. Their icon and count are drawn from it the
        // next time they are bound.
        for (int i = 0, count = datas.size(); i < count; i++) {
            ChatLog data = datas.get(i);
            if (event.isMe(data.pliId)) {
                if (event.data.equals(data.isLike))
                    return;
                data.isLike = event.data;
                data.praiseNums += data.isLike() ? 1 : -1;
                break;
            }
        }
    }

    public void onEventMainThread(AddChatLogEvent event) {
        // Only posts started with this presenter's uuid are inserted. The prefix is built the same
        // way as in list(). The post goes to position 0, and the handler inserts the row and then
        // scrolls to the top.
        if (event.isMe(uuid)) {
            String contentStr = "";
            if (!TextUtils.isEmpty(event.data.content)) {
                contentStr = "";
            }
            if ("3".equals(event.data.logSubType))
                contentStr = "[0097] ";
            if ("2".equals(event.data.questionType))
                contentStr = "[0099] ";
            else if ("3".equals(event.data.questionType))
                contentStr = "[0098] ";
            SpannableStringBuilder contentSpannable = new SpannableStringBuilder("" + contentStr);
            EmojiHandler.addEmojis(activity, contentSpannable, DensityUtil.dip2px(activity, 18));

            event.data.contentSpannable = contentSpannable;
            datas.add(0, event.data);
            handler.sendMessage(handler.obtainMessage(MSG_CODE_NOTIFY_ITEM, 0, 0));
        }
    }

    public void onEventMainThread(CheckAttentionEvent event) {
        // Unlike the delete handlers, this loop does not stop at the first match, so every post
        // from the account is updated. The "update" payload rebinds only the follow button.
        for (int i = 0; i < datas.size(); i++) {
            ChatLog data = datas.get(i);
            if (event.account.equals(data.account)) {
                data.isAttention = event.isAdd ? "Y" : "N";
                mAdapter.notifyItemChanged(i, "update");
            }
        }
    }

    public void onEventMainThread(ChatShareEvent event) {
        // A share triggers a full reload from page 1 through onRefresh.
        onRefresh();
    }

}
