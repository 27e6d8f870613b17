package com.ixtetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixtetor.R;

/**
 * Comment input bar shown over the screen. The content view is set in the constructor, so the
 * caller can look up R.id.comment_edit, R.id.btn_send and R.id.container right away, before the
 * first show(). Taps on the send button and on the container around the bar go to the caller's
 * listener, which sends the comment or closes the dialog.
 */
public class InputDialog extends Dialog {

    public InputDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.InputDialogStyle);
        setContentView(R.layout.dialog_input);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // The keyboard opens with the dialog and the bar moves up above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setCancelable(true);
        findViewById(R.id.btn_send).setOnClickListener(listener);
        findViewById(R.id.container).setOnClickListener(listener);
    }

    @Override
    public void show() {
        super.show();
        findViewById(R.id.comment_edit).requestFocus();
    }
}
