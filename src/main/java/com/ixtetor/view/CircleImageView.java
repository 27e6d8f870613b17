/*
 * Clips whatever the ImageView draws to a circle. It draws the image into an offscreen layer and
 * erases everything outside the circle, then strokes an optional ring on top. The circle is
 * centred in the padded area, with a radius of half its shorter side.
 */
package com.ixtetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle (centre-cropped), with an optional ring around it. Works with
 * any drawable, including Glide's animated and cross-fading ones.
 */
public class CircleImageView extends ImageView {

    /**
     * Its CLEAR transfer mode makes every pixel it covers transparent within the saved layer.
     */
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();
    private int borderColor = Color.WHITE;
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Centre crop is set at construction, so the image fills the circle's bounding box before
        // the outside is erased.
        super.setScaleType(ScaleType.CENTER_CROP);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** Colour of the ring. */
    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** Width of the ring in pixels; 0 draws no ring. */
    public void setBorderWidth(int width) {
        borderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A view with no room inside its padding draws nothing, not even the ring.
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width, height) / 2f;

        // The layer keeps the image apart, so the CLEAR pass below erases only the image's pixels
        // and not what is already drawn beneath the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        outside.reset();
        outside.addCircle(cx, cy, radius, Path.Direction.CW);
        // Inverse winding fills everything outside the circle, so drawing this path with the clear
        // paint keeps only the inside.
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(outside, clearPaint);
        // Restoring composites the clipped image onto the real canvas before the ring is drawn.
        canvas.restoreToCount(layer);

        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centred on its path, so moving it in by half the width keeps the ring
            // inside the circle. For example, radius 50 with width 4 strokes at 48 and covers 46
            // to 50.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
