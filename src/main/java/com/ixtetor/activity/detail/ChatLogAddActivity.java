/*
 * Composes and publishes a chat post made of text, @-mentions and either images or one video, then
 * returns to the caller or to the main screen. Launch extras pick the mode: canvassing mode routes
 * the release tap through an AnnualCanvassingDialog, and fan mode shows a fan card and finishes on
 * success. Media comes back through onActivityResult into uploadMediaData; large videos are
 * compressed ahead of time and cached in compressMap. Releasing with media fetches an upload
 * token, then uploadImage and qiNiuUpload call each other, one item at a time, using the shared
 * index and keys fields. When the last item is stored, publishchat sends the text and the
 * collected keys.
 */
package com.ixtetor.activity.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.chatlogadapter.UpdateMediaAdapter;
import com.ixtetor.activity.picture.PreviewImagesActivity;
import com.ixtetor.bean.ActorOscarActive;
import com.ixtetor.bean.ChargeResult;
import com.ixtetor.bean.DeleteMediaEvent;
import com.ixtetor.bean.PublishChatResponse;
import com.ixtetor.bean.ShareEvent;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.boson.ui.Remind.ui.RemindActivity;
import com.ixtetor.dialog.AnnualCanvassingDialog;
import com.ixtetor.events.AddChatLogEvent;
import com.ixtetor.events.ChatShareEvent;
import com.ixtetor.events.VideoPreviewEvent;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.common.multimg.MediaEntity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwxv.core.util.CompressManager;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtil;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.util.atutil.method.BoAtUser;
import com.ixtetor.util.atutil.method.MethodContext;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.ProgressPopup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发表水友同城、话题页、粉丝
 */
