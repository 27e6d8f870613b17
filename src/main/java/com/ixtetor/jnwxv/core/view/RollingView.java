/*
 * Shows a strip of card images in a ViewPager that rolls by itself: the pager's own Scroller is
 * driven directly, and a click or touch ends the roll on one card. setImages fills a pool of
 * fifteen reused image views with cards drawn at random by weight. startScroller starts a long
 * scroll from page 0, and onPageScrolled starts it again each time the position reaches 13 to 15,
 * so the strip loops. After a click, speedMultiple is 1, so the next restart is one short scroll,
 * and a timer posts run() on the main thread. run() copies the landed card into an overlay, then
 * zooms and fades it; when the pager fade ends, that card is reported through IScrollerStop.
 */
package com.ixtetor.jnwxv.core.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.bean.InteractiveNovelResponse;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RollingView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener,ViewPager.PageTransformer,View.OnClickListener,Runnable{

    private ViewPager mViewPager;

    private IScrollerStop mIScrollerStop;

    /**
     * Root returned by inflate; with this view passed as root, it is this view itself.
     */
    private View aView;

    private RollingPagerAdapter mAdapter;

    /**
     * Screen width in pixels from measureWidth, not this view's own width; used for the margins
     * and as the unit of scroll distance.
     */
    private int width = 0;

    private int itemNumber = 5;  //每次显示的view的个数

    private int currentItem = 3;  //首次显示的item

    private int speed = 3000;   // 每次滚动的事件间隔

    /**
     * Scale the overlay zooms to during the end animation in run().
     */
    private float imageScale = 1.4f;

    /**
     * Size of the adapter's image view pool; pager positions map onto it modulo this value.
     */
    private final int CACHE_ITEM = 15;

    /**
     * 20 while looping, 1 after a click. It scales both scroll distance and duration, so the
     * average pixel rate stays the same and only the length of each run changes: with width 1080
     * and speed 3000, 21600 px over 60000 ms versus 1080 px over 3000 ms.
     */
    private int speedMultiple = 20;

    /**
     * Last pager position seen in onPageScrolled; run() and the end listener use it to pick the
     * landed view.
     */
    private int index;

    /**
     * Pending one-shot timer that posts run(); cancelled before a new one is set.
     */
    private Timer aTimer;

    private int default_img = R.mipmap.ic_launcher;

    /**
     * Overlay that shows a copy of the landed card during the end animation and stays gone while
     * rolling.
     */
    private ImageView aImageView;

    /**
     * The pager's internal Scroller; null means setup stopped early, and startScroller then only
     * reports null.
     */
    private Scroller aScroller = null;

    /**
     * True from startScroller until the end animation has reported a card.
     */
    private boolean isScroll = false;

    /**
     * Makes only the first click after a start switch the loop into its final pass.
     */
    private boolean isClick = false;

    public RollingView(Context context) {
        super(context);
        init(context);
    }

    public RollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RollingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setIScrollerStop(IScrollerStop aIScrollerStop) {
        mIScrollerStop = aIScrollerStop;
    }

    private void init(Context aContext) {
        inflateView(aContext);
        measureWidth(aContext);
        initLayout(aContext);
    }

    private void initLayout(Context aContext) {
        mViewPager = (ViewPager) aView.findViewById(R.id.viewPager);
        // Keeps up to CACHE_ITEM / 2 pages on each side attached so pages are not destroyed and
        // rebuilt while rolling, and no reused view is needed twice at once.
        mViewPager.setOffscreenPageLimit(CACHE_ITEM / 2);
        FrameLayout.LayoutParams aLayout = (LayoutParams) mViewPager.getLayoutParams();
        // Each side margin is two item widths: width 1080 and itemNumber 5 give 216 << 1 = 432 px.
        aLayout.leftMargin = (width / itemNumber) << 1;
        aLayout.rightMargin = (width / itemNumber) << 1;
        mViewPager.setLayoutParams(aLayout);

        // Without the internal scroller the view cannot roll, so the adapter and listeners are
        // never set up and mAdapter stays null.
        aScroller = loadScrollerForViewPager(mViewPager);
        if (aScroller == null) {
            if (mIScrollerStop != null) {
                mIScrollerStop.onScrollerStop(null);
            }
            return;
        }

        aImageView = (ImageView) aView.findViewById(R.id.image_view);
        FrameLayout.LayoutParams aLayoutImageView = (LayoutParams) aImageView.getLayoutParams();
        aLayoutImageView.leftMargin = (width / itemNumber) << 1;
        aLayoutImageView.rightMargin = (width / itemNumber) << 1;
        aImageView.setLayoutParams(aLayoutImageView);
        aImageView.setImageResource(R.mipmap.ic_launcher);


        // The pool is built with the default image; setImages later loads the real cards into the
        // same views.
        mAdapter = new RollingPagerAdapter(dataSource(aContext));
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(currentItem);
        mViewPager.setPageTransformer(true, this);
        mViewPager.addOnPageChangeListener(this);
        // The touch listener consumes every pager touch, so the user cannot drag the strip by
        // hand.
        mViewPager.setOnTouchListener(this);

        setOnClickListener(this);

    }

    /**
     * Builds the fixed pool of CACHE_ITEM image views, each with a framed background, 3 dp padding
     * and the placeholder image.
     */
    private ArrayList<ImageView> dataSource(Context aContext) {
        ArrayList<ImageView> aViews = new ArrayList<>();
        for (int i = 0;i < CACHE_ITEM; i ++) {
            ImageView aImageView = new ImageView(aContext);
            aImageView.setBackgroundResource(R.drawable.interactive_image_bg);
            int dpvalue = Util.getPXWithDP(3);
            aImageView.setPadding(dpvalue,dpvalue,dpvalue,dpvalue);
            aImageView.setImageResource(default_img);
            aViews.add(aImageView);
        }
        return aViews;
    }

    /**
     * Does nothing until setup has created the adapter. Node weights become ranges, then each view
     * draws a card at random by those weights.
     */
    public void setImages(List<InteractiveNovelResponse.NextNodeVos> aImages) {
        if (aImages != null && mAdapter != null && mAdapter.getImageViews() != null) {
            int rad=0;
            // rad is the sum of all weights that parse; a node with a blank or unparseable weight
            // adds nothing.
            for(int i=0;i<aImages.size();i++){
                if(aImages.get(i)!=null&&!TextUtils.isEmpty(aImages.get(i).nodeWeight)){
                    try{
                        rad+=Integer.parseInt(aImages.get(i).nodeWeight);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // maxweight first holds the node's own weight; the next loop shifts it into a running
            // total.
            for(int i=0;i<aImages.size();i++){
                if(aImages.get(i)!=null&&!TextUtils.isEmpty(aImages.get(i).nodeWeight)){
                    try{
                        aImages.get(i).maxweight=Integer.parseInt(aImages.get(i).nodeWeight);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // turn the single weights into consecutive ranges (minweight, maxweight]
            int minData=0;
            // Weights 2, 3 and 5 give ranges (0,2], (2,5] and (5,10], with rad = 10.
            for(int i=0;i<aImages.size();i++){
                if(aImages.get(i)!=null&&!TextUtils.isEmpty(aImages.get(i).nodeWeight)){
                    aImages.get(i).minweight=minData;
                    aImages.get(i).maxweight+=minData;
                    minData=aImages.get(i).maxweight;
                }
            }
            // Views 10 to 14 get the same cards as views 0 to 4, so the last five views of the
            // pool repeat the first five.
            int aIndex = 10;
            // size is 15 - 5 = 10, so only views 0 to 9 draw their own card.
            for (int i = 0,size = mAdapter.getImageViews().size() - 5 ;i < size;i ++) {
                if (getContext() != null && mAdapter.getImageViews().get(i) != null) {
                    // Each view draws on its own, so one card may fill many views.
                    InteractiveNovelResponse.NextNodeVos aNodeVos = matchingWeight(aImages,rad);
                    if (aNodeVos != null && !TextUtils.isEmpty(aNodeVos.cardImgUrl)) {
                        GlideUtil.setImage(getContext(),aNodeVos.cardImgUrl,mAdapter.getImageViews().get(i));
                        mAdapter.getImageViews().get(i).setTag(R.id.rolling_view_image_view,aNodeVos.nextInnId);
                        if (i < 5) {
                            GlideUtil.setImage(getContext(),aNodeVos.cardImgUrl,mAdapter.getImageViews().get(aIndex));
                            mAdapter.getImageViews().get(aIndex).setTag(R.id.rolling_view_image_view,aNodeVos.nextInnId);
                            aIndex ++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a node whose range holds a random value from 1 to rad. With rad 10, a draw of 4 falls
     * in (2,5] and picks the second node.
     */
    private InteractiveNovelResponse.NextNodeVos matchingWeight(List<InteractiveNovelResponse.NextNodeVos> aImages,int rad){
        // no usable weights: fall back to the first node
        if (rad <= 0) {
            return aImages.isEmpty() ? null : aImages.get(0);
        }
        Random aRandom = new Random();
        int randomInt = aRandom.nextInt(rad)+1;
        for (int i = 0; i < aImages.size(); i++) {
            if (aImages.get(i) != null) {
                if (randomInt > aImages.get(i).minweight && randomInt <= aImages.get(i).maxweight) {
                    return aImages.get(i);
                }
            }
        }
        // Reached when no range holds the draw, for example when a node with an unparseable weight
        // leaves a gap.
        return aImages.get(0);

    }

    /**
     * Without a completed setup this reports null to onScrollerStop and returns. This
     * undoes the fade and zoom left by a previous stop and re-arms the click listeners, which
     * onClick clears.
     */
    public void startScroller() {
        if (aScroller == null) {
            if (mIScrollerStop != null) {
                mIScrollerStop.onScrollerStop(null);
            }
            return;
        }
        setScrollState(true);
        aImageView.setAlpha(1);
        aImageView.setVisibility(GONE);
        aImageView.setScaleX(1.0f);
        aImageView.setScaleY(1.0f);
        mViewPager.setAlpha(1);
        mViewPager.setVisibility(VISIBLE);
        mViewPager.clearAnimation();
        aImageView.clearAnimation();
        setOnClickListener(this);
        aImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RollingView.this.onClick(v);
            }
        });
        mViewPager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RollingView.this.onClick(v);
            }
        });
        // Back to the long looping scroll.
        speedMultiple = 20;
        isClick = false;
        if (mAdapter.mCurrentView != null) {
            mAdapter.mCurrentView.setAlpha(1);
            mAdapter.mCurrentView.setVisibility(VISIBLE);
        }
        // Drops a stop timer still pending from an earlier final pass.
        if (aTimer != null) {
            aTimer.cancel();
        }
        // Scrolls from x = 0 by speedMultiple screen widths over speedMultiple * speed ms; the
        // pager's animation step reads these positions.
        aScroller.startScroll(0, 0, speedMultiple * width, mViewPager.getScrollY(), speedMultiple * speed);
        // Requests the next animation frame, in which the pager pulls the scroller's current
        // offset.
        ViewCompat.postInvalidateOnAnimation(mViewPager);
    }


    private void setScrollState(boolean aIsScroll) {
        isScroll = aIsScroll;
    }

    /**
     * True from startScroller until the end animation reports a card.
     */
    public boolean isScroll() {
        return isScroll;
    }

    // the ViewPager's internal scroller is driven directly to animate the rolling
    private Scroller loadScrollerForViewPager(ViewPager aViewPager) {
        Scroller aScroller = null;
        try {
            // Reads the private field named mScroller declared on the pager's class.
            Field aField = aViewPager.getClass().getDeclaredField("mScroller");
            aField.setAccessible(true);
            aScroller = (Scroller) aField.get(mViewPager);
        } catch (Exception aE) {
            aE.printStackTrace();
        }
        return aScroller;
    }

    private void inflateView(Context aContext){
        // Passing this view as root attaches the layout to it.
        aView = inflate(aContext,R.layout.rolling_layout,this);
    }

    private void measureWidth(Context aContext) {
        WindowManager wm = (WindowManager) aContext.getSystemService(Context.WINDOW_SERVICE);
        //noinspection deprecation
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Stacks every child on the same rectangle inside the padding, so the overlay image lies
        // over the pager.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child is measured with this view's own specs.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        index =  position;
        // Fast mode: on reaching 13 to 15, the same long scroll starts again from x = 0, which
        // makes the loop.
        if(speedMultiple == 20) {
            if (position == 13 || position == 14 || position == 15) {
                aScroller.startScroll(0, 0, speedMultiple * width, mViewPager.getScrollY(), speedMultiple * speed);
            }
        } else if(speedMultiple == 1) {
            if (position == 13 || position == 14 || position == 15) {
                aScroller.startScroll(0, 0, speedMultiple * width, mViewPager.getScrollY(), speedMultiple * speed);
                if (aTimer != null) {
                    aTimer.cancel();
                }
                final Timer aStopTimer = new Timer();
                aTimer = aStopTimer;
                aTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // One-shot: ends the timer thread once the stop is posted.
                        aStopTimer.cancel();
                        Handler aHandler = new Handler(Looper.getMainLooper());
                        aHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                RollingView.this.run();
                            }
                        });
                    }
                },speed - 500);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch event counts as a click, and returning true keeps it from the pager.
        onClick(this);
        return true;
    }



    @Override
    public void transformPage(@NonNull View page, float position) {
        // Shrinks pages by 10 % per page of distance from the centre: position 1 gives 0.9 and
        // position 2 gives 0.8.
        page.setScaleY(1-(float)(Math.abs(position)*0.1));
        page.setScaleX(1-(float)(Math.abs(position)*0.1));
    }

    /**
     * Serves an endless run of pages from the fixed pool, reusing views by position modulo the
     * pool size.
     */
    class RollingPagerAdapter extends PagerAdapter {
        ArrayList<ImageView> mImageViews;
        public RollingPagerAdapter(ArrayList<ImageView> mImageViews) {
            this.mImageViews = mImageViews;
        }

        public ArrayList<ImageView> getImageViews() {
            return mImageViews;
        }

        @Override
        public int getCount() {
            // A count this large lets the pager scroll without meeting an end.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public ImageView instantiateItem(ViewGroup container, int position) {
            // Position 17 with a pool of 15 reuses view 2.
            ImageView imageView = mImageViews.get(position % mImageViews.size());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public float getPageWidth(int position) {
            // The base value is discarded; each page spans the pager's full width.
            super.getPageWidth(position);
            return 1;
        }

        /**
         * Page the pager last made primary; startScroller restores its alpha and visibility.
         */
        private View mCurrentView;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentView = (View)object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView imageView = (ImageView) object;
            container.removeView(imageView);
        }

    }

    /**
     * Receives the view the strip stopped on, or null when the view could not be set up.
     */
    public interface IScrollerStop{
        void onScrollerStop(View aView);
    }

    public void restart() {
        // The listener is set again before startScroller, which sets it too.
        setOnClickListener(this);
        startScroller();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics hook reporting the click.
        VdsAgent.onClick(this, v);
        // Removes the listener from the clicked view; startScroller sets it again.
        v.setOnClickListener(null);
        if(!isClick) {
            isClick = true;
            speedMultiple = 1;
        }
    }

    public int getItemNumber() {
        return itemNumber;
    }

    /**
     * The margins read itemNumber only during construction, so a later change does not move them.
     */
    public void setItemNumber(int aItemNumber) {
        itemNumber = aItemNumber;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Read only when the pager is first set up, so later calls have no effect on it.
     */
    public void setCurrentItem(int aCurrentItem) {
        currentItem = aCurrentItem;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Read by each new scroll and each stop timer, so a change applies from the next scroll on.
     */
    public void setSpeed(int aSpeed) {
        speed = aSpeed;
    }

    public float getImageScale() {
        return imageScale;
    }

    public void setImageScale(float aImageScale) {
        imageScale = aImageScale;
    }

    /**
     * Runs on the main thread through the Handler posted by the stop timer.
     */
    @Override
    public void run() {
        // index is the pager position last seen in onPageScrolled.
        Drawable drawable = mAdapter.getImageViews().get(index).getDrawable();
        Bitmap aBitmap = Util.drawableSwitchBitmap(drawable);
        // If the conversion fails, the overlay keeps its previous image.
        if (aBitmap != null) {
            aImageView.setImageBitmap(aBitmap);
        }
        aImageView.setVisibility(VISIBLE);

        aImageView.animate().scaleX(imageScale).scaleY(imageScale).alpha(0).setDuration(1000).setInterpolator(new AccelerateInterpolator()).start();

        // The end listener is attached only to the pager fade, so the report comes after that 1000
        // ms fade.
        mViewPager.animate().alpha(0).setDuration(1000).setInterpolator(new AccelerateInterpolator()).setListener(mAnimatorListener).start();

    }
    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator aAnimator) {

        }

        @Override
        public void onAnimationEnd(Animator aAnimator) {
            // The callback and the state reset both run only when a listener is set.
            if (mIScrollerStop != null) {
                mIScrollerStop.onScrollerStop(mAdapter != null?  mAdapter.getImageViews().get(index) : null);
                setScrollState(false);
            }
        }

        @Override
        public void onAnimationCancel(Animator aAnimator) {

        }

        @Override
        public void onAnimationRepeat(Animator aAnimator) {

        }
    };
}
