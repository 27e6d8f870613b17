/*
 * Asks the user to confirm leaving an editor, using a fixed title and message. The close and
 * cancel views dismiss the dialog. The sure view only calls the SetFinishListener registered
 * through setFinish and leaves dismissing to that listener. The back key or an outside touch also
 * closes the dialog.
 */
package com.ixtetor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;

public class DoujinBackDialog extends Dialog {

    private Activity activity;
    private TextView mTvCancel;
    private TextView mTitle;
    private TextView mContent;
    private TextView mTvSure;
    private ImageView mIvClose;

    public DoujinBackDialog(Activity act) {
        super(act, R.style.share_dialog);
        this.activity = act;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addnovel);
        Window window = getWindow();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mContent = (TextView) findViewById(R.id.tv_content);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mIvClose = (ImageView) findViewById(R.id.close);
        mTitle.setText(activity.getString(R.string.exit_the_editor));
        mContent.setText(activity.getString(R.string.exit_the_editor_dialog_will_disappear_after));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        // Without a listener, tapping sure does nothing and the dialog stays open.
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mSetFinishListener!=null){
                    mSetFinishListener.thisFinish();
                }
            }
        });
    }


    /**
     * This may be called before or after show, because the click handler reads the field at tap
     * time.
     */
    public void setFinish(SetFinishListener setFinishListener){
        mSetFinishListener =setFinishListener;
    }

    /**
     * The field is public and mutable, so callers can also assign it directly instead of using
     * setFinish.
     */
    public SetFinishListener mSetFinishListener;
    public interface SetFinishListener{
        void thisFinish();
    }


}
