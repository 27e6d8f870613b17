/*
 * Draws a grey rounded track over the padded area and, on top of it, a red rounded bar whose width
 * is the stored percentage of the track.
 */
package com.ixtetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ixtetor.R;

/**
 * A rounded horizontal bar showing a percentage (0 to 100) filled from the left.
 */
public class BloodBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Always within 0..100 once set; it starts at 0, so nothing is filled until setProgress is
     * called.
     */
    private float progress;

    public BloodBar(Context context) {
        this(context, null);
    }

    public BloodBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BloodBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.rgb(238, 238, 238));
        fillPaint.setColor(ContextCompat.getColor(context, R.color.app_red));
    }

    /** Sets the filled share in percent; values outside 0..100 are clamped. */
    public void setProgress(float percent) {
        progress = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the height makes both ends full semicircles.
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // At 0 the fill pass is skipped, so no zero-width shape is drawn.
        if (progress > 0) {
            // A 200-px track starting at x 10 with progress 25 ends the fill at 10 + 200 * 25 /
            // 100 = 60. The same rect is reused, so no object is allocated per draw.
            rect.right = left + (right - left) * progress / 100f;
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
