/*
 * A DialogFragment that shows a title, a content text and two buttons from dialog_common_double.
 * The setters only store values in fields. onCreateView reads those fields once, fills null title
 * and button texts from string resources, and wires each button. At its start, initDialog sets up
 * the window: transparent background, full width, height fitted to the content, horizontally
 * centered, and not cancelable.
 */
package com.ixtetor.jnwxv.core.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Two-button alert, the two-button form of CommonSingleDialog. Call the setters before show(). A
 * button with a click listener set only calls it (the listener closes the dialog); a button
 * without one closes the dialog. Only the buttons close it.
 */
public class CommonDialog extends DialogFragment {
    /**
     * Plain fields, not arguments, so a recreated fragment shows the defaults.
     */
    private String titleText;
    /**
     * The content has no default; left null, its TextView shows nothing.
     */
    private String contentText;
    private String cancelText;
    private String sureText;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener sureClickListener;

    public CommonDialog() {
    }

    public void setTitle(String aTitle) {
        titleText = aTitle;
    }

    public void setContentText(String aContentText) {
        contentText = aContentText;
    }

    public void setCancelText(String aCancelText) {
        cancelText = aCancelText;
    }

    public void setSureText(String aSureText) {
        sureText = aSureText;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }

    public void setSureClickListener(View.OnClickListener listener) {
        sureClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The result of super is discarded; the returned view is the layout inflated below.
        super.onCreateView(inflater, container, savedInstanceState);
        // initDialog reads getDialog(), so the fragment must be shown as a dialog through show(),
        // not embedded as a plain fragment.
        initDialog();
        // Texts left unset fall back to the defaults; an empty string is shown as is.
        if (titleText == null) {
            titleText = getString(R.string.alert);
        }
        if (cancelText == null) {
            cancelText = getString(R.string.cancel);
        }
        if (sureText == null) {
            sureText = getString(R.string.confirm);
        }

        // With only setContentText called, the title shows R.string.alert and the buttons show
        // R.string.cancel and R.string.confirm.
        View mView = inflater.inflate(R.layout.dialog_common_double, container, false);
        ((TextView) mView.findViewById(R.id.title_text_View)).setText(titleText);
        ((TextView) mView.findViewById(R.id.contentText)).setText(contentText);
        TextView cancelTextView = (TextView) mView.findViewById(R.id.cancelText);
        cancelTextView.setText(cancelText);
        // The listener field is read at click time, so a listener set after the view was built is
        // still used.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        TextView sureTextView = (TextView) mView.findViewById(R.id.sureText);
        sureTextView.setText(sureText);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureClickListener != null) {
                    sureClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        return mView;
    }

    private void initDialog() {
        Dialog mDialog = getDialog();
        Window window = mDialog.getWindow();
        // The transparent window background means only the layout's own background is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width with the height fitted to the content; the gravity centers the window
        // horizontally.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        setCancelable(false);
    }
}
