package com.ixtetor.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * One shared MediaPlayer for short voice and video clips played from a list.
 */
public class VideoManager {

    private static VideoManager instance;

    public final MediaPlayer mediaPlayer = new MediaPlayer();

    private VideoManager() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /** The shared manager, made on first use. */
    public static synchronized VideoManager intance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    /** True once the shared manager exists. */
    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    /**
     * Loads the clip at the URL and waits until it is ready to start; any clip loaded before is
     * dropped.
     */
    public void prepareToPlayNoAsync(Context context, String url) throws IOException {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(context, Uri.parse(url));
        mediaPlayer.prepare();
    }

    public void start() {
        mediaPlayer.start();
    }

    public void stop() {
        mediaPlayer.stop();
    }
}
