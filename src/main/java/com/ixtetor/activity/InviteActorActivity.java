/*
 * Collects an applicant's phone, WeChat id, address, description and photos, uploads the photos to
 * Qiniu storage one at a time, then submits the form together with the storage keys the uploads
 * returned. Pressing commit validates the fields and fetches an upload token from the server.
 * uploadImage then walks photoData by index, adding each returned key to keys, and after the last
 * file calls pushActor. index, keys and qiniuToken are shared across these asynchronous callbacks
 * and are reset on each new token and on any upload failure. Photos are added through a picture
 * dialog whose results come back in onActivityResult.
 */
package com.ixtetor.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.AddActorPhotoAdapter;
import com.ixtetor.events.ActorButtonEvent;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.MyEditText;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InviteActorActivity extends BaseActivity {

    @Bind(R.id.gv_photo)
    RecyclerView mGvPhoto;
    @Bind(R.id.tv_commit)
    TextView mTvCommit;
    @Bind(R.id.et_desc)
    MyEditText mEtDesc;
    @Bind(R.id.et_phone)
    EditText mEtPhone;
    @Bind(R.id.et_wx)
    EditText mEtWx;
    @Bind(R.id.et_address)
    EditText mEtAddress;
    // 用于上传图片
    private AddActorPhotoAdapter mUploadAlbumsAdapter;

    /**
     * Local image paths, shown by the adapter and uploaded in list order. The same list instance
     * is handed to the adapter and to the picture dialog, so changes made here only appear after
     * notifyDataSetChanged.
     */
    private ArrayList<String> photoData = new ArrayList<>();
    private AddActorPhotoAdapter.OnItemClickLitener mOnItemClickLitener = new AddActorPhotoAdapter.OnItemClickLitener() {

        @Override
        public void onAddMoreClick() {
            // Refuses to open the picker once nine paths are held: with 9 items the toast is shown
            // and onCameraClick is never reached.
            if (photoData != null && photoData.size() >= 9) {
                toast(getString(R.string.only_upload_9_images));
                return;
            }
            onCameraClick();
        }

        @Override
        public void onItemClick(View itemView) {
        }

    };

    /**
     * Matched in onRequestPermissionsResult to tell the camera permission answer apart from other
     * requests.
     */
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000; // 权限请求
    /**
     * File the camera is told to write into. It is saved in onSaveInstanceState and restored in
     * onCreate, so the camera result can still find its path if the activity was recreated while
     * the camera was open.
     */
    private String mCameraOutputPath;


    private UploadManager uploadManager;
    /**
     * Position in photoData of the file currently uploading; keys collects the storage keys in the
     * same order.
     */
    private int index = 0;
    private List<String> keys = new ArrayList<String>();
    private String qiniuToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is built, so a camera result arriving after recreation sees
        // the earlier path.
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        setContentView(R.layout.activity_invite_actor);
        ButterKnife.bind(this);
        initToolbar(getString(R.string.personal_data_submitted));
        initView();
    }

    private void initView() {
        // Four columns, with vertical scrolling turned off in the layout manager so the grid
        // itself never scrolls.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenW = displayMetrics.widthPixels;

        // Passes the screen width in pixels to the adapter along with the shared path list and the
        // add/click listener.
        mUploadAlbumsAdapter = new AddActorPhotoAdapter(this, photoData, mOnItemClickLitener, screenW);
        mGvPhoto.setLayoutManager(gridLayoutManager);
        mGvPhoto.setAdapter(mUploadAlbumsAdapter);

        mUploadAlbumsAdapter.setOnDelClickListen(new AddActorPhotoAdapter.OnDelClickListen() {
            @Override
            public void onDelClick(int position) {
                // Bounds guard, so a stale position from the adapter cannot throw on remove.
                if (position < photoData.size()) {
                    photoData.remove(position);
                    mUploadAlbumsAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife view bindings before the base class tears the activity down.
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    /**
     * Checks run in order and stop at the first failure: phone, then WeChat id, then address, then
     * at least one photo. A phone such as "2345" is rejected because it does not start with "1".
     * The description is not required. Only when every check passes is the token fetched, which
     * starts the upload chain.
     */
    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        String strPhone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(strPhone)) {
            toast(getString(R.string.phone_number_hint));
            return;
        }
        if (!strPhone.startsWith("1")) {
            toast(getString(R.string.phone_number_starting_with_1));
            return;

        }

        String strWx=mEtWx.getText().toString().trim();
        if (TextUtils.isEmpty(strWx)) {
            toast(getString(R.string.please_fill_out_wechat_id));
            return;
        }
        String strAddress=mEtAddress.getText().toString().trim();
        if (TextUtils.isEmpty(strAddress)) {
            toast(getString(R.string.please_fill_out_the_address));
            return;
        }
        if (photoData.size() < 1) {
            toast(getString(R.string.please_upload_one_to_nine_pictures));
            return;
        }

        getQiniuToken();


    }


    /**
     * Opens the picture dialog only when the permission check passes. A later grant arrives in
     * onRequestPermissionsResult, which calls this method again and generates a fresh output path.
     */
    private void onCameraClick() {
        if (PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, mCameraOutputPath, photoData, true);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA: {
                // 请求被中断时 grantResults 为空
                boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    // Repeats the camera flow now that the permission is granted.
                    onCameraClick();
                } else {
                    toast(getString(R.string.camera_permissions_are_banned));
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Appends the single camera shot, while the two list results below replace
                // photoData entirely with the returned selection.
                case 1732: // 拍照
                    photoData.add(mCameraOutputPath);
                    mUploadAlbumsAdapter.notifyDataSetChanged();
                    Bgupload();
                    break;
                case 1731:
                    if (data != null) {
                        photoData.clear();
                        ArrayList<String> path = data.getStringArrayListExtra("selected_images");
                        photoData.addAll(path);
                        mUploadAlbumsAdapter.notifyDataSetChanged();
                        Bgupload();
                    }
                    break;
                case 1735:
                    if (data != null) {
                        photoData.clear();
                        ArrayList<String> path = data.getStringArrayListExtra("selected_images");
                        photoData.addAll(path);
                        mUploadAlbumsAdapter.notifyDataSetChanged();
                        Bgupload();
                    }
                    break;
            }
        }
        // The base class receives every result, including codes not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only recolours the commit text: white when at least one photo is held, gray when none. No
     * upload happens here.
     */
    public void Bgupload() {
        if (photoData.size() > 0) {
            mTvCommit.setTextColor(getResources().getColor(R.color.text_color_withe));
        } else {
            mTvCommit.setTextColor(getResources().getColor(R.color.text_color_gray));
        }
    }

    /**
     * 获取七牛token
     */
    private void getQiniuToken() {
        // When offline nothing happens at all: no loading indicator and no toast.
        if (Util.isNetworkConnected(this)) {
            showOrHideLoading(true);

            final String url = App.SERVER_URL + "common/getqiniutoken";
            new NetworkTask.Builder().direct(url)
                    .addParam("account", App.getUserInfo().getAccount())
                    .addParam("token", App.getUserInfo().getToken())
                    .listen(new INetworkListener() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                qiniuToken = jsonObject.optString("qiniuToken");
                                // Resets the chain so a retry after an earlier failure starts
                                // again from the first photo with no leftover keys.
                                index = 0;
                                keys.clear();
                                uploadImage();
                            } catch (Exception e) {
                                showOrHideLoading(false);
                                e.printStackTrace();
                                toast(getString(R.string.upload_failed_please_try_again_later));
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            showOrHideLoading(false);
                            toast(getString(R.string.upload_failed_please_try_again_later));
                        }
                    })
                    .build()
                    .execute();
        }
    }

    /**
     * Processes the local image at index and uploads it. The completion handler either recurses
     * with index + 1 or calls pushActor. With 3 photos, uploads run at index 0, 1 and 2. After the
     * third success, index + 1 = 3 >= 3, so pushActor is sent 3 keys.
     */
    private void uploadImage() {
        String filePath = photoData.get(index);
        filePath = ImageUtil.processLocalImage(filePath);
        File uploadFile = new File(filePath);

        // The key is "G", then the account, the current milliseconds, a random value and ".jpg",
        // so successive uploads by one account get distinct names.
        String uploadKey = "G" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";
        // Created lazily on the first upload and reused for every later file.
        if (uploadManager == null) {
            uploadManager = new UploadManager(UploadHost.configuration());
        }

        // The progress callback is empty, so the user sees only the loading indicator during
        // uploads.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, null);

        uploadManager.put(uploadFile, uploadKey, qiniuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        // Records the key reported back by the completion handler, in upload
                        // order.
                        keys.add(key);
                        if (index + 1 >= photoData.size()) {
                            index = 0;
                            pushActor();
                        } else {
                            index++;
                            uploadImage();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        index = 0;
                        keys.clear();
                        toast(getString(R.string.upload_failed_please_try_again_later));
                        showOrHideLoading(false);
                    }
                } else {
                    // Any failed file aborts the whole chain. Index and keys are cleared so the
                    // next commit restarts from the first photo.
                    index = 0;
                    keys.clear();
                    toast(getString(R.string.upload_failed_please_try_again_later));
                    showOrHideLoading(false);
                }
            }

        }, uploadOptions);
    }

    /**
     * Sends the form fields, re-read from the edit texts at this moment, plus keys serialized by
     * JsonUtil. The application counts as accepted only when "Result" equals "0": an
     * ActorButtonEvent(true) is posted and the screen closes. Otherwise the "Desc" text is
     * converted with unicode2String and shown as a toast.
     */
    private void pushActor() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/applyforactor")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("mobile", mEtPhone.getText().toString().trim())
                .addParam("wxAccount", mEtWx.getText().toString().trim())
                .addParam("address", mEtAddress.getText().toString().trim())
                .addParam("participateExp", mEtDesc.getText().toString().trim())
                .addParam("imgKeyList", JsonUtil.list2JsonSerial(keys))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            showOrHideLoading(false);
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("Result");
                            if ("0".equals(resultCode)) {
                                toast(getString(R.string.commit_success));
                                EventBus.getDefault().post(new ActorButtonEvent(true));
                                finish();
                            } else {
                                String nickName = jsonObject.optString("Desc");
                                nickName = Util.unicode2String(nickName);
                                toast(nickName);
                            }
                        } catch (Exception e) {
                            showOrHideLoading(false);
                            e.printStackTrace();
                            toast(getString(R.string.upload_failed_please_try_again_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        toast(getString(R.string.upload_failed_please_try_again_later));
                    }
                })
                .build()
                .execute();
    }
}
