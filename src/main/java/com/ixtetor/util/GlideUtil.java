/*
 * Wraps Glide to load URLs into image views with shared defaults: placeholder and error drawables
 * where given, no animation, and a LoggingListener on most requests. Overloads differ by what
 * Glide is bound to: App.context, a support Fragment, an Activity or a plain Context. The Activity
 * overloads load only on API 17 and above, and only while the activity is not destroyed.
 */
package com.ixtetor.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.view.CircleImageView;

public class GlideUtil {
    private static final int MESSAGE_SUCCESS = 5;

    private static Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Bound to the application context, so the request is not tied to any screen's lifecycle; the
     * default avatar covers both loading and failure.
     */
    public static void setAvatar(String url, CircleImageView imageView) {
        Glide.with(App.context)
                .load(url)
                .placeholder(R.drawable.ic_default_avatar)
                .crossFade()
                .listener(new LoggingListener<String, GlideDrawable>())
                .error(R.drawable.ic_default_avatar)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Bound to the fragment, so Glide ties the request to that fragment's lifecycle.
     */
    public static void setAvatar(Fragment mFragment, String url, CircleImageView imageView){
        Glide.with(mFragment)
                .load(url)
                .placeholder(R.drawable.ic_default_avatar)
                .crossFade()
                .listener(new LoggingListener<String, GlideDrawable>())
                .error(R.drawable.ic_default_avatar)
                .dontAnimate()
                .into(imageView);
    }

    public static void setAvatar(Activity aActivity, String url, CircleImageView imageView) {
        // isDestroyed exists only from API 17, so on older devices this overload loads nothing and
        // the view keeps its current image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!aActivity.isDestroyed()) {
                Glide.with(aActivity)
                        .load(url)
                        .placeholder(R.drawable.ic_default_avatar)
                        .crossFade()
                        .listener(new LoggingListener<String, GlideDrawable>())
                        .error(R.drawable.ic_default_avatar)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }

    /**
     * The same drawable serves as both placeholder and error image.
     */
    public static void setImage(Activity aActivity, String url, ImageView imageView, int loadingaDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!aActivity.isDestroyed()) {
                Glide.with(aActivity)
                        .load(url)
                        .placeholder(loadingaDrawable)
                        .crossFade()
                        .listener(new LoggingListener<String, GlideDrawable>())
                        .error(loadingaDrawable)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }


    /**
     * No placeholder or error drawable is set, so the view keeps whatever it shows until the load
     * succeeds.
     */
    public static void setImage(Activity aActivity, String aUrl, ImageView aImageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!aActivity.isDestroyed()) {
                Glide.with(aActivity).load(aUrl)
                        .crossFade()
                        .listener(new LoggingListener<String, GlideDrawable>())
                        .dontAnimate().into(aImageView);
            }
        }
    }

    /**
     * Skips the API and destroyed checks; a call whose argument is typed as Activity resolves to
     * the overload above instead, because Activity is the more specific type.
     */
    public static void setImage(Context aActivity, String aUrl, ImageView aImageView) {
        Glide.with(aActivity).load(aUrl)
                .crossFade()
                .listener(new LoggingListener<String, GlideDrawable>())
                .dontAnimate().into(aImageView);
    }

    public static void setImage(String url, ImageView imageView, int errId, int loadingId) {
        // The loading drawable is set directly before Glide starts, so it shows before the request
        // applies its own placeholder.
        imageView.setImageResource(loadingId);

        // For URLs that ImageUtil.isGif accepts, asBitmap decodes a still bitmap instead of an
        // animation, and this branch attaches no LoggingListener.
        if (ImageUtil.isGif(url)) {
            Glide.with(App.context)
                    .load(url)
                    .asBitmap()
                    .placeholder(loadingId)
                    .error(errId)
                    .dontAnimate()
                    .into(imageView);
        } else {
            Glide.with(App.context)
                    .load(url)
                    .placeholder(loadingId)
                    .listener(new LoggingListener<String, GlideDrawable>())
                    .error(errId)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    public static void setImage(Fragment aFragment, String url, ImageView imageView, int errId, int loadingId) {
        Glide.with(aFragment)
                .load(url)
                .placeholder(loadingId)
                .listener(new LoggingListener<String, GlideDrawable>())
                .error(errId)
                .dontAnimate()
                .into(imageView);
    }


    /**
     * Always loads as a bitmap and attaches no listener, unlike the Fragment overload with the
     * same parameters.
     */
    public static void setImage(Context context, String url, ImageView imageView, int errId, int loadingId) {
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(loadingId)
                .error(errId)
                .dontAnimate()
                .into(imageView);
    }

}
