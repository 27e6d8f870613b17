/*
 * Shows a medal as an inflated layout holding an outlined text label for the level and an image
 * for the medal picture. setLevel drives the label, setImageId remembers the id and passes it on
 * for the image, and setClickShowWindiow installs a click listener that reads that remembered id
 * when tapped. setImageId should therefore run before the user can tap, or the popup gets a null
 * id.
 */
package com.ixtetor.jnwxv.core.view.medal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.jnwxv.core.view.MedalWindow;
import com.ixtetor.jnwxv.core.view.StrokeTextView;

/**
 * MedalView.java : <br>
 * 勋章 <br>
 */

public class MedalView extends LinearLayout {

    private StrokeTextView mStrokeTextView; //带描边TextView
    private ImageView mImageView;
    private String medalId;

    public MedalView(Context context) {
        super(context);
        init(context);
    }

    public MedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MedalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors route here; with a null context nothing is inflated and both view
     * fields stay null.
     */
    private void init(Context aContext) {
        if (aContext != null) {
            inflate(aContext, R.layout.medal_view_layout, this);
            mStrokeTextView = (StrokeTextView) findViewById(R.id.stroke_text_view);
            mImageView = (ImageView) findViewById(R.id.image_view);
        }
    }

    /**
     * Empty, null or "0" hides the label and clears its text; any other value is shown as given
     * unless it parses to a number above 99.
     */
    public void setLevel(String aLevel) {
        if (!TextUtils.isEmpty(aLevel) && mStrokeTextView != null && !"0".equals(aLevel)) {
            mStrokeTextView.setVisibility(View.VISIBLE);
            int level = 1;
            try {
                // Text that is not an integer leaves level at 1, so it passes the cap check and is
                // shown unchanged, e.g. "abc" shows "abc".
                level = Integer.parseInt(aLevel);
            } catch (Exception e) {

            }
            // Caps the display at two digits: "150" parses to 150 and shows "99", while "42" or
            // "-3" shows as given.
            if (99 >= level) {
                mStrokeTextView.setText(aLevel);
            } else {
                mStrokeTextView.setText(String.valueOf(99));
            }
        } else {
            mStrokeTextView.setText("");
            mStrokeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null input leaves both the stored id and the current image untouched.
     */
    public void setImageId(String aImageId) {
        if (!TextUtils.isEmpty(aImageId) ) {
            medalId = aImageId;
            AppSetting.obtainMedalImageForId(aImageId, mImageView);
        }
    }

    /**
     * Passing false removes any click listener set earlier on this view, whoever installed it.
     */
    public void setClickShowWindiow(boolean isShow) {
        if(isShow) {
            setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The click is reported to GrowingIO's VdsAgent first; medalId is read at
                    // click time, so a later setImageId changes which medal the window receives.
                    MedalWindow.getInstance().setMedalImage(medalId).show(getContext(), MedalView.this);
                }
            });
        } else {
            setOnClickListener(null);
        }
    }
}
