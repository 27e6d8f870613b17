/*
 * Shows one account's photo album as a three-column grid, with date header rows, and lets the
 * account's owner add photos. onLoadMore fetches pages from the server. setDataInfo merges each
 * page into phtotList through addDataIn, which inserts "tab" header entries by year or month and,
 * for the owner, an "addPhoto" entry. phtotList is handed to the adapter and also drives the click
 * and delete handling, so entry types matter everywhere. Adding photos goes from the camera
 * permission check to a picker dialog to UploadAlbumsActivity, whose result triggers a full reload
 * from page one.
 */
package com.ixtetor.jnwxv.controller.photo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.UserPhotoMaxActivity;
import com.ixtetor.activity.user.UploadAlbumsActivity;
import com.ixtetor.adapter.UserPhotoAdapter;
import com.ixtetor.bean.Response.UserInfoPhotoResponse;
import com.ixtetor.bean.UserPhotoList;
import com.ixtetor.boson.base.mvp.MvpActivity;
import com.ixtetor.events.DeletePhotoEvent;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.jnwxv.controller.photo.listener.IPhotoListener;
import com.ixtetor.jnwxv.controller.photo.presenter.PhotoPresenter;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.videoModel.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/***********
 *    用户相册类
 */
public class PhotoActivity extends MvpActivity<PhotoPresenter> implements SwipeRefreshLayout.OnRefreshListener, DynamicLoadListener, IPhotoListener {
    /**
     * Flat list behind the grid. It mixes real photos ("item" entries, going by the delete
     * handler) with "tab" headers and, for the owner, an "addPhoto" entry.
     */
    private List<UserPhotoList> phtotList = new ArrayList<>();
    /**
     * Photo-only copy of phtotList, rebuilt on every click when the owner views their own album.
     */
    List<UserPhotoList> imgUrl = new ArrayList<>();
    /**
     * Full-size URLs, kept index-aligned with thumbs. Both are rebuilt on every click when someone
     * else's album is viewed.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private ArrayList<String> thumbs = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Next page to request. It starts at 1, onRefresh resets it, and it advances only after a full
     * page comes back.
     */
    private int pageNow = 1;
    /**
     * Year when the screen was created. Photos from this year and the year before get month
     * headers; older photos get only year headers.
     */
    private int mCurrentYear;
    private UserPhotoAdapter mUserPhotoAdapter;
    private String applyAccount;
    private String sex;
    private final static int REQUEST_CODE_RELEASE = 12;
    private static final int REQUEST_CODE_INVOKE_CAMERA = 1000;
    /**
     * Target file for a camera shot. It is written to the saved instance state so the 1732 result
     * can still find it if the activity is recreated while the camera is open.
     */
    private String mCameraOutputPath;
    private static String KEY = "com.ixtetor.jnwxv.controller.photo";
    private static String SEX_KEY = "com.ixtetor.jnwxv.controller.photo.sex";
    private static final String CAMERA_PATH_KEY = "com.ixtetor.jnwxv.controller.photo.cameraPath";
    private TextView title;
    /**
     * applyAccount is the album's owner and decides the owner checks below. sex only chooses the
     * toolbar title.
     */
    public static void launch(Context aContext,String applyAccount,String sex){
        Intent aIntent = new Intent(aContext,PhotoActivity.class);
        aIntent.putExtra(KEY,applyAccount);
        aIntent.putExtra(SEX_KEY,sex);
        aContext.startActivity(aIntent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive DeletePhotoEvent.
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            // Restores the camera path saved by onSaveInstanceState, so a result that reaches a
            // recreated instance still points at the right file.
            mCameraOutputPath = savedInstanceState.getString(CAMERA_PATH_KEY);
        }
        applyAccount = getIntent().getStringExtra(KEY);
        sex = getIntent().getStringExtra(SEX_KEY);
        initView();
        Calendar cal = Calendar.getInstance();
        mCurrentYear = cal.get(Calendar.YEAR);
        // title is set only in initToolBar, so the null check covers the case where that has not
        // run yet.
        if(title!=null) {  //我的  他的  她的 相册
            // "1" gives his_album and "2" gives my_photo_album. Any other value, including null,
            // falls through to her_album.
            if ("1".equals(sex)) {
                title.setText(getString(R.string.his_album));
            } else if ("2".equals(sex)) {
                title.setText(getString(R.string.my_photo_album));
            } else {
                title.setText(getString(R.string.her_album));
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CAMERA_PATH_KEY, mCameraOutputPath);
    }

    /**
     * If camera permission is missing, the permission request goes out and nothing else happens.
     * onRequestPermissionsResult calls back here once it is granted. Each call makes a new output
     * path before the picker opens.
     */
    private void onCameraClick() {
        if (PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(this, true, mCameraOutputPath, null, 9);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is ignored, whatever the request code.
        if (resultCode != RESULT_OK) {//当取消或者拍照失败没有获得图片
            return;
        }
        switch (requestCode) {
            case 1731:
                // The returned intent is reused and redirected to UploadAlbumsActivity, so all its
                // extras pass through unchanged.
                data.setClass(this, UploadAlbumsActivity.class);
                startActivityForResult(data, REQUEST_CODE_RELEASE);
                break;
            case 1732:
                Intent intent = new Intent(this, UploadAlbumsActivity.class);
                // Wraps the single camera shot in a one-element selected_images list, the same key
                // the upload screen receives.
                ArrayList<String> list = new ArrayList<>();
                list.add(mCameraOutputPath);
                intent.putExtra("selected_images", list);
                startActivityForResult(intent, REQUEST_CODE_RELEASE);
                break;
            case REQUEST_CODE_RELEASE:
                // A finished upload reloads the album from page one.
                onRefresh();
                break;
            default:
                break;
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mUserPhotoAdapter = new UserPhotoAdapter(this, phtotList, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Entries of view type 2 take one cell of the three. Every other type spans the whole row,
        // so header and non-photo rows sit alone on their line.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mUserPhotoAdapter.getItemViewType(position) == 2)
                    return 1;
                else
                    return 3;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mUserPhotoAdapter);

        mUserPhotoAdapter.setmOnClickListener((obj) -> {
            onCameraClick();
        });

        // Builds a list of photos only and turns the adapter position into an index in that list
        // by subtracting each header or add entry before the click. Example: with [tab, addPhoto,
        // p1, p2], clicking position 3 gives 3 - 2 = 1, which is p2 in [p1, p2].
        mUserPhotoAdapter.setOnPhotoClickListen((obj, position) -> {
            // The owner gets UserPhotoMaxActivity with the full photo objects. Anyone else gets a
            // URL-based pager with separate lists of originals and thumbnails.
            if(applyAccount!=null&&applyAccount.equals(App.getUserInfo().account)) {
                imgUrl.clear();
                int imgPosition = position;
                for (int i = 0; i < phtotList.size(); i++) {
                    // getType is called on every entry, so every entry in phtotList must carry a
                    // non-null type.
                    if (!phtotList.get(i).getType().equals("tab")&&!phtotList.get(i).getType().equals("addPhoto") ) {
                        imgUrl.add(phtotList.get(i));
                    } else if(i<position){
                        imgPosition--;
                    }
                }
                UserPhotoMaxActivity.startUserPhotoMaxActivity(this, imgUrl, applyAccount, imgPosition);//全屏浏览图片
            }else {
                imgList.clear();
                thumbs.clear();
                int imgPosition = position;
                for (int i = 0; i < phtotList.size(); i++) {
                    if (!phtotList.get(i).getType().equals("tab")&&!phtotList.get(i).getType().equals("addPhoto") ) {
                        imgList.add(phtotList.get(i).getImgUrl());  //原图
                        thumbs.add(phtotList.get(i).getThumbImgUrl()); //缩略图
                    }else if(i<position){
                        imgPosition--;
                    }
                }
                AcdseeActivity.startImagePagerActivity(PhotoActivity.this, imgList, thumbs, imgPosition);//全屏浏览图片
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA:
                // If permission was granted, onCameraClick runs again. Its check now passes and
                // the picker opens.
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
    public void initToolBar(Toolbar toolbar, TextView tvToolbarTitle, TextView tvToolbarRight, ImageView ivToolbarRight) {
        super.initToolBar(toolbar, tvToolbarTitle, tvToolbarRight, ivToolbarRight);
        // Kept so onCreate can set the gendered album title after the toolbar exists.
        title = tvToolbarTitle;
        toolbar.setBackgroundResource(R.color.app_pink);
        tvToolbarTitle.setTextColor(Color.rgb(255, 255, 255));
        toolbar.setNavigationIcon(R.drawable.ic_return_white_black);
    }

    @Override
    protected int layoutRes() {
        return R.layout.activity_photo2;
    }

    @Override
    protected PhotoPresenter createPresenter() {
        return new PhotoPresenter(this);
    }

    /**
     * 下拉刷新，从第一页重新加载
     */
    @Override
    public void onRefresh() {
        // Clearing the list and resetting the page makes the next response take the first-page
        // path in setDataInfo.
        phtotList.clear();
        pageNow = 1;
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Requests page pageNow of applyAccount's photos (oprAccount), authenticated as the
        // current user.
        NetworkTask networkTask = new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/allphotos")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("oprAccount", applyAccount)
                .addParam("pageNow", pageNow + "")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        UserInfoPhotoResponse r = fromJson(response, UserInfoPhotoResponse.class);
                        if (r.isSuccess()) {
                            setDataInfo(r.mData);
                        } else {
                            // A non-success response marks loading as finished and shows the
                            // server message.
                            mUserPhotoAdapter.updateState(false);
                            toast(r.msg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A network failure only stops the spinner. pageNow is unchanged, so the
                        // next load asks for the same page again.
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        e.printStackTrace();
                    }
                }).build();
        networkTask.execute();
    }

    private void setDataInfo(UserInfoPhotoResponse.Data data) {
        // Only page one may add the leading header and the owner's add entry. Later pages are
        // appended and compared against what is already in the list.
        if (pageNow == 1) {
            addDataIn(data.getPhotoList(), true);
        } else {
            addDataIn(data.getPhotoList(), false);
        }


        // A full page means more may follow, so the page advances. Example: with a page size of
        // 20, 20 returned moves pageNow to 2, and 7 returned leaves it as it is and ends loading.
        if (data.getPageSize() == data.getCurrentSize()) {
            pageNow++;
            mUserPhotoAdapter.updateState(true);
        } else {
            mUserPhotoAdapter.updateState(false);
        }
    }

    private void addDataIn(List<UserPhotoList> photoData, boolean isOne) {
        if(isOne){
            // On an empty first page, the owner still gets a header stamped with the current time
            // plus the add entry, so the add button shows. Other viewers get an empty list.
            if(photoData==null||photoData.size()==0){
                if(!TextUtils.isEmpty(applyAccount )&&applyAccount.equals(App.getUserInfo().account)) {
                    UserPhotoList userPhotoList = new UserPhotoList();
                    userPhotoList.setCreateDate(Utils.getCurrentTime());
                    userPhotoList.setType("tab");
                    phtotList.add(userPhotoList);
                    UserPhotoList addPhotoList = new UserPhotoList();
                    addPhotoList.setType("addPhoto");
                    phtotList.add(addPhotoList);
                }
            }
        }
        if (photoData == null) {
            return;
        }
        for (int i = 0; i < photoData.size(); i++) {
            // Takes the part before the first space and splits it on '-', reading the year from
            // index 0 and the month from index 1. A date with no '-' in it throws
            // ArrayIndexOutOfBoundsException here.
            String[] split = photoData.get(i).getCreateDate().split(" ");
            String[] times = split[0].split("-");
            String month = times[1];
            String year = times[0];

            if (i == 0) {
                // On the first page, the opening photo always gets a header, followed by the
                // owner's add entry and then the photo itself.
                if(isOne){
                    UserPhotoList userPhotoList = new UserPhotoList();
                    userPhotoList.setCreateDate(photoData.get(0).getCreateDate());
                    userPhotoList.setType("tab");
                    phtotList.add(userPhotoList);

                    // 再加一个添加按钮
                    if(!TextUtils.isEmpty(applyAccount )&&applyAccount.equals(App.getUserInfo().account)) {
                        UserPhotoList addPhotoList = new UserPhotoList();
                        addPhotoList.setType("addPhoto");
                        phtotList.add(addPhotoList);
                    }

                    phtotList.add(photoData.get(0));
                } else if (year.equals(mPresenter.getYear(phtotList.get(phtotList.size() - 1).getCreateDate()))) { // 判断年份是否一样
                    if (!month.equals(mPresenter.getMonth(phtotList.get(phtotList.size() - 1).getCreateDate()))
                            && (year.equals(String.valueOf(mCurrentYear)) || year.equals(String.valueOf(mCurrentYear - 1)))) {  //判断月份是否一样 , 月份一样就不需要加新的tab
                        UserPhotoList userPhotoList = new UserPhotoList();
                        userPhotoList.setCreateDate(photoData.get(i).getCreateDate());
                        userPhotoList.setType("tab");
                        phtotList.add(userPhotoList);
                    }
                    phtotList.add(photoData.get(i));
                } else {   // 年份不同添加新的tab
                    UserPhotoList userPhotoList = new UserPhotoList();
                    userPhotoList.setCreateDate(photoData.get(i).getCreateDate());
                    userPhotoList.setType("tab");
                    phtotList.add(userPhotoList);
                    phtotList.add(photoData.get(i));
                }
            } else {
                // Within a page, each photo is compared with the photo before it. Older years get
                // a header only when the year changes. The current and previous year also get one
                // when the month changes. Example with mCurrentYear Y and dates Y/5, Y/5, Y/3,
                // Y-3/8, Y-3/2: headers go before the 1st, 3rd and 4th photos only.
                if (!year.equals(String.valueOf(mCurrentYear)) && !year.equals(String.valueOf(mCurrentYear - 1))) {  //两年前及更早的照片只按年份加tab
                    if (!year.equals(mPresenter.getYear(photoData.get(i - 1).getCreateDate()))) {
                        UserPhotoList userPhotoList = new UserPhotoList();
                        userPhotoList.setCreateDate(photoData.get(i).getCreateDate());
                        userPhotoList.setType("tab");
                        phtotList.add(userPhotoList);
                    }
                    phtotList.add(photoData.get(i));
                } else {
                    if (!year.equals(mPresenter.getYear(photoData.get(i - 1).getCreateDate()))) {
                        //年份不同的情况
                        UserPhotoList userPhotoList = new UserPhotoList();
                        userPhotoList.setCreateDate(photoData.get(i).getCreateDate());
                        userPhotoList.setType("tab");
                        phtotList.add(userPhotoList);
                    } else {
                        //如果年份一样的，就要看月份了，月份不一样需要添加新的tab，月份一样将不需要 加tab了
                        if (!month.equals(mPresenter.getMonth(photoData.get(i - 1).getCreateDate()))) {
                            UserPhotoList userPhotoList = new UserPhotoList();
                            userPhotoList.setCreateDate(photoData.get(i).getCreateDate());
                            userPhotoList.setType("tab");
                            phtotList.add(userPhotoList);
                        }
                    }
                    phtotList.add(photoData.get(i));
                }
            }
        }

    }
    /**
     * Handles a delete made in another screen by removing "item" entries whose imgId matches the
     * deleted photo, then pruning headers left with no photos.
     */
    public void onEventMainThread(DeletePhotoEvent event) {
        for(int i = 0 ;i<phtotList.size();i++){
            if("item".equals(phtotList.get(i).getType())&&event.getPhoto().getImgId().equals(phtotList.get(i).getImgId())){
                phtotList.remove(i);
            }
        }
        //如果一个tab下面的item有一个被删除,但是整个tab下面的item都没有了，则移除tab
        for(int i = 0 ;i<phtotList.size()-1;i++){
            if("tab".equals(phtotList.get(i).getType())&&"tab".equals(phtotList.get(i+1).getType())){
                phtotList.remove(i);
            }
        }
        // A header at the very end has nothing under it.
        if(!phtotList.isEmpty()&&"tab".equals(phtotList.get(phtotList.size()-1).getType())){
            phtotList.remove(phtotList.size()-1);
        }
        // If only one header remains, the list is emptied completely.
        if(phtotList.size()==1&&"tab".equals(phtotList.get(0).getType())){
            phtotList.clear();
        }
        // The whole grid is redrawn, because both items and headers may have been removed.
        mUserPhotoAdapter.notifyDataSetChanged();
    }
}
