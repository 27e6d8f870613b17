/*
 * Displays a gift's reply text in a non-cancelable, full-width dialog with a transparent window
 * background, closed through its cancel button. Unlike the image and voice dialogs, it saves only
 * the displayed string under KEY_REPLY_MSG, not the gift object. onViewCreated both fills the text
 * and records it for the next save.
 */
package com.ixtetor.jnwxv.controller.replygift.dialog;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.boson.ui.create.model.UserGiftModel;

/**
 * Shows the gift's reply text. setGiftInfovos must be called before the view is first created;
 * the text is kept in the saved state so the dialog can be recreated without it.
 */
public class TextMessageDialog extends DialogFragment{

    private static final String KEY_REPLY_MSG = "reply_msg";

    UserGiftModel.GiftInfovos mGiftInfovos;
    private String mReplyMsg;

    public UserGiftModel.GiftInfovos getGiftInfovos() {
        return mGiftInfovos;
    }

    public void setGiftInfovos(UserGiftModel.GiftInfovos giftInfovos) {
        mGiftInfovos = giftInfovos;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView cancel= (ImageView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView message= (TextView) view.findViewById(R.id.message);
        // A gift set through setGiftInfovos takes priority over saved text. With neither, the text
        // view keeps whatever the layout gives it.
        if (mGiftInfovos != null) {
            message.setText(mGiftInfovos.contentReplayMsg);
        } else if (savedInstanceState != null) {
            message.setText(savedInstanceState.getString(KEY_REPLY_MSG));
        }
        // Copying the shown text back means the saved value matches what is on screen, whichever
        // branch filled it, including a layout default.
        mReplyMsg = message.getText().toString();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_REPLY_MSG, mReplyMsg);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.text_message_dialog_layout, container, false);

        // setCancelable(false) below blocks the back key and outside touches, so the cancel
        // button's dismiss is the way to close it. A full width with a transparent background lets
        // the inflated layout define the visible frame.
        Dialog mDialog= getDialog();
        mDialog.setCanceledOnTouchOutside(false);
        Window mWindow= mDialog.getWindow();
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);//透明

        WindowManager.LayoutParams params = mWindow.getAttributes();

        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL;

        mWindow.setAttributes(params);
        setCancelable(false);

        return view;
    }
}
