/*
 * Shows a received gift and lets the user answer it in one of three ways: send a gift back, record
 * and send a voice reply, or send a typed thank-you. The received gift model arrives as an intent
 * extra and is updated in place by whichever reply succeeds. successReturn then posts it on the
 * EventBus and closes the screen. The voice path runs in order: MicView callbacks (onStartRecord,
 * then onAudition, onCancel or onTimeNotEnough), onSend, getQiniuToken, upload, sendMsg4Thanks,
 * and finally mSendMsgListener. The gift path runs listGift, then the picker dialog, then
 * giveGift, and payment results are handed back to that dialog through onActivityResult.
 */
package com.ixtetor.jnwxv.controller.replygift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.bean.GiftInfo;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.boson.ui.create.model.UserGiftModel;
import com.ixtetor.boson.ui.my.activity.WeekGiftRankActivity;
import com.ixtetor.dialog.GiftPickerDialog;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.events.ReplyGiftEvent;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwtv.listener.GiftPickerListener;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.jnwxv.controller.replygift.listener.IReplyGiftListener;
import com.ixtetor.jnwxv.controller.replygift.presenter.ReplyGiftPresenter;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.MediaPlayerHelper;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.MicView;
import com.pingplusplus.android.Pingpp;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Acts as its presenter's view and as the MicView's recording listener, so MicView drives the
 * recorder lifecycle through the AudioRecordListener callbacks below.
 */
public class ReplyGiftActivity extends MvpActivity<ReplyGiftPresenter> implements IReplyGiftListener, MicView.AudioRecordListener {

    /**
     * Extra name built from the class name; launch writes the gift model under it and onCreate
     * reads it back.
     */
    public static final String KEY = ReplyGiftActivity.class.getName() + ".KEY";

    private GiftPickerDialog giftPickerDialog;

    private ImageView audition_image;
    private FrameLayout audition_layout;
    private Button btn_send;
    private Button btn_cancel;

    private UserGiftModel.GiftInfovos mGiftInfovos;
    private TextView mTextView;
    private ImageView giftImageView;
    private MicView mMicView;

    private TextView time;

    private LinearLayout goodluckLinearLayout;
    private LinearLayout replyGift;


