/*
 * Animates a playing-voice icon by stepping through three drawables every 300 ms. A Timer thread
 * posts each step to the UI thread, and a guard drops steps from a replaced timer. The playing
 * flag outlives a detach, so playback resumes when the view is attached again.
 */
package com.ixtetor.jnwxv.core.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixtetor.R;

import java.util.Timer;
import java.util.TimerTask;

public class VoicePlayImageView extends AppCompatImageView {
    /**
     * Frames in display order; index 0 is also the resting frame.
     */
    private int src[] = new int[]{R.drawable.voice_play3, R.drawable.voice_play2, R.drawable.voice_play1};

    private Timer aTimer;

    private boolean playing;

    private int index = 0;

    public VoicePlayImageView(Context context) {
        super(context);
        init();
    }

    public VoicePlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoicePlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Resets to the first frame.
     */
    void init() {
        index = 0;
        setImageResource(src[index]);
    }

    public void startPlay() {
        cancel();
        playing = true;
        // Each start gets a fresh timer, since a cancelled Timer cannot be reused.
        final Timer timer = new Timer();
        aTimer = timer;
        aTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops ticks from a timer cancelled or replaced after the tick was
                        // posted.
                        if (aTimer != timer) {
                            return;
                        }
                        index ++;
                        if (index >= src.length) {
                            index = 0;
                        }
                        setImageResource(src[index]);
                    }
                });
            }
        },0,300);
    }

    public void stopPlay() {
        playing = false;
        cancel();
        // Leaves the icon on its first frame.
        init();
    }

    private void cancel() {
        if (aTimer != null) {
            aTimer.cancel();
            aTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks but keeps the playing flag, so reattaching restarts them.
        cancel();
        super.onDetachedFromWindow();
    }
}
