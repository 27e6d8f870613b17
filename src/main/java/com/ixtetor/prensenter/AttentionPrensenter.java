/*
 * Runs a paged feed of posts backed by the queryattentionlist endpoint, shown in a RecyclerView
 * whose last row is always a footer. Asking for the footer's view type starts the next page
 * request through listAttention, and each reply is merged into the shared datas list by
 * Adapter.update. onRefresh resets the page, clears the list and bumps refreshCount so older
 * replies are ignored. Praise taps call addorCanclepraiseLog, which posts a PraiseEvent on
 * success, and onEventMainThread then updates the matching row and its data. The order of calls is
 * constructor, setView, then onRefresh or scrolling, because the network callbacks use mBinding
 * and mAdapter.
 */
package com.ixtetor.prensenter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.bean.Attention;
import com.ixtetor.bean.Response.AttentionListResponse;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.ui.videocomment.ui.VideoCommentActivity;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.databinding.ItemChatLogBinding;
import com.ixtetor.databinding.WrapperFocusBinding;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.PraiseEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.jnwxv.core.view.medal.MedalView;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.AtMovementMethod;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.videoModel.EventBus;
import com.vanniktech.emoji.EmojiHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 关注
 */
public class AttentionPrensenter extends BasePresenter implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Host used for inflating, string lookups, Glide requests and starting every screen opened
     * from a row.
     */
    private final BaseActivity activity;
    private List<Attention> datas = new ArrayList<>();
    /**
     * Page number sent with the next request. It starts at the int default 0 until onRefresh sets
     * it to 1, and listAttention only advances it after a full page.
     */
    private int pageNow;

    /**
     * Counts refreshes, so that a reply to a request sent before the last refresh is dropped.
     */
    private int refreshCount;
    /**
     * Set in setView. The network callbacks and onEventMainThread dereference it, so they must not
     * run before setView.
     */
    private WrapperFocusBinding mBinding;
    private LayoutInflater inflater;
    private Adapter mAdapter;

    /**
     * Only keeps the activity and builds its inflater. The views are wired later by setView.
     */
    public AttentionPrensenter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Registers with the app EventBus while attached, so the presenter can receive the PraiseEvent
     * that addorCanclepraiseLog posts.
     */
    @Override
    public void onAttach() {
        super.onAttach();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before the base detach runs, so no praise event reaches views that are being
     * torn down.
     */
    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    /**
     * Binds the given root to the WrapperFocusBinding layout, makes this presenter the
     * swipe-refresh listener and installs the adapter. No request is made here; the first one
     * starts when the RecyclerView asks for the footer's view type.
     */
    public void setView(FrameLayout root) {
        mBinding = DataBindingUtil.bind(root);
        mBinding.recyclerView
                .setLayoutManager(new LinearLayoutManager(activity));
        mBinding.refreshLayout.setColorSchemeColors(android.graphics.Color.RED);
        mBinding.refreshLayout.setOnRefreshListener(this);
        mBinding.backTop.setVisibility(View.GONE);

        mAdapter = new Adapter();
        mBinding.recyclerView.setAdapter(mAdapter);

    }

    /**
     * The swipe spinner is not stopped here. listAttention stops it when the page 1 reply for this
     * refresh arrives.
     */
    @Override
    public void onRefresh() {
        pageNow = 1;
        datas.clear();
        // A page still loading is dropped when it comes back, and page 1 loads at once.
        refreshCount++;
        // Resetting isLoadingMore lets the footer start a new request at once, even while an older
        // request is still pending. That older reply is the one refreshCount discards.
        mAdapter.isLoadingMore = false;
        mAdapter.isLoadMoreEnabled = true;
        // After clearing, the item count is 1 (only the footer), so the rebind asks for the
        // footer's type and starts loading page 1.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holder for the footer and placeholder rows. These rows are inflated once and never bound to
     * data, and they get no view tag.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows tvTip only when tv's last laid-out line is ellipsized, meaning the text was cut off.
     * The check is posted, so it runs after the caller's following statements. A view with no
     * Layout yet, or with zero lines, hides the tip.
     */
    private void isFullText(final TextView tv, final TextView tvTip) {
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
                } else {
                    tvTip.setVisibility(View.GONE);
                }
            } else {
                tvTip.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Toggles the like on the holder's post. The button is disabled until either callback runs, so
     * a repeated tap cannot send a second request.
     */
    public void addorCanclepraiseLog(final ItemViewHolder holder) {
        holder.binding.ivPraise.setEnabled(false);
        // The post is captured now, so the event targets this post even if the holder is rebound
        // to another row before the reply arrives.
        final Attention data = holder.data;
        // The action is "C" when getIsLike is "Y" and "A" otherwise. For example, a liked post
        // sends C.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "project/addorcanclepraiselog")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("pliId", holder.data.getPliId())
                .addParam("action", "Y".equals(holder.data.getIsLike()) ? "C" : "A")
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            holder.binding.ivPraise.setEnabled(true);
                            SimpleResponse sr = new Gson().fromJson(response,
                                    SimpleResponse.class);
                            // A result of "0" means success. The row is not changed here: the
                            // PraiseEvent carries the flipped state, "N" if it was liked, and
                            // onEventMainThread applies it. Any other result shows the decoded
                            // desc as a toast.
                            if ("0".equals(sr.getResult())) {
                                EventBus.getDefault().post(new PraiseEvent(data.getPliId(),
                                        data.isLike() ? "N" : "Y"));
                            } else {
                                ToastUtil.show(Util.unicode2String(sr.getDesc()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On a network failure only the button is re-enabled; the like state and count
                    // stay as they were.
                    @Override
                    public void onFailure(Exception e) {
                        holder.binding.ivPraise.setEnabled(true);
                        e.printStackTrace();
                    }
                }).build().execute();
    }

    /**
     * Requests page pageNow for the current user. refreshCount is copied at send time, so the
     * reply can tell whether a refresh happened in between.
     */
    private void listAttention() {
        final int refresh = refreshCount;
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/queryattentionlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pageNow", pageNow + "").listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                // A stale reply returns before touching the spinner or the adapter, so it cannot
                // stop the newer request's spinner or add rows from the old page.
                if (refresh != refreshCount) {
                    return;
                }
                try {
                    mBinding.refreshLayout.setRefreshing(false);
                    AttentionListResponse mLogListResponse = fromJson(response,
                            AttentionListResponse.class);
                    if (mLogListResponse.isSuccess()) {
                        // Builds a content span only for items with content. ItemViewHolder.bind
                        // relies on it being set whenever content is present: it resets the text
                        // view with it before appending the body.
                        for (Attention data : mLogListResponse.data.attentionList) {
                            if (!TextUtils.isEmpty(data.getContent())) {
                                String content = "";
                                if (!TextUtils.isEmpty(data.getContent())) {
                                    content = "";
                                }
                                // The prefix depends on questionType. "2" and "3" each end with
                                // their own tag, and any other type keeps the empty prefix. Emoji
                                // markup in the prefix is then rendered at 14dp.
                                if ("3".equals(data.getQuestionType())) {
                                    content = "[0097] ";
                                }
                                if ("2".equals(data.getQuestionType())) {
                                    content = "[0099] ";
                                } else if ("3".equals(data.getQuestionType())) {
                                    content = "[0098] ";
                                }
                                SpannableStringBuilder span = new SpannableStringBuilder(content);
                                EmojiHandler.addEmojis(activity, span,
                                        DensityUtil.dip2px(activity, 14));
                                data.setContentSpan(span);
                            }
                        }
                        // A page counts as full when currentSize is at least pageSize, and only a
                        // full page keeps the loading footer. For example, with a page size of 10,
                        // 10 results keep loading enabled and advance pageNow by 1. With 7
                        // results, pageNow stays put and the footer becomes the no-more row.
                        mAdapter.update(mLogListResponse.data.attentionList, mLogListResponse.data.currentSize >= mLogListResponse.data.pageSize);
                        pageNow += mLogListResponse.data.currentSize < mLogListResponse.data.pageSize ? 0 : 1;
                    } else {
                        // An unsuccessful result or a parse exception turns off load-more, so the
                        // footer stops requesting instead of retrying on every rebind.
                        mAdapter.disableLoadMore();
                        toast(mLogListResponse.msg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mAdapter.disableLoadMore();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Same stale check as onSuccess. A current failure stops the spinner and ends
                // paging until the next refresh.
                if (refresh != refreshCount) {
                    return;
                }
                mBinding.refreshLayout.setRefreshing(false);
                e.printStackTrace();
                mAdapter.disableLoadMore();
            }

        }).build().execute();
    }

    /**
     * Holder for a post row. It keeps the bound post and its binding so that the praise flow and
     * onEventMainThread can reach both.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemChatLogBinding binding;
        public Attention data;

        public ItemViewHolder(ItemChatLogBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Rows are recycled, so every optional view is set both to shown and to hidden by its own
         * branch, and listeners are replaced. The tag set on the root is how onEventMainThread
         * finds the holder for a visible row.
         */
        public void bind(final Attention data, final ItemViewHolder holder, int position) {
            this.data = data;
            binding.getRoot().setTag(this);
            // Each tap handler checks getWay at tap time. A way of "2" opens TouristsDialog
            // instead of the target screen.
            binding.getRoot().setOnClickListener(view -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                } else {
                    LogDetailActivity.start(data.getPliId(), activity.getString(R.string.details),
                            activity);
                }
            });
            // Log sub type "4" fills the attached card from the fan fields, using a default head
            // image when there is no cover. Types "5", "6" and "7" fill it from the related title,
            // content and image. Any other type hides the card.
            if ("4".equals(data.getLogSubType())) {
                binding.rlFan.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getCoverUrl())) {
                    Glide.with(activity).load(data.getCoverUrl()).into(binding.ivFan);
                } else {
                    binding.ivFan.setImageResource(R.drawable.jnw_juliang_head);
                }
                binding.tvFanDesc.setText(data.getFanDesc());
                binding.tvFanName.setText(data.getFanName());
            } else if ("5".equals(data.getLogSubType()) || "6".equals(data.getLogSubType())
                    || "7".equals(data.getLogSubType())) {
                binding.rlFan.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.getRelImgUrl())) {
                    Glide.with(activity).load(data.getRelImgUrl()).into(binding.ivFan);
                } else {
                    binding.ivFan.setImageResource(R.drawable.jnw_dujin_default_img);
                }
                binding.tvFanDesc.setText(data.getRelContent());
                binding.tvFanName.setText(data.getRelTitle());
            } else {
                binding.rlFan.setVisibility(View.GONE);
            }
            // The click listener is cleared first, so a recycled medal view cannot keep a listener
            // from an earlier row.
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
            // The card's target depends on the sub type. "5" opens the related account's profile,
            // "6" opens project details as "cartoon", and "7" opens the cartoon detail. Everything
            // else, including "4", opens the log detail.
            binding.rlFan.setOnClickListener(v -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                } else {
                    if ("5".equals(data.getLogSubType())) {
                        UserInfoActivity
                                .startSelf(activity, data.getRelAccount());
                    } else if ("6".equals(data.getLogSubType())) {
                        ProjectDetailsActivity.startSelf(
                                activity, data.getRelId(), "cartoon");
                    } else if ("7".equals(data.getLogSubType())) {
                        CartoonDetailActivity
                                .start(activity, "0", data.getRelId(),
                                        data.getRelImgUrl());
                    } else {
                        LogDetailActivity.start(data.getPliId(), activity.getString(R.string.details),
                                activity);
                    }
                }
            });

            binding.llAttention.setVisibility(View.GONE);
            // 用户头像
            OnUserInfoClickListener mainUserInfoClickListener = new OnUserInfoClickListener(
                    data.getAccount());
            // One listener instance opens this post author's profile from both the avatar and the
            // name.
            GlideUtil.setAvatar(activity, data.getHeadImgUrl(), binding.mainPortrait);
            binding.mainPortrait.setOnClickListener(mainUserInfoClickListener);
            // 是否认证
            if ("2".equals(data.getUserRole())) {
                binding.ivDegree.setVisibility(View.VISIBLE);
                binding.ivDegree.setImageResource(R.drawable.jnwtv_icon_v_actor);
            } else if ("3".equals(data.getUserRole())) {
                binding.ivDegree.setVisibility(View.VISIBLE);
                binding.ivDegree.setImageResource(R.drawable.jnwtv_vip_enable);
            } else {
                binding.ivDegree.setVisibility(View.GONE);
            }
            // 用户名
            binding.mainName.setText(data.getUserNick());
            binding.mainName.setOnClickListener(mainUserInfoClickListener);
            if(TextUtils.isEmpty(data.getUserStatus())) {
                binding.tvStatus.setVisibility(View.GONE);
            } else {
                binding.tvStatus.setVisibility(View.VISIBLE);
                binding.tvStatus.setText("（" + data.getUserStatus() + "）");
            }
            // A missing level shows as LV.1. For example, an lvNo of "12" shows LV.12.
            binding.mainLevel.setText(String.format("LV.%s", TextUtils.isEmpty(data.getLvNo()) ? "1" : data.getLvNo()));
            binding.ivBestSign.setVisibility(View.GONE);
            binding.ivTopSign.setVisibility(View.GONE);
            // The icon is chosen from isLike. onEventMainThread uses the same mapping when it
            // updates the row in place.
            binding.ivPraise.setImageResource(data.isLike() ? R.drawable.zambia_normal
                    : R.drawable.zambia_pressed);
            // 点赞功能
            binding.ivPraise.setOnClickListener(view -> {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(activity);
                } else {
                    addorCanclepraiseLog(holder);
                }
            });
            // 文字内容
            if (!TextUtils.isEmpty(data.getContent())) {
                // The text view is reset to the prefix span from listAttention, and the parsed
                // body is appended after it with emojis at 18dp. The link movement method is set
                // only when the content contains an at-mention.
                binding.areaMainContent.setVisibility(View.VISIBLE);
                if (data.getContentSpan()!=null) {
                    binding.mainContent.setText(data.getContentSpan());
                }
                SpannableStringBuilder stringBuilder=TextAtUtils.INSTANCE.showServiceContent(data.getContent(),binding.mainContent.getContext());
                EmojiHandler.addEmojis(activity, stringBuilder,
                        DensityUtil.dip2px(activity, 18));
                binding.mainContent.append(stringBuilder);
                boolean isAtStr= TextAtUtils.INSTANCE.checkAtString(data.getContent());
                if(isAtStr)
                    binding.mainContent.setMovementMethod(AtMovementMethod.Companion.getInstance());
                // The tip check is queued before the five-line limit is applied, and it runs after
                // that limit is in place.
                isFullText(binding.mainContent, binding.fullText);
                Util.ellipsizeTextView(binding.mainContent, 5);// 限制最大行数为五行
                Util.clickInvalid(binding.mainContent);
                binding.mainContent.setOnClickListener(view -> {
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(activity);
                    } else {
                        LogDetailActivity.start(data.getPliId(), activity.getString(R.string.details),
                                activity);
                    }
                });
                binding.fullText.setOnClickListener(view -> {
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(activity);
                    } else {
                        LogDetailActivity.start(data.getPliId(), activity.getString(R.string.details),
                                activity);
                    }
                });
            } else {
                binding.areaMainContent.setVisibility(View.GONE);
            }
            // 照片内容
            if (data.getThumbImgUrlList() != null
                    && data.getThumbImgUrlList().size() > 0) {
                // The grid gets the thumbnail list, while a tap opens the pager with both the full
                // and the thumbnail lists at the tapped index.
                binding.mainImage.setVisibility(View.VISIBLE);
                binding.mainImage.setList(data.getThumbImgUrlList());
                binding.mainImage.setOnItemClickListener((view, index) -> AcdseeActivity
                        .startImagePagerActivity(activity,
                                data.getImgUrlList(), data.getThumbImgUrlList(),
                                index));
            } else {
                binding.mainImage.setVisibility(View.GONE);
            }
            // 视频
            if ("V".equals(data.getMediaType())) {
                // A tap anywhere on the video area opens the comment screen, keyed by the post id.
                binding.flVideoLayout.setVisibility(View.VISIBLE);
                binding.flVideoLayout.setOnClickListener(view -> {
                    Intent intent = new Intent(activity, VideoCommentActivity.class);
                    intent.putExtra("VIDEO_COMMENT_POST_ID", data.getPliId());
                    activity.startActivity(intent);
                });
                if (data.getVideoWidth() != null && data.getVideoHeight() != null) {
                    Float videoWidth = Float.valueOf(data.getVideoWidth());
                    Float videoHeight = Float.valueOf(data.getVideoHeight());
                    // A landscape video, wider than it is tall, uses ivMainVideo and stretches the
                    // frame to the parent width (-1). Portrait, square and missing sizes fall to
                    // ivMainVideo2 with a wrap-content width (-2).
                    if (videoWidth > videoHeight) {
                        binding.ivMainVideo.setVisibility(View.VISIBLE);
                        binding.ivMainVideo2.setVisibility(View.GONE);
                        ViewGroup.LayoutParams aLayoutParams = binding.flVideoLayout.getLayoutParams();
                        aLayoutParams.width = -1;
                        binding.flVideoLayout.setLayoutParams(aLayoutParams);
                        GlideUtil.setImage(activity,
                                data.getVideoCoverUrl(), binding.ivMainVideo,
                                R.drawable.failedtoload, R.drawable.failedtoload);
                    } else {
                        ViewGroup.LayoutParams aLayoutParams = binding.flVideoLayout.getLayoutParams();
                        aLayoutParams.width = -2;
                        binding.flVideoLayout.setLayoutParams(aLayoutParams);
                        binding.ivMainVideo.setVisibility(View.GONE);
                        binding.ivMainVideo2.setVisibility(View.VISIBLE);
                        GlideUtil.setImage(activity,
                                data.getVideoCoverUrl(), binding.ivMainVideo2,
                                R.drawable.failedtoload, R.drawable.failedtoload);
                    }
                } else {
                    ViewGroup.LayoutParams aLayoutParams = binding.flVideoLayout.getLayoutParams();
                    aLayoutParams.width = -2;
                    binding.flVideoLayout.setLayoutParams(aLayoutParams);
                    binding.ivMainVideo.setVisibility(View.GONE);
                    binding.ivMainVideo2.setVisibility(View.VISIBLE);
                    GlideUtil.setImage(activity,
                            data.getVideoCoverUrl(), binding.ivMainVideo2,
                            R.drawable.failedtoload, R.drawable.failedtoload);
                }
                // The duration is shown as seconds. For example, 7 gives 00:07, 45 gives 00:45 and
                // 60 gives 01:00. A duration of zero or less hides the label.
                if (data.getVideoDuration() > 0) {
                    binding.tvMainVideoDuration.setVisibility(View.VISIBLE);
                    String duration = "";
                    if (data.getVideoDuration() >= 10) {
                        if (data.getVideoDuration() == 60) {
                            duration = "01:00";
                        } else {
                            duration = "00:"
                                    + String.valueOf(data.getVideoDuration());
                        }
                    } else {
                        duration = "00:0"
                                + String.valueOf(data.getVideoDuration());
                    }
                    binding.tvMainVideoDuration.setText(duration);
                } else {
                    binding.tvMainVideoDuration.setVisibility(View.GONE);
                }
            } else {
                binding.flVideoLayout.setVisibility(View.GONE);
            }
            binding.mainTime.setText(TimeUtil.formatDisplayTime(data.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));

            // A count of zero shows the praise label text instead of the number. The comment count
            // below follows the same rule with the reply label.
            if (data.getPraiseNums() == 0) {
                binding.mainPraise.setText(activity.getString(R.string.praise));
            } else {
                binding.mainPraise.setText("" + data.getPraiseNums());
            }
            if (data.getCommentNums() == 0) {
                binding.mainComment.setText(activity.getString(R.string.reply));
            } else {
                binding.mainComment.setText("" + data.getCommentNums());
            }
            // When selAccount is set, an underlined line shows the label plus the selected user's
            // nick, and a tap opens that user's profile via the applyAccount extra.
            if (data.getSelAccount() == null) {
                binding.tvVisitor.setVisibility(View.GONE);
            } else {
                binding.tvVisitor.setVisibility(View.VISIBLE);
                binding.tvVisitor.getPaint().setFlags(
                        Paint.UNDERLINE_TEXT_FLAG);
                binding.tvVisitor.setText(activity
                        .getString(R.string.tonight_lingxing) + data.getSelUserNick());
                binding.tvVisitor.setOnClickListener(view -> {
                    Intent intent = new Intent(activity, UserInfoActivity.class);
                    intent.putExtra("applyAccount",
                            data.getSelAccount());
                    activity.startActivity(intent);
                });
            }
        }
    }

    /**
     * Shows each item in datas in order, followed by one footer row. The footer's type is chosen
     * from the two load flags, and querying that type is what triggers paging.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int VIEW_TYPE_ATTENSION = 1;
        private static final int VIEW_TYPE_EMPTY = 5;
        private static final int VIEW_TYPE_LOADING = 6;
        private static final int VIEW_TYPE_NO_MORE = 7;
        private static final int VIEW_TYPE_UNKNOWN = 8;

        /**
         * While true, the footer is the loading row. It is turned off by a short page, a failure,
         * or disableLoadMore, and only onRefresh turns it back on.
         */
        public boolean isLoadMoreEnabled = true;
        public boolean isLoadingMore = false;
        /**
         * Created on the thread that builds the adapter in setView. List changes are posted to it
         * so that they run in order with the RecyclerView's own work.
         */
        private Handler handler = new Handler();

        private Adapter() {}

        /**
         * Maps each view type to its layout. Item rows get a data-bound holder, and the other
         * types get a plain ViewHolder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_ATTENSION:
                    ItemChatLogBinding bindingDrama = DataBindingUtil.inflate(inflater,
                            R.layout.item_chat_log, parent, false);
                    holder = new ItemViewHolder(bindingDrama);
                    break;
                case VIEW_TYPE_NO_MORE:
                    holder = new ViewHolder(inflater.inflate(
                            R.layout.layout_no_more, parent, false));
                    break;
                case VIEW_TYPE_LOADING:
                    holder = new ViewHolder(inflater.inflate(
                            R.layout.layout_loading_more, parent, false));
                    break;
                case VIEW_TYPE_EMPTY:
                    holder = new ViewHolder(
                            inflater.inflate(R.layout.layout_empty_view,
                                    parent, false));
                    break;
                case VIEW_TYPE_UNKNOWN:

                    holder = new ViewHolder(new View(parent.getContext()));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only post rows are bound. The footer row sits at index datas.size() and is never
            // used to index datas.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(datas.get(position), (ItemViewHolder) holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the footer, so the count is never 0, even for an empty list.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position before the last is a post row.
            int viewType = VIEW_TYPE_UNKNOWN;
            if (position == getItemCount() - 1) {
                // Asking for the footer's type has a side effect: it sends the next page request.
                // isLoadingMore stops repeated type queries from sending duplicates until update
                // or disableLoadMore clears it.
                if (isLoadMoreEnabled) {
                    viewType = VIEW_TYPE_LOADING;
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        loadMore();
                    }
                } else {
                    viewType = getItemCount() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_NO_MORE;
                }
            } else {
                viewType = VIEW_TYPE_ATTENSION;
            }

            return viewType;
        }

        /**
         * isLoadingMore is set again here, so this method is safe to call directly as well as from
         * getItemViewType.
         */
        private void loadMore() {
            isLoadingMore = true;
            listAttention();
        }

        /**
         * The flags change at once, but the list is changed inside the handler post. For a short
         * page, isLoadMoreEnabled is false before the post runs, so the next footer bind shows
         * no-more.
         */
        public void update(final List<Attention> delta, boolean isLoadMoreEnabled) {
            isLoadingMore = false;
            this.isLoadMoreEnabled = isLoadMoreEnabled;
            handler.post(() -> {
                int start = datas.size();
                datas.addAll(delta);
                // Removes repeats by a key built from busi type and busi id. Set.add returns false
                // for a key already seen, so the first occurrence is kept and the order is
                // preserved. For example, type 1 and id 9 give the key 1busiType9busiId.
                Set<String> set = new HashSet<>();
                List<Attention> newList = new ArrayList<>();
                for (Attention mAttention : datas) {
                    if (set.add("" + mAttention.getBusiType() + "busiType" + mAttention.getBusiId() + "busiId")) {
                        newList.add(mAttention);
                    }
                }
                datas.clear();
                datas.addAll(newList);
                // The old footer's place holds the first kept row and the rest, with the footer,
                // are inserted after it. For example, start 20 with 10 new items changes 20 and
                // inserts 21 to 30.
                notifyItemChanged(start);
                notifyItemRangeInserted(start + 1, datas.size() - start);
            });
        }

        /**
         * Stops paging and rebinds the footer at index datas.size(), so it shows the no-more
         * layout instead of the spinner.
         */
        public void disableLoadMore() {
            isLoadingMore = false;
            isLoadMoreEnabled = false;
            // Posted on the same handler, so it runs after any update already queued, and
            // datas.size() then points at the footer as it is after that update.
            handler.post(() -> notifyItemChanged(datas.size()));

        }
    }

    /**
     * Opens the profile of the account given at construction, with no visitor check.
     */
    public class OnUserInfoClickListener implements View.OnClickListener {
        private String target;

        public OnUserInfoClickListener(String target) {
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            UserInfoActivity.startSelf(activity, target);
        }
    }

    /**
     * The visible row is updated first, found through the holder stored as the view tag in bind,
     * so the icon and count change in place. Every child is scanned; the footer and placeholder
     * rows have no holder tag and are passed over. If the post is not on screen,
     * only the data changes and the next bind shows it. Only the first matching post is updated.
     */
    public void onEventMainThread(PraiseEvent event) {
        // Searches the attached child views first. A match updates both the data and the visible
        // icon and count, then returns without scanning datas.
        int count = mBinding.recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mBinding.recyclerView.getChildAt(i);
            if (child.getTag() != null) {
                ItemViewHolder holder = (ItemViewHolder) child.getTag();
                if (event.isMe(holder.data.getPliId())) {
                    Attention data = holder.data;
                    String target = event.data;
                    if (target.equals(data.isLike())) return;
                    data.setIsLike(target);
                    holder.binding.ivPraise.setImageResource(
                            data.isLike() ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                    // Adjusts the count by one in the direction of the new state. For example, 3
                    // likes becomes 4 when liked and 2 when unliked. A result below 1 shows the
                    // praise label.
                    data.setPraiseNums(data.getPraiseNums() + (data.isLike() ? 1 : -1));
                    holder.binding.mainPraise.setText(data.getPraiseNums() < 1 ? activity.getString(R.string.praise) : ("" + data.getPraiseNums()));
                    return;
                }
            }
        }
        // Runs only when no visible row matched. It updates the first post with the same id in
        // datas, and the next bind displays the change.
        count = datas.size();
        for (int i = 0; i < count; i++) {
            Attention data = datas.get(i);
            if (event.isMe(data.getPliId())) {
                String target = event.data;
                if (target.equals(data.isLike())) return;
                data.setIsLike(target);
                data.setPraiseNums(data.getPraiseNums() + (data.isLike() ? 1 : -1));
                return;
            }
        }
    }

}
