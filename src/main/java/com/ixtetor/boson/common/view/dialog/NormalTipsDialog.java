/*
 * Shows a non-cancelable notice with one text body and a single confirm button. The three-argument
 * constructor stores the content and listener and drops the window title. onCreate inflates and
 * binds the layout, makes the background transparent, sets the width to the screen width minus 80
 * pixels and fills in the content. Tapping the confirm button hands the dialog to
 * OnDialogSureListener.onDialogSure, which decides whether to dismiss it.
 */
package com.ixtetor.boson.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetor.R;
import com.ixtetor.boson.common.util.StringUtils;

public class NormalTipsDialog extends Dialog {

    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.tv_ok)
    TextView tvOk;
    private Context context;
    private String content;

    private OnDialogSureListener onDialogSureListener;

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        onDialogSureListener.onDialogSure(this);
    }

    public interface OnDialogSureListener {
        void onDialogSure(Dialog dialog);
    }

    /**
     * This constructor sets neither content nor listener and does not request the no-title window
     * feature.
     */
    public NormalTipsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public NormalTipsDialog(Context context, String content, OnDialogSureListener onDialogSureListener) {
        super(context);
        this.context = context;
        this.content = content;
        this.onDialogSureListener = onDialogSureListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_agree_argeement_dialog);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels - 80, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses cannot close the dialog, so the confirm button's listener is the way out
        // shown here.
        setCancelable(false);
        tvContent.setText(StringUtils.getInstance().setText(content));
    }

}
