/*
 * Runs the scrolling comment overlay of the cartoon screen on a DanmakuFlameMaster surface view.
 * The constructor reads the saved on/off switch, wires the switch and input clicks, and prepares
 * an empty danmaku view. onEnter fetches the project's comment texts once, then starts a
 * main-thread Runnable that adds one text every INTERVAL_MS, cycling through the list. mEntered,
 * mBarrageOn and mPrepared gate every step: emission stops when the mode is left or switched off,
 * and nothing is drawn before the view reports prepared. The host calls needSyncEpisode before
 * onEpisodeChanged, and onDestroy to release the view.
 */
package com.ixtetor.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.CartoonPageSize;
import com.ixtetor.bean.Comment;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.databinding.ActivityCartoonDetailBinding;
import com.ixtetor.dialog.CartoonInputDialog;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.listener.ICartoonState;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * The default reading mode of the cartoon screen: the user scrolls the pages while the
 * project's comments fly over them as a barrage. The barrage can be switched off (remembered
 * across screens), and the input bar posts a new comment, which also flies at once.
 * <p>
 * Being the mode the screen starts in, it also hides the auto-play and dubbing controls when it
 * is created, until one of those modes is entered.
 */
public class CartoonBarrageHelper implements ICartoonState {
    /**
     * Preference key under which the switch state persists; the constructor reads it with a
     * default of true, and toggle writes it.
     */
    private static final String PREF_BARRAGE_ON = "CARTOON_BARRAGE_SWITCH";
    /** A new comment enters every this many ms. */
    private static final long INTERVAL_MS = 1500;

    private final CartoonDetailActivity mActivity;
    private final ActivityCartoonDetailBinding mBinding;
    /**
     * Posts the emitter on the main thread, where the views may be touched; onPause, onExit,
     * toggle and onDestroy remove it again.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final DanmakuContext mDanmakuContext = DanmakuContext.create();
    /**
     * Comment texts cycled by the emitter, filled by loadComments and by the user's own sends;
     * nothing in this class clears the list, so an episode change only resets the position.
     */
    private final List<String> mTexts = new ArrayList<>();
    private boolean mBarrageOn;
    /**
     * True between onEnter and onExit; both the emitter and the prepared callback check it.
     */
    private boolean mEntered;
    /**
     * Set once the view's prepared callback has run; until then resume, pause and addBarrage are
     * skipped.
     */
    private boolean mPrepared;
    /**
     * Makes loadComments run once per helper; any failure resets it to false so the next onEnter
     * asks again.
     */
    private boolean mLoaded;
    /**
     * Index into mTexts of the next text to emit, wrapped modulo the list size just before use.
     */
    private int mNextText;
    private String mLcId;
    /**
     * Episode id given to the last needSyncEpisode, made current only by onEpisodeChanged.
     */
    private String mPendingLcId;

