/*
 * Shows a received gift in a dialog and lets the receiver answer it with a recorded voice reply.
 * On creation it fills the views from mUserGift, tells the server the gift was opened when its
 * opened flag is "N", and keeps the screen on while the gift is still unanswered. MicView
 * callbacks drive recording into an MP3 file. The audition panel plays either that file or the
 * stored reply through a MediaPlayer. Sending runs a chain of three steps: fetch an upload token,
 * upload the file, then post the upload key as the reply. Network and upload outcomes reach the
 * views through messages to mHandler, which changes the panels for ticks, errors, success and
 * denied permission.
 */
package com.ixtetor.jnwtv.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.UserGift;
import com.ixtetor.boson.ui.my.activity.WeekGiftRankActivity;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.view.MicView;
import com.ixtetor.view.VerticalImageSpan;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ReceiveGiftDialog extends Dialog implements MicView.AudioRecordListener, View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, DialogInterface.OnDismissListener {

    /**
     * Message codes for mHandler. Each one matches a case in handleMessage, and the three network
     * listeners and the recorder post them instead of touching views themselves.
     */
    private static final int MSG_ON_TICK = 1;
    private static final int MSG_ON_UPLOAD_ERROR = 2;
    private static final int MSG_ON_UPLOAD_SUCCESS = 3;
    private static final int MSG_ON_PERMISSION_DENIED = 4;

    private static final String TAG = ReceiveGiftDialog.class.getSimpleName();
    /**
     * When false, onTouchEvent consumes every touch before the Dialog superclass sees it. The
     * default handling, such as cancelling on a touch outside the window, is then skipped.
     */
    private boolean touchable = true;

    private ImageView mImageViewGift;
    private TextView mTextViewGiftDesc;
    private TextView mTextViewGiftMessage;
    private MicView mMicView;
    private FrameLayout mFrameLayoutAudition;
    private ImageView mImageViewSwitcher;
    private LinearLayout mLayoutOperation;
    private Button mBtnCancel;
    private Button mBtnSend;
    private ImageView mImageViewClose;
    private FrameLayout mProgressBar;
    private FrameLayout mFrameLayoutUploadError;
    private ImageView mImageViewReupload;
    private TextView mTextViewPrompt;
    private ProgressBar mLoadingView;
    private LinearLayout goodluckLinearLayout;

    /**
     * onCreate reads this without a null check, so the dialog must be built with the
     * three-argument constructor and a non-null gift before it is shown. The shorter constructors
     * leave it null.
     */
    private UserGift mUserGift;
    /**
     * Current recording target. onStartRecord replaces it, onCancel deletes it, and onSend and the
     * reupload icon upload whatever file it still points to.
     */
    private File mAudioFile;
    private MP3Recorder mRecorder;
    private MediaPlayer mMediaPlayer;
    private UploadManager uploadManager;
    /**
     * Names recordings by month, day and time to the second, e.g. a start at 14:05:09 on 3 March
     * gives 03_03_140509.mp3. Two starts within the same second share a name, which is why
     * onStartRecord deletes an existing file first.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM_dd_HHmmss");

    /**
     * Set by the cancel button. While true, a player that finishes preparing is released instead
     * of started, and ticks stop writing the message text.
     */
    private boolean mIsAuditionCanceled = false;
    /**
     * True while the finger is over a MicView side circle. onTick then leaves the side-circle hint
     * in place instead of writing the seconds.
     */
    private boolean mIsEnteringSideArea = false;
    /**
     * True from the tap that starts playback until stop or completion, including the preparing
     * phase. It decides whether a switcher tap starts or stops audio.
     */
    private boolean mIsPlayingAudio = false;
    /**
     * Length in whole seconds shown for the clip. It comes from onAudition, or from the player
     * duration in onPrepared capped at 60.
     */
    private int mRecordTime;
    private int mLastRecodTime;      //进入侧边区域之前的录制时长

    /**
     * The constructor's context, cast to Activity. It is used for string lookups and as the host
     * of the permission request.
     */
    Activity activity;


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the dialog. Posting here moves view updates off whatever thread a network or upload
     * callback arrives on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_TICK:
                    // While audio plays, each tick shows the recorded length until at most 60 s
                    // remain, then counts down the remaining whole seconds. Example: duration
                    // 45,000 ms and position 12,300 ms give leaveTime 32,700, so the text shows
                    // 32''.
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {

                        String text = mRecordTime + "";
                        int duration = mMediaPlayer.getDuration();
                        int currentPosition = mMediaPlayer.getCurrentPosition();
                        int leaveTime = duration - currentPosition;
                        if (leaveTime <= 60 * 1000) {
                            text = (leaveTime / 1000) + "";
                        }
                        if (!mIsAuditionCanceled) mTextViewGiftMessage.setText(text + "''");
                        // A new tick is scheduled only while at least one second remains. At, say,
                        // 800 ms left the loop ends, and onCompletion writes the final text.
                        if (leaveTime >= 1000) {
                            sendEmptyMessageDelayed(MSG_ON_TICK, 1000);
                        }
                    } else {
                        // When no player is playing, for instance after stopPlaying cleared it,
                        // the last tick shows the recorded length and does not reschedule.
                        if (!mIsAuditionCanceled) mTextViewGiftMessage.setText(mRecordTime + "''");
                    }

                    break;
                case MSG_ON_UPLOAD_ERROR:
                    onUploadError();
                    break;
                // Reply accepted: the progress and error panels are hidden and only the audition
                // panel stays. The server's reply fields are copied into mUserGift, so if
                // haveReply comes back as "Y", later switcher taps play replyMsg instead of the
                // local file.
                case MSG_ON_UPLOAD_SUCCESS:
                    ToastUtil.show(activity.getString(R.string.reply_to_success));
                    mProgressBar.setVisibility(View.GONE);
                    mFrameLayoutUploadError.setVisibility(View.GONE);
                    mTextViewGiftMessage.setText(activity.getString(R.string.thank_you_you_have_sent_to_each_other));
                    mMicView.setVisibility(View.GONE);
                    mFrameLayoutAudition.setVisibility(View.VISIBLE);
                    mTextViewPrompt.setVisibility(View.INVISIBLE);
                    mLayoutOperation.setVisibility(View.GONE);
                    // msg.obj is the "Data" object that mSendMsgListener attached to this message.
                    JSONObject data = (JSONObject) msg.obj;
                    mUserGift.setHaveReply(data.optString("haveReply"));
                    mUserGift.setReplyMsg(data.optString("replyMsg"));
                    mUserGift.setNotifyMsg(data.optString("notifyMsg"));
                    break;
                case MSG_ON_PERMISSION_DENIED:
                    mMicView.onPermissionDenied();
                    ToastUtil.show(activity.getString(R.string.the_microphone_no_sound));
                    break;
            }
        }
    };

    /**
     * 打开礼物
     */
    private INetworkListener mOpenGiftListener = new INetworkListener() {

        @Override
        public void onSuccess(String response) {
            try {
                Log.d(TAG, "response=" + response);
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                // A Result of "0" means success in all three listeners. On success the gift is
                // marked opened locally and takes the thumbnail and notify text from Data. Any
                // other result or failure is only logged, and the dialog shows nothing for it.
                if ("0".equals(result)) {
                    JSONObject data = json.optJSONObject("Data");
                    mUserGift.setHaveOpend("Y");
                    mUserGift.setGiftThumbImg(data.optString("giftThumbImg"));
                    mUserGift.setNotifyMsg(data.optString("notifyMsg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * 获取七牛 token 后上传
     */
    private INetworkListener mGetQiniuTokenListener = new INetworkListener() {

        @Override
        public void onSuccess(String response) {
            try {
                Log.d(TAG, "getQiniuToken():::response=" + response);
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                if ("0".equals(result)) {
                    // The token is read from the top level of the response, not from Data.
                    String qiniuToken = new JSONObject(response).optString("qiniuToken");
                    // Starts the upload from this callback. Any Result other than "0", a parse
                    // error, or a request failure switches to the upload error panel instead.
                    upload(qiniuToken);
                } else {

                    mHandler.sendEmptyMessage(MSG_ON_UPLOAD_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_ON_UPLOAD_ERROR);
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_ON_UPLOAD_ERROR);
        }
    };

    /**
     * 发送回应。
     */
    private INetworkListener mSendMsgListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                Log.d(TAG, "sendMsg():::response=" + response);
                JSONObject json = new JSONObject(response);
                String result = json.optString("Result");
                if ("0".equals(result)) {
                    // Passes the Data object along as the message object, where the success case
                    // reads the reply fields from it.
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_UPLOAD_SUCCESS, json.optJSONObject("Data")));
                } else {
                    mHandler.sendEmptyMessage(MSG_ON_UPLOAD_ERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_ON_UPLOAD_ERROR);
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_ON_UPLOAD_ERROR);
        }
    };

    /**
     * Touch handling stays enabled and no gift is set, so mUserGift is null.
     */
    public ReceiveGiftDialog(Context context) {
        this(context, true);
    }

    public ReceiveGiftDialog(Context context, boolean touchables) {
        this(context, touchables, null);
    }

    /**
     * The context must be an Activity; otherwise the cast below throws ClassCastException.
     */
    public ReceiveGiftDialog(Context context, boolean touchables, UserGift aUserGift) {
        super(context, R.style.TerribleDialogStyle);
        this.touchable = touchables;
        this.mUserGift = aUserGift;
        activity = (Activity) context;
    }

    /**
     * Binds every view and sets this dialog as the click, record and dismiss listener. It then
     * fills the gift image, the sender line and the sender's message from mUserGift.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_receive_gift);
        mImageViewGift = (ImageView) findViewById(R.id.iv_gift);
        mTextViewGiftDesc = (TextView) findViewById(R.id.tv_gift_desc);
        mTextViewGiftMessage = (TextView) findViewById(R.id.tv_gift_message);
        mMicView = (MicView) findViewById(R.id.mic_view);
        mFrameLayoutAudition = (FrameLayout) findViewById(R.id.layout_audition);
        mImageViewSwitcher = (ImageView) findViewById(R.id.iv_switcher);
        mTextViewPrompt = (TextView) findViewById(R.id.tv_prompt);
        mLayoutOperation = (LinearLayout) findViewById(R.id.layout_operation);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mImageViewClose = (ImageView) findViewById(R.id.iv_close);
        mProgressBar = (FrameLayout) findViewById(R.id.progress);
        mFrameLayoutUploadError = (FrameLayout) findViewById(R.id.layout_upload_error);
        mImageViewReupload = (ImageView) findViewById(R.id.iv_reupload);
        mLoadingView = (ProgressBar) findViewById(R.id.loading);
        goodluckLinearLayout = (LinearLayout) findViewById(R.id.goodluckLinearLayout);
        goodluckLinearLayout.setOnClickListener(this);
        mMicView.setAudioRecordListener(this);
        mImageViewSwitcher.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mImageViewClose.setOnClickListener(this);
        mImageViewReupload.setOnClickListener(this);
        setOnDismissListener(this);
        GlideUtil.setImage(getContext(), mUserGift.getGiftImg(), mImageViewGift, R.drawable.jnw_ic_play_audio, R.drawable.jnw_ic_play_audio);
        mTextViewGiftDesc.setText(mUserGift.getOprName() + activity.getString(R.string.sent_you_1) + mUserGift.getGiftName());
        mTextViewGiftMessage.setText(mUserGift.getOprMsg());
        // An already answered gift shows only the audition panel, so the receiver can play the
        // stored reply. Only unanswered gifts get FLAG_KEEP_SCREEN_ON, which onDetachedFromWindow
        // clears.
        if (mUserGift != null && "Y".equals(mUserGift.getHaveReply())) {

            mTextViewPrompt.setText(activity.getString(R.string.thank_you_you_have_sent_to_each_other));
            mMicView.setVisibility(View.GONE);
            mFrameLayoutUploadError.setVisibility(View.GONE);
            mFrameLayoutAudition.setVisibility(View.VISIBLE);
            mLayoutOperation.setVisibility(View.GONE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Only an exact "N" sends the open request. Any other value, including null, skips it.
        if ("N".equals(mUserGift.getHaveOpend())) {
            openGift(mUserGift.getGgId());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) return true;
        return super.onTouchEvent(event);
    }

    @Override
    public void onStartRecord() {

        // Request code 1002 asks for RECORD_AUDIO. If the permission is not granted at this
        // moment, recording does not start and the denied message resets MicView and shows a
        // toast.
        if (!PermissionUtil.checkAndRequestPermission(activity, Manifest.permission.RECORD_AUDIO, 1002)) {
            mHandler.sendEmptyMessage(MSG_ON_PERMISSION_DENIED);
        } else {
            // Clears both flags so a new recording is not affected by an earlier side-circle state
            // or a cancelled audition.
            mIsEnteringSideArea = false;
            mIsAuditionCanceled = false;
            // Recording needs the jnw/audio directory. If it cannot be prepared, only a toast is
            // shown.
            if (FileUtils.installDir("jnw/audio")) {
                mTextViewPrompt.setVisibility(View.INVISIBLE);
                mAudioFile = new File(FileUtils.getDir("jnw/audio"), mDateFormat.format(new Date()) + ".mp3");
                // Removes a file with the same second-resolution name, so the recorder starts from
                // an empty file.
                if (mAudioFile.exists()) {
                    mAudioFile.delete();
                }
                mRecorder = new MP3Recorder(mAudioFile);

                // The recorder can report a denial after it has started. That report goes through
                // mHandler, so the MicView and toast update runs on the handler's thread.
                mRecorder.setOnPermissionDeniedListener(new MP3Recorder.OnPermissionDeniedListener() {
                    @Override
                    public void onPermissionDenied() {
                        mHandler.sendEmptyMessage(MSG_ON_PERMISSION_DENIED);
                    }
                });
                // A failed start is only logged. mRecorder stays set, so the later stop calls
                // still run on it.
                try {
                    mRecorder.start();
                    isShow(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(activity.getString(R.string.memory_card_temporarily_unavailable_please_retry_late));
            }
        }
    }

    /**
     * Called by MicView with the recorded seconds. It stops the recorder and swaps the mic for the
     * audition panel with cancel and send buttons. The file is kept for playback or upload.
     */
    @Override
    public void onAudition(int recordTime) {
        mIsEnteringSideArea = false;
        mIsAuditionCanceled = false;
        if (mRecorder != null) mRecorder.stop();
        mRecordTime = recordTime;
        mTextViewGiftMessage.setText(recordTime + "''");
        mMicView.setVisibility(View.GONE);
        mFrameLayoutAudition.setVisibility(View.VISIBLE);
        mTextViewPrompt.setVisibility(View.GONE);
        mLayoutOperation.setVisibility(View.VISIBLE);
    }

    /**
     * Stops recording and deletes the file. Afterwards the switcher check finds no file, and
     * onSend takes its empty-file branch.
     */
    @Override
    public void onCancel() {
        if (mRecorder != null) mRecorder.stop();
        if (mAudioFile != null && mAudioFile.exists()) {
            mAudioFile.delete();
        }
        mTextViewGiftMessage.setText(activity.getString(R.string.hold_down_the_talk));
        isShow(true);
    }

    private void isShow(boolean aIsShow) {
    }

    /**
     * Reached from MicView, the send button and the reupload icon, and each time it uploads the
     * same mAudioFile. A missing or zero-length file is handled as a denied microphone: MicView
     * resets and nothing is sent.
     */
    @Override
    public void onSend() {
        if (mRecorder != null) mRecorder.stop();
        if (mAudioFile != null && mAudioFile.exists() && mAudioFile.length() != 0) {

            Log.d(TAG, "mAudio.length=" + mAudioFile.length());
            mProgressBar.setVisibility(View.VISIBLE);

            // Starts the token, upload and reply chain. Every failure along it ends in
            // onUploadError with the file kept for a retry.
            getQiniuToken();
        } else {
            mMicView.onPermissionDenied();
        }
    }

    @Override
    public void onTimeNotEnough() {
        // A clip that is too short is discarded through onCancel after the toast.
        ToastUtil.show(activity.getString(R.string.the_key_time_too_short));
        onCancel();
        mTextViewGiftMessage.setText(activity.getString(R.string.hold_down_the_talk));
        isShow(true);
    }

    /**
     * 录制时回调
     *
     * @param recordTime
     */
    @Override
    public void onTick(int recordTime) {
        Log.d(TAG, "onTick()");
        // Keeps the latest seconds so onEnterSideCircle can restore them when the finger leaves a
        // side circle.
        mLastRecodTime = recordTime;
        if (!mIsEnteringSideArea) mTextViewGiftMessage.setText(recordTime + "''");
    }

    /**
     * A which value of 1 shows the release-to-listen hint, and any other value shows the
     * release-to-cancel hint. Leaving a circle puts back the last ticked seconds.
     */
    @Override
    public void onEnterSideCircle(int which, boolean enter) {
        isShow(false);
        mIsEnteringSideArea = enter;

        if (mIsEnteringSideArea) {
            if (which == 1) {
                mTextViewGiftMessage.setText(activity.getString(R.string.let_go_listen_to));
            } else {
                mTextViewGiftMessage.setText(activity.getString(R.string.let_go_to_cancel_sending));
            }

        } else {
            mTextViewGiftMessage.setText(mLastRecodTime + "''");
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_send:
                onSend();
                break;
            case R.id.btn_cancel:
                // Drops the audition and returns to the mic. Setting mIsAuditionCanceled makes a
                // player still preparing release itself in onPrepared and stops ticks from
                // overwriting the hint. The recorded file is not deleted here; the next
                // onStartRecord replaces the reference.
                stopPlaying();
                mIsAuditionCanceled = true;
                mTextViewGiftMessage.setText(activity.getString(R.string.hold_down_the_talk));
                mFrameLayoutAudition.setVisibility(View.GONE);
                mMicView.setVisibility(View.VISIBLE);
                mLayoutOperation.setVisibility(View.GONE);
                mTextViewPrompt.setVisibility(View.INVISIBLE);
                break;
            case R.id.goodluckLinearLayout:
                // Opens WeekGiftRankActivity for the signed-in user's own account.
                Intent aIntent = new Intent(getContext(), WeekGiftRankActivity.class);
                aIntent.putExtra("isOneself", true);
                aIntent.putExtra("oprAccount", App.getUserInfo().getAccount());
                getContext().startActivity(aIntent);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_switcher:
                // Taps are ignored unless a local recording exists or the gift already has a
                // reply.
                if ((mAudioFile != null && mAudioFile.exists()) || (mUserGift != null && "Y".equalsIgnoreCase(mUserGift.getHaveReply()))) {
                    if (mIsPlayingAudio) {
                        mLoadingView.setVisibility(View.GONE);
                        mTextViewGiftMessage.setText(mRecordTime + "''");
                        stopPlaying();
                    } else {
                        // The flag is set before preparing, so a second tap during preparation
                        // goes to the stop branch and stopPlaying releases the preparing player.
                        mIsPlayingAudio = true;
                        mImageViewSwitcher.setImageResource(R.drawable.jnw_ic_loading_audio);
                        mLoadingView.setVisibility(View.VISIBLE);
                        try {
                            mMediaPlayer = new MediaPlayer();
                            // An answered gift plays replyMsg, which setDataSource(String) takes
                            // as a path or URL. Otherwise the local recording is played.
                            if (mUserGift != null && "Y".equals(mUserGift.getHaveReply())) {
                                mMediaPlayer.setDataSource(mUserGift.getReplyMsg());
                            } else {
                                mMediaPlayer.setDataSource(mAudioFile.getAbsolutePath());
                            }
                            // prepareAsync returns at once. Playback actually starts in
                            // onPrepared, and onCompletion resets the state at the end.
                            mMediaPlayer.prepareAsync();
                            mMediaPlayer.setOnPreparedListener(this);
                            mMediaPlayer.setOnCompletionListener(this);
                        } catch (Exception e) {
                            // Any setup failure releases the player and returns the switcher and
                            // loading views to idle.
                            e.printStackTrace();
                            if (mMediaPlayer != null) mMediaPlayer.release();
                            mMediaPlayer = null;
                            mIsPlayingAudio = false;
                            mLoadingView.setVisibility(View.GONE);
                            mImageViewSwitcher.setImageResource(R.drawable.jnw_ic_play_audio);
                        }
                    }
                }
                break;
            case R.id.iv_reupload:
                onSend();
                break;
        }
    }

    /**
     * Acts on any player, including one still preparing, and resets mIsPlayingAudio. The field is
     * cleared at once and the release runs on a separate thread.
     */
    private void stopPlaying() {
        if (mMediaPlayer != null) {
            mImageViewSwitcher.setImageResource(R.drawable.jnw_ic_play_audio);
            final MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            if (player.isPlaying()) player.stop();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    player.release();
                }
            }).start();
            mIsPlayingAudio = false;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Example: a 45,300 ms clip shows 45'' and sets mRecordTime to 45. A 75,000 ms clip shows
        // 60''. A 900 ms clip shows 1'' and leaves mRecordTime unchanged.
        if (!mIsAuditionCanceled) {
            mImageViewSwitcher.setImageResource(R.drawable.jnw_ic_stop_audio);
            mLoadingView.setVisibility(View.GONE);
            mediaPlayer.start();

            // The tick is queued, so the text set below shows first. The tick then replaces it
            // with the countdown rule in handleMessage.
            mHandler.sendEmptyMessage(MSG_ON_TICK);
            String aText = "1";
            int aduration = mediaPlayer.getDuration();
            if (aduration >= 1000) {
                if (aduration > 60 * 1000) {
                    aText = "60";
                    mRecordTime = 60;
                } else {
                    aText = (mediaPlayer.getDuration() / 1000) + "";
                    mRecordTime = mediaPlayer.getDuration() / 1000;
                }
            }
            mTextViewGiftMessage.setText(aText + "''");
        } else {
            // The cancel button was pressed while preparing, so the player is released without
            // starting. The field is cleared only if it still refers to this player.
            mediaPlayer.release();
            if (mMediaPlayer == mediaPlayer) mMediaPlayer = null;
            mIsPlayingAudio = false;
        }


    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Restores the play icon and the clip length. The field is cleared only when it still
        // holds this player, so a newer player is not dropped.
        mImageViewSwitcher.setImageResource(R.drawable.jnw_ic_play_audio);
        mTextViewGiftMessage.setText(mRecordTime + "''");
        final MediaPlayer player = mediaPlayer;
        if (mMediaPlayer == player) mMediaPlayer = null;
        // As in stopPlaying, release runs on a separate thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                player.release();
            }
        }).start();
        mIsPlayingAudio = false;
    }

    /**
     * Shows the error panel with the reupload icon and a retry prompt. The recorded file is kept,
     * so a tap on reupload runs onSend again with the same file.
     */
    private void onUploadError() {
        String aWarning = activity.getString(R.string.warning);
        ToastUtil.show(activity.getString(R.string.respond_to_failure_please_retry_again_later));
        mProgressBar.setVisibility(View.GONE);
        mMicView.setVisibility(View.GONE);
        mFrameLayoutAudition.setVisibility(View.GONE);
        mFrameLayoutUploadError.setVisibility(View.VISIBLE);
        mLayoutOperation.setVisibility(View.GONE);
        mTextViewPrompt.setVisibility(View.VISIBLE);

        // The warning string's characters are covered by the upload-error image through a
        // VerticalImageSpan from 0 to aWarning.length(). The bitmap bounds are set to its natural
        // size so the span draws it at full size.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.jnw_upload_error);
        SpannableString spannableString = new SpannableString(aWarning + activity.getString(R.string.send_failure_please_try_again_later));
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        spannableString.setSpan(new VerticalImageSpan(bitmapDrawable), 0, aWarning.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextViewGiftMessage.setText(spannableString);
        mTextViewPrompt.setText(activity.getString(R.string.click_resend));
    }

    /**
     * Stops recording, stops any playback and clears the keep-screen-on flag. Errors are only
     * logged, so super.onDetachedFromWindow still runs.
     */
    @Override
    public void onDetachedFromWindow() {
        try {
            if (mRecorder != null) mRecorder.stop();
            // mIsPlayingAudio is also true while a player is preparing, so this check covers
            // players that have not started yet.
            if (mIsPlayingAudio) stopPlaying();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//取消屏幕常亮
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();

    }

    /**
     * The custom listener is notified first, then recording stops. Here only a player that is
     * already playing is stopped; one still preparing is stopped through onDetachedFromWindow's
     * check on mIsPlayingAudio.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            if (mCustomOnDismissListener != null) mCustomOnDismissListener.onDismiss();
            if (mRecorder != null) mRecorder.stop();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) stopPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开礼物
     */
    private void openGift(String ggId) {
        // Posts account, token and ggId to gift/opengift. The answer is handled by
        // mOpenGiftListener.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "gift/opengift")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("ggId", ggId)
                .listen(mOpenGiftListener).build().execute();
    }

    /**
     * 获取七牛上传 token
     */
    private void getQiniuToken() {
        // When there is no network, the upload error panel appears at once and no request is made.
        if (!Util.isNetworkConnected(getContext())) {
            mHandler.sendEmptyMessage(MSG_ON_UPLOAD_ERROR);
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "common/getqiniutoken")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .listen(mGetQiniuTokenListener).build().execute();
        }
    }

    /**
     * The upload manager is created on first use and reused for every retry.
     */
    private void upload(final String qiniuToken) {
        if (uploadManager == null) {
            uploadManager = new UploadManager(UploadHost.configuration());
        }
        File FileData = mAudioFile;
        // The key joins "GA", a value Util builds from ggId, the current time in milliseconds and
        // a value from Util.randomNmu. Retries in different milliseconds therefore get different
        // keys.
        String uploadKey = "GA" + Util.addNum(mUserGift.getGgId()) + System.currentTimeMillis() + Util.randomNmu() + ".mp3";
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        uploadManager.put(
                FileData,
                uploadKey,
                qiniuToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // On success the storage key, not a full URL, is sent as replyMsg. A
                        // failed response or an exception while sending switches to the error
                        // panel.
                        if (info.isOK()) {
                            try {
                                sendMsg4Thanks(key);
                            } catch (Exception e) {
                                mHandler.sendEmptyMessage(MSG_ON_UPLOAD_ERROR);
                                e.printStackTrace();
                            }
                        } else {
                            mHandler.sendEmptyMessage(MSG_ON_UPLOAD_ERROR);
                        }
                    }
                }, uploadOptions);
    }


    /**
     * 发送答谢语音
     */
    private void sendMsg4Thanks(String replyUrl) {
        // Posts the reply key for this gift to gift/sendmsg4thanks. mSendMsgListener turns the
        // answer into the success or error message.
        if (!Util.isNetworkConnected(getContext())) {
            mHandler.sendEmptyMessage(MSG_ON_UPLOAD_ERROR);
        } else {
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "gift/sendmsg4thanks")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("ggId", mUserGift.getGgId())
                    .addParam("replyMsg", replyUrl)
                    .listen(mSendMsgListener).build().execute();
        }
    }

    /**
     * Called at the start of onDismiss, before recording and playback are stopped.
     */
    public interface CustomOnDismissListener {
        void onDismiss();
    }

    private CustomOnDismissListener mCustomOnDismissListener;

    public void setCustomOnDismissListener(CustomOnDismissListener aCustomOnDismissListener) {
        this.mCustomOnDismissListener = aCustomOnDismissListener;
    }

    /**
     * Lets the owner stop recording and any active playback without dismissing the dialog, using
     * the same checks as onDismiss. Errors are only logged.
     */
    public void stop() {
        try {

            if (mRecorder != null) mRecorder.stop();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) stopPlaying();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
