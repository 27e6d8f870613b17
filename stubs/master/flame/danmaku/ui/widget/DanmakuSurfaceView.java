// Stand-in for DanmakuFlameMaster's DanmakuSurfaceView (not served by Maven Central): a small working replacement that flies text comments from right to left.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * A transparent surface over the content that draws added comments crossing from the right edge
 * to the left in 8 seconds, one per lane in turn. Its clock (getCurrentTime) runs from start()
 * and stands still while paused; a comment appears once the clock reaches its time.
 */
public class DanmakuSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final long CROSS_MS = 8000;
    private static final long FRAME_MS = 16;
    private static final int LANES = 5;

    private final List<BaseDanmaku> mDanmakus = new ArrayList<>();
    /** Lane of every comment on screen, given when it first appears. */
    private final Map<BaseDanmaku, Integer> mLanes = new HashMap<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;
    private HandlerThread mThread;
    private Handler mDrawHandler;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mSurfaceReady;
    private long mStartUptime;
    private long mPausedAt;
    private int mNextLane;

    public DanmakuSurfaceView(Context context) {
        super(context);
        init();
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /**
     * Readies the view; the callback's prepared() follows on the main thread.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        // Parser and config are ignored here: parse() is never called, so a parser's comments
        // never appear, unlike the library, which loads the parser's comments while preparing.
        mPrepared = true;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null && mPrepared) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start() {
        if (mThread == null) {
            mThread = new HandlerThread("danmaku");
            mThread.start();
            mDrawHandler = new Handler(mThread.getLooper());
        }
        mStartUptime = SystemClock.uptimeMillis();
        mStarted = true;
        mPaused = false;
        scheduleFrame();
    }

    public void pause() {
        if (mStarted && !mPaused) {
            mPaused = true;
            mPausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (mStarted && mPaused) {
            mPaused = false;
            // The clock skips the paused span.
            mStartUptime += SystemClock.uptimeMillis() - mPausedAt;
            scheduleFrame();
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Stops the clock and the drawing thread and drops all comments.
     */
    public void release() {
        mPrepared = false;
        mStarted = false;
        if (mThread != null) {
            mThread.quit();
            mThread = null;
            mDrawHandler = null;
        }
        clearDanmakusOnScreen();
    }

    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return (mPaused ? mPausedAt : SystemClock.uptimeMillis()) - mStartUptime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        synchronized (mDanmakus) {
            mDanmakus.add(danmaku);
        }
    }

    public void clearDanmakusOnScreen() {
        synchronized (mDanmakus) {
            mDanmakus.clear();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        scheduleFrame();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    private void scheduleFrame() {
        Handler handler = mDrawHandler;
        if (handler != null) {
            handler.removeCallbacks(mFrame);
            handler.post(mFrame);
        }
    }

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!mStarted || mPaused || !mSurfaceReady) {
                return;
            }
            drawFrame();
            Handler handler = mDrawHandler;
            if (handler != null) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    private void drawFrame() {
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            long now = getCurrentTime();
            // mTimer is updated, but this stub never calls the callback's updateTimer,
            // danmakuShown or drawingFinished, unlike the library, whose drawing loop reports each
            // tick and each shown comment to the callback.
            mTimer.currMillisecond = now;
            int width = getWidth();
            int laneHeight = Math.max(1, getHeight() / LANES);
            synchronized (mDanmakus) {
                Iterator<BaseDanmaku> it = mDanmakus.iterator();
                while (it.hasNext()) {
                    BaseDanmaku danmaku = it.next();
                    long elapsed = now - danmaku.getTime();
                    if (elapsed < 0 || danmaku.text == null) {
                        continue;
                    }
                    mPaint.setTextSize(danmaku.textSize);
                    String text = danmaku.text.toString();
                    float textWidth = mPaint.measureText(text) + 2 * danmaku.padding;
                    float x = width - (width + textWidth) * elapsed / CROSS_MS;
                    if (x + textWidth < 0) {
                        it.remove();
                        continue;
                    }
                    // Lanes are handed out in turn over five rows whatever the overlap, and every
                    // comment crosses in a fixed 8 s; the library places comments so they do not
                    // overlap, and its DanmakuContext can change the scroll speed.
                    Integer lane = mLanes.get(danmaku);
                    if (lane == null) {
                        lane = mNextLane;
                        mNextLane = (mNextLane + 1) % LANES;
                        mLanes.put(danmaku, lane);
                    }
                    float y = lane * laneHeight + laneHeight / 2f - (mPaint.ascent() + mPaint.descent()) / 2;
                    if (danmaku.textShadowColor != 0) {
                        mPaint.setColor(danmaku.textShadowColor);
                        canvas.drawText(text, x + danmaku.padding + 1, y + 1, mPaint);
                    }
                    mPaint.setColor(danmaku.textColor);
                    canvas.drawText(text, x + danmaku.padding, y, mPaint);
                }
                mLanes.keySet().retainAll(mDanmakus);
            }
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }
}
