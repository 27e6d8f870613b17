/*
 * Runs the novel reading screen: it opens one chapter's text file through PageFactory into the
 * PageWidget, toggles a settings layer (app bar plus bottom sheet) on a centre tap, and keeps a
 * drawer catalog loaded from novel/catalog in pages numbered by chapterNo / 100, growing both
 * upward and downward. Voting, unlocking and opening a chapter all go through NetworkTask
 * requests. A newly chosen chapter is downloaded under getFilesDir() on a worker thread and
 * recorded with LitePal, and then this activity finishes and openBook starts a fresh one. Balances
 * are kept in step through syncJpoint and AppContext.setCoupon, and EventBus events tagged with a
 * per-instance uuid let this screen react to results posted elsewhere. Most methods rely on fields
 * filled in initData (mData, bookList, pageFactory, config, mChartAdapter).
 */
package com.ixtetor.booknovel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.CommentActivity;
import com.ixtetor.activity.GuessNovelAcyivity;
import com.ixtetor.bean.NovelCapter;
import com.ixtetor.bean.NovelChapterResponse;
import com.ixtetor.bean.Response.NovelCatalogResponse;
import com.ixtetor.bean.Response.NovelLockResponse;
import com.ixtetor.bean.Response.NovelVoteResponse;
import com.ixtetor.bean.VoteNovelResult;
import com.ixtetor.dialog.AddNovelDialog;
import com.ixtetor.dialog.BookPopupWindow;
import com.ixtetor.dialog.NovelVoteDialog;
import com.ixtetor.dialog.NovelVoteHintDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.events.ChangeHistoryEvent;
import com.ixtetor.events.PayForNovelEvent;
import com.ixtetor.events.RefreshNovelToFilmEvent;
import com.ixtetor.events.RefreshVoteNumEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.model.CommonViewHolder;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ReadActivity extends NovelBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the BookList; openBook writes it and initData reads it back, so both
     * sides must use this constant.
     */
    private static final String EXTRA_BOOK = "bookList";
    private static final String TAG = "ReadActivity";
    @Bind(R.id.bookpage)
    PageWidget bookpage;
    private PageFactory pageFactory;
    private BookList bookList;
    private WindowManager.LayoutParams lp;
    private int screenWidth, screenHeight;
    /**
     * Chapter this screen was opened with, taken from the "data" extra; catalog paging, voting and
     * unlocking all use its niId, ncId and chapterNo.
     */
    private NovelCapter mData;
    /**
     * Chapter most recently fetched by tapping a catalog row; setNovelData reads it from a worker
     * thread after the click callback stores it.
     */
    private NovelCapter mList;
    private static final int MESSAGE_CHANGEPROGRESS = 1;
    private static final String OPENBOOKERROR = "打开章节出错,请稍后重试";
    private BookPopupWindow mBookPopupWindow;
    /**
     * Random id made once per activity instance. It is passed to ChargeActivity.start and
     * PayForNovelEvent, and VoteNovelResult events are acted on only when their uuid equals it, so
     * results aimed at another instance are ignored.
     */
    private String uuid;

    @Bind(R.id.draw_title)
    TextView mDrawTitle;
    @Bind(R.id.tv_lock)
    TextView mTvLock;

    @Bind(R.id.drawer)
    DrawerLayout llDrawer;
    @Bind(R.id.tv_vote)
    LinearLayout mLlVote;
    @Bind(R.id.ry_chart)
    RecyclerView mRyChart;
    @Bind(R.id.tv_bottom_human)
    TextView mTvHuman;
    @Bind(R.id.tv_bottom_night)
    TextView mTvStyle;
    @Bind(R.id.iv_page_talk)
    ImageView mIvTalk;
    @Bind(R.id.iv_style)
    ImageView mIvStyle;
    @Bind(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @Bind(R.id.ll_drawer)
    LinearLayout mLlDrawer;
    @Bind(R.id.tv_list)
    LinearLayout mLLlist;
    @Bind(R.id.ll_font)
    LinearLayout mLlFont;
    @Bind(R.id.ll_style)
    LinearLayout mLlStyle;
    @Bind(R.id.rl)
    RelativeLayout mRl;
    @Bind(R.id.font_add)
    TextView mTvAdd;
    @Bind(R.id.font_minus)
    TextView mTvMinus;
    @Bind(R.id.font_num)
    TextView mFontNum;
    /**
     * Reading position handed to pageFactory.openBook; 50 when the launching Intent lacks the
     * extra, and every chapter opened from this screen passes 50 as well.
     */
    private int progressNum;

    private ChartAdapter mChartAdapter;
    /**
     * Catalog rows in display order: loadUpMore inserts earlier pages at the front and queryChart
     * appends later ones at the end. The adapter shows one footer row after the last entry.
     */
    private List<NovelCatalogResponse.Data.NovelChapterList> chartData = new ArrayList<>();
    /**
     * Last vote amount chosen in the vote dialog, kept so that a matching VoteNovelResult event
     * can resend the same amount.
     */
    private int voteNum;
    /**
     * True until the first catalog page arrives; only that first load shows the loading indicator
     * and scrolls to the current chapter.
     */
    private boolean isFirst = true;
    /**
     * Set once the first catalog page has loaded; until then getItemViewType never starts loading
     * the page above, so row 0 cannot trigger an upward request before the list has content.
     */
    private boolean isSecond = false;
    private BottomSheetBehavior<CardView> bottomSheetBehavior;
    private Boolean mDayOrNight;
    private Config config;
    /**
     * Set when the unlock popup was opened from a catalog row, so that closing it puts the window
     * back into immersive mode.
     */
    private boolean isItem = false;
    private NovelVoteDialog mNovelVoteDialog;
    private NovelVoteHintDialog mNovelVoteHintDialog;
    /**
     * Balances from the last novel/queryvote reply. toCheckVoteNum reads it, and showVoteDialog
     * creates the vote dialog only inside a successful reply, so it is filled before any amount
     * can be picked.
     */
    private NovelVoteResponse.Data queryData;

    /**
     * upNum and underNum are the catalog page numbers at the top and bottom edges of what is
     * loaded, and both start at the current chapter's page. getItemViewType moves them before a
     * request, and the failure paths move them back.
     */
    private int upNum = 0;
    private int underNum = 0;
    /**
     * Page number sent with the latest catalog request; copied from upNum or underNum just before
     * each call.
     */
    private int pageNow = 1;

    /**
     * True while the settings layer is visible; page turns are refused and Back closes the layer
     * while it is set.
     */
    private Boolean isShow = false;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.appbar)
    AppBarLayout appbar;
    @Bind(R.id.reading_activity_bottom_sheet)
    CardView bottomSheet;
    @Bind(R.id.tv_pagemode)
    TextView tv_pagemode;
    @Bind(R.id.tv_setting)
    TextView tv_setting;

    @Bind(R.id.bookpop_bottom)
    LinearLayout bookpop_bottom;
    @Bind(R.id.tv_reading_ttle)
    TextView title;
    @Bind(R.id.tv_reading_author)
    TextView author;
    @Bind(R.id.rl_read_bottom)
    RelativeLayout rl_read_bottom;
    @Bind(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @Bind(R.id.tv_pre)
    TextView tv_pre;
    @Bind(R.id.tv_directory)
    TextView tv_directory;
    @Bind(R.id.tv_dayornight)
    TextView tv_dayornight;
    @Bind(R.id.tv_next)
    TextView tv_next;
    @Bind(R.id.sb_progress)
    SeekBar sb_progress;
    @Bind(R.id.tv_progress)
    TextView tv_progress;
    @Bind(R.id.tv_stop_read)
    TextView tv_stop_read;
    @Bind(R.id.rl_progress)
    RelativeLayout rl_progress;
    @Bind(R.id.ll_setting_font)
    LinearLayout mLLSetFont;
    /**
     * Blocks page turns in the touch listener while true; this class only ever sets it to false.
     */
    private boolean isSpeaking = false;
    public String mAuthorNovel;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_read;
    }

    @Override
    protected void initData() {
        // Applies only on API levels from ICE_CREAM_SANDWICH up to but not including KITKAT; every
        // other level keeps the view's default layer type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            bookpage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Registered here and unregistered in onDestroy; the two onEventMainThread methods below
        // receive events while the screen exists.
        EventBus.getDefault().register(this);
        uuid = UUID.randomUUID().toString();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_return_white_black);

        config = Config.getInstance();
        llDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        IntentFilter mfilter = new IntentFilter();
        mfilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        mfilter.addAction(Intent.ACTION_TIME_TICK);
        //得到WindowManager
        WindowManager manage = getWindowManager();
        Display display = manage.getDefaultDisplay();
        Point displaysize = new Point();
        display.getSize(displaysize);
        screenWidth = displaysize.x;
        screenHeight = displaysize.y;
        // Keeps the display awake while this window is shown and starts in immersive fullscreen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideSystemUI();
        // mData and bookList are used below without null checks, so the Intent must carry both;
        // openBook throws on a null BookList before building it.
        bookList = (BookList) getIntent().getSerializableExtra(EXTRA_BOOK);
        progressNum = getIntent().getIntExtra("progressNum", 50);
        getIntent().getStringExtra("ncId");
        mData = (NovelCapter) getIntent().getSerializableExtra("data");
        mAuthorNovel = getIntent().getStringExtra("author");
        // The title cover mRl is shown only when the chapter has no lastNcId and the book's begin
        // offset is 0; a leftward swipe hides it (see setRl).
        if (mData.lastNcId == null && bookList.getBegin() == 0) {
            mRl.setVisibility(View.VISIBLE);
        } else {
            mRl.setVisibility(View.GONE);
        }

        // pageFactory must exist before initBottom, which reads its font size, and before openBook
        // below.
        pageFactory = PageFactory.getInstance(mData, mRl, ReadActivity.this);
        setRl();
        initBottom();
        // The catalog starts empty and is loaded on demand by queryChart when the drawer is first
        // opened.
        chartData.clear();
        initDrawer();
        // Posted on every open, including each chapter switch, because switching always restarts
        // this activity through openBook.
        EventBus.getDefault().post(new ChangeHistoryEvent(mData.chapterNo + "", mData.ncId));
        bookpage.setPageMode(0);
        pageFactory.setPageWidget(bookpage);
        if (mBookPopupWindow != null) {
            mBookPopupWindow = null;
        }
        // If opening fails, a toast reports it and the activity stays open.
        try {
            pageFactory.openBook(bookList, progressNum);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.open_ebook_failure), Toast.LENGTH_SHORT).show();
        }

        initDayOrNight();
        // The toolbar's back arrow goes through addNovel, the same path as the Back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNovel();
            }
        });
    }

    /**
     * Updates the stored and shown vote total. giveVote posts this event itself after a successful
     * vote, so this screen refreshes through the same path as any other listener.
     */
    public void onEventMainThread(RefreshVoteNumEvent event) {
        mData.voteNum = event.voteNum;
        mTvHuman.setText(getString(R.string.take_value_)+event.voteNum);
    }

    /**
     * Resends the last chosen vote amount when a successful VoteNovelResult carries this
     * instance's uuid, the same uuid giveVote hands to ChargeActivity.start.
     */
    public void onEventMainThread(VoteNovelResult event) {
        if (event.success && event.uuid.equals(uuid)) {
            giveVote(voteNum);
        }
    }

    /**
     * Exit path shared by Back and the toolbar. When the user's way is "2", or isChased is
     * anything other than "N" (case-insensitive), the screen closes at once; otherwise
     * AddNovelDialog is shown and this method does not finish the activity itself.
     */
    private void addNovel() {
        if ("2".equals(App.getUserInfo().getWay())) {
            finishReading();
        } else {
            if ("N".equalsIgnoreCase(mData.isChased)) {
                AddNovelDialog addNovelDialog = new AddNovelDialog(ReadActivity.this, mData);
                addNovelDialog.show();
            } else {
                finishReading();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the settings layer if it is open; only a second Back leaves through
        // addNovel.
        if (isShow) {
            hideReadSetting();
        } else {
            addNovel();
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initDrawer() {
        // Page number of the current chapter is its number divided by 100, rounded up: chapter 250
        // gives 3 and chapter 200 gives 2.
        pageNow = mData.chapterNo % 100 == 0 ? mData.chapterNo / 100 : mData.chapterNo / 100 + 1;
        // Both edges start at the current page, so the first queryChart loads exactly that page.
        upNum = pageNow;
        underNum = pageNow;
        mDrawTitle.setText(mData.novelName);
        // config.getDayOrNight() is true in day mode; setDrawerMode applies the same colors when
        // the mode is switched later.
        if (!config.getDayOrNight()) {
            mLlDrawer.setBackgroundColor(ContextCompat.getColor(this, R.color.comm3_bg));
            mDrawTitle.setTextColor(ContextCompat.getColor(this, R.color.text_hint_color));
        } else {
            mLlDrawer.setBackgroundColor(ContextCompat.getColor(this, R.color.dayModeBackgroundColor));
            mDrawTitle.setTextColor(ContextCompat.getColor(this, R.color.cartoon_name_text));
        }
        mRyChart.setLayoutManager(new LinearLayoutManager(this));
        mChartAdapter = new ChartAdapter();
        mRyChart.setAdapter(mChartAdapter);
    }

    /**
     * Loads the page above the current top edge. getItemViewType has already lowered upNum and set
     * isUpLoadingMore before calling this. Page 0 lies before the first page, so no request is
     * sent for it.
     */
    private void loadUpMore() {
        pageNow = upNum;
        if (pageNow != 0) {
            new NetworkTask.Builder().direct(App.SERVER_URL + "novel/catalog").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().getToken()).addParam("niId", mData.niId + "").addParam("pageNow", pageNow + "").listen(new INetworkListener() {
                @Override
                public void onSuccess(String response) {
                    NovelCatalogResponse r = GsonUtils.fromJson(response, NovelCatalogResponse.class);
                    if (r.isSuccess()) {
                        // Inserting at index i keeps the server's order while placing the whole
                        // page before the existing rows: chapters 101..200 put in front of
                        // 201..300 give 101..300.
                        for (int i = 0; i < r.data.novelChapterList.size(); i++) {
                            chartData.add(i, r.data.novelChapterList.get(i));
                        }
                        // A full page (currentSize at least pageSize) means more may exist above,
                        // and a short page turns upward loading off. upState also clears
                        // isUpLoadingMore and redraws.
                        if (r.data.currentSize >= r.data.pageSize) {
                            mChartAdapter.upState(true);
                        } else {
                            mChartAdapter.upState(false);
                        }
                        // With a 100-row page prepended, the row that was on top moves to about
                        // position 100, so position 110 keeps the view near where the reader was
                        // instead of jumping to the new top; shorter lists go to their last row.
                        if (chartData.size() > 110) {
                            mRyChart.scrollToPosition(110);
                        } else {
                            mRyChart.scrollToPosition(chartData.size() - 1);
                        }
                    } else {
                        // Undoes the decrement made in getItemViewType and releases the guard, so
                        // the next bind of row 0 asks for the same page again.
                        upNum++;
                        mChartAdapter.isUpLoadingMore = false;
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    upNum++;
                    mChartAdapter.isUpLoadingMore = false;
                }
            }).build().execute();
        }
    }

    /**
     * Downward paging reuses queryChart after getItemViewType has raised underNum and set
     * isLoadingMore.
     */
    private void loadMore() {
        queryChart();
    }

    /**
     * Fetches page underNum of the catalog and appends it. The first call comes when the drawer
     * opens with an empty list; later calls come from getItemViewType near the bottom.
     */
    private void queryChart() {
        if (isFirst) {
            showOrHideLoading(true);
        }
        pageNow = underNum;
        new NetworkTask.Builder().direct(App.SERVER_URL + "novel/catalog").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().getToken()).addParam("niId", mData.niId + "").addParam("pageNow", pageNow + "").listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                NovelCatalogResponse r = GsonUtils.fromJson(response, NovelCatalogResponse.class);
                if (r.isSuccess()) {
                    chartData.addAll(r.data.novelChapterList);
                    // Same rule as upward loading: a short page marks the end of the catalog, and
                    // updateState clears isLoadingMore.
                    if (r.data.currentSize >= r.data.pageSize) {
                        mChartAdapter.updateState(true);
                    } else {
                        mChartAdapter.updateState(false);
                    }
                    if (isFirst) {
                        showOrHideLoading(false);
                        int index;
                        if (mData.chapterNo > 100) {
                            // Position of the chapter within its 100-chapter page. For example,
                            // chapter 1234 gives index = 34 and chapter 200 gives index = 100.
                            index = (mData.chapterNo - 1) % 100 + 1;
                        } else if (mData.chapterNo > 100) {
                            index = mData.chapterNo - mData.chapterNo / 100 * 100;
                        } else {
                            index = mData.chapterNo;
                        }
                        // Aims seven rows past the chapter's own row, then clamps to the footer
                        // row so the position never exceeds getItemCount() - 1: chapter 1234 gives
                        // 34 + 7 = 41.
                        index += 7;
                        if (index > mChartAdapter.getItemCount() - 1) {
                            index = mChartAdapter.getItemCount() - 1;
                        }
                        // From here on, row 0 may trigger upward loading in getItemViewType.
                        isFirst = false;
                        isSecond = true;
                        mRyChart.scrollToPosition(index);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                showOrHideLoading(false);
                e.printStackTrace();
                // Only a paging request raised underNum, so only then is it lowered again. A
                // failed first load leaves the counters unchanged, and opening the drawer again
                // with an empty list repeats queryChart.
                if (mChartAdapter.isLoadingMore) {
                    underNum--;
                    mChartAdapter.isLoadingMore = false;
                }
            }
        }).build().execute();
    }

    private void initBottom() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Peek height 0 makes the collapsed bottom sheet fully hidden, so STATE_COLLAPSED in
        // hideReadSetting removes it from view.
        bottomSheetBehavior.setPeekHeight(0);
        mTvHuman.setText(getString(R.string.take_value_)+mData.voteNum);
        mFontNum.setText((int) pageFactory.getFontSize() + "");
        // For way "2" the vote button opens TouristsDialog; otherwise showVoteDialog first queries
        // the current balances from the server.
        mLlVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(ReadActivity.this);
                } else {
                    showVoteDialog();
                }
            }
        });
    }

    /**
     * The vote dialog is built only after novel/queryvote succeeds, with the reply's jPoint and
     * coupon synced first, so the dialog and queryData show the same fresh balances.
     */
    private void showVoteDialog() {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "novel/queryvote").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().getToken()).listen(new INetworkListener() {
                @Override
                public void onSuccess(String response) {
                    NovelVoteResponse r = GsonUtils.fromJson(response, NovelVoteResponse.class);
                    queryData = r.data;
                    if (r.isSuccess()) {
                        syncJpoint(r.data.jPoint);
                        AppContext.setCoupon(App.context, r.data.coupon);
                        mNovelVoteDialog = new NovelVoteDialog(ReadActivity.this, r.data, mData.rankNo, mData.voteNum);
                        vote(mNovelVoteDialog);
                        mNovelVoteDialog.show();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                }
            }).build().execute();
        }
    }

    /**
     * Routes the dialog's five amount buttons to this activity's onClick, where their ids select
     * 1, 3, 5, 10 or 50 votes.
     */
    private void vote(NovelVoteDialog novelVoteDialog) {
        novelVoteDialog.getVoteTypeListener(new NovelVoteDialog.GetVoteType() {
            @Override
            public void getVoteButton(LinearLayout one, LinearLayout three, LinearLayout five, LinearLayout ten, LinearLayout fifty) {
                one.setOnClickListener(ReadActivity.this);
                three.setOnClickListener(ReadActivity.this);
                five.setOnClickListener(ReadActivity.this);
                ten.setOnClickListener(ReadActivity.this);
                fifty.setOnClickListener(ReadActivity.this);
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void setRl() {
        title.setText(mData.novelName);
        author.setText(getString(R.string.the_author)+mAuthorNovel);
        if (config.getDayOrNight()) {
            mRl.setBackgroundColor(ContextCompat.getColor(ReadActivity.this, R.color.dayModeBackgroundColor));
        } else {
            mRl.setBackgroundColor(ContextCompat.getColor(ReadActivity.this, R.color.nightModeBackgroundColor));
        }
        mRl.setOnTouchListener(new View.OnTouchListener() {
            private float mStartX;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mStartX = motionEvent.getX();
                        motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float y_up = motionEvent.getX();
                        // a leftward swipe hides the cover view
                        if (mStartX > y_up) {
                            mRl.setVisibility(View.GONE);
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void initListener() {
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            float pro;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekBar values are read as parts of 10000: 2500 becomes 0.25, shown as "25.00%".
                // The position is applied only when the finger lifts, in onStopTrackingTouch.
                pro = (float) (progress / 10000.0);
                showProgress(pro);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                pageFactory.changeProgress(pro);
            }
        });
        // Progress reports from PageFactory go through mHandler, so the update runs from the main
        // thread's message queue.
        pageFactory.setPageEvent(new PageFactory.PageEvent() {
            @Override
            public void changeProgress(float progresss) {
                Message message = new Message();
                message.what = MESSAGE_CHANGEPROGRESS;
                message.obj = progresss;
                mHandler.sendMessage(message);
            }
        });
        bookpage.setTouchListener(new PageWidget.TouchListener() {
            @Override
            public void center() {
                // A tap in the centre of the page toggles the settings layer.
                if (isShow) {
                    hideReadSetting();
                } else {
                    showReadSetting();
                }
            }

            @Override
            public Boolean prePage() {
                Boolean b;
                if (isShow || isSpeaking) {
                    b = false;
                } else {
                    pageFactory.prePage();
                    if (pageFactory.isfirstPage()) {
                        b = false;
                    } else {
                        b = true;
                    }
                }
                return b;
            }

            @Override
            public Boolean nextPage() {
                Boolean b;
                if (isShow || isSpeaking) {
                    b = false;
                } else {
                    pageFactory.nextPage();
                    if (pageFactory.islastPage()) {
                        b = false;
                    } else {
                        b = true;
                    }
                }
                return b;
            }

            @Override
            public void cancel() {
                pageFactory.cancelPage();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances can change while this screen is paused, so an open vote dialog re-reads jPoint
        // from App and coupon from AppContext.
        if (mNovelVoteDialog != null && mNovelVoteDialog.isShowing()) {
            mNovelVoteDialog.mTvJpoint.setText(App.getUserInfo().getJpoint() + getString(R.string.jpoint));
            mNovelVoteDialog.mTvCocup.setText(AppContext.getCoupon(this) + getString(R.string.coupon));
        }

        // Immersive mode is restored on resume unless the settings layer is open, since that layer
        // needs the bars visible.
        if (!isShow) {
            hideSystemUI();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there; MESSAGE_CHANGEPROGRESS carries the progress as a boxed Float in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_CHANGEPROGRESS:
                    float progressNum = (float) msg.obj;
                    setSeekBarProgress(progressNum);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Releases pageFactory and drops the page view before finishing. onDestroy repeats the same
     * clean-up, so it also happens when the activity ends some other way.
     */
    public void finishReading() {
        pageFactory.clear();
        bookpage = null;
        isSpeaking = false;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        pageFactory.clear();
        bookpage = null;
        isSpeaking = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts a reading screen for the given chapter. A null bookList throws NullPointerException
     * at once; otherwise it always returns true. With FLAG_ACTIVITY_CLEAR_TOP, if a ReadActivity
     * is already in the task, the activities above it are closed instead of another copy being
     * stacked on top.
     */
    public static boolean openBook(BookList bookList, Activity context, NovelCapter list, String author, int progressNum) {
        if (bookList == null) {
            throw new NullPointerException("BookList can not be null");
        }
        Intent i = new Intent(context, ReadActivity.class);
        i.putExtra(EXTRA_BOOK, bookList);
        i.putExtra("data", list);
        i.putExtra("author", author);
        i.putExtra("progressNum", progressNum);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
        return true;
    }

    /**
     * Hides the status and navigation bars. IMMERSIVE_STICKY lets a swipe show them briefly
     * without leaving this mode, and the LAYOUT flags keep content laid out as if full screen.
     */
    public void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Keeps LAYOUT_STABLE and LAYOUT_FULLSCREEN, so content stays under the status bar when the
     * bars come back.
     */
    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    /**
     * Shows the percentage overlay while the seek bar moves; showReadSetting hides it again
     * through hideProgress.
     */
    public void showProgress(float process) {
        if (rl_progress.getVisibility() != View.VISIBLE) {
            rl_progress.setVisibility(View.VISIBLE);
        }
        setProgress(process);
    }

    @Override
    public void hideProgress() {
        rl_progress.setVisibility(View.GONE);
    }


    /**
     * The style button names the mode a tap would switch to: in day mode (true) it shows the night
     * label and icon, and the reverse in night mode.
     */
    public void initDayOrNight() {
        mDayOrNight = config.getDayOrNight();
        if (mDayOrNight) {
            mTvStyle.setText(getString(R.string.the_night));
            mIvStyle.setImageResource(R.drawable.bottom_night);
        } else {
            mTvStyle.setText(getString(R.string.during_the_day));
            mIvStyle.setImageResource(R.drawable.bottom_day);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void changeDayOrNight() {
        if (mDayOrNight) {
            mDayOrNight = false;
            mTvStyle.setText(getString(R.string.during_the_day));
            mIvStyle.setImageResource(R.drawable.bottom_day);
            mRl.setBackgroundColor(ContextCompat.getColor(ReadActivity.this, R.color.nightModeBackgroundColor));
        } else {
            mDayOrNight = true;
            mTvStyle.setText(getString(R.string.the_night));
            mIvStyle.setImageResource(R.drawable.bottom_night);
            mRl.setBackgroundColor(ContextCompat.getColor(ReadActivity.this, R.color.dayModeBackgroundColor));
        }
        // config is written before setDrawerMode and notifyDataSetChanged because both read
        // config.getDayOrNight() rather than mDayOrNight. Rebinding the catalog recolors every row
        // for the new mode.
        config.setDayOrNight(mDayOrNight);
        pageFactory.setDayOrNight(mDayOrNight);
        setDrawerMode();
        mChartAdapter.notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    private void setDrawerMode() {
        if (config.getDayOrNight()) {
            mLlDrawer.setBackgroundColor(ContextCompat.getColor(this, R.color.dayModeBackgroundColor));
            mDrawTitle.setTextColor(ContextCompat.getColor(this, R.color.cartoon_name_text));
        } else {
            mLlDrawer.setBackgroundColor(ContextCompat.getColor(this, R.color.comm3_bg));
            mDrawTitle.setTextColor(ContextCompat.getColor(this, R.color.text_hint_color));
        }
    }

    private void setProgress(float pro) {
        // The pattern "00.00" pads to at least two integer digits and exactly two fraction digits:
        // 0.05 gives "05.00%" and 1.0 gives "100.00%".
        DecimalFormat df = new DecimalFormat("00.00");
        String p = df.format(pro * 100.0);
        tv_progress.setText(p + "%");
    }

    public void setSeekBarProgress(float progressNum) {

    }

    private void showReadSetting() {
        // isShow is set first so page-turn callbacks refuse turns from this point. The font panel
        // is hidden with INVISIBLE, so it keeps its space while the main bottom menu shows.
        isShow = true;
        showSystemUI();
        appbar.setVisibility(View.VISIBLE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        hideProgress();
        mLLSetFont.setVisibility(View.INVISIBLE);
        mLlBottom.setVisibility(View.VISIBLE);
    }


    private void hideReadSetting() {
        // Clearing isShow re-enables page turns, and collapsing the sheet hides it fully because
        // its peek height is 0.
        isShow = false;
        AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        AnimationUtils.loadAnimation(this, R.anim.dialog_top_exit);
        appbar.setVisibility(View.GONE);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        hideSystemUI();
    }

    /**
     * Handles the listed ids through ButterKnife. The five vote ids also arrive through vote(),
     * which sets this activity as their listener inside NovelVoteDialog.
     */
    @OnClick({R.id.iv_page_talk, R.id.tv_lock, R.id.font_minus, R.id.font_add, R.id.tv_list, R.id.ll_style, R.id.ll_font, R.id.font_num, R.id.tv_pre, R.id.tv_next, R.id.tv_directory, R.id.tv_dayornight, R.id.tv_pagemode, R.id.tv_setting, R.id.ll_three, R.id.ll_five, R.id.ll_one, R.id.ll_ten, R.id.ll_fifty})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_talk:
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(ReadActivity.this);
                } else {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("niid", mData.niId + "");
                    startActivity(intent);
                }
                break;
            case R.id.tv_lock:
                if ("2".equals(App.getUserInfo().getWay())) {
                    TouristsDialog.start(ReadActivity.this);
                } else {
                    // An empty unlockPriceList sends the reader to GuessNovelAcyivity with niid
                    // and tv = 1 and closes this screen; otherwise the unlock popup is shown for
                    // the current ncId with the user's jPoint.
                    if (mData.unlockPriceList.size() == 0) {
                        Intent intent = new Intent(ReadActivity.this, GuessNovelAcyivity.class);
                        intent.putExtra("niid", mData.niId);
                        intent.putExtra("tv", 1);
                        startActivity(intent);
                        finishReading();
                    } else {
                        mBookPopupWindow = new BookPopupWindow(ReadActivity.this, mData, App.getUserInfo().getJpoint());
                        mBookPopupWindow.show();
                        setDialog(mBookPopupWindow, mData.ncId);
                    }
                }
                break;
            case R.id.font_minus:
                // Font size moves in steps of 5 between 30 and 80. At either limit a toast
                // replaces the change, and the label shows the new size as an integer.
                if (pageFactory.getFontSize() == 30) {
                    toast(getString(R.string.the_font_have_to_minimum));
                } else {
                    pageFactory.changeFontSize((int) (pageFactory.getFontSize() - 5));
                    mFontNum.setText((int) pageFactory.getFontSize() + "");
                }
                break;
            case R.id.font_add:
                if (pageFactory.getFontSize() == 80) {
                    toast(getString(R.string.the_font_have_to_maximum));
                } else {
                    pageFactory.changeFontSize((int) (pageFactory.getFontSize() + 5));
                    mFontNum.setText((int) pageFactory.getFontSize() + "");
                }
                break;
            case R.id.tv_list:
                // tv_list and tv_directory both open the catalog drawer and load it only when it
                // is empty; tv_list also closes the settings layer first.
                hideReadSetting();
                if (chartData.size() == 0) {
                    queryChart();
                }
                llDrawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.ll_style:
                changeDayOrNight();
                break;
            case R.id.ll_font:
                // Swaps the main bottom menu for the font panel inside the open settings layer.
                mLlBottom.setVisibility(View.GONE);
                mLLSetFont.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_pre:
                pageFactory.preChapter();
                break;
            case R.id.tv_next:
                pageFactory.nextChapter();
                break;
            case R.id.tv_directory:
                if (chartData.size() == 0) {
                    queryChart();
                }
                llDrawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.tv_dayornight:
                changeDayOrNight();
                break;
            case R.id.tv_pagemode:
                hideReadSetting();
                break;
            case R.id.tv_setting:
                hideReadSetting();
                break;
            case R.id.ll_three:
                // Each amount button stores voteNum before checking, so a later VoteNovelResult
                // retry sends the same amount.
                voteNum = 3;
                toCheckVoteNum(voteNum);
                break;
            case R.id.ll_five:
                voteNum = 5;
                toCheckVoteNum(voteNum);
                break;
            case R.id.ll_one:
                voteNum = 1;
                toCheckVoteNum(voteNum);
                break;
            case R.id.ll_ten:
                voteNum = 10;
                toCheckVoteNum(voteNum);
                break;
            case R.id.ll_fifty:
                voteNum = 50;
                toCheckVoteNum(voteNum);
                break;
        }
    }

    /**
     * Three outcomes from queryData. Enough free votes sends at once. If free votes valued at
     * voteJpoint, plus jPoint and coupon, cover the cost, a hint dialog shows the extra jPoint and
     * waits for a tap. If even that falls short, the request is sent anyway and the server's reply
     * decides.
     */
    private void toCheckVoteNum(final int voteNum) {
        if (queryData.voteNum >= voteNum) {
            giveVote(voteNum);
        } else if ((queryData.voteNum * queryData.voteJpoint + queryData.jPoint + queryData.coupon) >= (queryData.voteJpoint * voteNum)) {
            // Example: voteNum 2, voteJpoint 10, jPoint 15, coupon 5 and a request for 3. Since 2
            // < 3 and 20 + 15 + 5 = 40 covers 30, hasJpoint = 30 - 20 = 10.
            int hasJpoint = queryData.voteJpoint * voteNum - queryData.voteNum * queryData.voteJpoint;
            mNovelVoteHintDialog = new NovelVoteHintDialog(this, voteNum, hasJpoint);
            mNovelVoteHintDialog.setGetViewText(new NovelVoteHintDialog.GetViewText() {
                @Override
                public void getView(TextView mTvP) {
                    mTvP.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            giveVote(voteNum);
                        }
                    });
                }
            });
            mNovelVoteHintDialog.show();
        } else {
            giveVote(voteNum);
        }
    }

    /**
     * Sends the vote to novel/initiatevote and reads the reply by hand. Result "0" closes both
     * vote dialogs, posts the new total and syncs balances. Result "4009" opens ChargeActivity
     * with the reply's Data and this uuid. Any other Result shows Desc after unicode2String.
     */
    private void giveVote(final int voteNum) {
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "novel/initiatevote").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().getToken()).addParam("voteNum", voteNum + "").addParam("niId", mData.niId + "").listen(new INetworkListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String result = json.optString("Result");
                        String desc = json.optString("Desc");
                        if ("0".equals(result)) {
                            JSONObject data = json.optJSONObject("Data");
                            int jPoint = data.optInt("jPoint");
                            int coupon = data.optInt("coupon");
                            if (mNovelVoteDialog != null) {
                                if (mNovelVoteDialog.isShowing()) {
                                    mNovelVoteDialog.dismiss();
                                }
                            }
                            if (mNovelVoteHintDialog != null) {
                                if (mNovelVoteHintDialog.isShowing()) {
                                    mNovelVoteHintDialog.dismiss();
                                }
                            }
                            // This voteNum is the total returned by the server and shadows the
                            // parameter; RefreshVoteNumEvent also brings it back to
                            // onEventMainThread in this activity.
                            int voteNum = data.optInt("voteNum");
                            EventBus.getDefault().post(new RefreshVoteNumEvent(voteNum, mData.niId));
                            EventBus.getDefault().post(new RefreshNovelToFilmEvent());
                            toast(getString(R.string.vote_success));
                            syncJpoint(jPoint);
                            com.ixtetor.jnwtv.AppContext.setCoupon(App.context, coupon);
                        } else if ("4009".equals(result)) {
                            JSONObject data = json.optJSONObject("Data");
                            ChargeActivity.start(ReadActivity.this, data, uuid);
                        } else {
                            toast(Util.unicode2String(desc));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    ToastUtil.show(getString(R.string.please_operate_again));
                }
            }).build().execute();
        }
    }


    /**
     * Connects the unlock popup. Picking an option calls lockNovel with the chosen num and the
     * given ncid, and the close icon dismisses the popup, re-entering immersive mode when it was
     * opened from the catalog.
     */
    private void setDialog(final BookPopupWindow bookPopupWindow, final String ncid) {
        bookPopupWindow.getDialogView(new BookPopupWindow.getViewListener() {
            @Override
            public void getViewType(Button bt, int num) {
                lockNovel(num, ncid);
            }

            @Override
            public void getIv(ImageView iv) {
                bookPopupWindow.dismiss();
                if (isItem) {
                    hideSystemUI();
                }
            }
        });
    }

    /**
     * Unlocks through novel/unlockchapter under a loading indicator. On Result "0" the popup
     * closes, PayForNovelEvent carries the unlocked ncIds, balances are synced and the first
     * unlocked chapter opens through getNovel, so unlockNcIdList must hold at least one id. "4009"
     * opens ChargeActivity as in giveVote.
     */
    private void lockNovel(int chapterNum, String ncid) {
        showOrHideLoading(true);
        new NetworkTask.Builder().direct(App.SERVER_URL + "novel/unlockchapter").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().getToken()).addParam("niId", mData.niId + "").addParam("chapterNum", chapterNum + "").addParam("ncId", ncid).listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                showOrHideLoading(false);
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.optString("Result");
                    String desc = json.optString("Desc");
                    if ("0".equals(result)) {
                        NovelLockResponse r = GsonUtils.fromJson(response, NovelLockResponse.class);
                        if (mBookPopupWindow != null) {
                            if (mBookPopupWindow.isShowing()) {
                                mBookPopupWindow.dismiss();
                                mBookPopupWindow = null;
                            }
                        }
                        toast(ReadActivity.this.getString(R.string.unlock_drumming));
                        EventBus.getDefault().post(new PayForNovelEvent(uuid, r.data.unlockNcIdList));
                        syncJpoint(r.data.jPoint);
                        com.ixtetor.jnwtv.AppContext.setCoupon(App.context, r.data.coupon);
                        getNovel(r.data.unlockNcIdList.get(0) + "");
                    } else if ("4009".equals(result)) {
                        JSONObject data = json.optJSONObject("Data");
                        ChargeActivity.start(ReadActivity.this, data, uuid);
                    } else {
                        toast(Util.unicode2String(desc));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                showOrHideLoading(false);
            }
        }).build().execute();
    }

    /**
     * Fetches the chapter record, then calls getNovelBook on a worker thread because it does
     * blocking HTTP and file I/O. Back on the main thread it either shows a failure toast or
     * finishes this screen and opens the chapter in a new one at progress 50.
     */
    private void getNovel(final String ncId) {
        showOrHideLoading(true);
        new NetworkTask.Builder().direct(App.SERVER_URL + "novel/chapterreading").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().getToken()).addParam("ncId", ncId).listen(new INetworkListener() {
            @Override
            public void onSuccess(String response) {
                NovelChapterResponse r = GsonUtils.fromJson(response, NovelChapterResponse.class);
                if (r.isSuccess()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NovelCapter data = r.data;
                            BookList novelBook = getNovelBook(data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showOrHideLoading(false);
                                    if (novelBook == null) {
                                        ToastUtil.show(getString(R.string.open_sections_failed_please_try_again_later));
                                    } else {
                                        finishReading();
                                        ReadActivity.openBook(novelBook, ReadActivity.this, r.data, mAuthorNovel, 50);
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showOrHideLoading(false);
                e.printStackTrace();
            }
        }).build().execute();
    }

    /**
     * Runs off the main thread. The text lives at getFilesDir()/novelName+title+".txt", and an
     * existing file is reused as is; otherwise chapterContent is downloaded into it. A non-200
     * reply or any IOException deletes the partial file and returns null, which callers report
     * with a toast.
     */
    private BookList getNovelBook(NovelCapter data) {
        File file = new File(getFilesDir(), data.novelName + data.title + ".txt");
        // novelName and title come from the server response, so a name containing separators or
        // ".." could resolve outside filesDir; such a path returns null before anything is
        // written.
        if (!isInsideDir(getFilesDir(), file)) {
            return null;
        }
        if (!file.exists()) {
            try {
                URL url = new URL(data.chapterContent);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Only the connect phase is limited to 10 seconds; reads use the connection's
                // default timeout.
                conn.setConnectTimeout(10000);
                conn.setRequestProperty("Content-Type", "text/plain");
                if (conn.getResponseCode() != 200) {
                    file.delete();
                    return null;
                }
                InputStream inStream = conn.getInputStream();
                // Nested finally blocks close the file, then the stream and the connection, even
                // when a write fails; the outer catch then deletes the incomplete file.
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((len = inStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    inStream.close();
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
                return null;
            }
        }
        BookList bookList = new BookList();
        bookList.setBookname(data.novelName + data.title);
        bookList.setBookpath(getFilesDir() + "/" + data.novelName + data.title + ".txt");
        // LitePal keeps one BookList row per path. A stored row with a matching bookpath is
        // returned as loaded, so its saved values such as the begin offset come back with it; a
        // new row is saved only when none matches.
        List<BookList> bookLists = DataSupport.findAll(BookList.class);
        boolean isSave = false;
        for (BookList list : bookLists) {
            if (list.getBookpath().equals(bookList.getBookpath())) {
                return list;
            }
        }
        if (!isSave) {
            bookList.save();
        }
        return bookList;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The appended separator
     * stops a sibling directory from matching: "/a/files2/x" does not start with "/a/files/". Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Catalog list over chartData plus one footer row. getItemViewType both picks the row type and
     * starts paging as a side effect: row 0 pulls the page above and the row 50 from the end pulls
     * the page below. Each direction has a flag that upState or updateState clears.
     */
    private class ChartAdapter extends RecyclerView.Adapter {
        private static final int VIEWTYPE_ITEM = 1;
        private static final int VIEW_TYPE_LOADING = 2;
        private static final int VIEW_TYPE_NO_MORE = 4;
        /**
         * The two Enabled flags turn off once a short page shows that end of the catalog has been
         * reached; the two Loading flags stop duplicate requests while one is in flight.
         */
        private boolean isLoadMoreEnabled = true;
        private boolean isLoadUpMoreEnabled = true;
        private boolean isLoadingMore = false;
        private boolean isUpLoadingMore = false;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case VIEWTYPE_ITEM:
                    // Inflated without a parent, so the root's layout_width and layout_height are
                    // not applied and the layout manager's default params are used.
                    View view = LayoutInflater.from(ReadActivity.this).inflate(R.layout.item_chart_adapter, null);
                    holder = new ViewHolder(view);
                    break;
                case VIEW_TYPE_LOADING:
                    holder = new CommonViewHolder(LayoutInflater.from(ReadActivity.this).inflate(R.layout.layout_loading_more, null));
                    break;
                case VIEW_TYPE_NO_MORE:
                    View view2 = LayoutInflater.from(ReadActivity.this).inflate(R.layout.layout_no_more, null);
                    TextView tv = (TextView) view2.findViewById(R.id.content);
                    // Blanks the footer's text so the footer row shows no message.
                    tv.setText("");
                    holder = new CommonViewHolder(view2);
                    break;
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // Paging trigger. getItemCount() is chartData.size() + 1, so with 100 chapters loaded
            // the row at position 51 (101 - 50) starts the next catalog page.
            // isLoadingMore blocks a second request until updateState clears it.
            if (position == getItemCount() - 50) {
                if (isLoadMoreEnabled && !isLoadingMore) {
                    isLoadingMore = true;
                    underNum++;
                    loadMore();
                }
            }
            // Row 0 pages upward only after the first load (isSecond). On page 1 nothing lies
            // above, so it is an ordinary item. Otherwise its first bind lowers upNum and starts
            // loadUpMore, and row 0 shows the loading view until upState redraws the list.
            if (position == 0 && isSecond) {
                if (position == 0 && upNum == 1) {
                    return VIEWTYPE_ITEM;
                } else if (isLoadUpMoreEnabled && !isUpLoadingMore) {
                    isUpLoadingMore = true;
                    upNum--;
                    loadUpMore();
                    return VIEW_TYPE_LOADING;
                }
                return VIEW_TYPE_LOADING;
            } else if (position == getItemCount() - 1) {
                return VIEW_TYPE_NO_MORE;
            }
            return VIEWTYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Only item rows bind chapter data; loading and footer holders stay as inflated.
            if (holder instanceof ViewHolder) {
                final ViewHolder vh = (ViewHolder) holder;
                if (chartData.size() != 0) {
                    vh.bind(chartData.get(position));
                }
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fetches the tapped chapter before deciding. Way "2" shows
                        // TouristsDialog. A chapter whose isFree and readPermission are both "N"
                        // opens the unlock popup with isItem set. Anything else opens through
                        // setNovelData.
                        new NetworkTask.Builder().direct(App.SERVER_URL + "novel/chapterreading").addParam("account", App.getUserInfo().getAccount()).addParam("token", App.getUserInfo().getToken()).addParam("ncId", chartData.get(position).ncId).listen(new INetworkListener() {
                            @Override
                            public void onSuccess(String response) {
                                NovelChapterResponse r = GsonUtils.fromJson(response, NovelChapterResponse.class);
                                if (r.isSuccess()) {
                                    mList = r.data;
                                    if ("2".equals(App.getUserInfo().getWay())) {
                                        TouristsDialog.start(ReadActivity.this);
                                    } else {
                                        if ("N".equals(mList.isFree) && "N".equals(mList.readPermission)) {
                                            if ("2".equals(App.getUserInfo().getWay())) {
                                                TouristsDialog.start(ReadActivity.this);
                                            } else {
                                                isItem = true;
                                                mBookPopupWindow = new BookPopupWindow(ReadActivity.this, mList, App.getUserInfo().getJpoint());
                                                mBookPopupWindow.show();
                                                setDialog(mBookPopupWindow, chartData.get(position).ncId);
                                            }
                                        } else {
                                            setNovelData();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                e.printStackTrace();
                            }
                        }).build().execute();
                    }
                });
            }
        }

        /**
         * Same hand-off as getNovel, but for mList, with a slide transition set before the new
         * screen starts.
         */
        private void setNovelData() {
            showOrHideLoading(true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final BookList novelBook = getNovelBook(mList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showOrHideLoading(false);
                            if (novelBook == null) {
                                ToastUtil.show(getString(R.string.open_sections_failed_please_try_again_later));
                            } else {
                                finishReading();
                                overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_rght_nomove);
                                ReadActivity.openBook(novelBook, ReadActivity.this, mList, mAuthorNovel, 50);
                            }
                        }
                    });
                }
            }) .start();
        }

        /**
         * Called after each upward page; clearing isUpLoadingMore lets the next bind of row 0
         * request again, and the full redraw rebinds every shifted row.
         */
        public void upState(boolean isLoaMoreEnabled) {
            isLoadUpMoreEnabled = isLoaMoreEnabled;
            isUpLoadingMore = false;
            notifyDataSetChanged();
        }

        /**
         * Downward counterpart of upState: clears isLoadingMore so the trigger row can request the
         * next page.
         */
        public void updateState(boolean isLoaMoreEnabled) {
            isLoadMoreEnabled = isLoaMoreEnabled;
            isLoadingMore = false;
            notifyDataSetChanged();

        }

        /**
         * One extra row for the footer, so an empty catalog shows only the footer.
         */
        @Override
        public int getItemCount() {
            return chartData.size() + 1;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mChartName;
            private final TextView mChartLock;

            public ViewHolder(View itemView) {
                super(itemView);
                mChartName = (TextView) itemView.findViewById(R.id.tv_chartname);
                mChartLock = (TextView) itemView.findViewById(R.id.tv_chart_lock);
            }

            @SuppressLint("ResourceAsColor")
            public void bind(NovelCatalogResponse.Data.NovelChapterList novelChapterList) {
                // Label precedence: free wins over unlocked, and any other row is marked as not
                // unlocked.
                if ("Y".equalsIgnoreCase(novelChapterList.isFree)) {
                    mChartLock.setText(getString(R.string.free));
                } else if ("Y".equalsIgnoreCase(novelChapterList.readPermission)) {
                    mChartLock.setText(getString(R.string.are_unlocked));
                } else {
                    mChartLock.setText(getString(R.string.not_unlock));
                }
                // Colors depend on mode and lock state. In night mode, locked rows get
                // nightColorPrimaryTextColor and the rest text_hint_color. In day mode, locked
                // rows get text_hint_color and the rest cartoon_name_text.
                if (!config.getDayOrNight()) {
                    if (!"Y".equalsIgnoreCase(novelChapterList.isFree) && !"Y".equalsIgnoreCase(novelChapterList.readPermission)) {
                        mChartName.setTextColor(ContextCompat.getColor(ReadActivity.this, R.color.nightColorPrimaryTextColor));
                        mChartLock.setTextColor(ContextCompat.getColor(ReadActivity.this, R.color.nightColorPrimaryTextColor));
                    } else {
                        mChartName.setTextColor(ContextCompat.getColor(ReadActivity.this, R.color.text_hint_color));
                        mChartLock.setTextColor(ContextCompat.getColor(ReadActivity.this, R.color.text_hint_color));
                    }
                } else {
                    if (!"Y".equalsIgnoreCase(novelChapterList.isFree) && !"Y".equalsIgnoreCase(novelChapterList.readPermission)) {
                        mChartName.setTextColor(ContextCompat.getColor(ReadActivity.this, R.color.text_hint_color));
                        mChartLock.setTextColor(ContextCompat.getColor(ReadActivity.this, R.color.text_hint_color));
                    } else {
                        mChartName.setTextColor(ContextCompat.getColor(ReadActivity.this, R.color.cartoon_name_text));
                        mChartLock.setTextColor(ContextCompat.getColor(ReadActivity.this, R.color.cartoon_name_text));
                    }
                }
                mChartName.setText(novelChapterList.title);
                // Set last, so the open chapter's title shows colorPrimaryDark over any lock
                // color; the row's ncId must be non-null because equals is called on it.
                if (novelChapterList.ncId.equals(mData.ncId)) {
                    mChartName.setTextColor(ContextCompat.getColor(ReadActivity.this, R.color.colorPrimaryDark));
                }
            }
        }
    }
}
