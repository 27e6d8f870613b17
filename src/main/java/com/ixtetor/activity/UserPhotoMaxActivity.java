/*
 * Shows a swipeable full-screen pager of a user's photos, starting at a chosen index.
 * startUserPhotoMaxActivity packs the list, start index and account into the intent; onCreate
 * unpacks them and initData hands the same list object to ImageAdapter. Each page loads its image
 * with Glide, taking a GIF path when the URL path ends in "gif", shows a spinner until loading
 * ends, and closes the screen on a photo tap. When the viewed account is the logged-in user, pages
 * offer delete and, for non-GIF images, set-cover; both call the server and broadcast the outcome
 * on EventBus. A delete edits the shared list and rebuilds the adapter around it.
 */
package com.ixtetor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.UserPhotoList;
import com.ixtetor.events.DeletePhotoEvent;
import com.ixtetor.events.UserCoverEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.model.UserInfoDeleteEvent;
import com.ixtetor.model.UserInfoPhotoModel;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 个人图片详情
 */
public class UserPhotoMaxActivity extends BaseActivity {


    /**
     * Same list object the adapter holds after setDatas, so removing from it in delPhoto also
     * changes the adapter's data.
     */
    private List<UserPhotoList> mImgurls;
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    private static final String GIF = "gif";
    /**
     * Regex for a literal '?', used with split to drop a URL's query string.
     */
    private static final String ASK = "\\?";
    /**
     * Start index from the intent, then updated to whichever page becomes selected.
     */
    private int mPosition;
    private ImageAdapter mAdapter;
    @Bind(R.id.pager)
    ViewPager mPager;
    private String mAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photo_max);
        ButterKnife.bind(this);
        // If the extra is missing this is null; setDatas ignores null, so the pager just shows no
        // pages.
        mImgurls = (List<UserPhotoList>) getIntent().getSerializableExtra(INTENT_IMGURLS);
        // Defaults to the first photo when no index was passed.
        mPosition = getIntent().getIntExtra(INTENT_POSITION, 0);
        mAccount = getIntent().getStringExtra("account");
        initData();

    }

    /**
     * The list must be a Serializable implementation such as ArrayList, or the cast below throws
     * ClassCastException; account decides whether delete and cover controls appear.
     */
    public static void startUserPhotoMaxActivity(Context context, List<UserPhotoList> imgUrls, String account, int position) {
        Intent intent;
        intent = new Intent(context, UserPhotoMaxActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra(INTENT_IMGURLS, (Serializable) imgUrls);
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    private void initData() {
        mAdapter = new ImageAdapter(UserPhotoMaxActivity.this);
        mAdapter.setDatas(mImgurls);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                mPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mPager.setAdapter(mAdapter);
        // Called after setAdapter so the pager has pages to select from.
        mPager.setCurrentItem(mPosition);
        // Keeps one page on each side of the current one alive, so neighbours are already loaded
        // when swiped to.
        mPager.setOffscreenPageLimit(1);

    }

    /**
     * Any exception thrown while dispatching a touch is printed and the event is reported as
     * consumed, so it does not end the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            result = true;

        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views bound by ButterKnife.bind in onCreate.
        ButterKnife.unbind(this);

    }

    /**
     * Builds one page per photo. mIvCover and mTvCover are overwritten on every instantiateItem,
     * so they point at the latest page; the listeners at the end of instantiateItem are attached
     * right away, which binds them to that page.
     */
    public class ImageAdapter extends PagerAdapter {

        private List<UserPhotoList> datas = new ArrayList<UserPhotoList>();
        private Context context;
        private LayoutInflater inflater;
        PhotoView mIvCover;
        TextView mTvCover;

        public ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null list is ignored and the previous list, initially empty, is kept.
         */
        public void setDatas(List<UserPhotoList> datas) {
            if (datas != null) {
                this.datas = datas;
            }
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view itself is the key object, so removing it undoes the addView done in
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.item_phtot_image, container, false);
            final UserPhotoList info = datas.get(position);
            mIvCover = (PhotoView) view.findViewById(R.id.iv_cover);
            mTvCover = (TextView) view.findViewById(R.id.tv_cover);
            RelativeLayout rlDel = (RelativeLayout) view.findViewById(R.id.rl_del);
            rlDel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // position was captured when the page was built; if the list has since shrunk,
                    // e.g. position 2 with size 2, the tap is ignored instead of indexing past the
                    // end.
                    if (position <= datas.size() - 1) {
                        delPhoto(position, rlDel);
                    }
                }
            });
            // Delete is shown only when the logged-in account equals the intent's account; a null
            // mAccount makes equals false and hides it.
            if (App.getUserInfo().account.equals(mAccount)) {
                rlDel.setVisibility(View.VISIBLE);
            } else {
                rlDel.setVisibility(View.GONE);
            }
            if (view != null) {

                // Drops the query string and takes the last three characters, e.g. "a/b.GIF?w=1"
                // gives "a/b.GIF" and then "GIF", which matches GIF below regardless of case.
                String gifPath = info.getImgUrl().split(ASK)[0];
                String substring = gifPath.substring(gifPath.length() - 3, gifPath.length());
                // The full URL, query string included, is what Glide loads.
                String replaceUrl = info.getImgUrl();
                DrawableTypeRequest<String> animator = Glide.with(App.context).load(replaceUrl);
                // A spinner centered on the page root, which must be a FrameLayout for the casts;
                // both listener callbacks remove it, so it disappears on success or failure.
                final ProgressBar loading = new ProgressBar(context);
                FrameLayout.LayoutParams loadingLayoutParams
                        = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingLayoutParams.gravity = Gravity.CENTER;
                loading.setLayoutParams(loadingLayoutParams);
                ((FrameLayout) view).addView(loading);
                //是gif图片的时候
                if (substring.equalsIgnoreCase(GIF)) {
                    mTvCover.setVisibility(View.GONE);
                    // Decodes as an animated GIF and caches the source data on disk.
                    GifRequestBuilder<String> gifRequestBuilder = animator.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    if(!TextUtils.isEmpty(info.getThumbImgUrl())) {
                        // Generic types are cast through the raw type so the thumbnail request
                        // fits the GifDrawable builder; the placeholder and error image are set
                        // only when there is no thumbnail.
                        gifRequestBuilder.thumbnail((GenericRequestBuilder<?, ?, ?, GifDrawable>) (GenericRequestBuilder) Glide.with(context).load(info.getThumbImgUrl()));
                    } else {
                        gifRequestBuilder.placeholder(R.drawable.failedtoload).error(R.drawable.failedtoload);
                    }
                    gifRequestBuilder.listener(new RequestListener<String, GifDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                            ((FrameLayout) view).removeView(loading);
                            // Returning false leaves Glide's default handling in place, so the
                            // error drawable is still applied.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ((FrameLayout) view).removeView(loading);
                            // Returning false lets Glide put the GIF into the view as usual.
                            return false;
                        }
                    }).into(mIvCover);
                } else {
                    // Set-cover is offered only for non-GIF photos of the logged-in user.
                    if (App.getUserInfo().account.equals(mAccount)) {
                        mTvCover.setVisibility(View.VISIBLE);
                    } else {
                        mTvCover.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(info.getThumbImgUrl())) {
                        animator.thumbnail(Glide.with(context).load(info.getThumbImgUrl()));
                    } else {
                        animator.placeholder(R.drawable.failedtoload).error(R.drawable.failedtoload);
                    }
                    animator.listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            ((FrameLayout) view).removeView(loading);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ((FrameLayout) view).removeView(loading);
                            return false;
                        }
                    }).into(mIvCover);
                }
                // Inserted at index 0 of the pager; destroyItem removes the same view.
                container.addView(view, 0);

            }
            // A tap on the photo closes the viewer.
            mIvCover.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }

                public void onOutsidePhotoTap() {

                }
            });

            // Sends the photo shown on this page as the new cover.
            mTvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    setCover(info);
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the page view itself as its key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, and restoreState ignores what it receives.
            return null;
        }

    }

    /**
     * Sends the photo's imgKey to the server; on Result "0" it shows success, re-parses Data from
     * its string form and posts a UserCoverEvent with the returned coverImgUrl. Other results show
     * the server's Desc, and parse errors or request failures show a retry toast.
     */
    private void setCover(UserPhotoList info) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            new NetworkTask.Builder().direct(App.SERVER_URL + "user/updatecoverimg")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("coverImgKey", info.getImgKey())
                    .listen(new INetworkListener() {

                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optString("Result").equals("0")) {
                                    toast(getString(R.string.set_up_the_success));
                                    JSONObject jsonObject1 = new JSONObject(jsonObject.optString("Data"));
                                    String coverImgUrl = jsonObject1.optString("coverImgUrl");
                                    EventBus.getDefault().post(new UserCoverEvent(coverImgUrl));
                                } else {
                                    String desc = jsonObject.optString("Desc");
                                    toast(Util.unicode2String(desc));
                                }
                            } catch (Exception e) {
                                toast(getString(R.string.setup_failed_please_try_again_later));
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            toast(getString(R.string.setup_failed_please_try_again_later));
                            e.printStackTrace();
                        }
                    }).build().execute();
        }
    }

    /**
     * Disables the tapped delete button for the length of the request; both callbacks enable it
     * again, so repeated taps cannot send a second request for the same page.
     */
    private void delPhoto(final int position, final RelativeLayout rlDel) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
        } else {
            rlDel.setEnabled(false);
            // imgType and imgId come from the shared list at position, so it must still hold that
            // photo when this runs.
            new NetworkTask.Builder().direct(App.SERVER_URL + "user/deltephoto")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().token)
                    .addParam("imgType", mImgurls.get(position).getImgType())
                    .addParam("imgId", mImgurls.get(position).getImgId())
                    .listen(new INetworkListener() {

                        @Override
                        public void onSuccess(String response) {
                            rlDel.setEnabled(true);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("Result");
                                if ("0".equals(result)) {
                                    // The whole reply is parsed with Gson to get the remaining
                                    // photos, which go out in a UserInfoDeleteEvent, followed by a
                                    // DeletePhotoEvent for the removed entry.
                                    UserInfoPhotoModel aModel = new Gson().fromJson(response, UserInfoPhotoModel.class);
                                    UserInfoDeleteEvent aUserInfoDeleteEvent = new UserInfoDeleteEvent();
                                    aUserInfoDeleteEvent.setAllPhotoVOs(aModel.getData().getAllPhotoVOs());
                                    EventBus.getDefault().post(aUserInfoDeleteEvent);
                                    EventBus.getDefault().post(new DeletePhotoEvent(mImgurls.get(position)));
                                    // Compared against the size before removal: deleting the last
                                    // photo closes the viewer, e.g. index 3 of 4, without removing
                                    // it from the list.
                                    if(position == mImgurls.size() - 1) {
                                        finish();
                                    } else {
                                        // Otherwise the entry is removed and a new adapter is
                                        // built, because PagerAdapter's default getItemPosition
                                        // would keep the old pages. Reselecting the same index
                                        // shows the next photo, e.g. deleting index 1 of 4 leaves
                                        // 3 and shows the photo that was at index 2.
                                        mImgurls.remove(position);
                                        mAdapter = new ImageAdapter(UserPhotoMaxActivity.this);
                                        mAdapter.setDatas(mImgurls);
                                        mPager.setAdapter(mAdapter);
                                        mPager.setCurrentItem(position);
                                    }
                                } else {
                                    String desc = jsonObject.optString("Desc");
                                    toast(Util.unicode2String(desc));
                                }
                            } catch (JSONException e) {
                                // Only JSON errors land here; they show the delete-failed toast
                                // after the button has already been enabled again.
                                toast(getString(R.string.delete_failed_please_try_again_later));
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            rlDel.setEnabled(true);
                            e.printStackTrace();
                            toast(getString(R.string.delete_failed_please_try_again_later));
                        }
                    }).build().execute();
        }
    }
}
