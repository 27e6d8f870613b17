/*
 * Shows a non-cancelable confirmation dialog with a title, a price line and two buttons whose
 * labels the caller supplies. The constructor stores the texts and listener and removes the window
 * title. onCreate inflates the layout, binds the views, sizes the window and fills in the text.
 * The left button reports onDialogCancel and the right one onDialogSure, each passing the dialog
 * itself, so dismissing is up to the listener.
 */
package com.ixtetor.boson.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetor.R;
import com.ixtetor.boson.common.util.StringUtils;

public class HurryUpdateDialog extends Dialog {
    private OnDialogListener mOnDialogListener;
    private Context context;
    private String msg;
    private String msgPrice;
    private String right;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private String left;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.tv_price)
    TextView tvPrice;

    @OnClick({R.id.tv_cancel, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                mOnDialogListener.onDialogCancel(this);
                break;
            case R.id.tv_delete:
                mOnDialogListener.onDialogSure(this);
                break;
        }
    }

    public HurryUpdateDialog(@NonNull Context context, String msg, String msgPrice, String left, String right, OnDialogListener listener) {
        super(context);
        this.context = context;
        mOnDialogListener = listener;
        this.msg = msg;
        this.msgPrice = msgPrice;
        this.left = left;
        this.right = right;
        // The window feature has to be requested before any content is set, which is why this
        // happens in the constructor and not after setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_hurry_tips_dialog);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The width is the screen width minus 80 pixels, for example 1000 on a 1080-pixel screen.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels - 80, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        // Because msg is a String, this call picks the overload below, and the text goes into
        // tvTitle.
        setTitle(msg);
        tvCancel.setText(StringUtils.getInstance().setText(left));
        tvDelete.setText(StringUtils.getInstance().setText(right));
        tvPrice.setText(StringUtils.getInstance().setText(msgPrice));
    }

    /**
     * A String argument selects this overload over Dialog's CharSequence setTitle, so the text
     * goes into the layout's tvTitle instead of the window title. It touches a bound view, so call
     * it only after onCreate.
     */
    public void setTitle(String title) {
        tvTitle.setText(StringUtils.getInstance().setText(title));
    }

    public interface OnDialogListener {
        void onDialogSure(Dialog dialog);

        void onDialogCancel(Dialog dialog);
    }
}
