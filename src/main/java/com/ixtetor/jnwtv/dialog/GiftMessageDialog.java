/*
 * Shows a gift notification in a dialog, using the NotificationMsg passed at construction: the
 * gift sender's message with avatar, and the reply either as a playable voice clip or as text.
 * onCreate picks which sections to reveal from which message fields are non-empty. In the voice
 * section, taps go through playVoice to the shared MediaPlayerHelper singleton, while the
 * VoicePlayImageView shows the play state. Dismissing the dialog stops playback only when the
 * helper is playing this message's voice URL. A second group of views, setters and a record-click
 * listener act only on views bound by initView.
 */
package com.ixtetor.jnwtv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.R;
import com.ixtetor.bean.NotificationMsg;
import com.ixtetor.jnwxv.core.view.VoicePlayImageView;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.MediaPlayerHelper;
import com.ixtetor.view.CircleImageView;

/**
 * 点击动态附近的留言/回复消息弹框显示留言
 */

public class GiftMessageDialog extends Dialog {

    private CircleImageView senderAvatar;
    private ImageView senderRecord;
    private TextView senderText;
    private CircleImageView myAvatar;
    private ImageView myRecord;
    private TextView myText;
    /**
     * Receives record taps from initView: true for my record icon, false for the sender's. It must
     * be set before those icons are tapped, because the handlers call it without a null check.
     */
    private onClickRecordListener clickRecordListener;
    /**
     * Source of every text, avatar URL and voice URL shown. It is read in onCreate and again on
     * each play and on dismiss, so it must not be null.
     */
    private NotificationMsg mNotificationMsg;

    public interface onClickRecordListener {
        void clickRecoirListener(boolean recordType);
    }

