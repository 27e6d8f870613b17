/*
 * Shows one account's album photos as a paged RecyclerView list and starts the flow for adding new
 * photos. Pages come from the server's user/gallery endpoint and are appended to one list that is
 * also handed to AlbumListAdapter. The adapter's load-more request reaches onLoadMore, and
 * updateState tells the adapter whether another page may follow. Adding starts from the adapter's
 * add tile or a posted AddPhotoModel and passes through the camera permission check and
 * PictureChannelDialog. Picker results are then forwarded to UploadAlbumsActivity, and when an
 * upload result comes back the list is reloaded from page one.
 */
package com.ixtetor.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.user.UploadAlbumsActivity;
import com.ixtetor.adapter.AlbumListAdapter;
import com.ixtetor.jnwtv.bean.UserInfoPhoto;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.jnwtv.personal.AlbumFragment;
import com.ixtetor.jnwtv.personal.ScrollableHelper;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.model.AddPhotoModel;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.Log;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.videoModel.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumListFragment extends BaseFragment implements DynamicLoadListener, ScrollableHelper.ScrollableContainer {
    private RecyclerView mRecyclerView;
    private AlbumListAdapter mAlbumListAdapter;
    private static final String TAG = AlbumFragment.class.getSimpleName();
    private static final String ARG_ACCOUNT = "applyAccount";
    /**
     * Account whose gallery is listed; it is sent as oprAccount and compared with the logged-in
     * account to decide whether the add tile appears.
     */
    private String mApplyAccount;
    /**
     * Created in onCreate and passed to the adapter in onActivityCreated; the network callback and
     * onRefersh change this same list object in place.
     */
    private ArrayList<UserInfoPhoto> datas;
    /**
     * Number of the next page to request; it only advances after a full page, and onRefersh resets
     * it to 1.
     */
    private int pageNow = 1;


    /**
     * The account travels in the fragment arguments so that onCreate can read it back, including
     * when the system recreates the fragment.
     */
    public static AlbumListFragment newInstance(String applyAccount) {
        AlbumListFragment f = new AlbumListFragment();
        Bundle b = new Bundle();
        b.putString(ARG_ACCOUNT, applyAccount);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps the fragment from being registered twice with this EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mApplyAccount = getArguments().getString(ARG_ACCOUNT);
        datas = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler, null);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets this fragment as its third argument, which implements
        // DynamicLoadListener, so its load-more requests come back to onLoadMore.
        mRecyclerView.setAdapter(mAlbumListAdapter = new AlbumListAdapter(getActivity(), datas, this));
        mAlbumListAdapter.setAddClickListen(new AlbumListAdapter.AddClickListener() {
            @Override
            public void onAddClickListener() {
                onCameraClick();
            }
        });

    }

    /**
     * Posted AddPhotoModel events open the same camera flow as the adapter's add tile.
     */
    public void onEventMainThread(AddPhotoModel event) {
        onCameraClick();
    }

    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;
    private static final int REQUEST_CODE_RELEASE = 12;
    /**
     * Set in onCameraClick and forwarded to UploadAlbumsActivity when the 1732 result comes back.
     */
    private String mCameraOutputPath;

    /**
     * Continues only when the permission check returns true; otherwise the answer arrives in
     * onRequestPermissionsResult under code 1000, which calls this method again once the camera is
     * granted.
     */
    private void onCameraClick() {
        if (PermissionUtil.checkAndRequestPermission(getActivity(), Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(getActivity(), true, mCameraOutputPath, null, 9);
        }
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }


    /**
     * Requests page pageNow of mApplyAccount's gallery using the logged-in user's account and
     * token, appends the result to datas, and tells the adapter through updateState whether more
     * pages remain; every failure path reports false.
     */
    public void userPhotos() {
        String url = App.SERVER_URL + "user/gallery";
        new NetworkTask.Builder()
                .direct(url)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("oprAccount", this.mApplyAccount)
                .addParam("pageNow", this.pageNow + "")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            Log.d(TAG, "response=" + response);
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            json.optString("Desc");
                            // A Result of "0" means success; any other value stops paging by
                            // reporting false.
                            if ("0".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                // Both sizes arrive as strings; a missing or non-numeric value
                                // makes parseInt throw, and the catch below turns that into
                                // updateState(false).
                                int pageSize = Integer.parseInt(data.optString("pageSize"));
                                int currentSize = Integer.parseInt(data.optString("currentSize"));
                                Log.d(TAG, "pageSize=" + pageSize);
                                Log.d(TAG, "currentSize=" + currentSize);
                                JSONArray array = data.optJSONArray("galleryList");
                                ArrayList<UserInfoPhoto> tem = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<UserInfoPhoto>>() {
                                }.getType());
                                // New photos are appended, so the photos from earlier pages stay
                                // in front.
                                datas.addAll(tem);
                                if (pageNow == 1 && mApplyAccount.equals(App.getUserInfo().getAccount())) {
                                    // 第一页并且是自己
                                    // 添加“+”
                                    UserInfoPhoto userInfoPhoto = new UserInfoPhoto();
                                    // Inserted after the append so that the tile sits at index 0;
                                    // onRefersh clears datas first, so a reload does not leave an
                                    // old tile behind.
                                    userInfoPhoto.setResourceType("10001");
                                    datas.add(0, userInfoPhoto);
                                }
                                // Example: with pageSize 20, getting 20 items moves pageNow from 1
                                // to 2 and allows another load, while getting 7 items leaves
                                // pageNow at 1 and stops loading.
                                if (pageSize == currentSize) {
                                    // 满页
                                    pageNow++;
                                    mAlbumListAdapter.updateState(true);
                                } else {
                                    // 数据没有了
                                    mAlbumListAdapter.updateState(false);
                                }
                            } else {
                                mAlbumListAdapter.updateState(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mAlbumListAdapter.updateState(false);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mAlbumListAdapter.updateState(false);
                    }
                }).build().execute();
    }

    @Override
    public void onLoadMore() {
        userPhotos();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1000 is handled here, and it returns early; any other code goes to the
        // superclass.
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA: {
                // An empty grantResults array is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraClick();
                } else {
                    // Permission Denied
                    toast(getString(R.string.camera_permissions_are_banned));
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera result is not read from data; instead the path saved in onCameraClick
                // is sent on as a one-item selected_images list.
                case 1732: {// 相机
                    Intent intent = new Intent(getActivity(), UploadAlbumsActivity.class);
                    ArrayList<String> as = new ArrayList<>();
                    as.add(mCameraOutputPath);
                    intent.putExtra("selected_images", as);
                    getActivity().startActivityForResult(intent, REQUEST_CODE_RELEASE);
                }
                break;
                // For 1731 the returned Intent itself is retargeted at UploadAlbumsActivity, so
                // whatever extras it carries are passed on unchanged.
                case 1731: {
                    data.setClass(getActivity(), UploadAlbumsActivity.class);
                    getActivity().startActivityForResult(data, REQUEST_CODE_RELEASE);
                }
                break;
                // When an upload result comes back, the list is rebuilt from page one.
                case REQUEST_CODE_RELEASE:
                    onRefersh();
                    break;
            }
        }
    }

    /**
     * 刷新
     */
    public void onRefersh() {
        // The list is cleared and the page reset before the request, so the first page, including
        // the add tile for the user's own account, is loaded afresh instead of being appended
        // after the old items.
        datas.clear();
        pageNow = 1;
        userPhotos();
    }
}
