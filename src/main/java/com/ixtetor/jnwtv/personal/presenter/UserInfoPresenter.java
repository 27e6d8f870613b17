/*
 * Drives a user profile screen. It loads profile and paged gallery data through the API service,
 * edits the remark for a followed account in a dialog, and changes the cover image. A cover change
 * must start at getQiniuToken, which fetches an upload token. upload then sends the file to Qiniu
 * storage, uploadCoverImg checks the network, and setCover saves the key on the server. setCover
 * then broadcasts the new URL over EventBus and tells the view. addYear inserts year marker items
 * into gallery pages, and results reach the screen only through the IUserInfoListener methods on
 * mView.
 */
package com.ixtetor.jnwtv.personal.presenter;

import android.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.base.mvp.BasePresenter;
import com.ixtetor.boson.network.ApiCallback;
import com.ixtetor.boson.network.response.ResponseSubscriber;
import com.ixtetor.events.UserCoverEvent;
import com.ixtetor.jnwtv.bean.GetUserInfoResponse;
import com.ixtetor.jnwtv.bean.UserInfoPhoto;
import com.ixtetor.jnwtv.personal.listener.IUserInfoListener;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.model.DetailModel;
import com.ixtetor.model.PersonalCenterModel;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoPresenter extends BasePresenter<IUserInfoListener> {

    /**
     * Parses a get-user-info reply. When Result is not "0", it shows the server's Desc after
     * passing it through Util.unicode2String. Any parse error is only printed, and a successful
     * reply changes nothing.
     */
    private INetworkListener mGetUserInfoListener = new INetworkListener() {
        @Override
        public void onSuccess(String response) {
            try {
                GetUserInfoResponse mGetUserInfoResponse = (GetUserInfoResponse) GsonUtils.fromJson(response,
                        GetUserInfoResponse.class);
                if (!"0".equals(mGetUserInfoResponse.getResult())) {
                    toast(Util.unicode2String(mGetUserInfoResponse.getDesc()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Exception e) {
            e.printStackTrace();
        }
    };

    public UserInfoPresenter(IUserInfoListener smsLoginView) {
        super(smsLoginView);
    }

    /**
     * Saves an uploaded storage key as the account's cover image. A reply whose Result is "0"
     * shows a success toast, extracts coverImgUrl, posts a UserCoverEvent and then calls
     * setCoverSuccess on the view. Any other Result shows Desc through Util.unicode2String. A
     * malformed reply or a network failure shows the generic setup-failed toast.
     */
    public void setCover(String key) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/updatecoverimg")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().token)
                .addParam("coverImgKey", key)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("Result").equals("0")) {
                                toast(mActivity.getString(R.string.set_up_the_success));
                                // optString returns a nested object as its JSON text, so parsing
                                // again works whether Data arrives as an object or as an encoded
                                // string. A missing coverImgUrl yields an empty string.
                                String coverImgUrl = new JSONObject(jsonObject.optString("Data")).optString("coverImgUrl");

                                // The event is posted before the view is told, so subscribers
                                // elsewhere receive the new URL as well as this screen.
                                EventBus.getDefault().post(new UserCoverEvent(coverImgUrl));

                                mView.setCoverSuccess(coverImgUrl);
                            } else {
                                String desc = jsonObject.optString("Desc");
                                toast(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            toast(mActivity.getString(R.string.setup_failed_please_try_again_later));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        toast(mActivity.getString(R.string.setup_failed_please_try_again_later));
                        e.printStackTrace();
                    }
                })
                .build()
                .execute();
    }

    private void toast(String message) {
        ToastUtil.show(message);
    }
    /**
     * First step of a cover change: requests an upload token for the logged-in account. On Result
     * "0", the token is read from the top-level qiniuToken field of the same reply and the chain
     * continues with the given file path. Otherwise Desc is shown as sent. A parse error or a
     * network failure shows the upload-failed toast and ends the chain.
     */
    public void getQiniuToken(String uploadFilePath) {
        String url = App.SERVER_URL + "common/getqiniutoken";
        new NetworkTask.Builder()
                .direct(url)
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().getAccount())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            SimpleResponse sr = JsonUtil.Json2T(response, SimpleResponse.class);
                            if ("0".equals(sr.getResult())) {
                                String qiniuToken = new JSONObject(response).optString("qiniuToken");
                                upload(qiniuToken, uploadFilePath);
                            } else {
                                toast(sr.getDesc());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(mActivity.getString(R.string.upload_failed_please_try_again_later));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        toast(mActivity.getString(R.string.upload_failed_please_try_again_later));
                    }

                })
                .build()
                .execute();
    }
    /**
     * Sends the local file to storage with the token. The key is "H", then the account, the
     * current milliseconds, Util.randomNmu() and ".jpg". For account A at time T, the key starts
     * with HAT. Keys of one account differ whenever the millisecond or the random part differs.
     */
    private void upload(String uploadToken, String uploadFilePath) {
        File uploadFile = new File(uploadFilePath);
        String uploadFileKey = "H" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu()+".jpg";
        // No params or mime type are set, checksum checking is off, and the progress callback
        // ignores its values, so the screen gets no progress.
        UploadOptions uploadOptions = new UploadOptions(null, null,
                false, (key, percent) -> {
                }, null);
        new UploadManager(UploadHost.configuration()).put(uploadFile, uploadFileKey, uploadToken,
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo respInfo,
                                         JSONObject jsonData) {
                        // Only a successful storage reply moves on. The key handed back by the
                        // upload is what gets saved as the cover.
                        if (respInfo.isOK()) {
                            try {
                                uploadCoverImg(key);
                            } catch (Exception e) {
                                toast(mActivity.getString(R.string.upload_failed_please_try_again_later));
                                e.printStackTrace();
                            }
                        } else {
                            // 失败
                            toast(mActivity.getString(R.string.upload_failed_please_try_again_later));
                        }

                    }
                }, uploadOptions);
    }

    /**
     * When the device is offline, the chain ends here silently, with no toast and no server call.
     */
    private void uploadCoverImg(String qiniuKey) {
        if (Util.isNetworkConnected(mActivity)) {
            setCover(qiniuKey);
        }
    }

    /**
     * Loads the profile of aOprAccount as seen by the logged-in user, who is always sent as
     * applyAccount. The swipe layout is passed to the subscriber. A null result is dropped without
     * calling the view.
     */
    public void loadData(String aOprAccount, SwipeRefreshLayout aSwipeRefreshLayout) {
        Map<String, String> map = new HashMap<>();
        map.put("applyAccount", App.getUserInfo().getAccount());
        map.put("oprAccount", aOprAccount);
        onSubscription(mApiService.personalCenter(map),new ResponseSubscriber<>(mActivity, (ApiCallback<PersonalCenterModel>) o -> {
            PersonalCenterModel createRank = o;
            if (createRank != null) {
                mView.loadPersonalCenterSuccess(createRank);
            }
        }, aSwipeRefreshLayout));
    }

    /**
     * Loads one gallery page. The given account is sent as oprAccount, while applyAccount is again
     * the logged-in user. The page number is sent as text, so page 2 becomes "2". Only a non-null
     * result reaches the view.
     */
    public void loadDetailData(String aApplyAccount,int aPage, SwipeRefreshLayout aSwipeRefreshLayout) {
        Map<String, String> map = new HashMap<>();
        map.put("applyAccount", App.getUserInfo().getAccount());
        map.put("oprAccount", aApplyAccount);
        map.put("pageNow", ""+aPage);
        onSubscription(mApiService.gallery(map),new ResponseSubscriber<>(mActivity, (ApiCallback<DetailModel>) o -> {
            DetailModel createRank = o;
            if (createRank != null) {
                mView.loadDetailDataSuccess(createRank);
            }
        }, aSwipeRefreshLayout));
    }

    /**
     * Fetches the logged-in account's own info. The caller's listener gets the raw reply, so the
     * caller handles parsing and error display.
     */
    public void getUserInfo(INetworkListener aGetUserInfoListener) {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/getuserinfo")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .listen(aGetUserInfoListener)
                .build()
                .execute();
    }

    /**
     * Inserts year marker items into galleryList itself and returns that same list. A null or
     * empty page is returned unchanged. The first photo is compared with the last already loaded
     * item's date, or with today's date when nothing is loaded yet. This lets markers carry on
     * across pages.
     */
    public List<UserInfoPhoto> addYear(List<UserInfoPhoto> aDatas, List<UserInfoPhoto> galleryList) {
        if (galleryList == null || galleryList.size() == 0) {
            return galleryList;
        }
        String upYear;
        if (aDatas == null || aDatas.size() == 0) {
            // Because today is formatted with the full year, the first photo of a first page gets
            // a marker only when its year is not the current year.
            upYear = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        } else {
            upYear = aDatas.get(aDatas.size() - 1).getCreateDate();
        }
        // Example: the previous year is Y and the photos are dated in Y and then Y-1. At index 0
        // the years match. At index 1 a marker for Y-1 is inserted, which shifts that photo to
        // index 2. At index 2 the photo is compared with its own date and nothing is added, so
        // each change of year yields one marker.
        for (int i = 0; i < galleryList.size(); i++) {
            String downYear = galleryList.get(i).getCreateDate();
            isCommYear(galleryList, upYear, downYear, i);
            upYear = downYear;
        }
        return galleryList;
    }

    /**
     * Compares the calendar years of dates aS and aS1. When they differ, it inserts at index aI a
     * marker whose resource type is "666" and whose content is aS1's year as text. An empty date
     * on either side, or a date that fails to parse, adds nothing; the parse error is only
     * printed.
     */
    private void isCommYear(List<UserInfoPhoto> aList, String aS, String aS1, int aI) {
        if (TextUtils.isEmpty(aS) || TextUtils.isEmpty(aS1)) {
            return;
        }
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
        try {
            c.setTime(simpleDateFormat.parse(aS));
            int asDay = c.get(Calendar.YEAR);
            c.setTime(simpleDateFormat.parse(aS1));
            int as1Day = c.get(Calendar.YEAR);
            if (asDay != as1Day) {
                UserInfoPhoto aDiarys = new UserInfoPhoto();
                aDiarys.setResourceType("666");
                aDiarys.setContent("" + as1Day);
                aList.add(aI, aDiarys);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the dialog built by the latest alertRemark call. The cancel and confirm handlers
     * dismiss through it, which works because it is assigned before the dialog is shown and can be
     * clicked.
     */
    AlertDialog aAlertDialog;
    /**
     * Opens a dialog to edit the remark for mApplyAccount, prefilled with the current remark, or
     * empty when that is null. Confirming with empty text only shows a toast saying the remark
     * cannot be empty. Otherwise the text is sent as nickname with the account as
     * attentionAccount. On success, the dialog closes and alertRemarkSuccess receives the text.
     */
    public void alertRemark(String mApplyAccount, String remark) {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(mActivity, R.style.dialogBgTransparent);
        // Inflating into a fresh RelativeLayout attaches the layout to that wrapper and returns
        // it, so the layout's own size attributes apply and findViewById searches inside it.
        View aView = LayoutInflater.from(mActivity).inflate(R.layout.alertremark_dialog_layout, new RelativeLayout(mActivity));
        EditText edittext = (EditText) aView.findViewById(R.id.edittext);
        edittext.setText(remark == null ? "" : remark);
        // Places the cursor after the prefilled text.
        edittext.setSelection(edittext.getText().toString().length());
        TextView aTextView = (TextView) aView.findViewById(R.id.index);
        // The counter shows the current length over 5, so a three-character remark reads 3/5. It
        // is set once here and refreshed after every edit by the watcher below.
        aTextView.setText(edittext.getText().length() + "/5");
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                aTextView.setText(edittext.getText().length() + "/5");
            }
        });
        TextView dialog_tv_general_cancel = (TextView) aView.findViewById(R.id.dialog_tv_general_cancel);
        dialog_tv_general_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                aAlertDialog.dismiss();
            }
        });
        TextView dialog_tv_general_sure = (TextView) aView.findViewById(R.id.dialog_tv_general_sure);
        dialog_tv_general_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(edittext.getText().toString())) {
                    ToastUtil.show("备注不能为空");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("attentionAccount", mApplyAccount);
                    map.put("nickname", edittext.getText().toString());
                    onSubscription(mApiService.attentionnickname(map), new ResponseSubscriber<>(mActivity, (ApiCallback<DetailModel>) o -> {
                        aAlertDialog.dismiss();
                        // The text is read again when the reply arrives, so the view gets whatever
                        // the field holds at that moment.
                        mView.alertRemarkSuccess(edittext.getText().toString());
                    },true));
                }
            }
        });
        aBuilder.setView(aView);
        aAlertDialog = aBuilder.create();
        aAlertDialog.show();
    }
}
