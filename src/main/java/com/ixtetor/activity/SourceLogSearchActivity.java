/*
 * Runs a paged search over posts and shows the results in a RecyclerView. Enter on the search
 * field or the right-hand button clears the list and calls Search with page 1. Each successful
 * response is prepared into spannable text and appended to datas. Scrolling down to the footer row
 * requests the next page. Praise taps send a toggle request, then post a PraiseEvent that this
 * activity also receives, and onEventMainThread updates the matching row and its count. Playback
 * is released when the row whose video was last opened scrolls off screen.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.bean.ChatListResponse;
import com.ixtetor.bean.ChatLog;
import com.ixtetor.bean.MsgInfo;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.ui.videocomment.ui.VideoCommentActivity;
import com.ixtetor.databinding.ActivitySourceLogSearchBinding;
import com.ixtetor.databinding.ItemSourceLogBinding;
import com.ixtetor.dialog.CommonDialog;
import com.ixtetor.dialog.GeetestLoginDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.PraiseEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.personal.UserInfoActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.TimeUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.MultiImageViewLayout;
import com.ixtetor.view.SmallVideo;
import com.ixtetor.view.VerticalImageSpan;
import com.vanniktech.emoji.EmojiHandler;

import java.util.ArrayList;

public class SourceLogSearchActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = SourceLogSearchActivity.class.getCanonicalName();
    /**
     * Backing list for the adapter, shared by Search, the adapter and the praise event handler. It
     * is cleared for a new search and grows by one page per successful response.
     */
    private ArrayList<ChatLog> datas = new ArrayList<>();
    private GeetestLoginDialog loginDialog;
    private ActivitySourceLogSearchBinding mBinding;
    private ItemViewHolder mCurrentViewHolder;
    private Adapter mAdapter;
    private MsgInfo msgInfo;
    /**
     * The page number sent with the next Search call. It starts at 1, is reset to 1 for a new
     * search, and is advanced only after a full page arrives.
     */
    private int pageNow = 1;
    /**
     * Set from the last response. It decides whether the footer row shows the loading or the
     * no-more layout, and whether reaching the footer starts another Search.
     */
    private boolean mIsLoadMoreEnabled = false;
    /**
     * Guards against starting a second page request while one is in flight. It is set before a
     * load-more Search, and every Search outcome clears it, including the early no-network return.
     */
    private boolean mIsLoadingMore = false;
    private boolean mIsSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_source_log_search);
        mBinding.setOnClick(this);
        // Registration is paired with unregister in onDestroy. Without it, onEventMainThread would
        // never receive the PraiseEvent that addorCanclepraiseLog posts.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initData() {
        mBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAdapter = new Adapter();
        loginDialog = new GeetestLoginDialog(this);
        mBinding.recycler.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = mAdapter.getItemCount();

                // A page load starts only when scrolling down, more pages exist, no load is
                // running, and the last fully visible row is the footer. With 20 logs,
                // getItemCount is 21, so the load starts once position 20 is completely visible.
                if (dy > 0 && mIsLoadMoreEnabled && lastVisibleItem == totalItemCount - 1 && !mIsLoadingMore) {
                    mIsLoadingMore = true;
                    SourceLogSearchActivity.this.Search();
                }
                //release video if is scrolled out of screen
                if (mCurrentViewHolder != null && "V".equalsIgnoreCase(mCurrentViewHolder.data.mediaType)) {
                    //scroll up
                    if (dy > 0) {
                        int top = mCurrentViewHolder.itemView.getTop();
                        int videoTop = mCurrentViewHolder.binding.mainVideo.getTop();
                        // With the video 120px down the row, a row top of -130 releases playback
                        // and -100 does not. The holder reference is dropped so later scrolls skip
                        // the check.
                        if (top < -videoTop) {
                            SmallVideo.releaseAllVideos();
                            mCurrentViewHolder = null;
                        }
                        //scroll down
                    } else if (dy < 0) {
                        // Scrolling back up releases playback once the video's bottom edge passes
                        // below the list. With a list height of 1000, a row top of 700 and a video
                        // bottom of 400, the sum 1100 exceeds 1000 and playback is released.
                        int top = mCurrentViewHolder.itemView.getTop();
                        int bottom = mCurrentViewHolder.binding.mainVideo.getBottom();
                        int recyclerViewHeight = recyclerView.getHeight();
                        if (top + bottom > recyclerViewHeight) {
                            SmallVideo.releaseAllVideos();
                            mCurrentViewHolder = null;
                        }
                    }
                }
            }
        });
        mBinding.et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is handled, so one press starts one search. Returning
                // true consumes the event; an empty field only shows a toast and lets the key
                // through.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_UP == event.getAction()) {
                    if (0 >= mBinding.et.getText().length()) {
                        toast(getString(R.string.please_input_search_content));
                    } else {
                        // A new query drops earlier results and restarts paging before Search
                        // reads pageNow, so page 1 of the new text is requested.
                        datas.clear();
                        pageNow = 1;
                        Search();
                        mBinding.recycler.setAdapter(mAdapter);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same reset-and-search steps as the Enter key path, so both entry points behave
            // alike.
            case R.id.btn_right:
                if (0 >= mBinding.et.getText().length()) {
                    toast(getString(R.string.please_input_search_content));
                } else {
                    datas.clear();
                    pageNow = 1;
                    Search();
                    mBinding.recycler.setAdapter(mAdapter);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Shows tvTip only when the last visible line of tv was cut off with an ellipsis. A missing
     * layout or zero lines hides the tip.
     */
    private void isFullText(final TextView tv, final TextView tvTip) {
        // The check is posted so it runs after tv has been laid out with its new text. Before
        // layout, getLayout can still be null or describe the old text.
        tv.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = tv.getLayout();
                if (layout != null) {
                    int count = layout.getLineCount();
                    if (count > 0) {
                        if (layout.getEllipsisCount(count - 1) > 0) {
                            tvTip.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
                tvTip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the search text, token and current page, then appends the parsed page to datas. Every
     * outcome dismisses the dialog and clears mIsLoadingMore, so a failed page can be retried by
     * scrolling again.
     */
    private void Search() {
        // Returns before showing the dialog. The loading flag is reset here, or the scroll
        // listener would never request a page again.
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_error));
            mIsLoadingMore = false;
            return;
        }
        // Shown for the length of the request. The success, error-response, exception and failure
        // paths each dismiss it.
        loginDialog.show();
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "resource/search")
                .addParam("content", mBinding.et.getText().toString())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pageNow", "" + pageNow)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Parse errors and null fields in the response land in the catch
                            // below, which treats them the same as a network failure.
                            ChatListResponse response = fromJson(result, ChatListResponse.class);
                            if (response.isSuccess()) {
                                mIsSuccess = true;
                                loginDialog.dismiss();
                                msgInfo = response.data.msgInfo;
                                for (ChatLog log : response.data.chatList) {
                                    // Null or empty content becomes an empty string, so the
                                    // prefixes and the SpannableStringBuilder always get a
                                    // non-null value.
                                    if (TextUtils.isEmpty(log.content)) {
                                        log.content = "";
                                    }
                                    // The prefixes stack, and the question-type one ends up in
                                    // front. With logSubType "3" and questionType "2", text "hi"
                                    // becomes "[0099] [0097] hi".
                                    if ("3".equals(log.logSubType)) {
                                        log.content = "[0097] " + log.content;
                                    }
                                    if ("2".equals(log.questionType)) {
                                        log.content = "[0099] " + log.content;
                                    } else if ("3".equals(log.questionType)) {
                                        log.content = "[0098] " + log.content;
                                    }
                                    // Emoji spans are built once per log while parsing, at 18dp
                                    // converted to pixels. bind then only sets the stored
                                    // contentSpannable.
                                    SpannableStringBuilder soluableString = new SpannableStringBuilder(log.content);
                                    EmojiHandler.addEmojis(SourceLogSearchActivity.this, soluableString, DensityUtil.dip2px(SourceLogSearchActivity.this, 18.0f));
                                    log.contentSpannable = soluableString;
                                }
                                // A full page means more may follow. With pageSize 20, a
                                // currentSize of 20 moves pageNow from 1 to 2, while a currentSize
                                // of 7 disables further loads and the footer switches to the
                                // no-more layout.
                                if (response.data.currentSize >= response.data.pageSize) {
                                    mIsLoadMoreEnabled = true;
                                    pageNow++;
                                } else {
                                    mIsLoadMoreEnabled = false;
                                }
                                mIsLoadingMore = false;

                                // Appending, not replacing, keeps earlier pages on screen; a new
                                // search empties the list beforehand.
                                datas.addAll(response.data.chatList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                toast(response.msg());
                                loginDialog.dismiss();
                                mIsSuccess = false;
                                mIsLoadingMore = false;
                            }
                        } catch (Exception e) {
                            // Reached when parsing or preparing the page throws. Nothing is
                            // appended and pageNow is unchanged, so the same page is requested on
                            // the next attempt.
                            e.printStackTrace();
                            loginDialog.dismiss();
                            mIsSuccess = false;
                            mIsLoadingMore = false;
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        loginDialog.dismiss();
                        mIsSuccess = false;
                        mIsLoadingMore = false;
                    }
                }).build().execute();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows one row per log plus one trailing footer row. The footer's layout depends on
     * mIsLoadMoreEnabled, and an empty list shows a single empty-state row instead.
     */
    private class Adapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_EMPTY = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_NOMORE = 3;
        private static final int VIEW_TYPE_ITEM = 4;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    vh = new ViewHolder(getLayoutInflater().inflate(R.layout.layout_empty_view, parent, false));
                    break;
                case VIEW_TYPE_LOADING:
                    vh = new ViewHolder(getLayoutInflater().inflate(R.layout.layout_loading_more, parent, false));
                    break;
                case VIEW_TYPE_NOMORE:
                    vh = new ViewHolder(getLayoutInflater().inflate(R.layout.layout_no_more, parent, false));
                    break;
                case VIEW_TYPE_ITEM:
                    ItemSourceLogBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_source_log, parent, false);
                    vh = new ItemViewHolder(binding);
                    break;
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only log rows carry data. The empty, loading and no-more rows are static layouts, so
            // they need no binding.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(datas.get(position), (ItemViewHolder) holder);
            }
        }

        @Override
        public int getItemCount() {
            // The extra row is the footer, or the empty-state row when there are no logs. The
            // count is therefore never zero.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With no logs, the single row is EMPTY. With 3 logs, positions 0 to 2 are items, and
            // position 3 is LOADING or NOMORE depending on mIsLoadMoreEnabled.
            return datas.size() == 0 ? VIEW_TYPE_EMPTY : position == getItemCount() - 1 ? mIsLoadMoreEnabled ? VIEW_TYPE_LOADING : VIEW_TYPE_NOMORE : VIEW_TYPE_ITEM;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemSourceLogBinding binding;
        public ChatLog data;

        public ItemViewHolder(ItemSourceLogBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Fills every view of the row from one ChatLog and wires its click handlers. Views are
         * recycled, so each branch below sets both its shown and its hidden state.
         */
        public void bind(final ChatLog data, final ItemViewHolder holder) {
            this.data = data;
            // The tag lets onEventMainThread get from a child view of the RecyclerView back to
            // this holder and its data.
            binding.getRoot().setTag(this);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the user's way is "2", TouristsDialog opens instead of the detail
                    // screen, the same check used by every action in this row. Otherwise the
                    // holder is remembered so the scroll listener can release its video later.
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(SourceLogSearchActivity.this);
                    } else {
                        mCurrentViewHolder = ItemViewHolder.this;
                        LogDetailActivity.start(data.pliId, getString(R.string.details), SourceLogSearchActivity.this);
                    }
                }
            });
            binding.layoutLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(SourceLogSearchActivity.this);
                    } else {
                        // A havePermission of "N" opens CommonDialog with the log's own msgInfo
                        // instead of the link list.
                        if ("N".equals(data.havePermission)) {
                            CommonDialog dialog = new CommonDialog(SourceLogSearchActivity.this, data.msgInfo);
                            dialog.show();
                        } else {
                            LinkActivity.start(SourceLogSearchActivity.this, data.resLinks, data.pliId);
                        }
                    }
                }
            });

            //头像设置
            OnUserInfoClickListener mainUserInfoClickListener = new OnUserInfoClickListener(data.account);
            GlideUtil.setAvatar(SourceLogSearchActivity.this, data.headImgUrl, binding.mainPortrait);
            binding.mainPortrait.setOnClickListener(mainUserInfoClickListener);

            //头像V设置
            if ("2".equals(data.userRole)) {
                binding.ivDegree.setVisibility(View.VISIBLE);
                binding.ivDegree.setImageResource(R.drawable.jnwtv_icon_v_actor);
            } else if ("3".equals(data.userRole)) {
                binding.ivDegree.setVisibility(View.VISIBLE);
                binding.ivDegree.setImageResource(R.drawable.jnwtv_vip_enable);
            } else {
                binding.ivDegree.setVisibility(View.GONE);
            }

            //用户名
            binding.mainName.setText(data.userNick);
            binding.mainName.setOnClickListener(mainUserInfoClickListener);
            if (TextUtils.isEmpty(data.getUserStatus())) {
                binding.tvStatus.setVisibility(View.GONE);
            } else {
                binding.tvStatus.setVisibility(View.VISIBLE);
                binding.tvStatus.setText("（" + data.getUserStatus() + "）");
            }

            //等级
            binding.mainLevel.setText(String.format("LV.%s", data.lvNo));
            //精华
            binding.ivBestSign.setVisibility("Y".equals(data.isBoutique) ? View.VISIBLE : View.GONE);

            //置顶
            binding.ivTopSign.setVisibility("Y".equals(data.isStickied) ? View.VISIBLE : View.GONE);

            // The icon choice must match the one in onEventMainThread, which repaints this same
            // view after a toggle.
            binding.ivPraise.setImageResource("Y".equals(data.isLike) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
            binding.ivPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(SourceLogSearchActivity.this);
                    } else {
                        addorCanclepraiseLog(holder);
                    }
                }
            });
            // The content area is hidden when the prepared text is empty. Otherwise isFullText
            // decides whether the full-text tip appears, and tapping the tip opens the detail
            // screen.
            if (!TextUtils.isEmpty(data.contentSpannable)) {
                binding.areaMainContent.setVisibility(View.VISIBLE);
                binding.mainContent.setText(data.contentSpannable);
                isFullText(binding.mainContent, binding.fullText);
                binding.fullText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("2".equals(App.getUserInfo().getWay())) {
                            TouristsDialog.start(SourceLogSearchActivity.this);
                        } else {
                            mCurrentViewHolder = ItemViewHolder.this;
                            LogDetailActivity.start(data.pliId, getString(R.string.details), SourceLogSearchActivity.this);
                        }
                    }
                });
            } else {
                binding.areaMainContent.setVisibility(View.GONE);
            }
            //动态图片
            if (data.thumbImgUrlList != null && data.thumbImgUrlList.size() > 0) {
                // Thumbnails fill the grid. A tap passes both the full-size and the thumbnail
                // lists with the tapped position to the image pager.
                binding.mainImage.setVisibility(View.VISIBLE);
                binding.mainImage.setList(data.thumbImgUrlList);
                binding.mainImage.setOnItemClickListener(new MultiImageViewLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        AcdseeActivity.startImagePagerActivity(SourceLogSearchActivity.this, data.imgUrlList, data.thumbImgUrlList, position);
                    }
                });
            } else {
                binding.mainImage.setVisibility(View.GONE);
            }
            //视频
            if ("V".equals(data.mediaType)) {
                // Only rows with mediaType "V" show the player. Tapping its status button records
                // this holder for the scroll-based release and opens the comment screen with the
                // fc id and pliId.
                binding.mainVideo.setVisibility(View.VISIBLE);
                binding.mainVideo.setUp(data.videoUrl
                        , data.videoCoverUrl, "");
                binding.mainVideo.setOnStatusButtonClickListener(new SmallVideo.OnStatusButtonClickListener() {
                    @Override
                    public void onStatusButtonClick(boolean success) {
                        mCurrentViewHolder = ItemViewHolder.this;
                        Intent intent = new Intent(getApplicationContext(), VideoCommentActivity.class);
                        intent.putExtra("INVITATION_FC_ID", data.getFcId());
                        intent.putExtra("VIDEO_COMMENT_POST_ID", data.pliId);
                        SourceLogSearchActivity.this.startActivity(intent);
                    }
                });
            } else {
                binding.mainVideo.setVisibility(View.GONE);
            }
            //链接
            binding.linkTitle.setText(data.resTitle);
            binding.linkSub.setText(String.format(getString(R.string.contains_link_), data.resNum));

            // Permission type "1" hides the corner label. Types "2" and "3" choose its color and
            // text.
            binding.splante.setVisibility("1".equals(data.permissionType) ? View.GONE : View.VISIBLE);

            if ("2".equals(data.permissionType)) {
                binding.splante.setSlantedBackgroundColor(ContextCompat.getColor(SourceLogSearchActivity.this, R.color.owner_color_bg));
                binding.splante.setText(getString(R.string.level));
            } else if ("3".equals(data.permissionType)) {
                binding.splante.setSlantedBackgroundColor(ContextCompat.getColor(SourceLogSearchActivity.this, R.color.rd_bg));
                binding.splante.setText(getString(R.string.members));
            }
            binding.mainTime.setText(TimeUtil.formatDisplayTime(data.createDate, "yyyy-MM-dd HH:mm:ss"));
            // Zero counts show a word label instead of the number "0", as does the update in
            // onEventMainThread.
            if (data.praiseNums == 0) {
                binding.mainPraise.setText(getString(R.string.praise));
            } else {
                binding.mainPraise.setText("" + data.praiseNums);
            }
            if (data.commentNums == 0) {
                binding.mainComment.setText(getString(R.string.reply));
            } else {
                binding.mainComment.setText("" + data.commentNums);
            }
        }
    }

    /**
     * Opens the profile screen for the account given at construction. The avatar and the nickname
     * share one instance per bound row.
     */
    public class OnUserInfoClickListener implements View.OnClickListener {
        private String target;

        public OnUserInfoClickListener(String account) {
            target = account;
        }

        @Override
        public void onClick(View v) {
            UserInfoActivity.startSelf(SourceLogSearchActivity.this, target);
        }
    }

    /**
     * Toggles praise on the server for the holder's log. On success it does not change the row
     * directly; it posts a PraiseEvent that onEventMainThread applies to the row and to datas.
     */
    public void addorCanclepraiseLog(final ItemViewHolder holder) {
        // Disabling the icon blocks repeat taps until the request returns; both callbacks enable
        // it again.
        holder.binding.ivPraise.setEnabled(false);
        // The log is captured now because the holder may be rebound to another log before the
        // response arrives. The event must name the log that was tapped.
        final ChatLog data = holder.data;
        // The action is "C" when the log is currently praised and "A" otherwise.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "project/addorcanclepraiselog")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("pliId", holder.data.pliId)
                .addParam("action", "Y".equals(holder.data.isLike) ? "C" : "A")
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            holder.binding.ivPraise.setEnabled(true);
                            SimpleResponse response = new Gson().fromJson(result, SimpleResponse.class);
                            // A result of "0" means the toggle was applied. The event carries the
                            // opposite of the log's current isLike, and any other result shows the
                            // server's decoded description.
                            if ("0".equals(response.getResult())) {
                                EventBus.getDefault().post(new PraiseEvent(data.pliId, data.isLike() ? "N" : "Y"));
                            } else {
                                ToastUtil.show(Util.unicode2String(response.getDesc()));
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

    private void assembleIcon(TextView textView, String content, int iconId) {
        String placeHolder = "icon";
        Bitmap bitmap = BitmapFactory.decodeResource(textView.getContext().getResources(), iconId);
        int iconSize = DensityUtil.dip2px(textView.getContext(), 15);
        float scaleWidth = (iconSize * 1.0f) / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        String text = content + placeHolder;
        SpannableString ss = new SpannableString(text);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        VerticalImageSpan imgSpan = new VerticalImageSpan(drawable);
        ss.setSpan(imgSpan, content.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * Applies a praise toggle to the log with the event's pliId. Visible rows are searched first,
     * and their icon, count and data are updated. If none matches, the log is updated in datas
     * only, and the next bind shows it.
     */
    public void onEventMainThread(PraiseEvent event) {
        int count = mBinding.recycler.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = mBinding.recycler.getChildAt(i);
            if (childView.getTag() != null) {
                ItemViewHolder viewHolder = (ItemViewHolder) childView.getTag();
                Log.d(TAG, String.format("uuid = %s pliId=%s", event.uuid, viewHolder.data.pliId));
                if (event.isMe(viewHolder.data.pliId)) {
                    ChatLog chatLog = viewHolder.data;
                    // An event that matches the current state is ignored, so a repeated event
                    // cannot change the count twice. Otherwise, a log at 3 praises going from "N"
                    // to "Y" becomes 4, and one at 1 going to "N" becomes 0 and shows the word
                    // label.
                    if (event.data.equals(chatLog.isLike)) {
                        return;
                    }
                    chatLog.isLike = event.data;
                    viewHolder.binding.ivPraise.setImageResource(chatLog.isLike() ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                    chatLog.praiseNums += chatLog.isLike() ? 1 : -1;
                    viewHolder.binding.mainPraise.setText(chatLog.praiseNums < 1 ? getString(R.string.praise) : chatLog.praiseNums + "");
                    return;
                }
            }
        }
        // Logs scrolled off screen are updated in datas only. The same duplicate check guards the
        // count, and the loop stops at the first matching pliId.
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            ChatLog chatLog = datas.get(i);
            if (event.isMe(chatLog.pliId)) {
                if (!event.data.equals(chatLog.isLike)) {
                    chatLog.isLike = event.data;
                    chatLog.praiseNums += chatLog.isLike() ? 1 : -1;

                }

                break;
            }
        }
    }


    /**
     * Unregistering stops PraiseEvent delivery to this finished activity and releases the bus's
     * reference to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
