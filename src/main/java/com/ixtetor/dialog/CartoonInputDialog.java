/*
 * Comment input dialog whose layout and binding are set up in the constructor rather than in
 * onCreate. A TextWatcher marks the send button selected while the trimmed text is non-empty. A
 * tap on the container dismisses the dialog. A send tap checks the text, hides the keyboard,
 * dismisses, and forwards the same click to the caller's listener with the comment as the view's
 * tag.
 */
package com.ixtetor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.databinding.DialogCartoonInputBinding;
import com.ixtetor.util.ToastUtil;

public class CartoonInputDialog extends Dialog implements TextWatcher,View.OnClickListener {
    private DialogCartoonInputBinding mBinding;
    private Context mContext;
    private View.OnClickListener mOnClickListener;

    public CartoonInputDialog(Context context, View.OnClickListener onClickListener, String txt) {
        super(context,R.style.InputDialogStyle);
        mContext = context;
        mOnClickListener = onClickListener;
        setContentView(R.layout.dialog_cartoon_input);
        mBinding = DialogCartoonInputBinding.bind(findViewById(R.id.container));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is set to the screen's pixel width on the window attributes object.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        mBinding.btnSend.setText(txt);
        mBinding.etComment.addTextChangedListener(this);
        mBinding.container.setOnClickListener(this);
        mBinding.btnSend.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Selection only changes how the button looks. Sending is still validated in onClick.
        if (editable.toString().trim().length() > 0) {
            mBinding.btnSend.setSelected(true);
        } else {
            mBinding.btnSend.setSelected(false);
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.container:
                dismiss();
                break;
            case R.id.btn_send:
                String content = mBinding.etComment.getText().toString().trim();
                // The trimmed text is checked. Blank input, or more than 300 characters (300
                // passes, 301 fails), shows a toast and leaves the dialog open.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(mContext.getString(R.string.please_write_comment_content));
                } else if (content.length() > 300) {
                    ToastUtil.show(mContext.getString(R.string.less_than_300_words_please));
                } else {
                    hideSoftInput(getContext(),mBinding.etComment);
                    dismiss();
                    // The tag is set before the callback so the listener can read the comment from
                    // the clicked view.
                    view.setTag(content);
                    mOnClickListener.onClick(view);
                }
                break;
        }
    }

    /**
     * Hides the keyboard using the window token that the given edit text is attached to.
     */
    public void hideSoftInput(Context context, EditText et){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getApplicationWindowToken(),0);
    }
}
