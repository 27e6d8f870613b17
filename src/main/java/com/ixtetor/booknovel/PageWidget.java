package com.ixtetor.booknovel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Shows the reader's pages and turns them by tap or horizontal drag. PageFactory draws the page
 * being left into the current bitmap and the page being opened into the next bitmap; this view
 * then slides the new page in over the old one. Taps on the middle third call
 * {@link TouchListener#center()}, taps or drags on the right turn forward and on the left back.
 */
public class PageWidget extends View {
    private static final int ANIMATION_MS = 300;

    private Bitmap mCurrentBitmap;
    private Bitmap mNextBitmap;
    private TouchListener mTouchListener;
    private int mPageMode;
    private final Scroller mScroller;
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    /** Whether a turn is in progress, and its direction. */
    private boolean mTurning;
    private boolean mForward;
    /** Horizontal offset of the incoming page, 0 when it fully covers the view. */
    private int mOffset;

    public PageWidget(Context context) {
        this(context, null);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 0 slides the new page over the old one; any other value turns without animation.
     */
    public void setPageMode(int pageMode) {
        mPageMode = pageMode;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    /**
     * Called by PageFactory with the page being left and the page to show.
     */
    void setBitmaps(Bitmap current, Bitmap next) {
        mCurrentBitmap = current;
        mNextBitmap = next;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchListener == null) {
            return true;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                finishTurn();
                mDownX = x;
                mDownY = event.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.abs(x - mDownX) > mTouchSlop) {
                    mMoved = true;
                    startTurn(x < mDownX);
                }
                if (mTurning) {
                    int width = getWidth();
                    float dx = x - mDownX;
                    mOffset = mForward ? (int) Math.max(0, width + dx) : (int) Math.min(0, dx - width);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mMoved) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onTap(x, mDownY);
                    }
                } else if (mTurning) {
                    // Letting go after dragging back towards the start cancels the turn.
                    boolean back = mForward ? x > mDownX - mTouchSlop : x < mDownX + mTouchSlop;
                    if (back) {
                        mTouchListener.cancel();
                        animateTo(mForward ? getWidth() : -getWidth(), true);
                    } else {
                        animateTo(0, false);
                    }
                }
                break;
        }
        return true;
    }

    private void onTap(float x, float y) {
        int width = getWidth();
        if (x > width / 3f && x < width * 2 / 3f && y > getHeight() / 4f && y < getHeight() * 3 / 4f) {
            mTouchListener.center();
        } else if (startTurn(x >= width / 2f)) {
            animateTo(0, false);
        }
    }

    /**
     * Asks the listener for the turn; on refusal nothing moves.
     */
    private boolean startTurn(boolean forward) {
        Boolean allowed = forward ? mTouchListener.nextPage() : mTouchListener.prePage();
        mTurning = allowed != null && allowed;
        mForward = forward;
        mOffset = forward ? getWidth() : -getWidth();
        if (mTurning && mPageMode != 0) {
            mOffset = 0;
            finishTurn();
        }
        return mTurning;
    }

    private boolean mCancelling;

    private void animateTo(int target, boolean cancelling) {
        mCancelling = cancelling;
        mScroller.startScroll(mOffset, 0, target - mOffset, 0, ANIMATION_MS);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrX();
            invalidate();
            if (mScroller.isFinished()) {
                finishTurn();
            }
        }
    }

    /**
     * Ends a turn: a completed one keeps the new page, a cancelled one the old page.
     */
    private void finishTurn() {
        if (!mTurning) {
            return;
        }
        mTurning = false;
        if (!mCancelling) {
            mCurrentBitmap = mNextBitmap;
        }
        mCancelling = false;
        mOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurrentBitmap == null) {
            return;
        }
        if (!mTurning || mNextBitmap == null) {
            canvas.drawBitmap(mCurrentBitmap, 0, 0, null);
            return;
        }
        canvas.drawBitmap(mCurrentBitmap, 0, 0, null);
        canvas.drawBitmap(mNextBitmap, mOffset, 0, null);
    }

    /**
     * Told about taps and page turns. prePage and nextPage return whether the turn may happen.
     */
    public interface TouchListener {
        void center();

        Boolean prePage();

        Boolean nextPage();

        void cancel();
    }
}
