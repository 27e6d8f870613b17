/*
 * Builds and publishes a resource post made of a title, body text with @-mention spans, one or
 * more links, a permission value, and optionally up to nine photos or a video. Pressing release
 * checks the inputs and, when there is no media, calls publishpost at once. Otherwise
 * getQiniuToken fetches an upload token, then uploadImage and qiNiuUpload upload the items one at
 * a time through the shared index and keys fields, and the last completed upload calls publishpost
 * with the collected keys. Picker and camera screens return media through onActivityResult into
 * uploadMediaData, and uncached video paths are compressed with their results kept in compressMap.
 * Typing "@" or tapping the at button opens RemindActivity, and the returned users are appended as
 * mention spans.
 */
package com.ixtetor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.detail.chatlogadapter.UpdateMediaAdapter;
import com.ixtetor.activity.picture.PreviewImagesActivity;
import com.ixtetor.bean.PublishResourceResponse;
import com.ixtetor.boson.ui.Remind.model.RemindData;
import com.ixtetor.boson.ui.Remind.ui.RemindActivity;
import com.ixtetor.databinding.ActivityResourcesReleaseBinding;
import com.ixtetor.events.AddResourceLogEvent;
import com.ixtetor.events.VideoPreviewEvent;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.common.multimg.MediaEntity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwxv.core.util.CompressManager;
import com.ixtetor.listener.OnChildChangeListener;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.Util;
import com.ixtetor.util.atutil.TextAtUtil;
import com.ixtetor.util.atutil.TextAtUtils;
import com.ixtetor.util.atutil.method.BoAtUser;
import com.ixtetor.util.atutil.method.MethodContext;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.LinkView;
import com.ixtetor.view.ProgressPopup;
import com.ixtetor.view.VerticalImageSpan;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.vanniktech.emoji.EmojiPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*资源发布*/
public class ResourcesReleaseActivity extends BaseActivity implements View.OnClickListener,
        OnChildChangeListener , View.OnFocusChangeListener,TextWatcher{
    /**
     * Set once in onCreate before initView runs; nearly every other method reads views through it,
     * so it must stay assigned first.
     */
    private ActivityResourcesReleaseBinding mBinding;
    /**
     * Used only as the log tag in onChildChange.
     */
    private static final String TAG = ResourcesReleaseActivity.class.getSimpleName();
    private UpdateMediaAdapter mAdapter;
    /**
     * Request code passed when asking for the camera permission; onRequestPermissionsResult
     * matches it to retry onCameraClick after a grant.
     */
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;
    private EmojiPopup emojiPopup;
    private Button release;
    /**
     * Set to TextAtUtils in initView; used to build both the display span and the service text for
     * each mentioned user.
     */
    private MethodContext methodContext;
    /**
     * Maps each mention's service text to its display text; it is cleared on every remind result,
     * so it holds only the latest batch of picks.
     */
    private Map<String,String> boAtMap;
    private static final int RESOURCE_RELEASE_REMIND_REQUEST = 0x204;
    /**
     * Trimmed snapshots of the body text taken before and after each edit; comparing their lengths
     * is how a newly typed "@" is detected.
     */
    private String inputContent, beforInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity can be recreated while the camera or picker is open, so the saved output
        // path is restored; without it the photo-take result would add an entity with a null path.
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        // Binding must exist before initView, which reads mBinding.btnAdd and mBinding.edittext.
        mBinding = DataBindingUtil.setContentView(this,R.layout.activity_resources_release);
        mBinding.setOnClick(this);
        initView();
        initData();
        setupEmojiPop();
        // Adds one empty link row so the form always starts with a link field to fill in.
        addLinkView();
    }

    private void initView() {
        initToolbar(getString(R.string.release));
        release = (Button)findViewById(R.id.release);
        release.setVisibility(View.VISIBLE);
        release.setOnClickListener(this);
        // Puts two icon images in front of the "add links" label; the leading space separates the
        // icons from the text.
        assembleIcon(mBinding.btnAdd, " " + getString(R.string.add_links), R.drawable.ic_add_link, R.drawable.icon_add_link, 15);
        methodContext = new MethodContext();
        boAtMap = new HashMap<>();
        // The mention helper is only attached when the body EditText exists in the layout.
        if (mBinding.edittext != null) {
            methodContext.setMethod(TextAtUtils.INSTANCE);
            methodContext.init(mBinding.edittext);
        }
    }

    private void initData() {
        // Media thumbnails are shown three per row in a vertical grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mAdapter = new UpdateMediaAdapter();
        mAdapter.setItemClickLitener(mOnItemClickLitener);
        mBinding.photo.setLayoutManager(gridLayoutManager);
        mBinding.photo.setAdapter(mAdapter);
        // Starts the grid empty; later updates pass uploadMediaData itself to the adapter.
        mAdapter.setNewDataForLayout(new ArrayList<MediaEntity>());
        // The activity's own TextWatcher methods handle the title field and only recolor the
        // release button.
        mBinding.titleEt.addTextChangedListener(this);
        mBinding.edittext.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captured before every change so afterTextChanged can see what was added.
                beforInput = s.toString().trim();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                inputContent = s.toString().trim();
                // Only growth is checked, and the tail past the old length is compared to "@". For
                // example "hi" becoming "hi @" gives tail " @", trimmed to "@", so go2at runs.
                // Deleting text, pasting "@x", or inserting in the middle (for example "ab"
                // becoming "a@b" gives tail "b") does not trigger it.
                if (inputContent.length() > beforInput.length()) {
                    String inputText = inputContent.substring(beforInput.length()).trim();
                    String atText = "@";
                    if (inputText.equals(atText)) {
                        go2at();
                    }
                }
            }
        });
    }

    /**
     * The result comes back in onActivityResult under RESOURCE_RELEASE_REMIND_REQUEST, which
     * appends the chosen users as mentions.
     */
    private void go2at() {
        Intent intent = new Intent(this, RemindActivity.class);
        startActivityForResult(intent, RESOURCE_RELEASE_REMIND_REQUEST);
    }

    private void setupEmojiPop() {
        // The popup is attached to the root layout and the body EditText. Its show and dismiss
        // callbacks swap the emoji button between keyboard and emoji icons, and closing the soft
        // keyboard also closes the popup.
        emojiPopup = EmojiPopup.Builder
                .fromRootView(findViewById(R.id.activity_resources_release))
                .setOnEmojiPopupShownListener(() ->
                        mBinding.btnEmoji.setImageResource(R.drawable.jnwtv_icon_keyboard))
                .setOnEmojiPopupDismissListener(() ->
                        mBinding.btnEmoji.setImageResource(R.drawable.jnwtv_icon_emoji))
                .setOnSoftKeyboardCloseListener(() -> emojiPopup.dismiss())
                .build(mBinding.edittext);
        // Focus changes on the body field show or hide the emoji input row; see onFocusChange.
        mBinding.edittext.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Single click handler for the data-bound views and for the toolbar release button,
        // dispatched by view id.
        switch (view.getId()) {
            case R.id.release:
                // Links are rebuilt from the rows on every press, so edited or removed rows never
                // leave stale or duplicate entries.
                links.clear();
                for (int i = 0; i < mBinding.linkContainer.getChildCount(); i++) {
                    LinkView link = (LinkView) mBinding.linkContainer.getChildAt(i);
                    // Only rows with non-empty text count as links. Because setTextColor runs
                    // right after Bgupload, any non-empty link leaves the release text white.
                    if (link.getTextEt().length() > 0) {
                        links.add(link.getTextEt());
                        Bgupload();
                        release.setTextColor(getResources().getColor(R.color.text_color_withe));
                    }
                }

                // Checks run in this order: title, then content, then links. The first empty one
                // shows its toast and nothing is sent.
                if (mBinding.titleEt.getText().length() == 0) {
                    toast(getString(R.string.please_fill_in_your_title_to_be_published));
                } else if (mBinding.edittext.getText().length() == 0) {
                    toast(getString(R.string.please_fill_in_your_content_to_be_published));
                } else if (links.size() == 0) {
                    toast(getString(R.string.please_add_at_least_one_link));
                } else {
                    // getMediaDataSize ignores type-3 entries, so a list holding only those
                    // publishes directly without fetching a token.
                    if (getMediaDataSize() == 0) {
                        publishpost();
                    } else {
                        getQiniuToken();
                    }
                }
                break;
            case R.id.btn_emoji: {
                emojiPopup.toggle();
            }
            break;
            case R.id.btn_camera: {
                onCameraClick();
            }
            break;
            case R.id.btn_at: {
                go2at();
            }
            break;
            case R.id.open_ll: {
                // The open, vip and level rows set permissionType to "1", "3" and "2"
                // respectively. Each click marks its own icon pressed and resets the other two, so
                // only one choice appears selected.
                permissionType = "1";
                mBinding.openIv.setImageResource(R.drawable.permissions_selection_pressed);
                mBinding.vipIv.setImageResource(R.drawable.permissions_selection_normal);
                mBinding.levelIv.setImageResource(R.drawable.permissions_selection_normal);
            }
            break;
            case R.id.vip_ll: {
                permissionType = "3";
                mBinding.vipIv.setImageResource(R.drawable.permissions_selection_pressed);
                mBinding.openIv.setImageResource(R.drawable.permissions_selection_normal);
                mBinding.levelIv.setImageResource(R.drawable.permissions_selection_normal);
            }
            break;
            case R.id.level_ll: {
                permissionType = "2";
                mBinding.levelIv.setImageResource(R.drawable.permissions_selection_pressed);
                mBinding.openIv.setImageResource(R.drawable.permissions_selection_normal);
                mBinding.vipIv.setImageResource(R.drawable.permissions_selection_normal);
            }
            break;
            case R.id.btn_add: {
                addLinkView();
                // Scrolling is posted so it runs after the new row has been laid out; scrolling
                // right away would stop above it.
                mBinding.ScrollView.post(() -> mBinding.ScrollView.fullScroll(View.FOCUS_DOWN));
            }
            break;
        }
    }

    /**
     * The new row's index is the child count before it is added, so rows are numbered 0, 1, 2… in
     * order; onChildChange renumbers them after the container changes.
     */
    public void addLinkView() {
        LinkView view = new LinkView(this);
        int num = mBinding.linkContainer.getChildCount();
        view.setIndex(num);
        mBinding.linkContainer.addView(view);
    }

    private UpdateMediaAdapter.OnItemClickLitener mOnItemClickLitener = new UpdateMediaAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(MediaEntity view) {
            // Opens the preview with every non-type-3 path and starts at the tapped item's path.
            PreviewImagesActivity.startSelf(ResourcesReleaseActivity.this, switchArray(), view.getPath());
        }

        @Override
        public void onAddMoreClick() {
            // Caps the selection at nine counted items; the add tile then only shows a toast.
            if (uploadMediaData != null && getMediaDataSize() >= 9) {
                toast(getString(R.string.only_upload_9_images_at_a_time));
                return;
            }
            onCameraClick();
        }
    };

    /**
     * Collects the paths of all entries whose media type is not 3, in list order. The list feeds
     * both the preview screen and the picker's preselected items.
     */
    private ArrayList<String> switchArray() {
        ArrayList<String> aArrayList = new ArrayList<>();
        for (int i = 0; i < uploadMediaData.size(); i++) {

            if (uploadMediaData.get(i).getMediaType() != 3) {
                aArrayList.add(uploadMediaData.get(i).getPath());
            }
        }
        return aArrayList;
    }

    /**
     * Handles a VideoPreviewEvent by clearing every selected item and the video flag and emptying
     * the grid. compressMap is left as it is, so earlier compression results stay cached by path.
     */
    public void onEventMainThread(VideoPreviewEvent event) {
        uploadMediaData.clear();
        isSelectedVideo = false;
        mAdapter.setNewDataForLayout(new ArrayList<>());
    }

    /**
     * Shared list of chosen media: the grid shows it, getMediaDataSize counts it, and uploadImage
     * reads it by index.
     */
    private ArrayList<MediaEntity> uploadMediaData = new ArrayList<>();
    /* 存储上传结束后的key值 */
    private List<String> keys = new ArrayList<>();
    // 当前正在上传的媒体下标
    private int index = 0;
    /**
     * Filled from the link rows on each release press and sent as JSON in resLinks.
     */
    private List<String> links = new ArrayList<>();

    /**
     * Defaults to "1", the same value the open row sets, so a post sent without choosing uses that
     * value.
     */
    private String permissionType = "1";//权限

    /**
     * Fresh file name generated on each camera open; the photo-take result reads it and
     * onSaveInstanceState preserves it.
     */
    private String mCameraOutputPath;
    /*显示拍摄的照片和视频*/
    private void onCameraClick() {
        // The picker dialog opens only when this check passes. Otherwise a permission request goes
        // out with REQUEST_CODE_INVOKE_CAMERA, and a grant re-enters this method from
        // onRequestPermissionsResult.
        if (PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            // Passes the output path, the currently selected paths and a limit of 9 to the picker
            // dialog.
            PictureChannelDialog.startSelf(this, true,
                    mCameraOutputPath, switchArray(), 9, false, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA:
                // Only one permission is requested, so the first result decides; a denial shows a
                // toast and the dialog is not opened.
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
     * True when any selected entry has media type 2. It selects the token endpoint, the upload
     * branch in uploadImage and the "V" mediaType.
     */
    private boolean isSelectedVideo = false;
    /**
     * Maps a source media path to the path to upload. Entries are written from compression
     * callbacks and read in uploadImage.
     */
    private volatile Map<String, String> compressMap = new HashMap<>();

    /**
     * Replaces the whole selection with the returned list, recomputes isSelectedVideo and
     * refreshes the grid before pre-compressing videos.
     */
    private void handlerSelectMedia(List<MediaEntity> aList) {
        uploadMediaData.clear();
        uploadMediaData.addAll(aList);
        isSelectedVideo = false;
        for (int i = 0; i < uploadMediaData.size(); i++) {
            if (uploadMediaData.get(i).getMediaType() == 2) {
                isSelectedVideo = true;
            }
        }
        mAdapter.setNewDataForLayout(uploadMediaData);
        // An item that is not a type-2 entry with a non-empty path and no cached value goes to the
        // else branch and is mapped to its own path.
        for (int i = 0; i < uploadMediaData.size(); i++) {
            if (uploadMediaData.get(i).getMediaType() == 2 &&
                    !TextUtils.isEmpty(uploadMediaData.get(i).getPath()) &&
                    TextUtils.isEmpty(compressMap.get(uploadMediaData.get(i).getPath()))) {
                // Size is cut to whole megabytes by integer division. A file of 20.9 MB counts as
                // 20 and is not compressed here; 21 MB is. Uncached videos at or under the limit
                // get no map entry, so uploadImage compresses them when the upload starts.
                int criticalPoint = 20;
                if (uploadMediaData.get(i).getSize() / 1024 / 1024 > criticalPoint) {
                    // A copy of the loop index that the callback can capture, because i itself is
                    // not effectively final.
                    int finalI = i;
                    ProgressPopup mProgress = new ProgressPopup(this, getString(R.string.video_zero_compression));
                    mProgress.show();
                    CompressManager.compressVideo(this,
                            uploadMediaData.get(i).getPath(),
                            new CompressManager.ICompressListener() {
                                @Override
                                public void onSuccess(String newPath) {
                                    // Keyed by the original path, which is the key uploadImage
                                    // looks up; the item is read again when the callback runs.
                                    compressMap.put(uploadMediaData.get(finalI).getPath(), newPath);
                                    mProgress.dismiss();
                                }

                                @Override
                                public void onError() {
                                    mProgress.dismiss();
                                }
                            });
                    // Stops after starting one compression, so later items in this call are not
                    // mapped.
                    return;
                }
            } else {
                compressMap.put(uploadMediaData.get(i).getPath(), uploadMediaData.get(i).getPath());
            }
        }
    }

    /**
     * Request codes for media results matched in onActivityResult.
     */
    private static final int RESOURCE_RELEASE_PICK_MEDIA_REQUEST = 1731;
    private static final int RESOURCE_RELEASE_PHOTO_TAKE = 1732, RESOURCE_RELEASE_PHOTO_PICK = 1735;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the camera output path survives recreation.
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK skip every case and go straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESOURCE_RELEASE_PICK_MEDIA_REQUEST: {
                    // Replaces the selection when a "selected_media" list is returned; the release
                    // color is refreshed even if that extra is missing.
                    if (data != null) {
                        if (data.getSerializableExtra("selected_media") != null) {
                            ArrayList<MediaEntity> aList = (ArrayList<MediaEntity>) data.getSerializableExtra("selected_media");
                            handlerSelectMedia(aList);
                        }
                        Bgupload();
                    }
                }
                break;
                // Appends the photo written to the saved camera path as a type-1 entry. No
                // nine-item check is made here.
                case RESOURCE_RELEASE_PHOTO_TAKE: {
                    MediaEntity selected = new MediaEntity();
                    selected.setPath(mCameraOutputPath);
                    selected.setMediaType(1);
                    uploadMediaData.add(selected);
                    mAdapter.setNewDataForLayout(uploadMediaData);
                    Bgupload();
                }
                break;
                // Result carrying a "target_image" path, which is appended as a type-1 entry.
                case 1734: {
                    if (data != null) {
                        String beautyPath = data.getStringExtra("target_image");
                        MediaEntity aEntity = new MediaEntity();
                        aEntity.setPath(beautyPath);
                        aEntity.setMediaType(1);
                        uploadMediaData.add(aEntity);
                        mAdapter.setNewDataForLayout(uploadMediaData);
                        Bgupload();
                    }
                }
                break;
                case RESOURCE_RELEASE_PHOTO_PICK: {
                    if (data != null) {
                        ArrayList<String> path = data.getStringArrayListExtra("selected_images");
                        // A missing list is treated as empty, so the selection is cleared and the
                        // grid emptied.
                        if (path == null) path = new ArrayList<>();
                        uploadMediaData.clear();
                        isSelectedVideo = false;
                        for (int i = 0; i < path.size(); i++) {
                            MediaEntity aEntity = new MediaEntity();
                            aEntity.setMediaType(1);
                            aEntity.setPath(path.get(i));
                            uploadMediaData.add(aEntity);
                        }
                        mAdapter.setNewDataForLayout(uploadMediaData);
                        Bgupload();
                    }
                }
                break;
                case RESOURCE_RELEASE_REMIND_REQUEST: {
                    if (data != null) {
                        ArrayList<RemindData> atData = data.getParcelableArrayListExtra("Tag_Remind_Data");
                        if (atData != null && !atData.isEmpty()) {
                            int selectionIndex = mBinding.edittext.getSelectionStart();
                            // Removes the "@" right before the cursor that opened the picker, so
                            // the mention is not preceded by a stray "@". The check of at least 1
                            // avoids subSequence with a negative start.
                            if (selectionIndex - 1 >= 0) {
                                CharSequence lastText = mBinding.edittext.getEditableText().
                                        subSequence(selectionIndex - 1, selectionIndex);
                                if (lastText.toString().equals("@")) {
                                    mBinding.edittext.getEditableText().delete(selectionIndex - 1, selectionIndex);
                                }
                            }
                            // Old mappings are dropped before the new batch is added.
                            boAtMap.clear();
                            for (RemindData remindData : atData) {
                                BoAtUser boAtUser = new BoAtUser(remindData.getAccount(), remindData.getUsernick());
                                // Each user yields a display span for the EditText and a service
                                // form that keys boAtMap.
                                Spannable bo_at_str = methodContext.newSpannable(boAtUser, methodContext);
                                CharSequence boAtService = methodContext.newServiceSpannable(boAtUser);
                                // Mentions are appended at the end of the text, not at the cursor,
                                // each followed by a space.
                                SpannableStringBuilder ssb = (SpannableStringBuilder) mBinding.edittext.getText();
                                ssb.append(bo_at_str);
                                ssb.append(" ");
                                boAtMap.put(boAtService.toString(), bo_at_str.toString());
                            }
                        }
                    }
                }
                break;
            }

        }
        // super runs for every request code, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Set by getQiniuToken and reused by qiNiuUpload for every item in the chain.
     */
    private String qiniuToken;

    /**
     * Sends the post. It is called directly when there is no media, or by qiNiuUpload after the
     * last item succeeds, so keys then holds every uploaded key in order.
     */
    private void publishpost() {
        if (!isNetworkConnected()) {
            toast(getResources().getString(R.string.network_error));
        } else {
            showOrHideLoading(true);
            // "V" when a video was selected, "I" when image keys were uploaded, otherwise "N".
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
            // For a video only the first key and the first item's duration are sent, milliseconds
            // cut to whole seconds (95400 becomes "95"). For images all keys go as a JSON list.
            // The body is sent in the form produced by TextAtUtil.setServiceContent.
            new NetworkTask.Builder()
                    .direct(App.SERVER_URL + "resource/publishpost")
                    .addParam("token", App.getUserInfo().getToken())
                    .addParam("content", TextAtUtil.setServiceContent(mBinding.edittext))
                    .addParam("resTitle", mBinding.titleEt.getText().toString())
                    .addParam("resLinks", JsonUtil.list2json(links))
                    .addParam("permissionType", permissionType)
                    .addParam("mediaType", mediaType)
                    .addParam("videoUrl", isSelectedVideo ? keys.get(0) : "")
                    .addParam("videoDuration", isSelectedVideo ? String.valueOf(uploadMediaData.get(0).getDuration() / 1000L) : "")
                    .addParam("imgUrlList", isSelectedVideo ? "" : JsonUtil.list2json(keys))
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                showOrHideLoading(false);
                                // Re-enables the button that getQiniuToken disabled; on the
                                // no-media path it was never disabled.
                                release.setEnabled(true);
                                PublishResourceResponse r = fromJson(response, PublishResourceResponse.class);
                                toast(r.msg());
                                // Only on a success response is the image cache directory emptied,
                                // an AddResourceLogEvent posted with the returned data and the
                                // main screen opened with CLEAR_TOP. Otherwise the server message
                                // is the only feedback.
                                if (r.isSuccess()) {
                                    FileUtils.deleteAllFiles(new File(FileUtils.getDir("jnw/image/cache")));
                                    EventBus.getDefault().post(new AddResourceLogEvent(null,r.data));
                                    if (emojiPopup != null && emojiPopup.isShowing()) {
                                        emojiPopup.dismiss();
                                    }
                                    Intent intent = new Intent(ResourcesReleaseActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            showOrHideLoading(false);
                            release.setEnabled(true);
                        }
                    }).build().execute();
        }
    }

    /*从服务器上获取七牛的token*/
    private void getQiniuToken() {
        // When offline nothing happens at all; unlike publishpost there is no toast.
        if (Util.isNetworkConnected(this)) {
            showOrHideLoading(true);
            // Release stays disabled until the chain ends in publishpost's callbacks or in an
            // upload-failure branch.
            release.setEnabled(false);
            String url;
            // A video selection uses a different token endpoint than images.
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
                                // Resets the cursor and collected keys so each attempt uploads
                                // from the first item with no leftovers from an earlier failure.
                                index = 0;
                                keys.clear();
                                uploadImage();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A response that is not valid JSON aborts before any upload and
                                // restores the button.
                                toast(getString(R.string.upload_failed_please_try_again_later));
                                release.setEnabled(true);
                                showOrHideLoading(false);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            toast(getString(R.string.upload_failed_please_try_again_later));
                            release.setEnabled(true);
                            showOrHideLoading(false);
                        }
                    }).build().execute();
        }
    }

    /*统计待上传的媒体数量，不计类型为3的项*/
    private int getMediaDataSize() {
        // Counts entries whose type is not 3; for types [1, 3, 1] it returns 2. The local counter
        // shadows the index field, which stays unchanged.
        int index = 0;
        for (int i = 0; i < uploadMediaData.size(); i++) {
            if (uploadMediaData.get(i).getMediaType() == 3) {
                continue;
            }

            index++;
        }

        return index;
    }
    /**
     * Current item's file and remote key, cleared at the start of each uploadImage call and
     * reassigned in its branches or callbacks.
     */
    File uploadFile = null;
    String uploadKey = null;

    /*上传当前下标的媒体，成功后依次上传下一个*/
    private void uploadImage() {
        uploadFile = null;
        uploadKey = null;
        // Reads the item at the shared index, which starts at 0 and is advanced by qiNiuUpload.
        String upload = uploadMediaData.get(index).getPath();
        // Last three characters of the path serve as its extension; "a.gif" gives "gif".
        String substring = upload.substring(upload.length() - 3, upload.length());
        if (isSelectedVideo) {     //上传视频
            // Uses the cached compressed or self-mapped path when present. Otherwise the video is
            // compressed now, and the upload starts from that callback.
            String compressPath = compressMap.get(upload);
            if (TextUtils.isEmpty(compressPath)) {
                CompressManager.compressVideo(this, upload, new CompressManager.ICompressListener() {
                    @Override
                    public void onSuccess(String newPath) {
                        uploadFile = new File(newPath);
                        // Key part is the account's last eight characters, or empty when the
                        // account is shorter or blank; "1234567890" gives "34567890". The key is
                        // "PLV", that part, the current millis, a random number and ".mp4".
                        String s = !TextUtils.isEmpty(App.getUserInfo().getAccount()) && App.getUserInfo().getAccount().length() >= 8 ? App.getUserInfo().getAccount().substring(App.getUserInfo().getAccount().length() - 8, App.getUserInfo().getAccount().length()) : "";
                        uploadKey = "PLV" + s + System.currentTimeMillis() + Util.randomNmu() + ".mp4";
                        qiNiuUpload(uploadFile, uploadKey);
                    }

                    @Override
                    public void onError() {
                        toast(getString(R.string.upload_failed_please_try_again_later));
                        release.setEnabled(true);
                        showOrHideLoading(false);
                    }
                });
            } else {
                uploadFile = new File(compressPath);
                String s = !TextUtils.isEmpty(App.getUserInfo().getAccount()) && App.getUserInfo().getAccount().length() >= 8 ? App.getUserInfo().getAccount().substring(App.getUserInfo().getAccount().length() - 8, App.getUserInfo().getAccount().length()) : "";
                uploadKey = "PLV" + s + System.currentTimeMillis() + Util.randomNmu() + ".mp4";
                qiNiuUpload(uploadFile, uploadKey);
            }
        } else {   //上传照片
            // GIF files are uploaded from the original path with a .gif key. Other images go
            // through ImageUtil.processLocalImage and get a .jpg key. Both keys include the full
            // account.
            if (substring.equalsIgnoreCase("gif")) {
                uploadFile = new File(upload);
                uploadKey = "PLI" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".gif";
            } else {
                uploadFile = new File(ImageUtil.processLocalImage(uploadMediaData.get(index).getPath()));
                uploadKey = "PLI" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";
            }
            qiNiuUpload(uploadFile, uploadKey);
        }
    }

    /**
     * Created on first upload and reused for later items.
     */
    private UploadManager uploadManager;

    private void qiNiuUpload(File uploadFile, String uploadKey) {
        if (uploadManager == null) {
            uploadManager = new UploadManager(UploadHost.configuration());
        }
        // The progress callback is empty, so upload progress is not shown.
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);
        // Every item uses the single token fetched for this release attempt.
        uploadManager.put(uploadFile, uploadKey, qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // Each success appends its key, so keys keeps upload order and the first key is
                // the one publishpost sends as videoUrl.
                if (info.isOK()) {
                    try {
                        keys.add(key);
                        // With three counted items: after index 0 it moves to 1, after 1 to 2, and
                        // after 2 the check 3 >= 3 resets index and publishes.
                        if (index + 1 >= getMediaDataSize()) {
                            index = 0;
                            publishpost();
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
                        showOrHideLoading(false);
                    }
                } else {
                    // A failed upload abandons the chain; pressing release again fetches a new
                    // token and starts over from the first item.
                    index = 0;
                    keys.clear();
                    toast(getString(R.string.upload_failed_please_try_again_later));
                    release.setEnabled(true);
                    showOrHideLoading(false);
                }
            }
        }, uploadOptions);
    }

    /**
     * White release text when at least one counted media item exists, gray otherwise.
     */
    public void Bgupload() {
        if (getMediaDataSize() > 0) {
            release.setTextColor(getResources().getColor(R.color.text_color_withe));
        } else {
            release.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }

    /**
     * Renumbers every LinkView in the parent from 0 to count-1 so indexes stay contiguous after a
     * row is added or removed.
     */
    @Override
    public void onChildChange(LinearLayout parent, View child) {
        //重新设置每个LinkView的index
        int count = parent.getChildCount();
        Log.d(TAG, "count=" + count);
        for (int i = 0; i < count; i++) {
            LinkView view = (LinkView) parent.getChildAt(i);
            view.setIndex(i);
        }
    }

    /**
     * Builds "icon" + "icon" + message, then replaces characters 0–4 with the first bitmap and 4–8
     * with the second. Both are scaled by one factor taken from the first bitmap's width: a 15 dp
     * target of 45 px against a 90 px source gives 0.5 for both.
     */
    public static void assembleIcon(TextView tv, String message, int addicon, int icon, float iconSizeInDp) {
        String icon1 = "icon";
        String icon2 = "icon";
        //1. 计算bitmap大小
        Bitmap src = BitmapFactory.decodeResource(tv.getContext().getResources(), addicon);
        Bitmap addSrc = BitmapFactory.decodeResource(tv.getContext().getResources(), icon);
        int target = DensityUtil.dip2px(tv.getContext(), iconSizeInDp);
        float scale = target * 1.0f / src.getWidth();

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap1 = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        Bitmap bitmap2 = Bitmap.createBitmap(addSrc, 0, 0, addSrc.getWidth(), addSrc.getHeight(), matrix, true);
        //2. 创建Spannable，开头用icon文本占位
        String txt = icon1 + icon2 + message;
        SpannableString spannableString = new SpannableString(txt);
        //3. 包装bitmap并设置bounds
        BitmapDrawable drawable = new BitmapDrawable(bitmap1);
        BitmapDrawable drawable1 = new BitmapDrawable(bitmap2);
        // Bounds set to the scaled size, which is the size each span's drawable has when the label
        // is drawn.
        drawable1.setBounds(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        drawable.setBounds(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
        //4. 将用于填充icon的位置设定填充内容为图片，0-icon1.length()表示的是用图片填充icon1位置的文本
        spannableString.setSpan(new VerticalImageSpan(drawable), 0, icon1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new VerticalImageSpan(drawable1), icon1.length(), icon1.length() + icon2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //5. 绘制带icon的标签
        tv.setText(spannableString);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Emoji input row shows while the body field has focus.
        if (hasFocus) {
            mBinding.emojiInput.setVisibility(View.VISIBLE);
        } else {
            // When focus leaves with the popup open, clicking the emoji button routes through
            // onClick's toggle to close it before the row is hidden.
            if (emojiPopup.isShowing()) {
                mBinding.btnEmoji.performClick();
            }
            mBinding.emojiInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Title watcher: white release text when the title is non-blank after trimming, transparent
     * white otherwise.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() > 0) {
            release.setTextColor(getResources().getColor(R.color.text_color_withe));
        } else {
            release.setTextColor(getResources().getColor(R.color.text_color_withe_transparent));
        }
    }
}
