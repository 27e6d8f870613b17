package com.ixtetor.util;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide listener that logs failed image loads and otherwise leaves Glide's handling as is.
 */
public class LoggingListener<T, R> implements RequestListener<T, R> {

    private static final String TAG = "Glide";

    @Override
    public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
        Log.e(TAG, "load failed: " + model + (e == null ? "" : " " + e));
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, T model, Target<R> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
