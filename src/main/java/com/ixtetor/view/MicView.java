/*
 * Turns touch gestures into recording callbacks. The main button sits in the centre, and during a
 * recording two side circles appear at one sixth and five sixths of the width. ACTION_DOWN inside
 * the button starts the recording and a one-second tick loop; moves report entering and leaving
 * the side circles. UP or CANCEL goes through finish, which chooses between cancel, too short,
 * audition and send. The touch handler, the tick runnable and onDraw share the recording, side and
 * startTime fields, and every stop path clears recording and removes the pending tick.
 */
package com.ixtetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixtetor.R;

/**
 * A hold-to-record button for voice messages. Pressing the round button in the middle starts a
 * recording and shows two side circles: releasing over the left one (0) asks for an audition,
 * over the right one (1) cancels, anywhere else sends. The recording itself is made by the
 * listener; this view only reports the gestures and the elapsed seconds. A recording ends by
 * itself (as sent) after 60 seconds; one shorter than a second is reported as too short.
 */
public class MicView extends View {

    public interface AudioRecordListener {
        void onStartRecord();

        /** The finger entered ({@code enter}) or left side circle {@code which} (0 left, 1 right). */
        void onEnterSideCircle(int which, boolean enter);

        void onAudition(int totalTime);

        void onCancel();

        void onSend();

        void onTimeNotEnough();

        /** Whole seconds recorded so far. */
        void onTick(int time);
    }

    private static final int MAX_SECONDS = 60;
    private static final int NONE = -1;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sideActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ticks run on the main thread, the same thread as the touch callbacks, so the shared fields
     * are not accessed concurrently.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioRecordListener listener;
    private boolean recording;
    /**
     * Taken from elapsedRealtime at ACTION_DOWN, so wall-clock changes do not affect the measured
     * length.
     */
    private long startTime;
    /**
     * The side circle under the finger, or NONE; onDraw fills that circle.
     */
    private int side = NONE;

    /**
     * Reschedules itself every second until the recording stops or reaches MAX_SECONDS. The count
     * comes from the clock rather than from counting ticks, so queue delays do not add up, and the
     * recording check discards a tick that runs after the end.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            int seconds = elapsedSeconds();
            if (listener != null) {
                listener.onTick(seconds);
            }
            // At 60 s the recording ends as if released away from both circles, so finish sends
            // it.
            if (seconds >= MAX_SECONDS) {
                finish(NONE);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MicView(Context context) {
        this(context, null);
    }

    public MicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonPaint.setColor(ContextCompat.getColor(context, R.color.app_red));
        sidePaint.setStyle(Paint.Style.STROKE);
        sidePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        sidePaint.setColor(Color.LTGRAY);
        sideActivePaint.setColor(Color.LTGRAY);
    }

    public void setAudioRecordListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    /** The microphone could not be used: the recording stops without further callbacks. */
    public void onPermissionDenied() {
        recording = false;
        side = NONE;
        // Unlike finish, this sends no callback, so the listener gets no cancel or send for this
        // attempt.
        handler.removeCallbacks(tick);
        invalidate();
    }

    private float buttonRadius() {
        // The button takes at most a sixth of the width, so all three slots fit side by side, and
        // at most half the height. For example, a 600x120 view gives min(100, 60) * 0.9 = 54 px,
        // and the side circles get 32.4 px.
        return Math.min(getWidth() / 6f, getHeight() / 2f) * 0.9f;
    }

    private float sideRadius() {
        return buttonRadius() * 0.6f;
    }

    private float sideX(int which) {
        return which == LEFT ? getWidth() / 6f : getWidth() * 5 / 6f;
    }

    private int sideAt(float x, float y) {
        for (int which = LEFT; which <= RIGHT; which++) {
            // The hit area is 1.5 times the drawn side radius, and the left circle is checked
            // first. In the 600x120 example, the circles at x 100 and 500 accept touches within
            // 48.6 px of their centres.
            if (Math.hypot(x - sideX(which), y - getHeight() / 2f) <= sideRadius() * 1.5f) {
                return which;
            }
        }
        return NONE;
    }

    private int elapsedSeconds() {
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press outside the button means this view receives none of
                // the gesture's later events, and no recording starts.
                if (Math.hypot(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f) > buttonRadius()) {
                    return false;
                }
                recording = true;
                side = NONE;
                startTime = SystemClock.elapsedRealtime();
                if (listener != null) {
                    listener.onStartRecord();
                }
                // The first tick comes after one second and reports 1.
                handler.postDelayed(tick, 1000);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    int now = sideAt(event.getX(), event.getY());
                    // Callbacks fire only on a change; moving straight from one circle into the
                    // other sends a leave for the old one and then an enter for the new one.
                    if (now != side) {
                        if (side != NONE && listener != null) {
                            listener.onEnterSideCircle(side, false);
                        }
                        if (now != NONE && listener != null) {
                            listener.onEnterSideCircle(now, true);
                        }
                        side = now;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    finish(sideAt(event.getX(), event.getY()));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    // A cancelled gesture, such as a parent taking over the touch, counts as a
                    // release over the right circle and so cancels the recording.
                    finish(RIGHT);
                }
                return true;
            default:
                return true;
        }
    }

    /** Ends the recording as an audition (left), a cancel (right) or a send. */
    private void finish(int where) {
        recording = false;
        side = NONE;
        handler.removeCallbacks(tick);
        invalidate();
        // The state and the drawing are reset even without a listener.
        if (listener == null) {
            return;
        }
        // Cancel is tested first, so it is reported even under a second; the one-second check then
        // applies to both audition and send. Releasing on the left after 2,400 ms gives
        // onAudition(2).
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        if (where == RIGHT) {
            listener.onCancel();
        } else if (elapsed < 1000) {
            listener.onTimeNotEnough();
        } else if (where == LEFT) {
            listener.onAudition(elapsedSeconds());
        } else {
            listener.onSend();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick loop when the view leaves the window; the interrupted recording gets no
        // callback.
        handler.removeCallbacks(tick);
        recording = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // The button is drawn at 85% of its radius while idle and at full size during a recording.
        canvas.drawCircle(getWidth() / 2f, cy, recording ? buttonRadius() : buttonRadius() * 0.85f, buttonPaint);
        if (recording) {
            for (int which = LEFT; which <= RIGHT; which++) {
                canvas.drawCircle(sideX(which), cy, sideRadius(), which == side ? sideActivePaint : sidePaint);
            }
        }
    }
}