    public GiftMessageDialog(@NonNull Context context, NotificationMsg aMsg) {
        super(context);
        mNotificationMsg = aMsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_message);
        // Registered before any playback can start. Checking isPlaying with this URL keeps the
        // shared player running when it is playing some other sound.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!TextUtils.isEmpty(mNotificationMsg.replyMsg)) {
                    if (MediaPlayerHelper.getInstance().isPlaying(mNotificationMsg.replyMsg)) {
                        MediaPlayerHelper.getInstance().stop();
                    }
                }
            }
        });

        // Each section is revealed only when its field has content, so a message with no sender
        // text and no reply leaves every section as the layout defines it.
        if (!TextUtils.isEmpty(mNotificationMsg.sendGiftUserOprMsg)) {
            initMineTextLayout();
        }
        // Voice takes precedence: when replyMsg is non-empty the text reply is not shown, even if
        // contentReplyMsg is set. Example: with both replyMsg and contentReplyMsg set, only the
        // voice layout appears.
        if (!TextUtils.isEmpty(mNotificationMsg.replyMsg)) {
            initTheyVoiceLayout();
        } else if (!TextUtils.isEmpty(mNotificationMsg.contentReplyMsg)) {
            initTheyTextLayout();
        }
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    private void initTheyTextLayout() {
        findViewById(R.id.they_text_layout).setVisibility(View.VISIBLE);
        CircleImageView dialog_gift_message_my_avatar = (CircleImageView) findViewById(R.id.dialog_gift_message_my_avatar);
        GlideUtil.setImage(getContext(), mNotificationMsg.headImgUrl, dialog_gift_message_my_avatar);
        TextView dialog_gift_message_my_text = (TextView) findViewById(R.id.dialog_gift_message_my_text);
        dialog_gift_message_my_text.setText(mNotificationMsg.contentReplyMsg);
    }
    /**
     * Assigned in initTheyVoiceLayout before the click listener that uses it is registered, so
     * playVoice and its completion callback find it set.
     */
    VoicePlayImageView aVoicePlayImageView;
    private void initTheyVoiceLayout() {
        findViewById(R.id.they_voice_layout).setVisibility(View.VISIBLE);
        CircleImageView dialog_gift_they_voice_image = (CircleImageView) findViewById(R.id.dialog_gift_they_voice_image);
        GlideUtil.setImage(getContext(), mNotificationMsg.headImgUrl, dialog_gift_they_voice_image);
        aVoicePlayImageView = (VoicePlayImageView) findViewById(R.id.voice_play_image_view);
        FrameLayout voice_play_frame_layout = (FrameLayout) findViewById(R.id.voice_play_frame_layout);
        voice_play_frame_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The animation starts at the tap, before the audio is prepared; the completion
                // listener in playVoice stops it.
                playVoice(mNotificationMsg.replyMsg);
                aVoicePlayImageView.startPlay();
            }
        });
    }

    /**
     * Stopping first when the same URL is already playing makes a repeated tap restart the clip
     * rather than overlap it. Playback begins only once the helper reports the source prepared,
     * and the icon animation stops when the clip completes.
     */
    private void playVoice(String voiceUrl) {
        final MediaPlayerHelper aHelper = MediaPlayerHelper.getInstance();
        if (aHelper.isPlaying(voiceUrl)) {
            aHelper.stop();
        }
        aHelper.playSound(voiceUrl, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        aHelper.start();
                    }
                },
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        aVoicePlayImageView.stopPlay();
                    }
                });
    }

    private void initMineTextLayout() {
        findViewById(R.id.mine_layout).setVisibility(View.VISIBLE);
        TextView dialog_gift_message_sender_text = (TextView) findViewById(R.id.dialog_gift_message_sender_text);
        dialog_gift_message_sender_text.setText(mNotificationMsg.sendGiftUserOprMsg);
        CircleImageView dialog_gift_message_sender_avatar = (CircleImageView) findViewById(R.id.dialog_gift_message_sender_avatar);
        GlideUtil.setImage(getContext(), mNotificationMsg.sendGiftUserHeadImgUrl, dialog_gift_message_sender_avatar);
    }

    private void initView() {
        senderRecord = (ImageView) findViewById(R.id.dialog_gift_message_sender_record);
        senderText = (TextView) findViewById(R.id.dialog_gift_message_sender_text);
        senderAvatar = (CircleImageView) findViewById(R.id.dialog_gift_message_sender_avatar);
        myRecord = (ImageView) findViewById(R.id.dialog_gift_message_my_record);
        myText = (TextView) findViewById(R.id.dialog_gift_message_my_text);
        myAvatar = (CircleImageView) findViewById(R.id.dialog_gift_message_my_avatar);
        // Both icons report through the single listener, telling which side was tapped: false for
        // the sender, true for mine.
        senderRecord.setOnClickListener(view -> clickRecordListener.clickRecoirListener(false));
        myRecord.setOnClickListener(view -> clickRecordListener.clickRecoirListener(true));
    }

    private void initData() {

    }

    /**
     * Does nothing until senderText has been looked up. Once it has, the text is shown and the
     * record icon hidden, so the two display as alternatives.
     */
    public void setSenderText(String senderText) {
        if (this.senderText != null) {
            this.senderText.setVisibility(View.VISIBLE);
            this.senderText.setText(senderText);
            if (senderRecord != null) {
                senderRecord.setVisibility(View.GONE);
            }
        }
    }

    public void setSenderAvatar(String senderAvatar) {
        if (this.senderAvatar != null)
            GlideUtil.setAvatar(senderAvatar, this.senderAvatar);
    }

    /**
     * Same pattern as setSenderText, for my side: the text replaces the record icon.
     */
    public void setMyText(String myText) {
        if (this.myText != null) {
            this.myText.setVisibility(View.VISIBLE);
            this.myText.setText(myText);
            if (myRecord != null) {
                myRecord.setVisibility(View.GONE);
            }
        }
    }

    public void setMyAvatar(String myAvatar) {
        if (this.myAvatar != null)
            GlideUtil.setAvatar(myAvatar, this.myAvatar);
    }

    public void setClickRecordListener(onClickRecordListener clickRecordListener) {
        this.clickRecordListener = clickRecordListener;
    }
}
