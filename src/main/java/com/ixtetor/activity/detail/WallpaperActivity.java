/*
 * Shows a two-column grid of wallpaper images for one cartoon and lets the user set a tapped image
 * as the system wallpaper. onCreate builds the grid and calls loadWallpapers, whose response
 * replaces mUrls and refreshes the adapter. Tapping a cell calls askToSet, which shows a confirm
 * dialog and then calls setWallpaper. setWallpaper has Glide load the full bitmap, applies it with
 * WallpaperManager on the shared CartoonDetailActivity.FULL_TASK_SERVICE executor, and reports the
 * outcome on the UI thread. mUrls is the list the adapter reads, and only onSuccess changes it.
 */
package com.ixtetor.activity.detail;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Wallpapers of the cartoon in the "piId" extra ("projectcartoon/wallpaperlist"). Tapping one and
 * confirming sets it as the phone's wallpaper (needs the SET_WALLPAPER permission).
 */
public class WallpaperActivity extends BaseActivity {
    /**
     * Backing list read by WallpaperAdapter; it stays one final instance, so the adapter sees new
     * contents after clear, addAll and notifyDataSetChanged.
     */
    private final List<String> mUrls = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        initToolbar(getString(R.string.wallpaper_title));
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_wallpapers);
        // Two columns; each cell is one item_wallpaper view.
        list.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new WallpaperAdapter();
        list.setAdapter(mAdapter);
        // A missing piId extra is sent as an empty string rather than null.
        loadWallpapers(getIntent().getStringExtra("piId"));
    }

    private void loadWallpapers(String piId) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "projectcartoon/wallpaperlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("piId", piId == null ? "" : piId)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Any Result other than "0" is an error: its Desc is decoded by
                            // Util.unicode2String and shown, and the grid keeps what it already
                            // had.
                            if (!"0".equals(json.optString("Result"))) {
                                toast(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            // Data.wallpaperList is read as a string holding a JSON array of URLs,
                            // which Gson parses into a List<String>. A missing Data object throws
                            // here and is caught below, so the list is left unchanged.
                            List<String> urls = GsonUtils.instance().fromJson(
                                    json.optJSONObject("Data").optString("wallpaperList"),
                                    new TypeToken<List<String>>() {
                                    }.getType());
                            // Clearing first makes a reload replace the list instead of appending
                            // to it; a null parse result leaves the grid empty.
                            mUrls.clear();
                            if (urls != null) {
                                mUrls.addAll(urls);
                            }
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Parse errors are only logged; the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(getString(R.string.abnormal_service));
                    }
                })
                .build()
                .execute();
    }

    private void askToSet(final String url) {
        confirm(getString(R.string.tips), getString(R.string.wallpaper_confirm), getString(R.string.cancel),
                getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons close the dialog; only the confirm button sets the image.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            setWallpaper(url);
                        }
                    }
                }, true);
    }

    /**
     * Loads the full image, then hands it to the system off the main thread.
     */
    private void setWallpaper(String url) {
        // The loading indicator is cleared in one of two places: the UI-thread runnable after
        // setBitmap, or onLoadFailed.
        showOrHideLoading(true);
        // asBitmap makes Glide decode the URL into a Bitmap handed to this SimpleTarget instead of
        // into a view; Glide.with(this) ties the request to this activity.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // setBitmap writes the wallpaper and can be slow, so it runs on the shared
                // executor rather than in Glide's callback.
                CartoonDetailActivity.FULL_TASK_SERVICE.execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean done;
                        try {
                            WallpaperManager.getInstance(App.context).setBitmap(bitmap);
                            done = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            done = false;
                        }
                        // Copied into a final local because the inner Runnable can only capture
                        // effectively final values, and done is assigned in two branches.
                        final boolean success = done;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The activity may have closed while the wallpaper was being set;
                                // the result is then dropped without touching its views.
                                if (isFinishing()) {
                                    return;
                                }
                                showOrHideLoading(false);
                                toast(getString(success ? R.string.set_up_the_success : R.string.wallpaper_failed));
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                showOrHideLoading(false);
                toast(getString(R.string.failed_to_load_image));
            }
        });
    }

    /**
     * Binds each URL in mUrls to one image cell. The click listener is set again on every bind, so
     * a recycled cell opens the dialog for the URL it currently shows.
     */
    private class WallpaperAdapter extends RecyclerView.Adapter<WallpaperHolder> {
        @Override
        public WallpaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WallpaperHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false));
        }

        @Override
        public void onBindViewHolder(WallpaperHolder holder, int position) {
            final String url = mUrls.get(position);
            GlideUtil.setImage(WallpaperActivity.this, url, holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askToSet(url);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mUrls.size();
        }
    }

    private static class WallpaperHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        WallpaperHolder(View itemView) {
            super(itemView);
            // The item layout's root view itself must be an ImageView, or this cast throws.
            image = (ImageView) itemView;
        }
    }
}
