/*
 * Shows a four-column grid of local image paths, lets the user add images (up to nine) or preview
 * them, and uploads them as album photos. Tapping the upload button fetches a Qiniu upload token
 * from the server, then uploads the images strictly one after another in list order. Each upload's
 * completion callback starts the next, advancing the shared index and collecting the returned
 * keys. After the last image, the key list is posted to the server; on a "0" Result it broadcasts
 * the returned photo list through EventBus, clears the image cache directory and finishes with
 * RESULT_OK. Any failure resets the index and keys, re-enables the button and hides the progress
 * popup.
 */
package com.ixtetor.activity.user;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.picture.PreviewImagesActivity;
import com.ixtetor.adapter.UploadAlbumsAdapter;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.model.UserInfoDeleteEvent;
import com.ixtetor.model.UserInfoPhotoModel;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.ProgressPopup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadAlbumsActivity extends BaseActivity{
    private final static String TAG = UploadAlbumsActivity.class.getSimpleName();

    /**
     * Used only as the permission request code, so onRequestPermissionsResult can tell the camera
     * permission reply apart from others.
     */
    private static final int REQUEST_CODE_INVOKE_CAMERA              = 1000;

    private RecyclerView           recyclerView;
    private Toolbar                toolbar;
    private TextView               title;
    private Button mBtnUpload;
    /**
     * Kept across activity recreation through onSaveInstanceState and onCreate, because result
     * code 1732 appends this path without reading anything from the result intent.
     */
    private String mCameraOutputPath;       // 拍照后图片文件保存地址

    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * notifyDataSetChanged; its order is also the upload order.
     */
    private ArrayList<String> datas       = new ArrayList<>();
    private UploadAlbumsAdapter adapter;

    private String       qiniuToken;        // 七牛token
    private UploadManager uploadManager;    // 上传对象
    /**
     * Shared by the chain of uploadImage calls; reset to 0 when an upload starts, after the last
     * image and on every failure.
     */
    private int          index      = 0;        // 循环七牛上传下标计数器
    private ProgressPopup mProgress;

    /**
     * Item clicks open the preview with the whole list and the tapped item's path; the add tile
     * opens the camera flow only while fewer than nine images are listed.
     */
    private UploadAlbumsAdapter.OnItemClickLitener mOnItemClickLitener = new UploadAlbumsAdapter.OnItemClickLitener() {
        @Override
        public void onItemClick(View view) {
            UploadAlbumsAdapter.ViewHolder holder = (UploadAlbumsAdapter.ViewHolder) view.getTag();
            PreviewImagesActivity.startSelf(UploadAlbumsActivity.this, datas, holder.data);
        }

        @Override
        public void onAddMoreClick() {
            // With 8 paths the camera flow still opens, so the list can reach 9; with 9 or more it
            // only shows a toast.
            if (datas != null && datas.size() >= 9) {
                toast(getString(R.string.only_upload_9_images_at_a_time));
            } else {
                onCameraClick();
            }
        }
    };

    /**
     * Qiniu keys of the files uploaded so far in this run, in upload order; sent as picList once
     * every image is done.
     */
    private List<String> keys = new ArrayList<>();// 待上传七牛的集合

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path, since the activity can be recreated while another
        // screen is in front.
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        setContentView(R.layout.activity_uplogad_img);

        // The initial selection comes from the launching intent's "selected_images" extra, if
        // present.
        if (getIntent().hasExtra("selected_images")) {
            datas.addAll(getIntent().getStringArrayListExtra("selected_images"));
        }

        initToolbar(getString(R.string.upload_pictures));
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.text_color_withe);
        mToolbar.setNavigationIcon(R.drawable.ic_return_black);

        mBtnUpload = (Button) findViewById(R.id.release);
        title = (TextView) findViewById(R.id.title);
        title.setTextSize(17);
        title.setTextColor(getResources().getColor(R.color.text_title));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mBtnUpload.setVisibility(View.VISIBLE);
        mBtnUpload.setBackgroundResource(R.drawable.upload_bt);
        mBtnUpload.setSelected(true);
        mBtnUpload.setText(getString(R.string.upload));
        // Created once here and reused for every upload attempt.
        mProgress = new ProgressPopup(this, getString(R.string.is_on_upload));

    }

    private void initData() {
        // Four columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new UploadAlbumsAdapter(this, datas,mOnItemClickLitener);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        mBtnUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // uploadImage reads datas.get(index) straight away, so an upload is only started
                // when at least one path is listed.
                if(datas.size() == 0){
                    toast(getString(R.string.please_select_to_upload_images));
                }else{
                    getQiniuToken();
                }
            }
        });
    }
    private void onCameraClick() {
        // When the permission is not yet granted this returns false and nothing opens here;
        // onRequestPermissionsResult calls this method again after the user grants it.
        if (PermissionUtil.checkAndRequestPermission(this, "android.permission.CAMERA", REQUEST_CODE_INVOKE_CAMERA)) {
            // A fresh output path is generated on each click and stored, so result code 1732
            // appends the file for this click.
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, mCameraOutputPath, datas);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA:
                // An empty grantResults array is handled like a denial.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results change the list; every result, whatever its code, is still passed
        // to super afterwards.
        if (resultCode == RESULT_OK){
            switch (requestCode) {
                // Codes 1731 and 1735 replace the whole list with the returned "selected_images";
                // for example, if three paths go in and two come back, the grid shows those two.
                case 1731:
                case 1735:
                    if (data != null) {
                        datas.clear();
                        ArrayList<String> previewData = data.getStringArrayListExtra("selected_images");
                        datas.addAll(previewData);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Code 1732 appends the path chosen in onCameraClick and reads no extras.
                case 1732:
                    datas.add(mCameraOutputPath);
                    adapter.notifyDataSetChanged();
                    break;
                // Code 1734 appends the single path from the "target_image" extra.
                case 1734:
                    if (data != null) {
                        String path = data.getStringExtra("target_image");
                        datas.add(path);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从服务器取得七牛的token
     */
    private void getQiniuToken() {
        // Checked before any UI changes, so offline the button stays enabled and no popup appears.
        if (Util.isNetworkConnected(this) == false) {
            toast(getString(R.string.network_error));
        } else {
            mProgress.show();
            // 统计SDK对弹窗显示的记录
            boolean tracked = false;
            // The tracked flag lets at most one of these VdsAgent report calls run, for whichever
            // listed type ProgressPopup matches; each cast runs only after its isRightClass check
            // passes.
            if (VdsAgent.isRightClass("com/ixtetor/view/ProgressPopup", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) mProgress);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/ixtetor/view/ProgressPopup", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) mProgress);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/ixtetor/view/ProgressPopup", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) mProgress);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/ixtetor/view/ProgressPopup", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) mProgress);
            }
            // Stays disabled for the whole token, upload and register chain; every failure path
            // turns it back on, and success finishes the activity instead.
            mBtnUpload.setClickable(false);

            String url = App.SERVER_URL + "common/getqiniutoken";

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

                                // Clears state from an earlier failed attempt, so a retry starts
                                // at the first image with no stale keys.
                                index = 0;
                                keys.clear();
                                // uploadImage runs inside this try, so an exception it throws
                                // before its upload is queued, such as while processing the image,
                                // also lands in this catch.
                                uploadImage();

                            } catch (Exception e) {
                                e.printStackTrace();
                                toast(getString(R.string.upload_failed_please_try_again_later));
                                mBtnUpload.setClickable(true);
                                mProgress.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            toast(getString(R.string.upload_failed_please_try_again_later));
                            mBtnUpload.setClickable(true);
                            e.printStackTrace();
                            mProgress.dismiss();
                        }
                    }).build().execute();
        }
    }

    /**
     * 上传图片到七牛
     */
    private void uploadImage() {
        File file;
        String imgKey;
        String datasStr = datas.get(index);
        // Uses the last three characters as the extension, ignoring case: "photo.GIF" is sent
        // unchanged with a .gif key, while any other file goes through ImageUtil.processLocalImage
        // first and gets a .jpg key.
        String flag = datasStr.substring(datasStr.length() - 3, datasStr.length());

        if(flag.equalsIgnoreCase("gif")){
            file = new File(datas.get(index));
            // The key joins "PLI", the account, the current time in milliseconds, Util.randomNmu()
            // and the extension.
            imgKey = "PLI" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".gif";
        }else{
            String imgPath = ImageUtil.processLocalImage(datas.get(index));
            file = new File(imgPath);
            imgKey = "PLI" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";
        }

        // Created lazily on the first upload and reused for later images and retries.
        if (uploadManager == null) {
            uploadManager = new UploadManager(UploadHost.configuration());
        }

        // The progress callback is empty, so per-file progress is ignored.
        UploadOptions opt = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);

        // The next upload starts only from this completion callback, so at most one file is in
        // flight at a time.
        uploadManager.put(file, imgKey, qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        keys.add(key);

                        // With three images: index 0 succeeds and moves to 1, index 1 moves to 2,
                        // and at index 2 (2 + 1 == 3) the three collected keys are sent to the
                        // server.
                        if ((index + 1) < datas.size()) {
                            index++;
                            uploadImage();
                        } else {
                            index = 0;
                            getUploadImg();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        index = 0;
                        keys.clear();
                        toast(getString(R.string.upload_failed_please_try_again_later));
                        mBtnUpload.setClickable(true);
                        mProgress.dismiss();
                    }
                } else {
                    // One failed file stops the chain; keys are cleared, so a retry uploads every
                    // image again under new keys.
                    index = 0;
                    keys.clear();
                    toast(getString(R.string.upload_failed_please_try_again_later));
                    mBtnUpload.setClickable(true);
                    mProgress.dismiss();
                }
            }
        }, opt);
    }

    /**
     * Registers the uploaded keys with the server as the user's photos; called only after every
     * image has uploaded.
     */
    private void getUploadImg(){
        String url = App.SERVER_URL + "user/staffuploadphoto";

        Map<String, String> map = new HashMap<String, String>();
        map.put("account", App.getUserInfo().getAccount());    // 帐号
        map.put("token", App.getUserInfo().getToken());        // token
        map.put("picList", JsonUtil.list2json(keys));                            // 七牛key

        new NetworkTask.Builder().direct(url)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("picList", JsonUtil.list2json(keys))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The popup is dismissed before parsing, so it closes in every outcome of
                        // this request.
                        mProgress.dismiss();
                        try {
                            Log.d(TAG, "staffuploadphoto()::::response=" + response);
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            // Only a "Result" of "0" counts as success; any other value shows the
                            // failure toast and re-enables the button.
                            if ("0".equals(result)) {
                                UserInfoPhotoModel aModel = new Gson().fromJson(response, UserInfoPhotoModel.class);
                                UserInfoDeleteEvent aUserInfoDeleteEvent = new UserInfoDeleteEvent();
                                // The event carries the full photo list from the server response
                                // to EventBus subscribers.
                                aUserInfoDeleteEvent.setAllPhotoVOs(aModel.getData().getAllPhotoVOs());
                                EventBus.getDefault().post(aUserInfoDeleteEvent);
                                // Empties the "jnw/image/cache" directory before returning
                                // RESULT_OK to the caller and closing.
                                FileUtils.deleteAllFiles(new File(FileUtils.getDir("jnw/image/cache")));
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                toast(getString(R.string.upload_failed_please_try_again_later));
                                mBtnUpload.setClickable(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(getString(R.string.upload_failed_please_try_again_later));
                            mBtnUpload.setClickable(true);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mProgress.dismiss();
                        toast(getString(R.string.upload_failed_please_try_again_later));
                        mBtnUpload.setClickable(true);
                    }
                }).build().execute();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate so a camera result can still append this path after recreation.
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mobResume and mobPause come from BaseActivity and are called in the matching lifecycle
        // callbacks.
        mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }
}
