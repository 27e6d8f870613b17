package com.ixtetor.jnwxv.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * TextView whose text has a white outline (2dp), drawn under the normal text; used for the level
 * number on a medal.
 */
public class StrokeTextView extends AppCompatTextView {
    private static final int STROKE_COLOR = Color.WHITE;
    private static final float STROKE_WIDTH_DP = 2f;

    private final TextPaint strokePaint = new TextPaint();

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            strokePaint.set(getPaint());
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
            strokePaint.setColor(STROKE_COLOR);
            CharSequence text = getText();
            // getBaseline() already holds the padding and the gravity offset of the first line.
            int firstBaseline = getBaseline();
            for (int line = 0; line < layout.getLineCount(); line++) {
                float x = getCompoundPaddingLeft() + layout.getLineLeft(line);
                float y = firstBaseline + layout.getLineBaseline(line) - layout.getLineBaseline(0);
                int start = layout.getLineStart(line);
                int end = layout.getLineEnd(line);
                // The line break itself is not drawn.
                if (end > start && text.charAt(end - 1) == '\n') {
                    end--;
                }
                canvas.drawText(text, start, end, x, y, strokePaint);
            }
        }
        super.onDraw(canvas);
    }
}
