/*
 * Shows a single-button alert as a DialogFragment whose title, message and button label come from
 * the setters, with string resources used for any left null. The setters must be called before the
 * view is created, since onCreateView reads the fields then. The dialog ignores back presses and
 * outside touches; its button dismisses it.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;

public class CommonSingleDialog extends DialogFragment{
    private String titleText;
    private String contentText;
    private String sureText;
    /**
     * Fragments need a public no-argument constructor to be recreated; the setter values are plain
     * fields and are not stored in arguments, so a recreated dialog shows the defaults.
     */
    public CommonSingleDialog() {
    }

    public void setContentText(String aContentText){
        contentText=aContentText;
    }

    public void setSureText(String aSureText){
        sureText=aSureText;
    }

    public void setTitle(String aTitle){
        titleText=aTitle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getDialog() is already built by DialogFragment before onCreateView, so initDialog can
        // configure its window here.
        initDialog();
        // 未设置时使用默认文案
        if (titleText == null) {
            titleText=getString(R.string.alert);
        }
        if (contentText == null) {
            contentText=getString(R.string.please_correct_reproduced);
        }
        if (sureText == null) {
            sureText=getString(R.string.know);
        }

        View mView=inflater.inflate(R.layout.dialog_sing_layout,container,false);
        TextView titleTextView=(TextView)mView.findViewById(R.id.title_text_View);
        titleTextView.setText(titleText);
        TextView contentTextView=(TextView)mView.findViewById(R.id.contentText);
        contentTextView.setText(contentText);
        TextView sureTextView=(TextView)mView.findViewById(R.id.sureText);
        sureTextView.setText(sureText);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CommonSingleDialog.this.dismiss();
            }
        });
        return mView;
    }

    private void initDialog() {
        Dialog mDialog=getDialog();
        // Outside touches are blocked here and, through setCancelable(false), the back key too, so
        // the button is how the user closes it.
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        setCancelable(false);
    }
}
