/*
 * Presents the result screen of an interactive novel. It builds the share menu from two parallel
 * resource arrays and sends the result to a target chosen by an integer type, either as a bitmap
 * or as an image-plus-link share. Shares and replays are recorded through NovelResultShareSpUtil
 * under the novel id. Bitmap shares for types 0 and 1 need storage permission, because shareQQ
 * first writes the bitmap to a file and passes that path to ShareUtils. againPlay reads the stored
 * record to decide whether a replay is allowed, rewrites it, then calls loadNovelData, which
 * fetches the story again and opens the screen chosen by the result type.
 */
package com.ixtetor.boson.ui.create.presenter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.common.util.interactiveread.NovelResultShareSpUtil;
import com.ixtetor.boson.common.util.progressdialog.HttpUiTips;
import com.ixtetor.boson.common.util.share.ShareUtils;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.boson.ui.create.activity.NovelResultActivity;
import com.ixtetor.boson.ui.create.contract.NovelResultContract;
import com.ixtetor.boson.ui.create.model.InterActiveNovel;
import com.ixtetor.boson.ui.create.model.NovelResult;
import com.ixtetor.boson.ui.create.model.NovelResultShare;
import com.ixtetor.jnwxv.controller.interactive.InteractiveReadActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.ToastUtil;
import com.tencent.tauth.IUiListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelResultPresenterImpl extends BasePresenter<NovelResultContract.View> implements NovelResultContract.Presenter {

    public NovelResultPresenterImpl(NovelResultContract.View mView) {
        super(mView);
    }

    @Override
    public void loadShareData() {
        // Pairs the i-th label of text_share with the i-th entry of ic_share; an index with no
        // resource gives image id 0. If an exception stops the loop, the items built so far are
        // still passed to the view below.
        List<NovelResultShare> mList = new ArrayList<>();
        String[] strs = mActivity.getResources().getStringArray(R.array.text_share);
        TypedArray ar = mActivity.getResources().obtainTypedArray(R.array.ic_share);
        try {
            for (int i = 0; i < strs.length; i++) {
                NovelResultShare mNovelResultShare = new NovelResultShare();
                mNovelResultShare.setText(strs[i]);
                mNovelResultShare.setImageResId(ar.getResourceId(i, 0));
                mList.add(mNovelResultShare);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The TypedArray is released in finally so it is recycled whether or not the loop
            // threw.
            ar.recycle();
        }
        mView.loadShareDataSuccess(mList);
    }


    /**
     * Bitmap share: types 0 and 1 go through shareQQ with its flag false or true, 2 goes to Weibo,
     * and 3 and 4 send the image to WeChat with scene 0 or 1. Any other type only runs init.
     */
    @Override
    public void share(String transaction, int type, Bitmap mBitmap, String title, String description, IUiListener mIUiListener) {
        ShareUtils mShareUtils = ShareUtils.getInstance();
        // Image fields and URL are empty here; the shareQQ path runs init again with the saved
        // file path.
        mShareUtils.init(mActivity, title, description, "", "", "");
        switch (type) {
            case 0:
                if (hashPermission()) {
                    shareQQ(mShareUtils, type, title, description, mBitmap, mIUiListener);
                } else {
                    // Without both storage permissions the request is raised with code 1001 and
                    // nothing is shared in this call.
                    PermissionUtil.checkAndRequestPermission(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                }
                break;
            case 1:
                if (hashPermission()) {
                    shareQQ(mShareUtils, type, title, description, mBitmap, mIUiListener);
                } else {
                    PermissionUtil.checkAndRequestPermission(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                }
                break;
            case 2:
                mShareUtils.shareToWeiBo(false, mBitmap, transaction);
                break;
            case 3:
                mShareUtils.shareToWeChatSendImg(0, mBitmap, transaction);
                break;
            case 4:
                mShareUtils.shareToWeChatSendImg(1, mBitmap, transaction);
                break;
        }
    }

    /**
     * Link share: image fills both image fields of init and url is the target. Type 3 sends the
     * mini-program page minaPage, type 4 a web page with scene 1.
     */
    @Override
    public void share(String transaction, int type, String image, String title, String description, String url, String minaPage, IUiListener mIUiListener) {
        ShareUtils mShareUtils = ShareUtils.getInstance();
        mShareUtils.init(mActivity, title, description, image, image, url);
        switch (type) {
            case 0:
                mShareUtils.shareToQQ(mIUiListener);
                break;
            case 1:
                mShareUtils.shareToQzone(mIUiListener);
                break;
            case 2:
                mShareUtils.shareToWeiBo(true, transaction);
                break;
            case 3:
                mShareUtils.shareWeChatMini(minaPage, transaction);
                break;
            case 4:
                mShareUtils.shareToWeChatSendWeb(1, transaction);
                break;
        }
    }

    @Override
    public void shareQQ(ShareUtils mShareUtils, int type, String title, String description, Bitmap mBitmap, IUiListener mIUiListener) {
        // The file name is the current time in milliseconds followed by .jpg, and the returned
        // path becomes the second image field of init.
        String path = ImageUtil.saveBitmap(mBitmap, String.valueOf(System.currentTimeMillis()).concat(".jpg"));
        mShareUtils.init(mActivity, title, description, "", path, "");
        switch (type) {
            case 0:
                mShareUtils.sharePicToQQ(mIUiListener, false);
                break;
            case 1:
                mShareUtils.sharePicToQQ(mIUiListener, true);
                break;
        }
    }

    @Override
    public void shareSuccess(String id) {
        // An empty id is reported to the view as an error. Otherwise a NovelResult with value 1 is
        // stored under the id, the same key againPlay reads.
        if (TextUtils.isEmpty(id)) {
            mView.runException();
        } else {
            NovelResult mNovelResult = new NovelResult(id, 1);
            NovelResultShareSpUtil mNovelResultShareSpUtil = new NovelResultShareSpUtil();
            mNovelResultShareSpUtil.putShareRecord(id, mNovelResult);
        }
    }

    /**
     * True only when both read and write external storage permissions are granted.
     */
    private boolean hashPermission() {
        return PermissionUtil.hasPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    public void clearCache() {
        // Any failure while deleting is caught and only printed, so clearing the cache never
        // throws to the caller.
        String sdCardDir = ImageUtil.getDiskCacheDir(App.getInstance()) + "/share/";
        File patchFileDir = new File(sdCardDir);
        try {
            if (patchFileDir.exists()) {
                deleteFile(patchFileDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteFile(File file) {
        // Recurses into each directory and deletes every plain file; the directory entries
        // themselves are left in place.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFile(f);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void againPlay(String id) {
        if (TextUtils.isEmpty(id)) {
            mView.runException();
        } else {
            NovelResultShareSpUtil mNovelResultShareSpUtil = new NovelResultShareSpUtil();
            // When canAgainPlay allows it, the record is overwritten with value 0 before
            // reloading. Otherwise a toast asks the user to share first and the view scrolls to
            // the bottom.
            boolean canPlay = mNovelResultShareSpUtil.canAgainPlay(id);
            if (canPlay) {
                NovelResult mNovelResult = new NovelResult(id, 0);
                mNovelResultShareSpUtil.putShareRecord(id, mNovelResult);
                loadNovelData(id);
            } else {
                ToastUtil.show(mActivity.getString(R.string.need_to_share_to_replay));
                mView.scrollToBottom();
            }
        }
    }

    @Override
    public void loadNovelData(String id) {
        // Cancelling the loading dialog clears mCompositeSubscription, unsubscribing the pending
        // request so its onNext does not open a new screen.
        HttpUiTips.showDialog(mActivity,
                mActivity.getString(R.string.inter_active_load),
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        mCompositeSubscription.clear();
                    }
                }
        );
        Map<String, String> map = new HashMap<>();
        // The request asks for the story with this id and isRedo set to Y.
        map.put("inId", id);
        map.put("isRedo", "Y");

        // The like stored for this id under type "3" is removed before the story is fetched again.
        AppSetting.removeLikeForTypeAndId("3", id);
        onSubscription(mApiService.getReadingInfo(map), new ResponseSubscriber<Object>(mActivity, new ApiCallback<Object>() {
            @Override
            public void onNext(Object object) {
                // onNext receives Object and casts it; a null result or a missing result type
                // leaves the screen unchanged.
                final InterActiveNovel interActiveNovel = (InterActiveNovel) object;
                if (interActiveNovel == null || interActiveNovel.getResultType() == null) {
                    return;
                }
                // "1" opens the interactive reader and "2" reopens this result screen; both pass
                // the novel as Gson JSON and finish the current activity. Any other value does
                // nothing.
                switch (interActiveNovel.getResultType()) {
                    case "1":
                        InteractiveReadActivity.launch(mActivity, new Gson().toJson(interActiveNovel));
                        mActivity.finish();
                        break;
                    case "2":
                        NovelResultActivity.launch(mActivity, new Gson().toJson(interActiveNovel));
                        mActivity.finish();
                        break;
                }
            }
        }));
    }
}