    /**
     * onCreate reads the model with getSerializableExtra, so the passed GiftInfovos travels as a
     * Serializable extra and the activity works on its own deserialized copy.
     */
    public static void launch(Context aContext, UserGiftModel.GiftInfovos aGiftInfovos) {
        Intent aIntent = new Intent(aContext, ReplyGiftActivity.class);
        aIntent.putExtra(KEY, aGiftInfovos);
        aContext.startActivity(aIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before initView, which reads giftImg, oprMsg and the presenter's description
        // of this object.
        mGiftInfovos = (UserGiftModel.GiftInfovos) getIntent().getSerializableExtra(KEY);
        // One id per screen instance; every 4009 response in giveGift passes this same value to
        // ChargeActivity.
        uuid = UUID.randomUUID().toString();
        initView();
    }

    private void initView() {
        initToolbar(getString(R.string.my_gift));

        giftImageView = (ImageView) findViewById(R.id.iv_gift);
        GlideUtil.setImage(this, mGiftInfovos.giftImg, giftImageView);

        audition_layout = (FrameLayout) findViewById(R.id.audition_layout);
        audition_image = (ImageView) findViewById(R.id.audition_image);

        // Obtained before startPlay is attached, because both playback listeners call mHelper.
        mHelper = MediaPlayerHelper.getInstance();
        audition_image.setOnClickListener(startPlay);

        btn_send = (Button) findViewById(R.id.btn_send);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        // Cancelling discards the current recording state and hides the audition panel; the
        // recorded file stays on disk.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancel();
                audition_layout.setVisibility(View.GONE);
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSend();
            }
        });

        mTextView = (TextView) findViewById(R.id.tv_gift_desc);
        // Description comes from the presenter; a non-empty sender message is added on a new line
        // after the said_text prefix.
        mTextView.setText(mPresenter.modified(mGiftInfovos));
        if (!TextUtils.isEmpty(mGiftInfovos.oprMsg)) {
            mTextView.append("\n");
            mTextView.append(getString(R.string.said_text) + mGiftInfovos.oprMsg);
        }

        mMicView = (MicView) findViewById(R.id.mic_view);
        mMicView.setAudioRecordListener(this);

        goodluckLinearLayout = (LinearLayout) findViewById(R.id.goodluckLinearLayout);
        replyGift = (LinearLayout) findViewById(R.id.replyGift);
        replyGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listGift();
            }
        });
        goodluckLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rank screen for the current user's own account.
                Intent aIntent = new Intent(ReplyGiftActivity.this, WeekGiftRankActivity.class);
                aIntent.putExtra("isOneself", true);
                aIntent.putExtra("oprAccount", App.getUserInfo().getAccount());
                startActivity(aIntent);
            }
        });

        time = (TextView) findViewById(R.id.time);
        // The timer stays hidden until onStartRecord shows it.
        time.setVisibility(View.GONE);

        mEditText = (EditText) findViewById(R.id.edit_text);
        // Switches the send button between its empty and non-empty backgrounds as the user types.
        // sendButton is assigned further down, and the watcher only fires on later edits, by which
        // point it is set.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    sendButton.setBackgroundResource(R.drawable.reply_gift_button_bg);
                } else {
                    sendButton.setBackgroundResource(R.drawable.reply_gift_button_bg_);
                }
            }
        });

        // Created here because listGift and giveGift show and dismiss it.
        mLoadingDialog = new LoadingDialog(this);
        sendButton = (Button) findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a tip and sends no request.
                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    ToastUtil.show(getString(R.string.media_player_tanmu_tips));
                } else {
                    sendMsgTextThanks(mEditText.getText().toString());
                }
            }
        });
    }

    /**
     * Fetches the sendable gift list and opens the picker; the picked gift is held in mInfo for
     * giveGift.
     */
    private void listGift() {
        mLoadingDialog.show();
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "gift/getgiftlist")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(new INetworkListener() {

                    @Override
                    public void onSuccess(String aResult) {
                        try {
                            mLoadingDialog.dismiss();
                            JSONObject json = new JSONObject(aResult);
                            String code = json.optString("Result");
                            // Result "0" means success; any other code shows the server's Desc
                            // after unicode2String.
                            if ("0".equals(code)) {
                                list = GsonUtils.instance().fromJson(json.optString("Data"), new TypeToken<List<GiftInfo>>() {
                                }.getType());

                                // Defaults the selection to the first gift so a send without
                                // scrolling still has a gift. An empty list leaves mInfo
                                // unchanged.
                                if (list != null && list.size() > 0) {
                                    mInfo = list.get(0);
                                }
                                giftPickerDialog = GiftPickerDialog.start(ReplyGiftActivity.this, false, list, new GiftPickerListener() {
                                    @Override
                                    public void onScroll(int location) {
                                        // Keeps mInfo in step with the picker position, so
                                        // giveGift always sends the gift last scrolled to.
                                        mInfo = list.get(location);
                                    }

                                    @Override
                                    public void onClick(View v) {
                                        mLoadingDialog.show();
                                        // The clicked view's tag carries the message to attach; a
                                        // null tag becomes an empty message.
                                        final String jsData = (String) v.getTag() == null ? "" : (String) v.getTag();
                                        // The request starts 1000 ms later on replyGift's handler,
                                        // with the loading dialog already showing.
                                        replyGift.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                giveGift(jsData);
                                            }
                                        }, 1000);
                                    }
                                });
                            } else {
                                toast(Util.unicode2String(json.optString("Desc")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        e.printStackTrace();
                    }
                })
                .build()
                .execute();
    }

    /**
     * Sends mInfo to the account that sent the received gift (oprAccount), tied to that gift
     * through ggId, with jsData as the message.
     */
    private void giveGift(String jsData) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "gift/giving2user")
                .addParam("oprAccount", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("applyAccount", mGiftInfovos.oprAccount)
                .addParam("giftId", mInfo.getGiftId())
                .addParam("ggId", mGiftInfovos.ggId)
                .addParam("oprMsg", jsData)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            mLoadingDialog.dismiss();
                            android.util.Log.d(TAG, "response=" + data);
                            JSONObject jsonO = new JSONObject(data);
                            String result = jsonO.optString("Result");
                            if ("0".equals(result)) {
                                // On success Data carries intimacyCnt for the toast, plus the new
                                // jPoint and coupon balances, which are synced locally.
                                int count = jsonO.optJSONObject("Data").optInt("intimacyCnt");
                                ToastUtil.show(getString(R.string.gifts_to_send_success_increase_intimacy) + count);
                                syncJpoint(jsonO.optJSONObject("Data").optInt("jPoint"));
                                AppContext.setCoupon(App.context, jsonO.optJSONObject("Data").optInt("coupon"));
                                // Copies the chosen gift into the rebate fields and marks the gift
                                // replied and opened, so listeners of the posted event see the
                                // reply.
                                mGiftInfovos.rebateGiftId = mInfo.getGiftId();
                                mGiftInfovos.rebateGiftName = mInfo.getGiftName();
                                mGiftInfovos.rebateGiftImg = mInfo.getGiftImg();
                                mGiftInfovos.haveReply = "Y";
                                mGiftInfovos.haveOpend = "Y";
                                successReturn(mGiftInfovos);

                            } else if ("4009".equals(result)) {
                                JSONObject jb = jsonO.optJSONObject("Data");
                                ChargeActivity.start(ReplyGiftActivity.this, jb, uuid);
                            } else {
                                ToastUtil.show(Util.unicode2String(jsonO.optString("Desc") + ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.send_failure_please_try_again_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        e.printStackTrace();
                        ToastUtil.show(getString(R.string.send_failure_please_try_again_later));

                    }
                }).build().execute();
    }

    /**
     * Runs the base logic but reports false to the caller.
     */
    @Override
    public boolean enableToolbar() {
        super.enableToolbar();
        return false;
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_reply_gift;
    }

    @Override
    protected ReplyGiftPresenter createPresenter() {
        return new ReplyGiftPresenter(this);
    }

    /**
     * Hides the gift and rank entries while recording. The file is named by month, day, hour,
     * minute and second under jnw/audio, so two recordings started in the same second reuse one
     * name and the older file is deleted.
     */
    @Override
    public void onStartRecord() {
        isShow(false);
        if (FileUtils.installDir("jnw/audio")) {
            mAudioFile = new File(FileUtils.getDir("jnw/audio"), mDateFormat.format(new Date()) + ".mp3");
            if (mAudioFile.exists()) {
                mAudioFile.delete();
            }
            mRecorder = new MP3Recorder(mAudioFile);
            // On a denied microphone MicView is reset and a no-sound toast is shown.
            mRecorder.setOnPermissionDeniedListener(new MP3Recorder.OnPermissionDeniedListener() {
                @Override
                public void onPermissionDenied() {
                    mMicView.onPermissionDenied();
                    ToastUtil.show(getString(R.string.the_microphone_no_sound));
                }
            });
            try {
                // The timer is shown before start, so it stays visible even if start throws.
                time.setVisibility(View.VISIBLE);
                mRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(getString(R.string.memory_card_temporarily_unavailable_please_retry_late));
        }
    }

    private void isShow(boolean mark) {
        goodluckLinearLayout.setVisibility(mark ? View.VISIBLE : View.GONE);
        replyGift.setVisibility(mark ? View.VISIBLE : View.GONE);
    }

    /**
     * Only RESULT_OK is handled. Payment, 1000 and 4001 results go to giftPickerDialog with the
     * same request code, and super still runs for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
                giftPickerDialog.setDealData(Pingpp.REQUEST_CODE_PAYMENT, data, resultCode);
            } else if (requestCode == 1000) {
                giftPickerDialog.setDealData(1000, data, resultCode);
            } else if (requestCode == 4001) {
                giftPickerDialog.setDealData(4001, data, resultCode);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEnterSideCircle(int which, boolean enter) {

    }

    /**
     * totalTime is shown in seconds with a double quote mark, for example 12 becomes 12''. The
     * recorder is stopped so the file can be played from the audition panel.
     */
    @Override
    public void onAudition(int totalTime) {
        time.setText(String.format("%d''", totalTime));
        if (null != mRecorder) {
            mRecorder.stop();
        }
        audition_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the hidden entries and timer state; the null check covers a cancel arriving before
     * any recorder was made.
     */
    @Override
    public void onCancel() {
        isShow(true);
        time.setVisibility(View.GONE);
        if (null != mRecorder) {
            mRecorder.stop();
        }
    }

    /**
     * Stops the recorder first so the file is complete before its size is checked.
     */
    @Override
    public void onSend() {
        if (null != mRecorder) {
            mRecorder.stop();
        }
        // Uploads only a non-empty file; a missing or zero-length file is treated like a denied
        // microphone and resets MicView.
        if (null != mAudioFile && mAudioFile.exists() && mAudioFile.length() != 0) {
            getQiniuToken();
        } else {
            mMicView.onPermissionDenied();
        }
    }

    /**
     * Too-short recordings undo onStartRecord's UI changes and stop the recorder, leaving no
     * audition panel.
     */
    @Override
    public void onTimeNotEnough() {
        ToastUtil.show(getString(R.string.the_key_time_too_short));
        time.setVisibility(View.GONE);
        isShow(true);
        if (null != mRecorder) {
            mRecorder.stop();
        }
    }

    /**
     * Same seconds format as onAudition, for example 5 becomes 5''.
     */
    @Override
    public void onTick(int time) {
        this.time.setText(String.format("%d''", time));
    }

    private MediaPlayerHelper mHelper;
    /**
     * stopPlay and startPlay swap places as audition_image's click listener, so one view toggles
     * playback.
     */
    View.OnClickListener stopPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            audition_image.setImageResource(R.drawable.voice_message_dialog_play_start_icon);
            audition_image.setOnClickListener(startPlay);
            mHelper.stop();
        }
    };

    View.OnClickListener startPlay = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            audition_image.setImageResource(R.drawable.voice_message_dialog_play_stop_icon);
            audition_image.setOnClickListener(stopPlay);
            // The button is hidden while the player prepares and is shown again in onPrepared just
            // before playback starts.
            audition_image.setVisibility(View.GONE);
            mHelper.playSound(mAudioFile.getAbsolutePath(), new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    audition_image.setVisibility(View.VISIBLE);
                    mHelper.start();
                }
            }, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audition_image.setImageResource(R.drawable.voice_message_dialog_play_start_icon);
                    audition_image.setOnClickListener(startPlay);
                }
            });
        }
    };

    private MP3Recorder mRecorder;
    File mAudioFile;
    /**
     * Pattern used by onStartRecord for recording file names, with month, day and time but no
     * year.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM_dd_HHmmss");

    private UploadManager uploadManager;
    private String aqiniuKey;
    private EditText mEditText;
    private LoadingDialog mLoadingDialog;
    private String uuid;
    private Button sendButton;
    private List<GiftInfo> list;
    private GiftInfo mInfo;


    /**
     * Reads qiniuToken from the top level of a Result "0" response and starts the upload; any
     * other outcome only shows the failure toast.
     */
    private INetworkListener mGetQiniuTokenListener = new INetworkListener() {
        @Override
        public void onSuccess(String aResult) {
            try {
                Log.d(TAG, "getQiniuToken():::response=" + aResult);
                String code = new JSONObject(aResult).optString("Result");
                if ("0".equals(code)) {
                    String qiniuToken = new JSONObject(aResult).optString("qiniuToken");
                    upload(qiniuToken);
                } else {
                    ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
        }
    };

    /**
     * Asks the server for an upload token for the current user; the response is handled by
     * mGetQiniuTokenListener.
     */
    private void getQiniuToken() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "common/getqiniutoken")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(mGetQiniuTokenListener)
                .build()
                .execute();
    }

    private void upload(String qiniuToken) {
        // Built lazily once and reused for later uploads from this screen.
        if (null == uploadManager) {
            uploadManager = new UploadManager(UploadHost.configuration());
        }

        File data = mAudioFile;
        // The key is "GA", then Util.addNum of ggId, the current millis, Util.randomNmu and
        // ".mp3", which keeps keys for the same gift apart.
        String key = "GA" + Util.addNum(mGiftInfovos.ggId) + System.currentTimeMillis() + Util.randomNmu() + ".mp3";
        String token = qiniuToken;
        // No extra params or mime type, CRC check off, an empty progress handler and no
        // cancellation signal.
        UploadOptions opt = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {
            }
        }, null);

        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The key given back to complete() is forwarded, so the server records the stored
                // object's name.
                if (info.isOK()) {
                    try {
                        sendMsg4Thanks(key);
                    } catch (Exception e) {
                        ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
                }

            }
        }, opt);
    }

    /**
     * Same endpoint as the voice reply but sends the text as contentReplyMsg. data is final so the
     * listener can store it in contentReplayMsg.
     */
    private void sendMsgTextThanks(final String data) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "gift/sendmsg4thanks")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("ggId", mGiftInfovos.ggId)
                .addParam("contentReplyMsg", data)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String aResult) {
                        try {
                            String code = new JSONObject(aResult).optString("Result");
                            if ("0".equals(code)) {
                                mGiftInfovos.haveReply = "Y";
                                mGiftInfovos.haveOpend = "Y";
                                // Marks the gift replied and opened and stores the text before the
                                // event is posted and the screen finishes.
                                mGiftInfovos.contentReplayMsg = data;
                                successReturn(mGiftInfovos);
                                ToastUtil.show(getString(R.string.reply_to_success));
                            } else {
                                ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
                    }
                }).build().execute();
    }

    /**
     * The argument is the Qiniu upload key from complete(). It is kept in aqiniuKey because
     * mSendMsgListener only gets the server response and needs the key to build the playable
     * replyMsg URL.
     */
    private void sendMsg4Thanks(String qiniuKey) {
        aqiniuKey = qiniuKey;
        // Uses the same endpoint as sendMsgTextThanks but passes the key as replyMsg instead of
        // contentReplyMsg.
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "gift/sendmsg4thanks")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("ggId", mGiftInfovos.ggId)
                .addParam("replyMsg", qiniuKey)
                .listen(mSendMsgListener)
                .build()
                .execute();
    }

    private INetworkListener mSendMsgListener = new INetworkListener() {
        @Override
        public void onSuccess(String aResult) {
            try {
                Log.d(TAG, "sendMsg():::response=" + aResult);
                String code = new JSONObject(aResult).optString("Result");
                if ("0".equals(code)) {
                    mGiftInfovos.haveReply = "Y";
                    mGiftInfovos.haveOpend = "Y";
                    // The stored voice reply URL is the resource base URL followed by the upload
                    // key saved in sendMsg4Thanks.
                    mGiftInfovos.replyMsg = AppSetting.getResourceBaseUrl() + aqiniuKey;
                    successReturn(mGiftInfovos);
                    ToastUtil.show(getString(R.string.reply_to_success));
                } else {
                    ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.respond_to_failure_please_retry_again_later));
        }
    };

    /**
     * Every successful reply path ends here: the updated model is posted as a ReplyGiftEvent and
     * the screen closes.
     */
    private void successReturn(UserGiftModel.GiftInfovos aInfovos) {

        ReplyGiftEvent aEvent = new ReplyGiftEvent();
        aEvent.setGiftInfovos(aInfovos);
        EventBus.getDefault().post(aEvent);
        finish();
    }

}
