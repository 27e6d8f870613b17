/*
 * Packs a list of image addresses, an optional matching list of thumbnails and a start index into
 * intent extras; onCreate reads them back, clamps the index into range and hands the lists to a
 * ViewPager. Its adapter builds one zoomable PhotoView per page, loads the image with Glide and
 * cancels that load when the page is dropped, while a counter follows the current page.
 */
package com.ixtetor.jnwtv.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen viewer of a list of images: swipe between them, pinch to zoom, tap to close. While
 * an image loads, its thumbnail (when given) is shown in its place.
 */
public class AcdseeActivity extends BaseActivity {
    private static final String EXTRA_URLS = "image_urls";
    private static final String EXTRA_THUMBS = "thumb_urls";
    private static final String EXTRA_INDEX = "image_index";

    private ArrayList<String> mUrls;
    private ArrayList<String> mThumbs;
    private TextView mIndicator;

    public static void startImagePagerActivity(Context context, List<String> urls, int position) {
        startImagePagerActivity(context, urls, null, position);
    }

    /**
     * @param thumbs thumbnails in the same order as urls, or null
     * @param position index of the image shown first
     */
    public static void startImagePagerActivity(Context context, List<String> urls, List<String> thumbs, int position) {
        // With no images there is nothing to show, so no screen is started.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, AcdseeActivity.class);
        // putStringArrayListExtra takes only an ArrayList, hence the copy of whatever List the
        // caller gave.
        intent.putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        if (thumbs != null) {
            intent.putStringArrayListExtra(EXTRA_THUMBS, new ArrayList<>(thumbs));
        }
        intent.putExtra(EXTRA_INDEX, position);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acdsee);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        mThumbs = getIntent().getStringArrayListExtra(EXTRA_THUMBS);
        // Started without the url extra, the screen closes at once instead of showing an empty
        // pager.
        if (mUrls == null || mUrls.isEmpty()) {
            finish();
            return;
        }
        // Clamps the start index to the list: with 3 urls, 5 becomes min(5, 2) = 2 and -1 becomes
        // max(0, -1) = 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), mUrls.size() - 1));

        mIndicator = (TextView) findViewById(R.id.acdsee_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.acdsee_pager);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        pager.setCurrentItem(index, false);
        // Called directly because for index 0 the pager is already on that page, and no
        // page-change event fires to set the counter.
        showIndex(index);
    }

    private void showIndex(int position) {
        // A single image has no counter; otherwise the counter is 1-based, so position 0 of 3
        // shows "1/3".
        if (mUrls.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setText((position + 1) + "/" + mUrls.size());
        } else {
            mIndicator.setVisibility(View.GONE);
        }
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so the key is the
            // view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // dontAnimate: a cross-fade drawable would reset PhotoView's zoom when it finishes.
            DrawableRequestBuilder<String> request = Glide.with(AcdseeActivity.this)
                    .load(mUrls.get(position))
                    .dontAnimate()
                    .error(R.drawable.jnw_default_cover_home_dynamic);
            // The thumbnail list may be shorter than the url list; positions past its end, and
            // null or empty entries, load without a thumbnail.
            String thumb = mThumbs != null && position < mThumbs.size() ? mThumbs.get(position) : null;
            if (!TextUtils.isEmpty(thumb)) {
                request.thumbnail(Glide.with(AcdseeActivity.this).load(thumb).dontAnimate());
            }
            request.into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Cancels any load still running for this view before it leaves the pager.
            Glide.clear(view);
            container.removeView(view);
        }
    }
}