public class ChatLogAddActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Intent extra key for the boolean read into type; when true, the release tap opens
     * AnnualCanvassingDialog instead of publishing directly, and the previous button is shown.
     */
    private static final String CANVASSING = "canvassing";
    private final static String TAG = ChatLogAddActivity.class.getSimpleName();
    OutputStream os = null;
    /**
     * atUtil
     **/
    private MethodContext methodContext;

    /**
     * Passed by every start method; it is matched against ChargeResult.uuid and sent back in
     * AddChatLogEvent, so it ties this screen to its caller.
     */
    private String uuid;
    /**
     * 选中图片的集合
     **/
    private ArrayList<MediaEntity> uploadMediaData = new ArrayList<MediaEntity>();
    private EmojiPopup emojiPopup;
    private RecyclerView recyclerView;
    private Button release;
    private UpdateMediaAdapter mAdapter;

    private Toolbar toolbar;

    /**
     * Carries the 3000 ms delayed publish started by a ChargeResult; onDestroy clears it so the
     * post cannot fire after the screen is gone.
     */
    private Handler handler = new Handler();

    /**
     * Maps the service form of each inserted mention to its display text; it is cleared and
     * refilled each time mention results return from RemindActivity.
     */
    private Map<String, String> boAtMap;

    /**
     * Trimmed snapshots of the text after and before each edit; afterTextChanged compares their
     * lengths to spot a newly typed "@".
     */
    private String inputContent;
    private String beforInput;
    /**
     * Canvassing mode flag read from the CANVASSING extra.
     */
    private boolean type;
    private String mFanUrl;
    private ImageView mIvFan;
    private TextView mTvFanName;
    private String mFanName;
    /**
     * Fan mode: shows the fan card, and a successful post sets App.isFanShareSuccess and finishes
     * instead of opening MainActivity.
     */
    private boolean mIsFan;
    private TextView mItvFanDesc;
    private String mFanDesc;

    private EmojiEditText mEdittext;
    private ProgressPopup mProgress;
    private String actorNick;
    private ActorOscarActive actorOscarActive;
    private String oscarActiveId;
    private String actorAccount;
    private RelativeLayout mRlFan;

    private ImageButton mImageButtonEmoji;
    private ImageButton mImageButtonCamera;
    private ImageButton mImageButtonAt;
    private ImageView mImageViewClose;

    private TextView title, previous;
    private String mFId;
    /**
     * Set when any selected entry is a video (type 2); it picks the token endpoint, the upload
     * branch in uploadImage and the "V" media type in publishchat.
     */
    private boolean isSelectedVideo = false;
    private String piId;
    private Bitmap photo;
    private boolean isCartoon;
    /**
     * Maps a video's picked path to the file that will be uploaded: either the same path for
     * videos of 20 MB or less, or the compressed output. It is written from compression callbacks
     * and read in uploadImage.
     */
    private volatile Map<String, String> compressMap = new HashMap<String, String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result delivered after the activity was
        // recreated still knows which file the camera wrote.
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        setContentView(R.layout.activity_logrelease);
        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        uuid = getIntent().getStringExtra("uuid");
        actorNick = getIntent().getStringExtra("actorNick");
        actorAccount = getIntent().getStringExtra("actorAccount");
        oscarActiveId = getIntent().getStringExtra("oscarActiveId");
        actorOscarActive = (ActorOscarActive) getIntent().getSerializableExtra("actorOscarActive");
        type = getIntent().getBooleanExtra(CANVASSING, false);
        mFanUrl = getIntent().getStringExtra("fanUrl");
        mFId = getIntent().getStringExtra("fId");
        mFanName = getIntent().getStringExtra("fanName");
        mFanDesc = getIntent().getStringExtra("fanDesc");
        mIsFan = getIntent().getBooleanExtra("isFan", false);
        mUserAccount = getIntent().getStringExtra("userAccount");
        mPlcId = getIntent().getStringExtra("plcId");
        mLcId = getIntent().getStringExtra("lcId");
        // The order matters: initView finds the views that initData fills and that setupEmojiPop
        // attaches to (mEdittext and mImageButtonEmoji).
        initView();
        initData();
        setupEmojiPop();
    }

    /**
     * Builds the emoji popup on the R.id.main root view for mEdittext. The emoji button shows a
     * keyboard icon while the popup is open and the emoji icon after it closes; the popup is
     * closed whenever the soft keyboard closes.
     */
    private void setupEmojiPop() {
        emojiPopup = EmojiPopup.Builder.fromRootView(findViewById(R.id.main)).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                mImageButtonEmoji.setImageResource(R.drawable.jnwtv_icon_keyboard);
            }
        }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                mImageButtonEmoji.setImageResource(R.drawable.jnwtv_icon_emoji2);
            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                emojiPopup.dismiss();
            }
        }).build(mEdittext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }

    /**
     * Looks up the views, installs mention handling on the edit text and wires click and text
     * listeners; it also reads the piId and isCartoon extras.
     */
    private void initView() {
        mProgress = new ProgressPopup(this, getString(R.string.releaseing));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        release = (Button) findViewById(R.id.release);
        title = (TextView) findViewById(R.id.title);
        previous = (TextView) findViewById(R.id.previous);
        mRlFan = (RelativeLayout) findViewById(R.id.rl_fan);
        mIvFan = (ImageView) findViewById(R.id.iv_fan);
        mTvFanName = (TextView) findViewById(R.id.tv_fan_name);
        mItvFanDesc = (TextView) findViewById(R.id.tv_fan_desc);
        mImageButtonEmoji = (ImageButton) findView(R.id.btn_emoji);
        mImageButtonCamera = (ImageButton) findView(R.id.btn_camera);
        mImageButtonAt = (ImageButton) findView(R.id.btn_at);
        mImageViewClose = (ImageView) findView(R.id.close);
        mEdittext = (EmojiEditText) findViewById(R.id.edittext);
        recyclerView = (RecyclerView) findViewById(R.id.photo);
        methodContext = new MethodContext();
        boAtMap = new HashMap<String, String>();
        // Mention spans are set up only when the edit text exists; methodContext is still created,
        // because onActivityResult uses it to build spans.
        if (mEdittext != null) {
            methodContext.setMethod(TextAtUtils.INSTANCE);
            methodContext.init(mEdittext);
        }
        piId = getIntent().getStringExtra("piId");
        isCartoon = getIntent().getBooleanExtra("isCartoon", false);
        release.setVisibility(View.VISIBLE);
        mImageButtonEmoji.setOnClickListener(this);
        mImageButtonCamera.setOnClickListener(this);
        mImageButtonAt.setOnClickListener(this);
        previous.setOnClickListener(this);
        mImageButtonEmoji.setOnClickListener(this);
        mEdittext.addTextChangedListener(this);
        mImageViewClose.setOnClickListener(this);
        title.setText(getString(R.string.release));
        // The previous button appears only in canvassing mode; its tap behaves like back.
        if (type) {
            previous.setVisibility(View.VISIBLE);
        }
        // Fan card: Glide loads fanUrl when one was given, otherwise a bundled default head image
        // is shown; name and description come straight from the extras.
        if (mIsFan) {
            mRlFan.setVisibility(View.VISIBLE);
            if (mFanUrl != null) {
                Glide.with(this).load(mFanUrl).into(mIvFan);
            } else {
                mIvFan.setImageResource(R.drawable.jnw_juliang_head);
            }
            mItvFanDesc.setText(mFanDesc);
            mTvFanName.setText(mFanName);
        } else {
            mRlFan.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up a three-column vertical grid for the selected media, starting from an empty list,
     * and decides what the release button does.
     */
    private void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new UpdateMediaAdapter();
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewDataForLayout(new ArrayList<MediaEntity>());
        mAdapter.setItemClickLitener(mOnItemClickLitener);

        // Decision on release: with no countable media and empty text it only shows a toast; with
        // text only, it opens the canvassing dialog or publishes at once; with media, it opens the
        // dialog or starts the token and upload chain. For example, one image with empty text
        // still uploads and publishes.
        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uploadMediaData == null || getMediaDataSize() == 0) {
                    if (mEdittext.getText().length() == 0) {
                        toast(getString(R.string.please_fill_in_your_content_to_be_published));
                    } else {
                        //不为空
                        if (type) {
                            annualCanvassingDialog = AnnualCanvassingDialog.start(ChatLogAddActivity.this, listener, actorNick, actorOscarActive, uuid);
                        } else {
                            publishchat();
                        }
                    }
                } else {
                    if (type) {
                        annualCanvassingDialog = AnnualCanvassingDialog.start(ChatLogAddActivity.this, listener, actorNick, actorOscarActive, uuid);
                    } else {
                        getQiniuToken();
                    }
                }
            }

        });
    }

    /**
     * Counts entries whose media type is not 3. For example, types [1, 1, 3] give 2. The upload
     * loop uses this count to know when the last item is done.
     */
    private int getMediaDataSize() {
        int index = 0;
        for (int i = 0; i < uploadMediaData.size(); i++) {
            if (uploadMediaData.get(i).getMediaType() != 3) {
                index++;
            }
        }
        return index;
    }

    /**
     * Turns the release text white when any countable media is selected and gray otherwise;
     * afterTextChanged also recolours the button, so the most recent caller decides the colour.
     */
    public void Bgupload() {
        if (getMediaDataSize() > 0) {
            release.setTextColor(getResources().getColor(R.color.text_color_withe));
        } else {
            release.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }

    /**
     * Publishes 3000 ms after a successful ChargeResult whose uuid matches this screen's; results
     * for other uuids or failed results are ignored.
     */
    public void onEventMainThread(ChargeResult data) {
        if (uuid.equals(data.uuid) && data.success) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    publishchat();
                }
            }, 3000);
        }
    }

    public void onEventMainThread(DeleteMediaEvent event) {
    }

    /**
     * Drops the whole selection and the video flag, and gives the adapter a fresh empty list.
     */
    public void onEventMainThread(VideoPreviewEvent event) {
        uploadMediaData.clear();
        isSelectedVideo = false;
        mAdapter.setNewDataForLayout(new ArrayList<MediaEntity>());
    }

    /**
     * Tapping a tile opens the preview with every countable path and the tapped path; tapping "add
     * more" is refused with a toast once 9 countable items are selected.
     */
    private UpdateMediaAdapter.OnItemClickLitener mOnItemClickLitener = new UpdateMediaAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(MediaEntity view) {
            PreviewImagesActivity.startSelf(ChatLogAddActivity.this, switchArray(), view.getPath());
        }

        @Override
        public void onAddMoreClick() {
            if (uploadMediaData != null && getMediaDataSize() >= 9) {
                toast(getString(R.string.only_upload_9_images_at_a_time));
            } else {
                onCameraClick();
            }
        }
    };

    /**
     * Builds the path list passed to the preview and picker, skipping type-3 entries, so it has
     * getMediaDataSize() entries.
     */
    private ArrayList<String> switchArray() {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < uploadMediaData.size(); i++) {
            if (uploadMediaData.get(i).getMediaType() != 3) {
                paths.add(uploadMediaData.get(i).getPath());

            }
        }
        return paths;
    }

    /**
     * Runs only when the camera permission is already granted; otherwise the check requests it
     * under REQUEST_CODE_INVOKE_CAMERA and onRequestPermissionsResult calls back here. Each call
     * creates a new output path before opening the picker with a limit of 9 and the current paths.
     */
    private void onCameraClick() {
        if (PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, mCameraOutputPath, switchArray(), 9, false, true);
        }
    }

    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA:
                // Only the first grant result is checked, because only the camera permission is
                // requested under this code.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraClick();
                } else {
                    toast(getString(R.string.camera_permissions_are_banned));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 处理多选图片的返回
     **/
    private void handlerSelectMedia(List<MediaEntity> mediaList) {
        uploadMediaData.clear();
        uploadMediaData.addAll(mediaList);
        isSelectedVideo = false;
        for (int i = 0; i < uploadMediaData.size(); i++) {
            if (uploadMediaData.get(i).getMediaType() == 2) {
                isSelectedVideo = true;
            }
        }
        mAdapter.setNewDataForLayout(uploadMediaData);
        for (int i = 0; i < uploadMediaData.size(); i++) {
            if (uploadMediaData.get(i).getMediaType() == 2 && !TextUtils.isEmpty(uploadMediaData.get(i).getPath())
                    && TextUtils.isEmpty(compressMap.get(uploadMediaData.get(i).getPath()))) {
                int criticalPoint = 20; //mb为单位的临界压缩点
                // The size is divided by 1024 twice to compare in MB: a 30 MB video gives 30,
                // which is over 20, so it is compressed; a 10 MB video gives 10 and is uploaded as
                // is.
                if (uploadMediaData.get(i).getSize() / 1024 / 1024 > criticalPoint) {
                    final int finalI = i;
                    // A separate progress popup for each compression; it is dismissed on both
                    // success and error.
                    final ProgressPopup mProgress = new ProgressPopup(this, getString(R.string.video_zero_compression));
                    mProgress.show();
                    CompressManager.compressVideo(this, uploadMediaData.get(i).getPath(), new CompressManager.ICompressListener() {
                        @Override
                        public void onSuccess(String newPath) {
                            // The result is stored under the original path, which is the key
                            // uploadImage looks up. On error nothing is stored, so uploadImage
                            // compresses the video again when uploading.
                            compressMap.put(uploadMediaData.get(finalI).getPath(), newPath);
                            mProgress.dismiss();
                        }

                        @Override
                        public void onError() {
                            mProgress.dismiss();
                        }
                    });
                } else {
                    compressMap.put(uploadMediaData.get(i).getPath(), uploadMediaData.get(i).getPath());
                }
            }
        }
    }

    /**
     * Request code for RemindActivity, started from go2at.
     */
    private static final int CHAT_LOD_ADD_REMIND_REQUEST = 517;
    private String mCameraOutputPath;
    /**
     * Kept so that publishchat can close the canvassing dialog once the request finishes.
     */
    private AnnualCanvassingDialog annualCanvassingDialog;
    private String mPlcId;
    private String mLcId;
    private String mUserAccount;

    /**
     * Keeps the camera output path across recreation; onCreate reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    /**
     * Handles only RESULT_OK replies; other result codes fall straight through to super, which is
     * always called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1735:
                    if (data != null) {
                        // A missing list is treated as empty, so this reply always clears the
                        // current selection and the video flag before adding the returned paths as
                        // images.
                        ArrayList<String> path = data.getStringArrayListExtra("selected_images");
                        if (path == null) {
                            path = new ArrayList<>();
                        }
                        uploadMediaData.clear();
                        isSelectedVideo = false;
                        for (int i = 0; i < path.size(); i++) {
                            MediaEntity entity = new MediaEntity();
                            entity.setMediaType(1);
                            entity.setPath(path.get(i));
                            uploadMediaData.add(entity);
                        }
                        mAdapter.setNewDataForLayout(uploadMediaData);
                        Bgupload();
                    }
                    break;
                case 1734:
                    if (data != null) {
                        // Appends one returned image to the current selection rather than
                        // replacing it.
                        String beautyPath = data.getStringExtra("target_image");
                        MediaEntity entity = new MediaEntity();
                        entity.setPath(beautyPath);
                        entity.setMediaType(1);
                        uploadMediaData.add(entity);
                        mAdapter.setNewDataForLayout(uploadMediaData);
                        Bgupload();
                    }
                    break;
                case 1731:
                    if (data != null) {
                        // The selection is replaced only when the extra is present; the button
                        // colour is refreshed either way.
                        if (data.getSerializableExtra("selected_media") != null) {
                            ArrayList<MediaEntity> mediaList = (ArrayList<MediaEntity>) data.getSerializableExtra("selected_media");
                            handlerSelectMedia(mediaList);
                        }
                        Bgupload();
                    }
                    break;
                // Reads the path generated in onCameraClick; onSaveInstanceState keeps it if the
                // activity is recreated while the camera is open.
                case 1732:
                    MediaEntity selected = new MediaEntity();
                    selected.setPath(mCameraOutputPath);
                    selected.setMediaType(1);
                    uploadMediaData.add(selected);
                    mAdapter.setNewDataForLayout(uploadMediaData);
                    Bgupload();
                    break;
                case CHAT_LOD_ADD_REMIND_REQUEST:
                    if (data != null) {
                        ArrayList<RemindData> listExtra = data.getParcelableArrayListExtra("Tag_Remind_Data");
                        if (listExtra == null || listExtra.isEmpty()) {
                            break;
                        }
                        // If the character just before the cursor is "@", it is deleted, because
                        // typing it is what opened the picker. For example, "hi @" with the cursor
                        // at 4 becomes "hi " before the mentions are added.
                        int selectionIndex = mEdittext.getSelectionStart();
                        int start = selectionIndex - 1;
                        if (start >= 0) {
                            CharSequence lastText = mEdittext.getEditableText().subSequence(selectionIndex - 1, selectionIndex);
                            if (lastText.toString().equals("@")) {
                                mEdittext.getEditableText().delete(selectionIndex - 1, selectionIndex);
                            }
                        }
                        boAtMap.clear();
                        // Each picked user is appended at the end of the text (not at the cursor)
                        // as a mention span followed by a space, and its service text is recorded
                        // in boAtMap.
                        for (RemindData remindData : listExtra) {
                            BoAtUser boAtUser = new BoAtUser(remindData.getAccount(), remindData.getUsernick());
                            Spannable spannable = methodContext.newSpannable(boAtUser, methodContext);
                            CharSequence serviceSpannable = methodContext.newServiceSpannable(boAtUser);
                            SpannableStringBuilder text = (SpannableStringBuilder) mEdittext.getText();
                            text.append(spannable);
                            text.append(" ");
                            boAtMap.put(serviceSpannable.toString(), spannable.toString());
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取七牛token
     *
     */
    private void getQiniuToken() {
        if (Util.isNetworkConnected(this)) {
            mProgress.show();
            release.setEnabled(false);
            String url;
            if (isSelectedVideo) {
                url = App.SERVER_URL + "common/getqiniutokenwithfake";
            } else {
                url = App.SERVER_URL + "common/getqiniutoken";
            }
            new NetworkTask.Builder()
                    .direct(url)
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject json = new JSONObject(response);
                                qiniuToken = json.optString("qiniuToken");
                                index = 0;
                                keys.clear();
                                uploadImage();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toast(getString(R.string.upload_failed_please_try_again_later));
                                release.setEnabled(true);
                                mProgress.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            exception.printStackTrace();
                            toast(getString(R.string.upload_failed_please_try_again_later));
                            release.setEnabled(true);
                            mProgress.dismiss();
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Upload chain state: uploadManager is created on first use; qiniuToken authorises every put;
     * index is the position in uploadMediaData now being sent; keys gathers the stored keys in
     * upload order for publishchat.
     */
    private UploadManager uploadManager;
    private String qiniuToken;
    private int index = 0;
    private List<String> keys = new ArrayList<>();
    File uploadFile = null;
    String uploadKey = null;

    /**
     * 上传图片
     *
     */
    private void uploadImage() {
        uploadFile = null;
        uploadKey = null;
        String path = uploadMediaData.get(index).getPath();
        // The last three characters of the path act as the extension; for example, "a.GIF" gives
        // "GIF", which matches gif.
        String mMsgContent = path.substring(path.length() - 3, path.length());
        if (isSelectedVideo) {
            final String compressPath = compressMap.get(path);
            if (TextUtils.isEmpty(compressPath)) {
                CompressManager.compressVideo(this, path, new CompressManager.ICompressListener() {
                    @Override
                    public void onSuccess(String newPath) {
                        uploadFile = new File(newPath);
                        // Video keys use "PLV", the last 8 characters of the account (or nothing
                        // if it is shorter than 8), the current time in milliseconds, a random
                        // part and ".mp4". Account "1234567890" contributes "34567890".
                        String s = ((!TextUtils.isEmpty(App.getUserInfo().getAccount()) && App.getUserInfo().getAccount().length() >= 8) ? App.getUserInfo().getAccount().substring(App.getUserInfo().getAccount().length() - 8, App.getUserInfo().getAccount().length()) : "");
                        uploadKey = "PLV" + s + System.currentTimeMillis() + Util.randomNmu() + ".mp4";
                        qiNiuUpload(uploadFile, uploadKey);
                    }

                    @Override
                    public void onError() {
                        // Compression failure dismisses the progress popup, re-enables release
                        // and resets index and keys.
                        index = 0;
                        keys.clear();
                        toast(getString(R.string.upload_failed_please_try_again_later));
                        release.setEnabled(true);
                        mProgress.dismiss();
                    }
                });
            } else {
                uploadFile = new File(compressPath);
                String s = ((!TextUtils.isEmpty(App.getUserInfo().getAccount()) && App.getUserInfo().getAccount().length() >= 8) ? App.getUserInfo().getAccount().substring(App.getUserInfo().getAccount().length() - 8, App.getUserInfo().getAccount().length()) : "");
                uploadKey = "PLV" + s + System.currentTimeMillis()
                        + Util.randomNmu() + ".mp4";
                qiNiuUpload(uploadFile, uploadKey);
            }
        } else {
            if (mMsgContent.equalsIgnoreCase("gif")) {
                uploadFile = new File(path);
                // Image keys use "PLI", the full account, the time in milliseconds and a random
                // part, with the extension matching the file kind.
                uploadKey = "PLI" + App.getUserInfo().getAccount()
                        + System.currentTimeMillis() + Util.randomNmu()
                        + ".gif";
            } else {
                uploadFile = new File(ImageUtil
                        .processLocalImage(uploadMediaData.get(index).getPath()));
                uploadKey = "PLI" + App.getUserInfo().getAccount()
                        + System.currentTimeMillis() + Util.randomNmu()
                        + ".jpg";
            }
            qiNiuUpload(uploadFile, uploadKey);
        }

    }

    /**
     * Puts one file under the given key with the current token; the progress callback is a no-op.
     * A successful put either advances to the next item or, after the last one, publishes; any
     * failure ends the whole chain.
     */
    private void qiNiuUpload(File uploadFile, String uploadKey) {
        if (uploadManager == null) {
            uploadManager = new UploadManager(UploadHost.configuration());
        }
        UploadOptions uploadOptions = new UploadOptions(null,
                null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        uploadManager.put(uploadFile, uploadKey, qiniuToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject rqs) {
                        if (info.isOK()) {
                            try {
                                keys.add(key);
                                // With 3 images: index 0 succeeds and goes to 1, index 1 goes to
                                // 2, then index 2 gives 3 >= 3, so publishchat runs with three
                                // keys. index is reset first so a later chain starts at 0.
                                if (index + 1 >= getMediaDataSize()) {
                                    index = 0;
                                    publishchat();
                                } else {
                                    index++;
                                    uploadImage();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                index = 0;
                                keys.clear();
                                toast(getString(R.string.upload_failed_please_try_again_later));
                                release.setEnabled(true);
                                mProgress.dismiss();
                            }
                        } else {
                            // A failed put clears the collected keys, so the next release tap
                            // restarts from the token request and uploads every item again.
                            index = 0;
                            keys.clear();
                            toast(getString(R.string.upload_failed_please_try_again_later));
                            release.setEnabled(true);
                            mProgress.dismiss();
                        }
                    }
                }, uploadOptions);
    }

    /**
     * Sends the post: mediaType is "V" for a video, "I" when image keys were collected, and "N"
     * for text only. Content is the edit text turned into service form by TextAtUtil, together
     * with the launch ids. When offline it only shows a toast.
     */
    public void publishchat() {
        if (!isNetworkConnected()) {
            toast(getResources().getString(R.string.network_error));
        } else {
            mProgress.show();
            String mediaType;
            if (isSelectedVideo) {
                mediaType = "V";
            } else {
                if (keys.size() > 0) {
                    mediaType = "I";
                } else {
                    mediaType = "N";
                }
            }
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "chat/publishchat")
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("content", TextAtUtil.setServiceContent(mEdittext))
                    .addParam("mediaType", mediaType)
                    .addParam("videoUrl", isSelectedVideo ? keys.get(0) : "")
                    .addParam("videoDuration", isSelectedVideo ? String.valueOf(uploadMediaData.get(0).getDuration() / 1000) : "")
                    .addParam("imgUrlList", isSelectedVideo ? "" : JsonUtil.list2json(keys))
                    .addParam("oscarActiveId", oscarActiveId)
                    .addParam("actorAccount", actorAccount)
                    .addParam("fId", mFId)
                    .addParam("shareUserAccount", mUserAccount)
                    .addParam("plcId", mPlcId)
                    .addParam("lcId", mLcId)
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                // The progress popup and the canvassing dialog are closed and
                                // release is re-enabled before the response is parsed; the server
                                // message is shown whatever the result.
                                mProgress.dismiss();
                                if (annualCanvassingDialog != null && annualCanvassingDialog.isShowing()) {
                                    annualCanvassingDialog.dismiss();
                                }
                                release.setEnabled(true);
                                PublishChatResponse r = fromJson(response, PublishChatResponse.class);
                                toast(r.msg());
                                if (r.isSuccess()) {
                                    // On success the local image cache is deleted, the new post is
                                    // broadcast with this screen's uuid, and the emoji popup and
                                    // keyboard are closed before leaving.
                                    FileUtils.deleteAllFiles(new File(FileUtils.getDir("jnw/image/cache")));
                                    EventBus.getDefault().post(new AddChatLogEvent(uuid, r.data));
                                    if (emojiPopup != null && emojiPopup.isShowing()) {
                                        emojiPopup.dismiss();
                                    }
                                    hideSoftInput(mEdittext);
                                    if (isCartoon) {
                                        EventBus.getDefault().post(new ShareEvent("success", "success"));
                                    }
                                    // Fan mode finishes this screen and posts ChatShareEvent;
                                    // otherwise MainActivity is started with
                                    // FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above
                                    // an existing MainActivity in the task.
                                    if (mIsFan) {
                                        App.isFanShareSuccess = true;
                                        finish();
                                        EventBus.getDefault().post(new ChatShareEvent());
                                    } else {
                                        Intent intent = new Intent(ChatLogAddActivity.this, MainActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                mProgress.dismiss();
                                if (annualCanvassingDialog != null && annualCanvassingDialog.isShowing()) {
                                    annualCanvassingDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            mProgress.dismiss();
                            if (annualCanvassingDialog != null && annualCanvassingDialog.isShowing()) {
                                annualCanvassingDialog.dismiss();
                            }
                            release.setEnabled(true);
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Given to AnnualCanvassingDialog as its confirm action; it uses the same media test as the
     * release button, but without the empty-text check.
     */
    public View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (uploadMediaData == null || getMediaDataSize() == 0) {
                publishchat();
            } else {
                getQiniuToken();
            }
        }
    };

    /**
     * Saves the trimmed text before each edit for comparison in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforInput = s.toString().trim();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() > 0) {
            release.setTextColor(getResources().getColor(R.color.text_color_withe));
        } else {
            release.setTextColor(getResources().getColor(R.color.text_color_withe_transparent));
        }

        inputContent = s.toString().trim();
        if (inputContent.length() > beforInput.length()) {
            String inputText = inputContent.substring(beforInput.length()).trim();
            String atText = "@";
            if (inputText.equals(atText)) {
                /**
                 * 跳转到@页面
                 * **/
                go2at();
            }
        }
    }

    /**
     * 跳转到@页面
     **/
    private void go2at() {
        Intent intent = new Intent(this, RemindActivity.class);
        startActivityForResult(intent, CHAT_LOD_ADD_REMIND_REQUEST);
    }

    /**
     * Plain launch: text and media only, not canvassing, not fan mode.
     */
    public static void start(Activity activity, String uuid) {
        Intent intent = new Intent(activity, ChatLogAddActivity.class);
        intent.putExtra("uuid", uuid);
        activity.startActivity(intent);
    }

    /**
     * Fan-mode launch, started for result with request code 22; it sets no userAccount extra.
     */
    public static void startFan(Activity activity, String uuid, boolean isFan, String fanUrl, String fanName, String fanDesc, String fId, String plcId, String lcId, boolean isCartoon) {
        Intent intent = new Intent(activity, ChatLogAddActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("isFan", isFan);
        intent.putExtra("fanUrl", fanUrl);
        intent.putExtra("fId", fId);
        intent.putExtra("fanName", fanName);
        intent.putExtra("fanDesc", fanDesc);
        intent.putExtra("plcId", plcId);
        intent.putExtra("lcId", lcId);
        intent.putExtra("isCartoon", isCartoon);
        activity.startActivityForResult(intent, 22);
    }

    /**
     * Canvassing launch: carries the actor and activity details used by AnnualCanvassingDialog and
     * sent with the post.
     */
    public static void start(Activity activity, String uuid, boolean type, String actorNick, String actorAccount, String oscarActiveId, ActorOscarActive data) {
        Intent intent = new Intent(activity, ChatLogAddActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra(CANVASSING, type);
        intent.putExtra("actorNick", actorNick);
        intent.putExtra("oscarActiveId", oscarActiveId);
        intent.putExtra("actorAccount", actorAccount);
        intent.putExtra("actorOscarActive", data);
        activity.startActivity(intent);
    }

    /**
     * Back first closes an open emoji popup; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Close and previous both act as back. The camera button is refused with a toast while any
     * video is selected, because images and videos cannot be mixed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
            case R.id.previous:
                onBackPressed();
                break;
            case R.id.btn_emoji:
                emojiPopup.toggle();
                break;
            case R.id.btn_camera:
                for (int i = 0; i < uploadMediaData.size(); i++) {
                    if (uploadMediaData.get(i).getMediaType() == 2) {
                        Toast.makeText(this, getString(R.string.image_and_video_cannot_selected), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                onCameraClick();
                break;
            case R.id.btn_at:
                go2at();
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters from EventBus and drops the pending delayed publish before the activity is torn
     * down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
