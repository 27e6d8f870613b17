package com.ixtetor.jnwtv.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.adapter.UserPhotoAdapter;
import com.ixtetor.bean.Response.UserInfoPhotoResponse;
import com.ixtetor.bean.UserPhotoList;
import com.ixtetor.fragment.BaseFragment;
import com.ixtetor.jnwtv.common.AcdseeActivity;
import com.ixtetor.jnwtv.listener.DynamicLoadListener;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo page of a user's profile: the account's photos (user/allphotos) three per row, under a
 * date row for each month. Pages load as the list's footer comes into view; a tap opens the
 * photos full screen.
 */
public class UserPhotoFargment extends BaseFragment implements DynamicLoadListener, ScrollableHelper.ScrollableContainer {

    private static final String ARG_ACCOUNT = "applyAccount";
    /** Request code of the photo upload screen; a finished upload reloads the photos. */
    private static final int REQUEST_CODE_RELEASE = 12;

    private String mApplyAccount;
    private RecyclerView mRecyclerView;
    private UserPhotoAdapter mUserPhotoAdapter;
    /** Date rows ("tab") and photos, in display order. */
    private final List<UserPhotoList> mPhotoList = new ArrayList<>();
    private int pageNow = 1;

    public static UserPhotoFargment newInstance(String applyAccount) {
        UserPhotoFargment f = new UserPhotoFargment();
        Bundle b = new Bundle();
        b.putString(ARG_ACCOUNT, applyAccount);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplyAccount = getArguments().getString(ARG_ACCOUNT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycler, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mUserPhotoAdapter = new UserPhotoAdapter(getActivity(), mPhotoList, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Photos take one column; date rows and the footer take the whole row.
                return mUserPhotoAdapter.getItemViewType(position) == UserPhotoAdapter.VIEW_TYPE_NORMAL ? 1 : 3;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mUserPhotoAdapter);
        mUserPhotoAdapter.setOnPhotoClickListen((photo, position) -> showPhotos(position));
    }

    /**
     * Opens the photos full screen at the tapped one; position counts the date rows, which are
     * left out of the viewer.
     */
    private void showPhotos(int position) {
        ArrayList<String> imgList = new ArrayList<>();
        ArrayList<String> thumbs = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < mPhotoList.size(); i++) {
            UserPhotoList photo = mPhotoList.get(i);
            if ("tab".equals(photo.getType())) {
                continue;
            }
            if (i == position) {
                index = imgList.size();
            }
            imgList.add(photo.getImgUrl());
            thumbs.add(photo.getThumbImgUrl());
        }
        AcdseeActivity.startImagePagerActivity(getActivity(), imgList, thumbs, index);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    /**
     * Loads page pageNow and appends it. pageNow advances only after a full page.
     */
    @Override
    public void onLoadMore() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/allphotos")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("oprAccount", mApplyAccount)
                .addParam("pageNow", String.valueOf(pageNow))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        if (!isAdded()) {
                            return;
                        }
                        UserInfoPhotoResponse r = fromJson(response, UserInfoPhotoResponse.class);
                        if (r != null && r.isSuccess() && r.mData != null) {
                            addPhotos(r.mData.getPhotoList());
                            if (r.mData.getPageSize() == r.mData.getCurrentSize()) {
                                pageNow++;
                                mUserPhotoAdapter.updateState(true);
                            } else {
                                mUserPhotoAdapter.updateState(false);
                            }
                        } else {
                            mUserPhotoAdapter.updateState(false);
                            if (r != null) {
                                toast(r.msg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        if (isAdded()) {
                            mUserPhotoAdapter.updateState(false);
                        }
                    }
                }).build().execute();
    }

    /**
     * Appends the photos, putting a date row before each photo whose year and month differ from
     * the photo before it.
     */
    private void addPhotos(List<UserPhotoList> photos) {
        if (photos == null) {
            return;
        }
        String lastMonth = null;
        for (int i = mPhotoList.size() - 1; i >= 0 && lastMonth == null; i--) {
            lastMonth = yearMonth(mPhotoList.get(i).getCreateDate());
        }
        for (UserPhotoList photo : photos) {
            String month = yearMonth(photo.getCreateDate());
            if (month != null && !month.equals(lastMonth)) {
                UserPhotoList tab = new UserPhotoList();
                tab.setCreateDate(photo.getCreateDate());
                tab.setType("tab");
                mPhotoList.add(tab);
                lastMonth = month;
            }
            if (TextUtils.isEmpty(photo.getType())) {
                photo.setType("item");
            }
            mPhotoList.add(photo);
        }
    }

    /**
     * "yyyy-MM" of a "yyyy-MM-dd ..." date, or null when the date has no month.
     */
    private String yearMonth(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String[] parts = date.split(" ")[0].split("-");
        return parts.length < 2 ? null : parts[0] + "-" + parts[1];
    }

    /**
     * After a finished photo upload the photos are loaded again from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RELEASE && resultCode == Activity.RESULT_OK && mUserPhotoAdapter != null) {
            mPhotoList.clear();
            pageNow = 1;
            mUserPhotoAdapter.updateState(true);
        }
    }
}
