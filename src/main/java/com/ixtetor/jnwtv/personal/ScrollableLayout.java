/*
 * Lets a header and the content below it scroll as one: the layout's own scroll offset, kept
 * between 0 and the header height by scrollTo, is how far the header is hidden. onMeasure sets
 * that height and enlarges the layout. onInterceptTouchEvent decides whether a vertical drag
 * belongs to the layout or to the child list, and onTouchEvent then moves the offset by each
 * finger step and hands a fast release to the Scroller, which computeScroll steps frame by frame.
 * The drag flag and the last touch position are shared between the two touch methods.
 */
package com.ixtetor.jnwtv.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it.
 * The layout is measured one header taller than its parent, so the content (give it weight 1)
 * fills the screen once the header is gone. A drag up first hides the header; a drag down shows
 * it again only when the current list of the {@link ScrollableHelper} is at its top.
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * Holds the page whose list decides, through isTop, whether a downward drag may bring the
     * header back; callers set that page through getHelper.
     */
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final Scroller mScroller;
    /**
     * Touch slop is how far a finger must travel before a drag is taken; the two fling velocities,
     * in pixels per second, set which releases fling and cap how fast.
     */
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    /**
     * Obtained on the first event onTouchEvent gets and recycled on up or cancel, so each drag
     * starts with fresh samples.
     */
    private VelocityTracker mVelocityTracker;

    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /** Height of the header: the largest scroll offset. */
    private int mMaxY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            // Measured with an unspecified height so the header gets its full natural height
            // however tall the parent is. Example: a parent of 800 px and a header of 300 px give
            // mMaxY 300 and an exact height of 1100 px.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            mMaxY = header.getMeasuredHeight();
            int height = MeasureSpec.getSize(heightMeasureSpec) + mMaxY;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            // With no children nothing can scroll away, so the offset range shrinks to 0.
            mMaxY = 0;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                // A finger on the screen stops a running fling where it is, so the header doesn't
                // keep moving under the new touch.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Example: with a slop of 16 px, a down at y 500 and a move to 480, the 20 px
                // upward travel is taken only while part of the header still shows; a downward
                // drag also needs the header partly hidden and the list at its top.
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    boolean up = y < mDownY;
                    if ((up && getScrollY() < mMaxY) || (!up && getScrollY() > 0 && mHelper.isTop())) {
                        mDragging = true;
                        // Restarting from here makes the first scroll step begin where
                        // interception happened, so the slop distance isn't jumped in one step.
                        mLastY = y;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // A finger moving up lowers y, giving a positive delta that hides more header;
                // scrollTo clamps the result. Example: last 480, now 470 scrolls by 10.
                scrollBy(0, (int) (mLastY - y));
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                int velocityY = (int) mVelocityTracker.getYVelocity();
                if (Math.abs(velocityY) > mMinimumVelocity) {
                    // A swipe up has a negative velocity, so it is negated to fling toward larger
                    // offsets; the fling bounds 0 to mMaxY match the clamp in scrollTo.
                    mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mMaxY);
                    postInvalidate();
                }
                recycleVelocityTracker();
                mDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                mDragging = false;
                break;
        }
        // Always consuming keeps the later events of a gesture taken here coming to this method.
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Keeps the offset between 0 (header fully shown) and the header height (header gone).
     */
    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path, scrollBy and computeScroll included, goes through this clamp.
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame moves to the scroller's position and asks for another
        // frame; it stops once computeScrollOffset reports the fling done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
