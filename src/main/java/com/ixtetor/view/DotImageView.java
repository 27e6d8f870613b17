/*
 * Draws the image as usual and, while the flag is set, a red dot over its top right corner.
 */
package com.ixtetor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can show a small red dot at its top right corner (e.g. "new").
 */
public class DotImageView extends ImageView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Off by default, so the dot appears only after setShow(true).
     */
    private boolean show;

    public DotImageView(Context context) {
        this(context, null);
    }

    public DotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.RED);
    }

    /** Shows or hides the dot. */
    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (show) {
            // The radius is 4 dp, and the centre sits one radius in from the right and top edges,
            // so the dot touches both edges and ignores padding. At density 2 the radius is 8 px,
            // and the dot fills the 16-px corner square.
            float radius = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - radius, radius, radius, dotPaint);
        }
    }
}
