package com.ixtetor.dialog.CoustomDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Progress dialog for a download: a progress bar with a line of text under it. Built with
 * {@link Builder}; style {@link #STYLE_CIRCLE} shows a spinning circle, any other style a
 * horizontal bar that follows the progress. It cannot be closed by the user; the caller dismisses
 * it when the work ends.
 */
public class JNWProgressBarDialog extends Dialog {
    public static final int STYLE_HORIZONTAL = 0;
    public static final int STYLE_CIRCLE = 1;

    private ProgressBar progressBar;
    private TextView textView;

    private JNWProgressBarDialog(Context context, int style) {
        super(context, R.style.TerribleDialogStyle);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundResource(R.drawable.bg_toast_dialog);

        if (style == STYLE_CIRCLE) {
            progressBar = new ProgressBar(context);
            layout.addView(progressBar);
        } else {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            layout.addView(progressBar, new LinearLayout.LayoutParams((int) (200 * density),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, padding / 2, 0, 0);
        layout.addView(textView);
        setContentView(layout);
    }

    /**
     * Shows progress out of max (for example bytes downloaded out of the total) with the text
     * under the bar. With show true the dialog is shown if it is not showing yet.
     */
    public void showProgress(int progress, int max, String text, boolean show) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        textView.setText(text);
        if (show && !isShowing()) {
            show();
        }
    }

    /**
     * Same as the four-argument form with progress as a percentage.
     */
    public void showProgress(int percent, String text, boolean show) {
        showProgress(percent, 100, text, show);
    }

    public static class Builder {
        private Context context;
        private int style = STYLE_HORIZONTAL;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * {@link #STYLE_CIRCLE} or {@link #STYLE_HORIZONTAL} (the default).
         */
        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public JNWProgressBarDialog build() {
            return new JNWProgressBarDialog(context, style);
        }
    }
}
