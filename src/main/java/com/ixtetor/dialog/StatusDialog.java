/*
 * Shows a text-input dialog that is sized to the screen width and pre-filled with optional initial
 * text. Its cancel and ok buttons report back through OnDialogCallListener with the dialog itself,
 * and ok also passes the typed text. Views are injected by ButterKnife in onCreate, so the bound
 * fields exist only after the dialog is created.
 */
package com.ixtetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetor.R;

public class StatusDialog extends Dialog {


    private Context mContext;
    private OnDialogCallListener mOnDialogCallListener;

    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.bt_cancel)
    Button btCancel;
    @Bind(R.id.bt_ok)
    Button btOk;

    @OnClick({R.id.bt_cancel, R.id.bt_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                if (mOnDialogCallListener != null) {
                    mOnDialogCallListener.onDialogCancel(this);
                }
                break;
            case R.id.bt_ok:
                if (mOnDialogCallListener != null) {
                    // An empty field sends an empty string to onDialogSure, and any other text is
                    // passed as typed.
                    String content = etContent.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        mOnDialogCallListener.onDialogSure(this, "");
                    } else {
                        mOnDialogCallListener.onDialogSure(this, content);
                    }
                }
                break;
        }
    }


    public interface OnDialogCallListener {
        void onDialogSure(Dialog dialog, String content);
        void onDialogCancel(Dialog dialog);
    }

    /**
     * Initial text for the input field, applied once in onCreate.
     */
    private String content;

    public StatusDialog(@NonNull Context context, String content, @NonNull OnDialogCallListener listener) {
        super(context, R.style.InputDialogStyle);
        mContext = context;
        this.content = content;
        this.mOnDialogCallListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_status);
        // Binding must come after setContentView because it looks the ids up in the dialog's
        // inflated content.
        ButterKnife.bind(this);
        // Width is set to the display's full pixel width, and height wraps the content.
        getWindow().setLayout(mContext.getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        // Null or empty initial text leaves the field with whatever the layout defines.
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
        }
    }
}
