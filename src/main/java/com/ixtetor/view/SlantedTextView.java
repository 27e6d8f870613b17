/*
 * Paints a diagonal band across the top-right square of the view, whose side is the smaller of the
 * width and height, and draws the text centred along the band, rotated 45 degrees. Both setters
 * redraw the view.
 */
package com.ixtetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner ribbon: a slanted band across the top right corner with a short text on it.
 */
public class SlantedTextView extends View {

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bandPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** Colour of the band. */
    public void setSlantedBackgroundColor(int color) {
        bandPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // Worked example for a 90 by 90 view: the band is a third of the square, 30, with corners
        // (0, 0), (30, 0), (90, 60) and (90, 90).
        float size = Math.min(w, h);
        float bandWidth = size / 3;
        band.reset();
        band.moveTo(w - size, 0);
        band.lineTo(w - size + bandWidth, 0);
        band.lineTo(w, size - bandWidth);
        band.lineTo(w, size);
        band.close();
        canvas.drawPath(band, bandPaint);

        // The text centre lies on the band's midline. In the example it is (52.5, 37.5), which
        // satisfies y = x - 15, halfway between the band's edges y = x and y = x - 30.
        float cx = w - size / 2 + bandWidth / 4;
        float cy = size / 2 - bandWidth / 4;
        canvas.save();
        canvas.rotate(45, cx, cy);
        // Subtracting half of descent plus ascent moves the baseline so the glyphs are centred
        // vertically on the rotated centre point.
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
    }
}
