/*
 * Plays a video from a file path passed in the launch intent, with the bottom controls hidden, and
 * offers a delete button. Pressing that button posts a VideoPreviewEvent carrying the path on the
 * app's EventBus and closes the screen. The screen does not remove the file itself.
 */
package com.ixtetor.boson.ui.videocomment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.ixtetor.R;
import com.ixtetor.events.VideoPreviewEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.SmallVideo;

public class VideoPreviewActivity extends BaseActivity {

    private String path;
    private ImageButton ibDelete;
    /**
     * Intent extra key written by launch and read back in onCreate.
     */
    public static final String TAG_VIDEO_PREVIEW_PATH = "tag_video_preview_path";
    private Toolbar toolbar;
    private SmallVideo slVideo;
    /**
     * Returns early on a null context or an empty path, so this method never starts the screen
     * without a path; any failure to start is only logged.
     */
    public static void launch(Context aContext, String aPath) {
        try {
            if (aContext == null) {
                return;
            }
            if (TextUtils.isEmpty(aPath)) {
                return;
            }
            Intent aIntent = new Intent(aContext, VideoPreviewActivity.class);
            aIntent.putExtra(TAG_VIDEO_PREVIEW_PATH, aPath);
            aContext.startActivity(aIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_videopreview);
            toolbar = findViewById(R.id.toolbar);
            slVideo = findViewById(R.id.videopreview_v_main_video);
            ibDelete = findViewById(R.id.bt_release);
            if (getIntent() != null) {
                path = getIntent().getStringExtra(TAG_VIDEO_PREVIEW_PATH);
            }
            // An empty path only shows a toast; the screen still opens and the player is set up
            // with that empty path.
            if (TextUtils.isEmpty(path)) {
                ToastUtil.show(getString(R.string.video_address_is_empty));
            }
            toolbar.setBackgroundColor(getResources().getColor(R.color.bg_toolbar_color));
            toolbar.setNavigationOnClickListener(v -> finish());
            if (slVideo != null) {
                slVideo.setVisibility(View.VISIBLE);
                slVideo.setUp(path, path, "");
                slVideo.setBottomControlVisible(false);
            }
            if (ibDelete != null) {
                ibDelete.setVisibility(View.VISIBLE);
                ibDelete.setImageResource(R.drawable.ic_toolbar_delete);
                // The event is posted before finish, so it carries the path read in onCreate even
                // though the screen then closes.
                ibDelete.setOnClickListener(v -> {
                    VideoPreviewEvent videoPreviewEvent = new VideoPreviewEvent();
                    videoPreviewEvent.setPaht(path);
                    EventBus.getDefault().post(videoPreviewEvent);
                    finish();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