    public CartoonBarrageHelper(CartoonDetailActivity activity, ActivityCartoonDetailBinding binding) {
        mActivity = activity;
        mBinding = binding;
        mBarrageOn = PreferencesUtil.getInstance(activity).getBoolean(PREF_BARRAGE_ON, true);

        mBinding.layoutAutoPlayStop.setVisibility(View.GONE);
        mBinding.layoutCartoonAutoPlayBuffering.setVisibility(View.GONE);
        mBinding.layoutDubbersTitle.setVisibility(View.GONE);
        mBinding.recyclerViewDubbers.setVisibility(View.GONE);
        mBinding.layoutDubbingStop.setVisibility(View.GONE);
        mBinding.layoutDubbingSwitcher.setVisibility(View.GONE);
        mBinding.layoutCartoonDubbingEditor.setVisibility(View.GONE);
        mBinding.layoutMicView.setVisibility(View.GONE);

        mBinding.tvDanmaBarrage.setText(R.string.barrage_label);
        mBinding.tvDanmaAutoPlay.setText(R.string.auto_play_label);
        showSwitch();
        mBinding.layoutDanmaBarrage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        View.OnClickListener input = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openInput();
            }
        };
        mBinding.layoutInput.setOnClickListener(input);
        mBinding.btnSend.setOnClickListener(input);

        mBinding.danmakuSurfaceView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // The view is started and then paused at once if the mode is not entered or the
                // switch is off, so it matches whatever state was reached before it became ready.
                mPrepared = true;
                mBinding.danmakuSurfaceView.start();
                if (!mEntered || !mBarrageOn) {
                    mBinding.danmakuSurfaceView.pause();
                }
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void drawingFinished() {
            }
        });
        // Comments are added live, so the view starts empty.
        mBinding.danmakuSurfaceView.prepare(new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        }, mDanmakuContext);
    }

    @Override
    public void onEnter() {
        mEntered = true;
        mBinding.layoutDanmaSwitcher.setVisibility(View.VISIBLE);
        mBinding.layoutInput.setVisibility(View.VISIBLE);
        mBinding.btnSend.setVisibility(View.VISIBLE);
        // mLoaded is set before the request, so a second onEnter while it is still in flight does
        // not load again.
        if (!mLoaded) {
            mLoaded = true;
            loadComments();
        }
        startBarrage();
    }

    @Override
    public void onExit() {
        // Clearing mEntered also makes any emitter run that is still queued return without
        // reposting.
        mEntered = false;
        stopBarrage();
        mBinding.layoutDanmaSwitcher.setVisibility(View.GONE);
        mBinding.layoutInput.setVisibility(View.GONE);
        mBinding.btnSend.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Only the queue and the view are paused here; onResume restarts nothing, so emission runs
        // again only through startBarrage, from onEnter or toggle.
        mHandler.removeCallbacks(mEmitter);
        if (mPrepared) {
            mBinding.danmakuSurfaceView.pause();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean needSyncEpisode(String lcId) {
        // The id is only remembered here. Returns true when no episode is current yet or the id
        // differs: with current "a", asking "b" gives true and asking "a" gives false.
        mPendingLcId = lcId;
        return mLcId == null || !mLcId.equals(lcId);
    }

    /**
     * A new episode starts its barrage from the first comment on an empty screen.
     */
    @Override
    public void onEpisodeChanged(List<CartoonPageSize> aPageSizes, ConcurrentHashMap<String, CartoonPageSize> aPageSizeMaps) {
        mLcId = mPendingLcId;
        mNextText = 0;
        mBinding.danmakuSurfaceView.clearDanmakusOnScreen();
    }

    public void onDestroy() {
        // The null token removes every pending emitter run before the view is released, so none
        // reaches a released view.
        mHandler.removeCallbacksAndMessages(null);
        mBinding.danmakuSurfaceView.release();
    }

    private void startBarrage() {
        // When switched off the view is hidden and no emitter is queued.
        if (!mBarrageOn) {
            mBinding.danmakuSurfaceView.hide();
            return;
        }
        mBinding.danmakuSurfaceView.show();
        if (mPrepared) {
            mBinding.danmakuSurfaceView.resume();
        }
        // Removing first keeps a single emitter in the queue when startBarrage runs again, for
        // example on toggling back on.
        mHandler.removeCallbacks(mEmitter);
        mHandler.postDelayed(mEmitter, INTERVAL_MS);
    }

    private void stopBarrage() {
        mHandler.removeCallbacks(mEmitter);
        mBinding.danmakuSurfaceView.clearDanmakusOnScreen();
        mBinding.danmakuSurfaceView.hide();
    }

    /**
     * Sends the comments round and round, one every INTERVAL_MS.
     */
    private final Runnable mEmitter = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the cycle until startBarrage queues it again.
            if (!mEntered || !mBarrageOn) {
                return;
            }
            if (!mTexts.isEmpty()) {
                // Wrapping before use keeps the index valid after mTexts grows or the index is
                // reset: with 3 texts and mNextText 3, the index becomes 0. While the list is
                // empty the emitter keeps polling, so texts that arrive later start flowing.
                mNextText %= mTexts.size();
                // The index advances even when addBarrage drops the text because the view is not
                // prepared yet.
                addBarrage(mTexts.get(mNextText++), false);
            }
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    private void addBarrage(String text, boolean mine) {
        if (!mPrepared) {
            return;
        }
        // A right-to-left scrolling item; the factory may return null, in which case the text is
        // skipped.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null) {
            return;
        }
        danmaku.text = text;
        danmaku.textSize = DensityUtil.dip2px(mActivity, 15);
        // The user's own comment is drawn in the app colour, the others in white.
        danmaku.textColor = mine ? mActivity.getResources().getColor(R.color.colorPrimaryDark) : Color.WHITE;
        danmaku.textShadowColor = Color.BLACK;
        danmaku.padding = DensityUtil.dip2px(mActivity, 4);
        // Scheduled 100 ms past the view's current time so the item is ahead of the clock when
        // added.
        danmaku.setTime(mBinding.danmakuSurfaceView.getCurrentTime() + 100);
        mBinding.danmakuSurfaceView.addDanmaku(danmaku);
    }

    private void toggle() {
        // The new state is saved even while the mode is not entered, so it applies the next time
        // it is entered.
        mBarrageOn = !mBarrageOn;
        PreferencesUtil.getInstance(mActivity).putBoolean(PREF_BARRAGE_ON, mBarrageOn);
        showSwitch();
        if (!mEntered) {
            return;
        }
        if (mBarrageOn) {
            startBarrage();
        } else {
            stopBarrage();
            // Besides hiding, the view is paused while off; startBarrage resumes it.
            if (mPrepared) {
                mBinding.danmakuSurfaceView.pause();
            }
        }
    }

    private void showSwitch() {
        mBinding.ivDanmaBarrage.setImageResource(mBarrageOn ? R.drawable.ic_barrage_switch_pressed : R.drawable.ic_barrage_switch_normal);
    }

    private void openInput() {
        // Users whose way is "2" get the tourists dialog instead of the input.
        if ("2".equals(App.getUserInfo().getWay())) {
            TouristsDialog.start(mActivity);
            return;
        }
        // The dialog puts the checked text into the send button's tag.
        new CartoonInputDialog(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = (String) v.getTag();
                // The text is passed to the screen's comment method and added to mTexts, so it
                // also comes round again in the cycle.
                mActivity.comment(text);
                mTexts.add(text);
                if (mBarrageOn && mEntered) {
                    // Drawn at once, in the primary colour, only while the barrage is showing.
                    addBarrage(text, true);
                }
            }
        }, mActivity.getString(R.string.barrage_send)).show();
    }

    /**
     * The first page of the project's comments ("project/getcommentlist") is the barrage.
     */
    private void loadComments() {
        // A missing piId is sent as an empty string.
        String piId = mActivity.getIntent().getStringExtra("piId");
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "project/getcommentlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", piId == null ? "" : piId)
                .addParam("pageNow", "1")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A non-zero Result clears mLoaded so the next onEnter retries.
                            if (!"0".equals(json.optString("Result"))) {
                                mLoaded = false;
                                return;
                            }
                            // If Data is missing, the call on the null object throws inside the
                            // try, and the catch also clears mLoaded.
                            List<Comment> comments = GsonUtils.instance().fromJson(
                                    json.optJSONObject("Data").optString("projectCommentLists"),
                                    new TypeToken<List<Comment>>() {
                                    }.getType());
                            mLoaded = true;
                            if (comments != null) {
                                for (Comment comment : comments) {
                                    // Null or blank contents are skipped, so no empty item flies.
                                    if (comment.getContent() != null && comment.getContent().trim().length() > 0) {
                                        mTexts.add(comment.getContent());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            mLoaded = false;
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoaded = false;
                        e.printStackTrace();
                    }
                })
                .build()
                .execute();
    }
}
