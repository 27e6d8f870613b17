/*
 * Plays a chain of clips in one full-screen VideoView. onCreate reads the extras and starts either
 * the guide or the episode, and every later clip goes through play, which hides the end panel
 * first. The completion and error callbacks decide what comes next: a finished guide leads into
 * the episode, while a finished episode or any error shows the end panel, whose buttons restart
 * the episode or play the extra clips. mPlayingGuide is the only state that tells these paths
 * apart. onPause and onResume save and restore the playback position.
 */
package com.ixtetor.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixtetor.R;
import com.ixtetor.boson.common.util.share.ShareStartUtil;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.model.AlbumInfo;
import com.ixtetor.model.VideoSegment;

/**
 * Plays one drama episode. The episode comes in the "albumInfo" extra; when "isGuided" is not "Y"
 * the guide video in "guideVideoUrl" plays first. After the episode a panel offers a replay, the
 * optional "featureVideo" and "staffVideo" clips, and sharing with "webpageUrl", "title",
 * "description" and "thumbImageUrl".
 */
public class MediaPlayerActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * One player serves the guide, the episode and both extras, and each new path replaces the
     * previous clip.
     */
    private VideoView mVideoView;
    /**
     * Shown only after a clip has ended or failed; onResume also reads its visibility to decide
     * whether to restart playback.
     */
    private View mEndPanel;
    private AlbumInfo mAlbumInfo;
    private VideoSegment mStaffVideo;
    private VideoSegment mFeatureVideo;
    /** Whether the clip now playing is the guide, which is followed by the episode. */
    private boolean mPlayingGuide;
    /**
     * Playback position in milliseconds saved by onPause; 0 means there is nothing to restore.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen hides the status bar, and keep-screen-on stops the display from sleeping
        // while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_media_player);
        Intent intent = getIntent();
        // Any of these can be null when the extra is absent; playEpisode and the button visibility
        // checks below handle that.
        mAlbumInfo = (AlbumInfo) intent.getSerializableExtra("albumInfo");
        mStaffVideo = (VideoSegment) intent.getSerializableExtra("staffVideo");
        mFeatureVideo = (VideoSegment) intent.getSerializableExtra("featureVideo");
        ((TextView) findViewById(R.id.tv_player_title)).setText(intent.getStringExtra("title"));
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mEndPanel = findViewById(R.id.layout_play_end);
        findViewById(R.id.iv_player_back).setOnClickListener(this);
        findViewById(R.id.btn_replay).setOnClickListener(this);
        findViewById(R.id.btn_play_share).setOnClickListener(this);
        View feature = findViewById(R.id.btn_play_feature);
        // A button appears only when its clip has a non-empty URL, so onClick reads the url only
        // for clips that exist.
        feature.setVisibility(mFeatureVideo != null && !TextUtils.isEmpty(mFeatureVideo.url) ? View.VISIBLE : View.GONE);
        feature.setOnClickListener(this);
        View staff = findViewById(R.id.btn_play_staff);
        staff.setVisibility(mStaffVideo != null && !TextUtils.isEmpty(mStaffVideo.url) ? View.VISIBLE : View.GONE);
        staff.setOnClickListener(this);

        String guideUrl = intent.getStringExtra("guideVideoUrl");
        // A missing isGuided extra (null) counts as not guided, so the guide plays unless isGuided
        // is exactly "Y" or there is no guide URL.
        if (!"Y".equals(intent.getStringExtra("isGuided")) && !TextUtils.isEmpty(guideUrl)) {
            mPlayingGuide = true;
            play(guideUrl);
        } else {
            playEpisode();
        }
    }

    /**
     * The guide flag is cleared first, so the episode's own completion shows the panel instead of
     * starting the episode again. With no album or an empty episode URL, the activity shows a
     * toast and closes rather than showing an empty player.
     */
    private void playEpisode() {
        mPlayingGuide = false;
        if (mAlbumInfo == null || TextUtils.isEmpty(mAlbumInfo.getM_part_url())) {
            toast(getString(R.string.video_address_is_empty));
            finish();
            return;
        }
        play(mAlbumInfo.getM_part_url());
    }

    private void play(String url) {
        // Every way back into playback, including replay and the extras, passes here, so the panel
        // never covers a playing clip.
        mEndPanel.setVisibility(View.GONE);
        mVideoView.setVideoPath(url);
        mVideoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only a guide leads on to another clip; the episode and the extras end at the panel
        // because mPlayingGuide is false for them.
        if (mPlayingGuide) {
            playEpisode();
        } else {
            mEndPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        toast(getString(R.string.player_error));
        // Clearing the flag keeps a failed guide from handing over to the episode; the panel's
        // replay button can still start it.
        mPlayingGuide = false;
        mEndPanel.setVisibility(View.VISIBLE);
        // Handled here, so VideoView shows no dialog of its own.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_player_back:
                finish();
                break;
            case R.id.btn_replay:
                playEpisode();
                break;
            case R.id.btn_play_feature:
                // Extras play with mPlayingGuide false, so the panel returns when they finish.
                play(mFeatureVideo.url);
                break;
            case R.id.btn_play_staff:
                play(mStaffVideo.url);
                break;
            case R.id.btn_play_share:
                Intent share = ShareStartUtil.getIntent(this);
                share.putExtra("webpageUrl", getIntent().getStringExtra("webpageUrl"));
                share.putExtra("title", getIntent().getStringExtra("title"));
                share.putExtra("description", getIntent().getStringExtra("description"));
                share.putExtra("thumbImageUrl", getIntent().getStringExtra("thumbImageUrl"));
                share.putExtra("user_action", "share");
                startActivity(share);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read before pausing; leaving at 42,500 ms stores 42500, and onResume
        // seeks back there.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is restored on the first resume after onCreate, because mPosition is still 0 and
        // playback has already started. Nothing is restored while the panel is up either, so a
        // finished or failed clip is not restarted behind it.
        if (mPosition > 0 && mEndPanel.getVisibility() != View.VISIBLE) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the media player before the activity is torn down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
