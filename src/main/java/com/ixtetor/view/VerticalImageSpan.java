/*
 * Centres an inline drawable on the text line instead of the baseline. getSize reports the
 * drawable's width and, when line metrics are asked for, widens the ascent and descent around the
 * font's middle so the line is at least as tall as the image. draw then shifts the drawable so its
 * middle meets the font's middle at the baseline it is given.
 */
package com.ixtetor.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span centred on the text line instead of sitting on the baseline. The drawable must
 * have its bounds set.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int fontHeight = font.descent - font.ascent;
            // This is the middle of the glyphs relative to the baseline: for ascent -20 and
            // descent 6, fontHeight is 26 and center is -7.
            int center = font.ascent + fontHeight / 2;
            // Half of the taller of image and font: a 40-pixel image with that font gives ascent
            // -27 and descent 13.
            int half = Math.max(rect.height(), fontHeight) / 2;
            fm.ascent = center - half;
            fm.top = fm.ascent;
            fm.descent = center + half;
            fm.bottom = fm.descent;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        // y is the baseline here, so this is the same middle as in getSize, but in canvas
        // coordinates.
        int center = y + (font.descent + font.ascent) / 2;
        int transY = center - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
