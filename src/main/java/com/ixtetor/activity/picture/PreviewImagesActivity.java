/*
 * Shows the given picture paths in a swipeable pager, with a position counter in the toolbar, and
 * lets the user remove the current picture. mPaths is the one list that the pager adapter, the
 * counter and the result all read, and deleteCurrent edits it in place. finish is overridden to
 * attach the remaining paths with RESULT_OK whenever it is called, including after the last
 * deletion.
 */
package com.ixtetor.activity.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixtetor.R;
import com.ixtetor.jnwtv.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Preview of the pictures picked for a post: swipe through them and delete the unwanted ones.
 * Leaving the screen returns the pictures that are left as "selected_images" (request code 1735).
 */
public class PreviewImagesActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1735;
    private static final String EXTRA_PATHS = "selected_images";
    private static final String EXTRA_CURRENT = "current_image";

    private ArrayList<String> mPaths;
    private ViewPager mPager;
    private ImageAdapter mAdapter;

    /**
     * @param current the path shown first; the first picture when it is not in paths
     */
    public static void startSelf(Activity activity, ArrayList<String> paths, String current) {
        Intent intent = new Intent(activity, PreviewImagesActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_CURRENT, current);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_images);
        mPaths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (mPaths == null) {
            mPaths = new ArrayList<>();
        }
        initToolbar("");
        findViewById(R.id.preview_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });

        mPager = (ViewPager) findViewById(R.id.preview_pager);
        mAdapter = new ImageAdapter();
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // indexOf gives -1 when current is null or not in the list, so max opens the first page.
        // The page is set without animation before the first counter update.
        mPager.setCurrentItem(Math.max(0, mPaths.indexOf(getIntent().getStringExtra(EXTRA_CURRENT))), false);
        showIndex();
    }

    private void showIndex() {
        // The counter is 1-based: page index 2 of 5 shows 3/5, and an empty list shows 0/0.
        mTextViewTitle.setText(mPaths.isEmpty() ? "0/0" : (mPager.getCurrentItem() + 1) + "/" + mPaths.size());
    }

    /**
     * Removes the picture shown; with none left, the screen closes.
     */
    private void deleteCurrent() {
        if (mPaths.isEmpty()) {
            return;
        }
        // Removes by the pager's current index, so the page on screen is the one deleted.
        mPaths.remove(mPager.getCurrentItem());
        if (mPaths.isEmpty()) {
            finish();
            return;
        }
        mAdapter.notifyDataSetChanged();
        // Runs after notifyDataSetChanged so it reads the pager's updated current item.
        showIndex();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // The list is empty when every picture was deleted.
        data.putStringArrayListExtra(EXTRA_PATHS, mPaths);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Pages are rebuilt after a deletion so that every page shows its new picture.
         */
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on
            // notifyDataSetChanged, because pages are tied to positions, not to paths.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(PreviewImagesActivity.this)
                    .load(new File(mPaths.get(position)))
                    .dontAnimate()
                    .into(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Cancels Glide's load for the page before it leaves the pager, so a late result does
            // not land on a removed view.
            Glide.clear(view);
            container.removeView(view);
        }
    }
}
