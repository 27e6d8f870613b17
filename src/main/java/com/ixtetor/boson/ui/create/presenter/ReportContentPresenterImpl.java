/*
 * Drives the report form: it fetches an upload token, uploads the chosen pictures one at a time
 * with the Qiniu UploadManager, and submits the report text with an image string. The fields index
 * and keyList carry the upload state across recursive upLoadPic calls, so a token from
 * getQiNiuToken is needed before upLoadPic and one batch must finish before another starts. Once
 * every picture is stored, the collected keys go back to the view. loadObtainFansInformImgs hands
 * stored report images from AppSetting to the view.
 */
package com.ixtetor.boson.ui.create.presenter;

import com.ixtetor.App;
import com.ixtetor.boson.Bean.Bean;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.NullResponseSubscriber;
import com.ixtetor.boson.ui.create.contract.ReportContentContract;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.model.FansInformImgs;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.ImageUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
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

import rx.Subscriber;

public class ReportContentPresenterImpl extends BasePresenter<ReportContentContract.View> implements ReportContentContract.Presenter {

    /**
     * Position of the picture now uploading; reset to 0 after the last one or after any failure so
     * the next batch starts at the beginning.
     */
    private int index = 0;
    /**
     * Keys of pictures stored so far in the current batch.
     */
    private List<String> keyList = new ArrayList<>();

    public ReportContentPresenterImpl(ReportContentContract.View mView) {
        super(mView);
    }

    @Override
    public void getQiNiuToken() {
        onSubscription(mApiService.getQiNiuToken(new HashMap<String, String>()), new Subscriber<Bean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.loadException();
            }

            @Override
            public void onNext(Bean bean) {
                // Result "0" hands the token to the view; any other result shows the
                // unicode-decoded desc and reports an error. A null bean triggers no view call.
                if (bean != null) {
                    if (!"0".equals(bean.getResult())) {
                        disposeEorCode(Util.unicode2String(bean.getDesc()), bean.getResult());
                        mView.loadException();
                    } else {
                        mView.getQiNiuTokenSuccess(bean.getQiniuToken());
                    }
                }
            }
        });
    }

    @Override
    public void upLoadPic(final List<String> mList, final String qiNiuToken) {
        UploadManager uploadManager = new UploadManager(UploadHost.configuration());
        // Only the file at index is sent here; later entries are sent by the recursive calls from
        // the completion handler.
        String upload = mList.get(index);
        File uploadFile;
        String uploadKey;
        // A path whose last three characters are gif, in any case, is uploaded unchanged with a
        // .gif key; other paths go through ImageUtil.processLocalImage and get a .jpg key. Each
        // key is FI, the account, the current milliseconds and a random value.
        if (upload.substring(upload.length() - 3, upload.length()).equalsIgnoreCase("gif")) {
            uploadFile = new File(upload);
            uploadKey = "FI" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".gif";
        } else {
            uploadFile = new File(ImageUtil.processLocalImage(mList.get(index)));
            uploadKey = "FI" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";
        }
        // The progress callback is empty, so no progress reaches the view.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String s, double v) {

            }
        }, null);
        // Uploads the pictures one after another; the next one starts when the previous one completes
        uploadManager.put(uploadFile, uploadKey, qiNiuToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        keyList.add(key);
                        // For three pictures, indexes 0 and 1 recurse; when index 2 succeeds, 2 +
                        // 1 >= 3, so index resets, a copy of the three keys goes to the view and
                        // keyList is cleared for the next batch.
                        if (index + 1 >= mList.size()) {
                            index = 0;
                            List<String> keys = new ArrayList<>(keyList);
                            keyList.clear();
                            mView.upLoadPicSuccess(keys);
                        } else {
                            index++;
                            upLoadPic(mList, qiNiuToken);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        index = 0;
                        keyList.clear();
                        mView.loadException();
                    }
                } else {
                    // A failed upload ends the batch: state is reset, keys gathered so far are
                    // dropped and the view gets the error.
                    index = 0;
                    keyList.clear();
                    mView.loadException();
                }
            }
        }, uploadOptions);
    }

    @Override
    public void commit(String fcId, String fiId, String informerContent, String informImgsStr) {
        Map<String, String> map = new HashMap<>();
        map.put("fcId", fcId);
        map.put("fiId", fiId);
        map.put("informerContent", informerContent);
        map.put("informImgsStr", informImgsStr);
        // The report is posted with all four fields; the view is told only when onNext fires.
        onSubscription(mApiService.reportCommit(map), new NullResponseSubscriber(mActivity, new ApiCallback<Object>() {
            @Override
            public void onNext(Object object) {
                mView.commitSuccess();
            }
        }));
    }

    private void disposeEorCode(String message, String code) {
        // The message is toasted only when an activity is attached and the current thread is named
        // main.
        if (mActivity != null && Thread.currentThread().getName().toString().equals("main")) {
            ToastUtil.show("" + message);
        }
    }

    public void loadObtainFansInformImgs() {
        if (mView != null) {
            List<FansInformImgs> aList = AppSetting.obtainFansInformImgs();
            // Only a non-null, non-empty list reaches the view.
            if (aList != null && aList.size() > 0) {
                mView.loadObtainFansInformImgsSuccess(aList);
            }
        }
    }
}
