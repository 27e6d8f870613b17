/*
 * Shows a paged list of novels of one type, chosen by the ntid and novelType extras, and loads the
 * next page whenever the list footer is laid out. NovelAdapter always adds one footer row after
 * the data. Asking for that row's view type while load-more is enabled starts getNovel, which
 * appends the page to datas and tells the adapter whether another page may follow. Pull-to-refresh
 * and RefreshNovelToFilmEvent clear the list and bump mRequestSeq, so any reply still in flight is
 * dropped and the next layout starts again from page 1. On the bookshelf type the search button
 * and the footer hint are hidden, and ChaseNovelEvent removes the matching book.
 */
package com.ixtetor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.NovelTypePage;
import com.ixtetor.bean.NovelTypePageResponse;
import com.ixtetor.events.ChaseNovelEvent;
import com.ixtetor.events.RefreshNovelToFilmEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.swipelayout.OnRefreshListener;
import com.ixtetor.view.swipelayout.SwipeRefreshExpandLayout;

import java.util.ArrayList;
import java.util.List;

public class NovelTypeActivity extends BaseActivity implements OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshExpandLayout mSwipeRefreshLayout;
    /**
     * Type id sent to the server as ntId; it is 0 when the extra is absent.
     */
    private int mNtid;
    /**
     * Next page to request; it starts at 1, advances only when a full page comes back, and goes
     * back to 1 on refresh.
     */
    private int pageNow = 1;
    /**
     * Backing list for the adapter: positions 0 to size-1 are books and position size is the
     * footer.
     */
    private List<NovelTypePage> datas = new ArrayList<>();
    private ImageView mImageViewRight;
    private String mNoveltype;
    private NovelAdapter mNovelAdapter;
    /**
     * Generation counter: each getNovel call captures it, and onRefresh increments it so replies
     * to older requests return without touching the list.
     */
    private int mRequestSeq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_type);
        Intent intent = getIntent();
        mNtid = intent.getIntExtra("ntid", 0);
        mNoveltype = intent.getStringExtra("novelType");
        // Registered here and unregistered in onDestroy, so the two onEventMainThread methods
        // receive events only while the activity lives.
        EventBus.getDefault().register(this);
        initToolbar(mNoveltype);
        // Distance in pixels the list must be scrolled down before the back-to-top button appears.
        SCROLL_SLOP = DensityUtil.dip2px(this, 200);
        mImageViewRight = (ImageView) findViewById(R.id.btn_right);
        // The bookshelf is recognised by comparing the type title with the my_bookshelf string,
        // not by ntid; there the search button is hidden.
        if (getString(R.string.my_bookshelf).equals(mNoveltype)) {
            mImageViewRight.setVisibility(View.GONE);
        } else {
            mImageViewRight.setVisibility(View.VISIBLE);
        }
        mImageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NovelTypeActivity.this, SearchBookActivity.class);
                startActivity(intent);
            }
        });

        // initView must run before the scroll listener below can fire, because that listener uses
        // mBackTop.
        initView();
        mSwipeRefreshLayout = (SwipeRefreshExpandLayout) findViewById(R.id.swipelayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.ry);
        // The layout's own load-more is switched off because paging is driven by the adapter
        // footer; only pull-to-refresh is used.
        mSwipeRefreshLayout.setLoadMoreEnabled(false);
        mSwipeRefreshLayout.setRefreshEnabled(true);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNovelAdapter = new NovelAdapter();
        // No request is sent here: the first layout asks for the footer's view type at position 0
        // while load-more is enabled, and that starts page 1.
        mRecyclerView.setAdapter(mNovelAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totalDy sums signed dy values, so scrolling back up lowers it; at 3x density the
                // 200dp slop is 600px, so after 700px down and 200px up the total is 500 and the
                // button hides again.
                totalDy = totalDy + dy;
                if (totalDy > SCROLL_SLOP) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });

    }

    private ImageView mBackTop;
    private int totalDy;
    private int SCROLL_SLOP;

    private void initView() {
        mBackTop = (ImageView) findViewById(R.id.back_top);
        mBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running total is reset because the list jumps straight back to its start.
                totalDy = 0;
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void getNovel() {
        // Captured so the callbacks can tell whether a refresh happened after this request was
        // sent.
        final int seq = mRequestSeq;
        // Requests page pageNow of type mNtid for the signed-in user.
        NetworkTask task = new NetworkTask.Builder().direct(App.SERVER_URL + "novel/listbytype")
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("ntId", mNtid + "")
                .addParam("pageNow", pageNow + "")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        // A refresh happened after this request was sent, so its page belongs to
                        // the old list; it is dropped, and the flags set by the refresh stay as
                        // they are.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Clearing this lets the footer send another request on its next layout. A
                        // reply that is not a success leaves the list and mIsLoadMoreEnabled
                        // unchanged, so the footer then asks for the same page again.
                        mNovelAdapter.mIsLoadingMore = false;
                        NovelTypePageResponse response = fromJson(result, NovelTypePageResponse.class);
                        if (response.isSuccess()) {
                            int previous = datas.size();
                            datas.addAll(response.data.novelList);
                            int now = datas.size();
                            boolean enableLoadMore = false;
                            int currentSize = response.data.currentSize; // 当前条目数
                            int pageSize = response.data.pageSize; // 每页条目数
                            // A page at least as large as the page size means more may follow. For
                            // example, currentSize 20 with pageSize 20 moves pageNow from 1 to 2
                            // and keeps the loading footer, while 12 of 20 switches to the no-more
                            // footer.
                            if (currentSize >= pageSize) {
                                pageNow++;
                                enableLoadMore = true;
                            }
                            // previous and now are the list sizes before and after the append;
                            // they become the range refreshed in the adapter.
                            mNovelAdapter.updateState(enableLoadMore, previous, now);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (seq != mRequestSeq) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mNovelAdapter.mIsLoadingMore = false;
                        e.printStackTrace();
                    }
                })
                .build();
        task.execute();
    }

    @Override
    public void onRefresh() {
        // Invalidates any request in flight before the list is cleared.
        mRequestSeq++;
        datas.clear();
        pageNow = 1;
        mNovelAdapter.mIsLoadingMore = false;
        // Re-enabling load-more with an empty list makes the footer at position 0 request page 1
        // on the redraw; the swipe spinner is stopped by that request's reply.
        mNovelAdapter.mIsLoadMoreEnabled = true;
        mNovelAdapter.notifyDataSetChanged();
    }

    private void onLoadMore() {
        getNovel();
    }

    /**
     * A book is removed only on the bookshelf, when its niId matches the event's niid; the adapter
     * is redrawn in every case.
     */
    public void onEventMainThread(ChaseNovelEvent event) {
        if (getString(R.string.my_bookshelf).equals(mNoveltype)) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).niId == event.niid) {
                    datas.remove(i);
                }
            }
        }
        mNovelAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handled like a pull-to-refresh: the list is cleared and reloaded from page 1.
     */
    public void onEventMainThread(RefreshNovelToFilmEvent event) {
        onRefresh();
    }


    /**
     * Adapter over datas plus one trailing footer row, whose type depends on the paging state.
     */
    private class NovelAdapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_EMPTY = 0x01;
        private static final int VIEW_TYPE_LOADING = 0x02;
        private static final int VIEW_TYPE_NOMORE = 0x03;
        private static final int VIEW_TYPE_ITEM = 0x04;

        private LayoutInflater mInflater;

        /**
         * True while a page request is out; it is set in getItemViewType and cleared by the reply,
         * by updateState or by a refresh.
         */
        private boolean mIsLoadingMore = false;
        /**
         * Decides whether the footer shows the loading row and requests more; it becomes false
         * after a short page.
         */
        private boolean mIsLoadMoreEnabled = true;

        public static final int MSG_CODE_NOTIFY_ITEM = 1;
        public static final int MSG_CODE_NOTIFY_RANGE = 2;
        public static final int MSG_CODE_SCROLL_TO = 3;

        /**
         * Created on the main thread in onCreate, so the notifications sent through it run later
         * as queued messages on that thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_CODE_NOTIFY_ITEM:
                        // Inserts one row at arg1, then scrolls smoothly to the top 50 ms later
                        // through MSG_CODE_SCROLL_TO.
                        mNovelAdapter.notifyItemInserted(msg.arg1);
                        sendEmptyMessageDelayed(MSG_CODE_SCROLL_TO, 50);
                        break;
                    case MSG_CODE_NOTIFY_RANGE:
                        // arg1 and arg2 are the old and new list sizes, and the count adds one so
                        // the footer at the new size is rebound too; for example, 20 and 40
                        // refresh positions 20 to 40, which is 21 rows.
                        mNovelAdapter.notifyItemRangeChanged(msg.arg1, msg.arg2 - msg.arg1 + 1);
                        break;
                    case MSG_CODE_SCROLL_TO:
                        mRecyclerView.smoothScrollToPosition(0);
                        break;
                }
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEW_TYPE_EMPTY:
                    holder = new ViewHolder(getLayoutInflater().inflate(R.layout.layout_empty_view, parent, false));
                    break;
                case VIEW_TYPE_LOADING:
                    View viewLoadingMore = getLayoutInflater().inflate(R.layout.layout_loading_more_novel, parent, false);
                    ImageView mImageView = (ImageView) viewLoadingMore.findViewById(R.id.iv_loading);
                    // The loading frames start animating as soon as the footer holder is created.
                    mImageView.setImageResource(R.drawable.loading);
                    AnimationDrawable animationDrawable = (AnimationDrawable) mImageView.getDrawable();
                    animationDrawable.start();
                    holder = new ViewHolder(viewLoadingMore);
                    break;
                case VIEW_TYPE_NOMORE:
                    LayoutInflater from = getLayoutInflater();
                    View view = LayoutInflater.from(NovelTypeActivity.this).inflate(R.layout.layout_no_more, parent, false);
                    TextView mTextView = (TextView) view.findViewById(R.id.content);
                    mTextView.setText(getString(R.string.go_and_see_other_classification));
                    // On the bookshelf the hint that points to other categories is hidden, so the
                    // no-more row shows without that text.
                    if (getString(R.string.my_bookshelf).equals(mNoveltype)) {
                        mTextView.setVisibility(View.GONE);
                    } else {
                        mTextView.setVisibility(View.VISIBLE);
                    }

                    holder = new ViewHolder(view);
                    break;
                case VIEW_TYPE_ITEM:
                    View view1 = getLayoutInflater().inflate(R.layout.item_original, parent, false);
                    holder = new OneViewHolder(view1);
                    break;
                // getItemViewType returns only the four types above, so holder is never null here.
                default:

            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Footer holders are plain ViewHolder objects and need no binding.
            if (holder instanceof OneViewHolder) {
                final OneViewHolder h = (OneViewHolder) holder;
                // position is captured at bind time, so a tap opens the book that held this
                // position when the row was bound.
                h.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NovelTypeActivity.this, NovelDetailActivity.class);
                        NovelTypePage novelTypePage = datas.get(position);
                        int niId = novelTypePage.niId;
                        intent.putExtra("niId", niId);
                        startActivity(intent);
                    }
                });
                NovelTypePage novelTypePage = datas.get(position);
                h.bind(novelTypePage);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // EMPTY is returned only for the footer, when load-more is off and there is no data.
            int viewType = VIEW_TYPE_EMPTY;
            if (position == getItemCount() - 1) {
                if (mIsLoadMoreEnabled) {
                    // update loading_more text status.
                    viewType = VIEW_TYPE_LOADING;

                    // Loading starts here as a side effect of layout. mIsLoadingMore stops
                    // repeated layout passes from sending another page request until the reply
                    // or a refresh clears it.
                    if (!mIsLoadingMore) {
                        mIsLoadingMore = true;
                        onLoadMore();
                    }

                } else if (datas.size() != 0) {//datas为空的时候不显示
                    // update loading_disabled text status.
                    viewType = VIEW_TYPE_NOMORE;
                }
            } else {
                // Every position before the last one is a book row.
                viewType = VIEW_TYPE_ITEM;
            }
            return viewType;
        }

        public class OneViewHolder extends RecyclerView.ViewHolder {
            private ImageView mBookImg;
            private TextView mBookTitle;
            private TextView mBookDes;
            private TextView mBookState;
            private TextView mBookTag;
            private final ImageView mNewBookTag;


            public OneViewHolder(View itemView) {
                super(itemView);
                mBookImg = (ImageView) itemView.findViewById(R.id.item_original_ivbook);
                mBookTitle = (TextView) itemView.findViewById(R.id.item_original_tvtitle);
                mBookDes = (TextView) itemView.findViewById(R.id.item_original_tvdesc);
                mBookState = (TextView) itemView.findViewById(R.id.item_original_tvstate);
                mBookTag = (TextView) itemView.findViewById(R.id.item_original_tvtag);
                mNewBookTag = (ImageView) itemView.findViewById(R.id.iv_newbook_tag);
            }

            /**
             * haveUpdateTips must not be null; "Y" in any letter case shows the new-book badge.
             */
            public void bind(NovelTypePage originalPage) {

                if (originalPage.haveUpdateTips.equalsIgnoreCase("Y")) {
                    mNewBookTag.setVisibility(View.VISIBLE);
                } else {
                    mNewBookTag.setVisibility(View.GONE);
                }
                Glide.with(NovelTypeActivity.this).load(originalPage.novelCoverImg).into(mBookImg);
                mBookTitle.setText(originalPage.novelName);

                String novelDesc = originalPage.novelDesc;
                mBookDes.setText(novelDesc);
                mBookTag.setText(originalPage.novelType);
                // State line: updateState 1 reads as still serialising and any other value as
                // finished, followed by a dot and the supportRate figure with its label.
                mBookState.setText((originalPage.updateState == 1 ? getString(R.string.serialing) : getString(R.string.has_been_finished)) + " · " + originalPage.supportRate + getString(R.string.readers_and_live_action));
            }

        }

        /**
         * Called with the list sizes before and after an append; the range notification is posted
         * to the handler.
         */
        public void updateState(boolean isLoadMoreEnabled, int start, int end) {
            mIsLoadingMore = false;
            mIsLoadMoreEnabled = isLoadMoreEnabled;
            handler.sendMessage(handler.obtainMessage(MSG_CODE_NOTIFY_RANGE, start, end));
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer, so the count is never 0 and the footer is laid out
            // even when there is no data.
            return datas.size() + 1;
        }

        /**
         * Plain holder used for the empty, loading and no-more footer rows.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
