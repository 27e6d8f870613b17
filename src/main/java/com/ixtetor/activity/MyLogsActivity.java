/*
 * Shows the signed-in user's own posts in a pull-to-refresh list that pages itself in from the
 * server's user/chatlist endpoint. A refresh empties the list and counts up a generation number.
 * Binding the footer row, which always sits one past the last post, asks for the next page. Each
 * reply appends posts and tells the adapter, through a main-thread Handler, which range to redraw.
 * Like toggles and deletions come back as EventBus events. These events patch the matching post in
 * place, both in the visible rows and in the backing list.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.bean.ChatListResponse;
import com.ixtetor.bean.ChatLog;
import com.ixtetor.bean.DeleteLogEvent;
import com.ixtetor.bean.MsgInfo;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.ui.videocomment.ui.VideoCommentActivity;
import com.ixtetor.databinding.ItemSourceLogBinding;
import com.ixtetor.dialog.CommonDialog;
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
import com.ixtetor.view.VerticalImageSpan;
import com.ixtetor.view.swipelayout.OnRefreshListener;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;
import com.vanniktech.emoji.EmojiHandler;

import java.util.ArrayList;
import java.util.List;

public class MyLogsActivity extends BaseActivity implements OnRefreshListener {


    /**
     * The content view sets refresh on and load-more off here, so paging never comes from this
     * layout. It comes from the adapter's own footer row.
     */
    private SwipeRefreshExpandLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    private LayoutInflater inflater;
    private static final String TAG = MyLogsActivity.class.getSimpleName();
    /**
     * Backing list for the adapter; index i in this list is adapter position i, and the footer
     * always sits at position datas.size().
     */
    private List<ChatLog> datas = new ArrayList<>();
    /**
     * One-based page number sent with the next request; it goes up only after a full page arrives
     * and goes back to 1 on refresh.
     */
    private int pageNow = 1;
    /**
     * Counts refreshes. Each request captures the value at send time and drops its reply if a
     * refresh has happened since, so an old page cannot be appended to a new list.
     */
    private int listGeneration = 0;
    /**
     * Set to the row whose video status button was last tapped, just before the comment screen
     * opens.
     */
    private ItemViewHolder mCurrentViewHolder;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_logs);
        initToolbar(getString(R.string.posting_record));
        mRefreshLayout = (SwipeRefreshExpandLayout) findView(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new Adapter());
        mRefreshLayout.setLoadMoreEnabled(false);
        mRefreshLayout.setRefreshEnabled(true);
        mRefreshLayout.setOnRefreshListener(this);
        this.inflater = getLayoutInflater();
        // Registers for the onEventMainThread handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRefresh() {
        datas.clear();
        pageNow = 1;
        listGeneration++;
        // Both adapter flags are reset so the footer counts as a fresh load even if an earlier
        // request is still out; that request's reply is then dropped by the generation check.
        mAdapter.mIsLoadingMore = false;
        mAdapter.mIsLoadMoreEnabled = true;
        mAdapter.notifyDataSetChanged();
    }

    private void onLoadMore() {
        list();
    }

    /**
     * Shows the "full text" tip only when the post text was cut short. The check is posted to the
     * view so it runs after the TextView has a Layout. It reads the ellipsis count of the last
     * laid-out line, and a missing layout or zero lines hides the tip.
     */
    private void isFullText(final TextView tv, final TextView tvTip){
        tv.post(new Runnable() {
            @Override
            public void run() {
                Layout l = tv.getLayout();
                if (l != null) {
                    int lines = l.getLineCount();
                    if (lines > 0) {
                        if (l.getEllipsisCount(lines - 1) > 0) {
                            tvTip.setVisibility(View.VISIBLE);
                        } else {
                            tvTip.setVisibility(View.GONE);
                        }
                        return;
                    }
                }
                tvTip.setVisibility(View.GONE);
            }
        });
    }

    private void list() {
        // Captured before sending; compared with listGeneration in both callbacks below.
        final int generation = listGeneration;
        new NetworkTask.Builder().direct(App.SERVER_URL + "user/chatlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("pageNow", "" + pageNow)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (generation != listGeneration) return;
                        mRefreshLayout.setRefreshing(false);
                        try {
                            Log.d(TAG, "response=" + response);
                            ChatListResponse r = (ChatListResponse) fromJson(response, ChatListResponse.class);
                            if (r.isSuccess()) {
                                int previous = datas.size();
                                for (ChatLog log : r.data.chatList) {
                                    // A null content becomes an empty string so the prefix and the
                                    // spannable builder below always get a string.
                                    log.content = TextUtils.isEmpty(log.content) ? "" : log.content;
                                    if ("2".equals(log.questionType)) {
                                        // The bracket prefix is added before the text is wrapped
                                        // in the spannable, so it goes through EmojiHandler
                                        // together with the post text.
                                        log.content = "[0099]" + log.content;
                                    } else if ("3".equals(log.questionType)) {
                                        log.content = "[0098]" + log.content;
                                    }
                                    SpannableStringBuilder builder = new SpannableStringBuilder(log.content);
                                    // Emoji images are sized at 18dp converted to pixels for this
                                    // screen; the result is cached on the post so binding does not
                                    // redo it.
                                    EmojiHandler.addEmojis(MyLogsActivity.this, builder, DensityUtil.dip2px(MyLogsActivity.this, 18));
                                    log.contentSpannable = builder;
                                }
                                datas.addAll(r.data.chatList);
                                int now = datas.size();
                                boolean enableLoadMore = false;
                                // A full page means there may be more. For example, with pageSize
                                // 10 and currentSize 10, load-more stays on and the next footer
                                // bind asks for page 2. With currentSize 7, load-more turns off
                                // and the footer becomes the no-more row.
                                if (r.data.currentSize >= r.data.pageSize) {
                                    enableLoadMore = true;
                                    pageNow ++;
                                }
                                // Passes the old and new sizes so only the appended rows and the
                                // footer are redrawn. For example, 10 old posts and 10 new ones
                                // redraw positions 10 to 20, which is 21 minus 10 plus... in the
                                // handler's terms, 11 rows including the moved footer.
                                mAdapter.updateState(enableLoadMore, previous, now);
                            } else {
                                toast(r.msg());
                                // An error reply or a parse failure turns load-more off and
                                // redraws only the footer row, which then shows empty or no-more;
                                // another pull to refresh is needed to try again.
                                mAdapter.updateState(false, datas.size(), datas.size());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mAdapter.updateState(false, datas.size(), datas.size());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A network failure is handled like an error reply, apart from the toast.
                        if (generation != listGeneration) return;
                        mRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                        mAdapter.updateState(false, datas.size(), datas.size());
                    }
                })
                .build()
                .execute();
    }

    /**
     * Rows are the posts followed by exactly one footer. The footer's type depends on the two
     * flags: loading while more may come, empty when there are no posts, and no-more otherwise.
     */
    private class Adapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_EMPTY = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_NOMORE = 3;
        private static final int VIEW_TYPE_ITEM = 4;
        /**
         * Guards against starting a second page request while one is in flight; updateState clears
         * it when a reply is handled.
         */
        private boolean mIsLoadingMore = false;
        /**
         * Starts true so the first footer bind loads page 1.
         */
        private boolean mIsLoadMoreEnabled = true;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    // The three footer kinds use the plain ViewHolder with no tag, which is how
                    // onEventMainThread tells them apart from post rows.
                    holder = new ViewHolder(inflater.inflate(R.layout.layout_empty_view, parent, false));
                    break;
                case VIEW_TYPE_LOADING:
                    holder = new ViewHolder(inflater.inflate(R.layout.layout_loading_more, parent, false));
                    break;
                case VIEW_TYPE_NOMORE:
                    holder = new ViewHolder(inflater.inflate(R.layout.layout_no_more, parent, false));
                    break;
                case VIEW_TYPE_ITEM:
                    ItemSourceLogBinding binding =
                            DataBindingUtil.inflate(inflater, R.layout.item_source_log, parent, false);
                    holder = new ItemViewHolder(binding);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders need no binding, since their layouts are static.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(datas.get(position), (ItemViewHolder) holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the footer row, present even when datas is empty.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int result = VIEW_TYPE_EMPTY;
            if (position == getItemCount() - 1) {
                if (mIsLoadMoreEnabled) {    // 加载上拉加载更多Item
                    if (!mIsLoadingMore) {
                        mIsLoadingMore = true;
                        onLoadMore();  // 开始加载更多
                    }
                    result = VIEW_TYPE_LOADING;
                } else if (datas.size() == 0) {
                    result = VIEW_TYPE_EMPTY;
                } else {
                    result = VIEW_TYPE_NOMORE;
                }

            } else {
                result = VIEW_TYPE_ITEM;
            }
            return result;
        }


        /**
         * Clears the in-flight flag, stores whether more pages may follow, and posts a range
         * redraw. The Handler carries start and end as arg1 and arg2, and the count is end minus
         * start plus one, so the footer at end is included. For example, start 5 and end 5 redraws
         * one row, the footer.
         */
        public void updateState(boolean isLoadMoreEnabled, int start, int end) {
            mIsLoadingMore = false;
            mIsLoadMoreEnabled = isLoadMoreEnabled;
            handler.sendMessage(handler.obtainMessage(MSG_CODE_NOTIFY_RANGE, start, end));

        }
    }

    /**
     * "what" codes understood by the handler below.
     */
    public static final int MSG_CODE_NOTIFY_ITEM = 1;
    public static final int MSG_CODE_NOTIFY_RANGE = 2;
    public static final int MSG_CODE_SCROLL_TO = 3;

    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, the main
     * thread. Adapter notifications therefore happen on a later turn of that loop rather than
     * inside the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CODE_NOTIFY_ITEM:
                    // An inserted row is followed 50 ms later by a smooth scroll to position 0.
                    mAdapter.notifyItemInserted(msg.arg1);
                    sendEmptyMessageDelayed(MSG_CODE_SCROLL_TO, 50);
                    break;
                case MSG_CODE_NOTIFY_RANGE:
                    mAdapter.notifyItemRangeChanged(msg.arg1, msg.arg2 - msg.arg1 + 1);
                    break;
                case MSG_CODE_SCROLL_TO:
                    mRecyclerView.smoothScrollToPosition(0);
                    break;
            }
        }
    };




    /**
     * Holds one post row's data binding and the post it last showed. The root view is tagged with
     * the holder so event handlers can find rows by walking the RecyclerView's children.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ChatLog data;
        public ItemSourceLogBinding binding;

        public ItemViewHolder(ItemSourceLogBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Every view state is set on each call, both visible and gone branches, because holders
         * are reused for other posts.
         */
        public void bind(final ChatLog data, final ItemViewHolder holder, final int position) {
            this.data = data;
            binding.getRoot().setTag(this);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users whose way is "2" get the TouristsDialog instead of any action. The
                    // praise and full-text clicks below make the same check.
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(MyLogsActivity.this);
                    } else {
                        // A link post (logType 3) without permission shows a one-button dialog.
                        // Permission type 2 shows the level message with lvRank, and type 3 shows
                        // the VIP message with a recharge button. Any other permission type does
                        // nothing on tap.
                        if ("3".equals(data.logType) && "N".equals(data.havePermission)) {
                            if ("2".equals(data.permissionType)) {
                                MsgInfo msgInfo = new MsgInfo();
                                msgInfo.buttonNum = 1;
                                msgInfo.noMsg = getString(R.string.i_know);
                                msgInfo.showMsg = String.format(getString(R.string.this_link_requires_the_user_full_magnitude_to_open_oh), data.lvRank);
                                CommonDialog commonDialog1 = new CommonDialog(MyLogsActivity.this, msgInfo);
                                commonDialog1.show();
                            } else if ("3".equals(data.permissionType)) {
                                MsgInfo msgInfo = new MsgInfo();
                                msgInfo.buttonNum = 1;
                                msgInfo.yesMsg = getString(R.string.recharge_vip);
                                msgInfo.noMsg = getString(R.string.i_know);
                                msgInfo.showMsg = getString(R.string.this_post_is_only_open_to_vip_baby_yo);
                                msgInfo.targetType = "1";
                                CommonDialog commonDialog1 = new CommonDialog(MyLogsActivity.this, msgInfo);
                                commonDialog1.show();
                            }
                        } else {
                            LogDetailActivity.start(data.pliId, getString(R.string.details), MyLogsActivity.this);
                        }
                    }
                }
            });

            final OnUserInfoClickListener mainUserInfoClickListener =
                    new OnUserInfoClickListener(data.account);
            GlideUtil.setAvatar(MyLogsActivity.this, data.headImgUrl, binding.mainPortrait);
            binding.mainPortrait.setOnClickListener(mainUserInfoClickListener);
            // User role 2 and role 3 each get their own badge; any other role hides it.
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
                // Full-width parentheses wrap the status text.
                binding.tvStatus.setText("（" + data.getUserStatus() + "）");
            }
            binding.mainLevel.setText(String.format("LV.%s", data.lvNo));

            // 是否加精和加顶
            binding.ivBestSign.setVisibility("Y".equals(data.isBoutique) ? View.VISIBLE : View.GONE);
            binding.ivTopSign.setVisibility("Y".equals(data.isStickied) ? View.VISIBLE : View.GONE);

            // 点赞
            binding.ivPraise.setImageResource("Y".equals(data.isLike) ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
            binding.ivPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(App.getUserInfo().getWay())) {
                        TouristsDialog.start(MyLogsActivity.this);
                    } else {
                        // The holder argument is the holder being bound, so the request reads this
                        // row's current post when tapped.
                        addorCanclepraiseLog(holder);

                    }
                }
            });

            // The whole content area is hidden when the cached spannable is null or empty.
            if (!TextUtils.isEmpty(data.contentSpannable)) {
                binding.areaMainContent.setVisibility(View.VISIBLE);
                binding.mainContent.setText(data.contentSpannable);
                isFullText(binding.mainContent, binding.fullText);
                binding.fullText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("2".equals(App.getUserInfo().getWay())) {
                            TouristsDialog.start(MyLogsActivity.this);
                        } else {
                            LogDetailActivity.start(data.pliId, getString(R.string.details), MyLogsActivity.this);
                        }
                    }
                });
            } else {
                binding.areaMainContent.setVisibility(View.GONE);
            }
            if (data.thumbImgUrlList != null && data.thumbImgUrlList.size() > 0) {
                binding.mainImage.setVisibility(View.VISIBLE);
                binding.mainImage.setList(data.thumbImgUrlList);
                // The tapped thumbnail's index opens the full-size pager at that image; both full
                // and thumbnail URL lists are passed.
                binding.mainImage.setOnItemClickListener((view, position1) -> {
                    AcdseeActivity.startImagePagerActivity(
                            MyLogsActivity.this, data.imgUrlList, data.thumbImgUrlList, position1);
                });
            } else {
                binding.mainImage.setVisibility(View.GONE);
            }

            if ("V".equals(data.mediaType)) {
                binding.mainVideo.setVisibility(View.VISIBLE);
                binding.mainVideo.setUp(data.videoUrl, data.videoCoverUrl, "");
                // Only the status button is hooked. It records this row in mCurrentViewHolder and
                // opens VideoCommentActivity with the post's fc id and post id as extras.
                binding.mainVideo.setOnStatusButtonClickListener(start -> {
                    mCurrentViewHolder = this;
                    Intent intent = new Intent(getApplicationContext(), VideoCommentActivity.class);
                    intent.putExtra("INVITATION_FC_ID", data.getFcId());
                    intent.putExtra("VIDEO_COMMENT_POST_ID", data.pliId);
                    startActivity(intent);
                });

            } else {
                binding.mainVideo.setVisibility(View.GONE);
            }

            if ("3".equals(data.logType)) {
                binding.layoutLink.setVisibility(View.VISIBLE);
                binding.linkTitle.setText(data.resTitle);
                binding.linkSub.setText(String.format(getString(R.string.contains_link_), data.resNum));
                // The slanted tag is hidden for permission type "1" and recoloured and relabelled
                // for types "2" and "3". Any other type leaves it visible with whatever a reused
                // row last set.
                binding.splante.setVisibility("1".equals(data.permissionType) ? View.GONE : View.VISIBLE);
                if ("2".equals(data.permissionType)) {
                    binding.splante.setSlantedBackgroundColor(ContextCompat.getColor(MyLogsActivity.this, R.color.owner_color_bg));
                    binding.splante.setText(getString(R.string.level));
                } else if ("3".equals(data.permissionType)) {
                    binding.splante.setSlantedBackgroundColor(ContextCompat.getColor(MyLogsActivity.this, R.color.rd_bg));
                    binding.splante.setText(getString(R.string.members));
                }
            } else {
                binding.layoutLink.setVisibility(View.GONE);
            }
            binding.mainTime.setText(TimeUtil.formatDisplayTime(data.createDate, "yyyy-MM-dd HH:mm:ss"));
            // A zero count shows the word label instead of "0"; the comment count below follows
            // the same rule.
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
     * Opens the profile of the account captured when the row was bound.
     */
    public class OnUserInfoClickListener implements View.OnClickListener {

        private String target;

        public OnUserInfoClickListener(String target) {
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            UserInfoActivity.startSelf(MyLogsActivity.this, target);
        }
    }


    /**
     * Plain holder used for the footer rows; it adds nothing to the base class.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Sends A to add or C to cancel based on the post's current isLike. The icon is disabled until
     * either callback runs. The row is not updated here. A result of "0" posts a PraiseEvent with
     * the flipped value, and onEventMainThread applies it to this and any other subscriber.
     */
    public void addorCanclepraiseLog(final ItemViewHolder holder) {
        final ChatLog data = holder.data;
        holder.binding.ivPraise.setEnabled(false);
        new NetworkTask.Builder().direct(App.SERVER_URL + "project/addorcanclepraiselog")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("pliId", holder.data.pliId)
                .addParam("action", "Y".equals(holder.data.isLike) ? "C" : "A")
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            holder.binding.ivPraise.setEnabled(true);
                            SimpleResponse sr = new Gson().fromJson(response, SimpleResponse.class);
                            if ("0".equals(sr.getResult())) {
                                // The flipped value is taken from the post as it is now, at reply
                                // time.
                                EventBus.getDefault().post(new PraiseEvent(data.pliId, data.isLike() ? "N" : "Y"));
                            } else {
                                // The server's description text goes through unicode2String before
                                // it is shown.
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
                })
                .build()
                .execute();
    }

    /**
     * Appends a 15dp-wide image to the end of the text. The bitmap is scaled evenly to that width,
     * so a 60x40 px icon at a 45 px target becomes 45x30. Four placeholder characters are added
     * after the text, and an image span then covers exactly those characters.
     */
    private void assembleIcon(TextView textView, String text, int iconId) {
        final String icon = "icon";
        Bitmap bitmap = BitmapFactory.decodeResource(textView.getContext().getResources(), iconId);
        int targetWidth = DensityUtil.dip2px(textView.getContext(), 15);
        float scaleWidth = (float) targetWidth * 1.0f / (float) bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String target = text + icon;
        SpannableString spannableString = new SpannableString(target);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        spannableString.setSpan(new VerticalImageSpan(drawable), text.length(), target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }




    /**
     * Visible rows are searched first through their tags. Non-post footers have no tag and are
     * skipped. A matching row updates its post and views and returns at once. If the value already
     * matches, nothing changes, so a repeated event cannot count twice.
     */
    public void onEventMainThread(PraiseEvent event) {
        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i ++) {
            View view = mRecyclerView.getChildAt(i);
            if (view.getTag() != null) {
                ItemViewHolder holder = (ItemViewHolder) view.getTag();
                Log.d(TAG, String.format("uuid = %s pliId=%s", event.uuid, holder.data.pliId));
                if (event.isMe(holder.data.pliId)) {
                    ChatLog data = holder.data;
                    if (event.data.equals(data.isLike)) {
                        return;
                    }
                    data.isLike = event.data;
                    holder.binding.ivPraise.setImageResource(data.isLike() ? R.drawable.zambia_normal : R.drawable.zambia_pressed);
                    // A post at 3 likes that becomes liked shows 4. Going back to unliked shows 3,
                    // and any count below 1 shows the word label.
                    data.praiseNums += data.isLike() ? 1 : -1;
                    holder.binding.mainPraise.setText(data.praiseNums < 1 ? getString(R.string.praise) : "" + data.praiseNums);
                    return;
                }
            }
        }
        // The post is not on screen, so the list entry alone is patched and the row picks it up
        // when it is next bound.
        for (int i = 0, len = datas.size(); i < len; i ++) {
            ChatLog log = datas.get(i);
            if (event.isMe(log.pliId)) {
                if (!event.data.equals(log.isLike)) {
                    log.isLike = event.data;
                    log.praiseNums += log.isLike() ? 1 : -1;
                }
                break;
            }
        }
    }

    /**
     * Removes only the first post with the event's id. Its list index is also its adapter
     * position, so notifyItemRemoved(i) moves the later rows and the footer up by one.
     */
    public void onEventMainThread(final DeleteLogEvent event) {
        for (int i = 0; i < datas.size(); i ++) {
            ChatLog log = datas.get(i);
            if (event.isMe(log.pliId)) {
                datas.remove(log);
                mAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown so no event reaches the handlers once the
        // views are being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
