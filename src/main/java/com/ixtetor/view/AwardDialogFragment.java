/*
 * Shows a prize dialog that can only be closed through its button. The caller sets the amount with
 * setAward, and optionally a title and button listener, before the dialog is shown, because
 * onCreateView reads them once when it builds the view. The amount is converted by
 * AmountUtils.changeF2Y and placed in the middle of a sentence, with that middle part enlarged and
 * coloured. Without a custom listener the button just dismisses the dialog.
 */
package com.ixtetor.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.common.util.AmountUtils;
import com.ixtetor.boson.common.util.StringUtils;

public class AwardDialogFragment extends DialogFragment {
    /**
     * The default title is read from resources when the fragment is constructed, so App.context
     * must already be set by then.
     */
    private String title = App.context.getString(R.string.thank_you_for_voting);
    private String award;
    private View.OnClickListener onClickListener;
    /**
     * Fallback button handler: VdsAgent.onClick passes the click to the GrowingIO SDK, then the
     * dialog is dismissed if it still exists.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }
    };

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(getLayoutId(), container, false);
        Dialog dialog = getDialog();
        // Touch outside and the back press are both disabled here, so the button is the only way
        // to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        handleWindow(window);
        setCancelable(false);
        handleView(contentView);
        return contentView;
    }

    private void handleWindow(Window window) {
        // A transparent window background lets the layout draw its own shape. The window spans the
        // full width, wraps its height and is centred horizontally.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
    }

    private int getLayoutId() {
        return R.layout.award_dialog;
    }

    private void handleView(View contentView) {
        TextView tvAward = (TextView) contentView.findViewById(R.id.award_text);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvTitle.setText(StringUtils.getInstance().setText(title));
        String text1 = getString(R.string.for_rmb);
        String text2 = switchAward(getAward());
        String text3 = getString(R.string.cash_rewards);
        String title = text1 + text2 + text3;
        SpannableString ss = new SpannableString(title);
        // The range from index 2 to length minus 4 assumes for_rmb is two characters and
        // cash_rewards four, so only text2 is styled. With amount "12.50" the sentence is 11
        // characters, and 2 to 7 covers exactly the amount, sized at 78 pixels since dip is false.
        ss.setSpan(new AbsoluteSizeSpan(78, false), 2, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe200")), 2, ss.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAward.setText(ss);
        Button btn = (Button) contentView.findViewById(R.id.button);
        if (onClickListener != null) {
            btn.setOnClickListener(onClickListener);
        } else {
            btn.setOnClickListener(mOnClickListener);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private String switchAward(String award) {
        String temp = null;
        try {
            // If conversion throws, the trace is printed and null is returned, which the
            // concatenation in handleView shows as "null".
            temp = AmountUtils.changeF2Y(award);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
