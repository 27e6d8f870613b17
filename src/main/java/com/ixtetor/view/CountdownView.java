/*
 * Wraps a CountDownTimer that rewrites the text on each tick and calls the end listener when the
 * time runs out. start can be called again at any time and replaces the running timer, and
 * detaching the view stops it.
 */
package com.ixtetor.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as "HH:mm:ss", counting down each second, and reports when it reaches zero.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    /**
     * The running countdown, or null when none is running; end and detaching both reset it.
     */
    private CountDownTimer timer;
    private OnCountdownEndListener listener;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    /** Starts counting down from the given milliseconds, replacing any running countdown. */
    public void start(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        // Zero or negative input shows 00:00:00 and ends at once, without creating a timer.
        show(Math.max(0, millis));
        if (millis <= 0) {
            end();
            return;
        }
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                end();
            }
        };
        timer.start();
    }

    private void end() {
        // Cleared before the listener runs, so the listener can start a new countdown from its
        // callback.
        timer = null;
        if (listener != null) {
            listener.onEnd(this);
        }
    }

    private void show(long millis) {
        // Rounds up, so 1 ms left still shows 00:00:01 and zero appears only at the end. For
        // example, 3,725,400 ms gives 3726 s, shown as 01:02:06.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here means onFinish, and with it the end listener, does not run for a
        // detached view.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
