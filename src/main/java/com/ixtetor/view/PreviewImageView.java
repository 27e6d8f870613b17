/*
 * An ImageView with no behaviour of its own: each of the three constructors just passes its
 * arguments on to the matching ImageView constructor, so it draws exactly like a plain ImageView.
 */
package com.ixtetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of media previews (covers and picked pictures).
 */
public class PreviewImageView extends ImageView {

    public PreviewImageView(Context context) {
        super(context);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
