/*
 * Builds a player from four stacked children: a TextureView for video frames, the cover image over
 * it, a centred play button, and a bottom bar with a seek bar and time text. setUp stores the URL
 * and shows the cover. setVideoStart creates a MediaPlayer, prepares it asynchronously and hides
 * the cover once it is ready. Completion, errors and releaseResource free the player and bring the
 * cover back. A static reference to the playing instance lets starting one view release another,
 * and the TextureView callbacks attach or detach the output surface whenever it appears or goes
 * away, before or after the player exists.
 */
package com.ixtetor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.Locale;

/**
 * A small inline video player: the cover picture with a play button until playback starts, then
 * the video with a bottom bar (progress and time). Only one SmallVideo plays at a time; starting
 * one releases the other. In lists a status-button listener can take the play button over (e.g.
 * to open the video's own screen).
 */
public class SmallVideo extends FrameLayout implements TextureView.SurfaceTextureListener {

    /** Told when the play button is tapped, instead of playing. */
    public interface OnStatusButtonClickListener {
        void onStatusButtonClick(boolean success);
    }

    /** True while a player is shown full screen, so that lists keep it playing. */
    public static boolean isClickFullscreen;

    /**
     * The instance that last started loading and has not been released since; it is set only in
     * setVideoStart and cleared only in releaseResource.
     */
    private static SmallVideo current;

    private final TextureView textureView;
    private final ImageView coverView;
    private final ImageView startButton;
    private final LinearLayout bottomBar;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaPlayer player;
    private Surface surface;
    private String url;
    /**
     * True from onPrepared until the next release; every call into the player that needs a
     * prepared state checks it first.
     */
    private boolean prepared;
    private boolean bottomControlVisible = true;
    private OnStatusButtonClickListener statusButtonClickListener;

    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                int duration = player.getDuration();
                int position = player.getCurrentPosition();
                // A duration of zero or less would give an invalid maximum, so it is raised to 1.
                seekBar.setMax(Math.max(duration, 1));
                seekBar.setProgress(position);
                timeView.setText(format(position) + "/" + format(duration));
                // The runnable reposts itself every 500 ms and stops on its own once the player is
                // released or not yet prepared; pausing also removes it.
                handler.postDelayed(this, 500);
            }
        }
    };

    public SmallVideo(Context context) {
        this(context, null);
    }

    public SmallVideo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;

        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // Children are added from bottom to top, so the cover hides the texture until it is set
        // GONE, and the play button and bar sit above both.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        int buttonSize = (int) (48 * density);
        addView(startButton, new LayoutParams(buttonSize, buttonSize, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status listener, if set, fully replaces the play behaviour; otherwise a
                // prepared player is resumed and anything else is started from scratch.
                if (statusButtonClickListener != null) {
                    statusButtonClickListener.onStatusButtonClick(true);
                } else if (player != null && prepared) {
                    setVideoPlay();
                } else {
                    setVideoStart();
                }
            }
        });

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(Color.argb(96, 0, 0, 0));
        int padding = (int) (6 * density);
        bottomBar.setPadding(padding, 0, padding, 0);
        seekBar = new SeekBar(context);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(11);
        bottomBar.addView(timeView);
        bottomBar.setVisibility(GONE);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (32 * density), Gravity.BOTTOM));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek; the updater's own setProgress calls also fire this
                // callback and must not move playback.
                if (fromUser && player != null && prepared) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the view pauses only while playing; when paused, the play
                // button is what resumes.
                if (player != null && prepared && player.isPlaying()) {
                    setVideoPause();
                }
            }
        });
    }

    /** Sets the video and its cover; the player shows the cover and the play button. */
    public void setUp(String videoUrl, String coverUrl, String title) {
        // Only the playing instance releases here; setting up a view that is not current leaves
        // any other playing video alone.
        if (this == current) {
            releaseAllVideos();
        }
        url = videoUrl;
        coverView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        bottomBar.setVisibility(GONE);
        Glide.with(getContext()).load(coverUrl).centerCrop().into(coverView);
    }

    public void setOnStatusButtonClickListener(OnStatusButtonClickListener listener) {
        statusButtonClickListener = listener;
    }

    /** Whether the bottom bar (progress and time) is shown while playing. */
    public void setBottomControlVisible(boolean visible) {
        bottomControlVisible = visible;
        if (!visible) {
            bottomBar.setVisibility(GONE);
        }
    }

    /** Loads the video from the start and plays it, stopping any other SmallVideo. */
    public void setVideoStart() {
        if (url == null) {
            return;
        }
        // Releasing the other instance first keeps at most one MediaPlayer alive across all
        // SmallVideo views.
        if (current != null && current != this) {
            current.releaseResource();
        }
        // This also frees this view's own earlier player, so calling start twice does not leave
        // one behind.
        releaseResource();
        current = this;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The cover is hidden only here, when playback can begin, so it stays up while the
                // video loads.
                coverView.setVisibility(GONE);
                startButton.setVisibility(GONE);
                if (bottomControlVisible) {
                    bottomBar.setVisibility(VISIBLE);
                }
                mp.start();
                handler.post(progressUpdater);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releaseResource();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                releaseResource();
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), android.net.Uri.parse(url));
            // The surface may not exist yet; in that case onSurfaceTextureAvailable attaches it to
            // the player later.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
            startButton.setVisibility(GONE);
        } catch (IOException | RuntimeException e) {
            releaseResource();
        }
    }

    /** Resumes a paused video, or starts it when it is not loaded. */
    public void setVideoPlay() {
        if (player != null && prepared) {
            player.start();
            startButton.setVisibility(GONE);
            handler.post(progressUpdater);
        } else {
            setVideoStart();
        }
    }

    /** Pauses playback; the play button comes back. */
    public void setVideoPause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        // The updater is removed even when nothing was playing, and the button comes back either
        // way.
        handler.removeCallbacks(progressUpdater);
        startButton.setVisibility(VISIBLE);
    }

    /** Stops and frees the player; the cover and the play button come back. */
    public void releaseResource() {
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        // Another view may already have taken over current, so it is cleared only when it still
        // points here.
        if (current == this) {
            current = null;
        }
        coverView.setVisibility(VISIBLE);
        startButton.setVisibility(VISIBLE);
        bottomBar.setVisibility(GONE);
    }

    /** Stops the playing SmallVideo, if any. */
    public static void releaseAllVideos() {
        if (current != null) {
            current.releaseResource();
        }
    }

    private static String format(int millis) {
        // Negative positions show as 00:00; 83500 ms gives 83 s and "01:23".
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops this view's playback unless isClickFullscreen is set; a view
        // that is not current has no player to free.
        if (current == this && !isClickFullscreen) {
            releaseResource();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the Surface is released, and returning true below lets the
        // TextureView release the SurfaceTexture itself.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
