/*
 * Replaces a text range with the same text drawn over a filled rounded rectangle, and reserves
 * extra horizontal padding on each side.
 */
package com.ixtetor.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a rounded background ("badge"): the background colour, the corner radius and
 * the horizontal padding are in pixels. With {@code whiteText} the text is drawn white.
 */
public class RadiusBackgroundSpan extends ReplacementSpan {

    private final int color;
    private final int radius;
    private final int padding;
    private final boolean whiteText;
    private final RectF rect = new RectF();

    public RadiusBackgroundSpan(int color, int radius, int padding) {
        this(color, radius, padding, false);
    }

    public RadiusBackgroundSpan(int color, int radius, int padding, boolean whiteText) {
        this.color = color;
        this.radius = radius;
        this.padding = padding;
        this.whiteText = whiteText;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The line's font metrics are left unchanged, so the badge takes the text's width plus
        // padding on both sides: 40 px of text with padding 6 gives 52.
        return (int) (paint.measureText(text, start, end) + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        // The paint is shared with the rest of the line, so its colour is saved here and put back
        // at the end.
        int textColor = paint.getColor();
        float width = paint.measureText(text, start, end) + 2 * padding;
        // The background runs from the font's ascent to its descent around the baseline y, not
        // from the line's top to its bottom.
        rect.set(x, y + paint.ascent(), x + width, y + paint.descent());
        paint.setColor(color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(whiteText ? Color.WHITE : textColor);
        canvas.drawText(text, start, end, x + padding, y, paint);
        paint.setColor(textColor);
    }
}
