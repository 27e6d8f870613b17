/*
 * Draws the normal image into an offscreen layer, erases everything outside a rounded rectangle
 * the size of the view, then draws an optional stroked border on top. The radius is fixed at
 * construction. The border colour and width can change, and each setter redraws the view.
 */
package com.ixtetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (4 dp) and an optional border along its edge.
 */
public class RoundCornerImageView extends ImageView {

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();
    private final RectF rect = new RectF();
    private final float radius;
    private int borderColor = Color.TRANSPARENT;
    private float borderWidth;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 4 * getResources().getDisplayMetrics().density;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** Width of the border in dp; 0 draws none. */
    public void setBorderWidthDP(float widthDp) {
        borderWidth = widthDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        // The offscreen layer keeps the CLEAR paint from erasing whatever lies beneath the view;
        // only this layer's pixels in the corners are cleared.
        int layer = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        outside.reset();
        outside.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Inverse fill turns the rounded rectangle into its outside, so only the four corner areas
        // are cleared.
        outside.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(outside, clearPaint);
        canvas.restoreToCount(layer);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            float half = borderWidth / 2;
            // A stroke is centred on its path, so the rectangle is inset by half the width to keep
            // the whole border inside the view: 2 dp at density 2 is 4 px, so the inset is 2 px.
            rect.inset(half, half);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }
}
