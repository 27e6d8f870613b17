/*
 * A full-width loading dialog whose cancelability is chosen at construction. The constructors
 * store a touchable flag, and onCreate inflates the loading layout and passes that flag to
 * setCancelable.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ixtetor.R;

public class LoadingDialog extends Dialog {

    private Activity activity;
    /**
     * 可否点击取消
     */
    private boolean touchable;

    /**
     * Defaults to cancelable.
     */
    public LoadingDialog(Activity activity) {
        this(activity, true);
    }

    public LoadingDialog(Activity activity, boolean touchable) {
        super(activity, R.style.TerribleDialogStyle);
        this.activity = activity;
        this.touchable = touchable;
    }

    /**
     * Leaves activity null. Touchable, as the one-argument Activity constructor.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.TerribleDialogStyle);
        this.touchable = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // When false, neither the back key nor outside touches cancel the dialog, so the caller
        // must dismiss it.
        setCancelable(touchable);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
    }


}
