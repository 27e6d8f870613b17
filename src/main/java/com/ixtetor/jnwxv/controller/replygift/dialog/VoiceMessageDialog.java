/*
 * Plays a gift's voice reply in a non-cancelable, full-width dialog with one play/stop button.
 * onCreateView sets up the window and views and takes the MediaPlayerHelper instance.
 * onViewCreated then restores the gift if needed, before any click can read it. The listeners
 * startPlay and stopPlay hand the button back and forth so each tap toggles playback, and the
 * cancel button calls the helper's realese before dismissing.
 */
package com.ixtetor.jnwxv.controller.replygift.dialog;

import android.app.Dialog;
import android.media.MediaPlayer;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixtetor.R;
import com.ixtetor.boson.ui.create.model.UserGiftModel;
import com.ixtetor.util.MediaPlayerHelper;

public class VoiceMessageDialog extends DialogFragment{

    private static final String KEY_GIFT = "gift";

    private UserGiftModel.GiftInfovos mGiftInfovos;
    private ImageView voice_image;
    private MediaPlayerHelper mHelper;
    private ProgressBar loading;

    public UserGiftModel.GiftInfovos getGiftInfovos() {
        return mGiftInfovos;
    }

    public void setGiftInfovos(UserGiftModel.GiftInfovos giftInfovos) {
        mGiftInfovos = giftInfovos;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated dialog takes its gift from the saved state.
        if (mGiftInfovos == null && savedInstanceState != null) {
            mGiftInfovos = (UserGiftModel.GiftInfovos) savedInstanceState.getSerializable(KEY_GIFT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_GIFT, mGiftInfovos);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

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

        // Passing a throwaway RelativeLayout as parent with attachToRoot false lets the inflater
        // apply the layout root's own layout params without attaching the view anywhere.
        View view = inflater.inflate(R.layout.voice_message_dialog_layout, new RelativeLayout(getContext()) ,false);

        ImageView cancel= (ImageView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // realese runs before dismiss because this button is the only way to close the
                // dialog, the back key and outside touches being disabled above.
                mHelper.realese();
                dismiss();
            }
        });
        voice_image = (ImageView)view.findViewById(R.id.voice_image);
        voice_image.setImageResource(R.drawable.voice_message_dialog_play_start_icon);

        mHelper = MediaPlayerHelper.getInstance();

        voice_image.setOnClickListener(startPlay);

        loading = (ProgressBar)view.findViewById(R.id.loading);

        return view;
    }

    /**
     * Stops the helper and reinstalls startPlay with the start icon, so the next tap plays again.
     */
    View.OnClickListener stopPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            voice_image.setImageResource(R.drawable.voice_message_dialog_play_start_icon);
            voice_image.setOnClickListener(startPlay);
            mHelper.stop();
        }
    };

    /**
     * A tap swaps in stopPlay and the stop icon before anything loads, then hides the button
     * behind the progress bar until the player is prepared. The gift's replyMsg is read at tap
     * time, so a gift restored in onViewCreated is the one used.
     */
    View.OnClickListener startPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            voice_image.setImageResource(R.drawable.voice_message_dialog_play_stop_icon);
            voice_image.setOnClickListener(stopPlay);
            loading.setVisibility(View.VISIBLE);
            voice_image.setVisibility(View.GONE);
            mHelper.playSound(mGiftInfovos.replyMsg, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Once prepared, the button returns and the helper starts; while loading, the
                    // hidden button cannot be tapped, so stopPlay only comes into reach from here.
                    loading.setVisibility(View.GONE);
                    voice_image.setVisibility(View.VISIBLE);
                    mHelper.start();
                }
            }, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the clip the button is reset as stopPlay would, without
                    // calling stop, since playback has already finished.
                    voice_image.setImageResource(R.drawable.voice_message_dialog_play_start_icon);
                    voice_image.setOnClickListener(startPlay);
                }
            });
        }
    };
}
