/*
 * Shows a title and message with close and submit buttons, stretched to full width. Texts are
 * stored at construction and applied in onCreate, which runs on the first show(), so the start
 * helper both builds and shows the dialog. Each tap dismisses first and then forwards the tapped
 * view to the caller's listener.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixtetor.R;

/**
 * Asks the user to confirm a fixed club-together amount. Like BloodInputDialog, both buttons close
 * the dialog and reach the listener, which tells them apart by id: R.id.submit carries the amount
 * as its tag, R.id.close does not.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String content;
    private View.OnClickListener listener;
    /**
     * Any string, passed through unchanged as the submit view's tag; null leaves the tag null.
     */
    private String amount;

    public ConfirmDialog(Activity activity, String title, String content, View.OnClickListener listener,
                         String amount) {
        super(activity, R.style.InputDialogStyle);
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.amount = amount;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_club_confirm);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // setAttributes is needed for the edited width and height to take effect on the window.
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(content);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so it must be non-null for either button.
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                listener.onClick(v);
                break;
            case R.id.submit:
                // Dismissing first means the dialog is already closing when the listener runs.
                dismiss();
                // The tag is set before the call so the listener can read the amount from v; it
                // stays on the view afterwards, while the close view's tag is never set here.
                v.setTag(amount);
                listener.onClick(v);
                break;
        }
    }

    public static ConfirmDialog start(Activity activity, String title, String content,
                                      View.OnClickListener listener, String amount) {
        ConfirmDialog dialog = new ConfirmDialog(activity, title, content, listener, amount);
        dialog.show();
        return dialog;
    }
}
