/*
 * Draws the normal image, then, when a watermark text is set, repeats that text in a column of
 * centred lines rotated 30 degrees counter-clockwise about the view's centre, in translucent grey.
 * setWatermarkText stores the text and invalidates, so onDraw runs again with it.
 */
package com.ixtetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that writes a faint, slanted watermark text across its image.
 */
public class WatermarkImageView extends ImageView {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String watermarkText;

    public WatermarkImageView(Context context) {
        this(context, null);
    }

    public WatermarkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.argb(60, 128, 128, 128));
        // Size is given as 14 scaled pixels, so it follows the user's font size setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWatermarkText(String text) {
        watermarkText = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (watermarkText == null || watermarkText.isEmpty() || getHeight() == 0) {
            return;
        }
        float step = textPaint.getTextSize() * 8;
        canvas.save();
        canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
        // Lines run from half a height above the view to half a height below it, so the rotated
        // column still covers the corners. At scaledDensity 2 the text size is 28 and the step is
        // 224 pixels.
        for (float y = -getHeight() / 2f; y < getHeight() * 1.5f; y += step) {
            canvas.drawText(watermarkText, getWidth() / 2f, y, textPaint);
        }
        canvas.restore();
    }
}
