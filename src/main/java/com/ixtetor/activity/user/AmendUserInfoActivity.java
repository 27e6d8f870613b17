/*
 * Lets the signed-in user edit their profile (avatar, nickname, status, sex, birthday, area,
 * introduction, phone binding) and open the logout screen. onClick opens a dialog or picker for
 * each row. Its confirm action calls UpdateUserInfo, or upDateUserStatus for the status row, and
 * the server reply updates the views either directly in the callback or by posting a message to
 * mHandler, which refreshes the cached App user, saves it through the DAO and redraws the row. The
 * avatar takes a longer chain: camera or gallery pick, PhotoCropActivity, getQiniuToken, a Qiniu
 * upload, then uploadHeadImg, which also reports through mHandler. The dialog fields act as shared
 * state: UpdateUserInfo works out which value was edited by checking which dialog is still
 * showing.
 */
package com.ixtetor.activity.user;

import android.Manifest;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.logout.LogoutActivity;
import com.ixtetor.activity.picture.PhotoCropActivity;
import com.ixtetor.activity.task.PhoneBindActivity;
import com.ixtetor.bean.SimpleResponse;
import com.ixtetor.boson.common.util.DateUtil;
import com.ixtetor.boson.common.util.StringUtils;
import com.ixtetor.boson.common.util.UserInfoUtils;
import com.ixtetor.dialog.AlterNameDialog;
import com.ixtetor.dialog.BindPhoneDialog;
import com.ixtetor.dialog.DescDialog;
import com.ixtetor.dialog.GenderDialog;
import com.ixtetor.dialog.StatusDialog;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.jnwtv.dialog.PictureChannelDialog;
import com.ixtetor.jnwtv.utils.FileUtils;
import com.ixtetor.model.JnwUserInfo;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.network.UploadHost;
import com.ixtetor.util.GlideUtil;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.PermissionUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.ixtetor.view.CircleImageView;
import com.ixtetor.view.ProgressPopup;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 修改个人信息页面
 */

public class AmendUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout NameRl;//设置昵称条
    private RelativeLayout SexRl;//性别栏
    private RelativeLayout Nativeplace;//区域栏
    private RelativeLayout Introduction;//简介栏
    private TextView TvIntroduction;//用户简介文本
    private TextView TvNativeplace;//区域文本
    private TextView sex, sex1, sex2;//性别文本
    /**
     * Input of the nickname dialog; kept in a field because UpdateUserInfo reads it again after a
     * successful reply to get the nick that was saved.
     */
    private EditText editText;
    private TextView tvName;//昵称
    private TextView account;//账号
    private CircleImageView portrait;//头像
    private Button cancel, confirm;
    private RelativeLayout portraitRl;//头像栏
    /**
     * Taken from App.getUserInfo() in initData; setSex and restoreSex change its sex locally
     * before and after a request.
     */
    private JnwUserInfo userInfo;
    /**
     * Built in initData; handleMessage dismisses it, if it is shown, before acting on any message.
     */
    private ProgressPopup pop;
    private TextView tvStatus;
    private RelativeLayout rlStatus;

    /**
     * Shared by the area row and the introduction row; each click replaces it with a new instance,
     * and the title text in descName tells the two uses apart.
     */
    private DescDialog descDialog;//个人介绍和区域的弹窗
    /**
     * Its showing state tells UpdateUserInfo that a nickname edit is in progress, so the reply is
     * routed to MSG_TYPE_NAME.
     */
    private AlterNameDialog nameDilalog;//修改昵称的弹窗
    /**
     * While it is showing, UpdateUserInfo treats the request as a sex change and undoes the local
     * change with restoreSex if the request fails.
     */
    GenderDialog sexDialog;//性别选择弹窗
    private RelativeLayout logout;//注销栏
    /**
     * Title of descDialog; UpdateUserInfo compares its text with edit_the_address or
     * edit_the_content to decide whether the reply updates the area or the introduction.
     */
    private TextView descName;
    private EditText mEditText;
    private String desc;//个人简介
    private String name;//用户昵称
    /**
     * Cropped image path from result 1736; read by upload once getQiniuToken has obtained a token.
     */
    private String uploadFilePath;
    /**
     * File the camera writes to; it is saved in onSaveInstanceState and restored in onCreate
     * because result 1732 reads only this field and nothing from the returned Intent.
     */
    private String mCameraOutputPath;
    private UploadManager uploadManager;
    private TextView mTvLv, mNextLv,mLvNum;
    private ProgressBar mLvProgress;
    /**
     * Level data arrives as strings from the launching Intent and is parsed with Integer.valueOf
     * in initData and canChangeStatus.
     */
    private String mNextLvAmount;
    private String mOverAmount;
    private String mLv;
    private RelativeLayout mRlBirth;
    private TextView mTvBirth;
    private RelativeLayout mRlPhone;
    private TextView mPhoneNum, mPhoneBind;
    private StatusDialog mStatusDialog;
    /**
     * Minimum level for editing the status; null means canChangeStatus allows the edit.
     */
    private String updateStatusLvLimit;
    /**
     * Last nickname change as yyyy-MM-dd; null lets canChangeUserName allow a rename, and
     * UpdateUserInfo sets it to today after a successful rename so a second rename in the same
     * session is refused.
     */
    private String lastEditNickDate;
    /**
     * Sex value before the latest setSex call, used by restoreSex to undo the optimistic label
     * change.
     */
    private int previousSex;
    private final String TAG = AmendUserInfoActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path before any activity result can arrive, so result 1732
        // still finds the file after the activity is recreated.
        if (savedInstanceState != null) {
            mCameraOutputPath = savedInstanceState.getString("camera_output_path");
        }
        setContentView(R.layout.activity_amend_user_info);
        setStatusBar();
        // The extras are read before initView and initData because both use them.
        desc = getIntent().getStringExtra("desc");
        name = getIntent().getStringExtra("name");
        mNextLvAmount = getIntent().getStringExtra("nextLvAmount");
        mOverAmount = getIntent().getStringExtra("overAmount");
        mLv = getIntent().getStringExtra("lv");
        updateStatusLvLimit = getIntent().getStringExtra("updateStatusLvLimit");      //设置状态需满足的最小等级
        lastEditNickDate=getIntent().getStringExtra("lastEditNickDate");
        initToolbar(getString(R.string.my_profile));
        // initView must run first: initData writes into the views it looks up.
        initView();
        initData();
    }

    /**
     * 初始化操作
     */
    private void initView() {
        portraitRl = (RelativeLayout) findViewById(R.id.personal_img_r);
        NameRl = (LinearLayout) findViewById(R.id.personal_name_r);
        rlStatus = (RelativeLayout) findViewById(R.id.rl_status);
        SexRl = (RelativeLayout) findViewById(R.id.personal_sex_r);
        Nativeplace = (RelativeLayout) findViewById(R.id.personal_area_r);
        Introduction = (RelativeLayout) findViewById(R.id.personal_introduction_r);
        logout = (RelativeLayout) findViewById(R.id.logout);
        portrait = (CircleImageView) findViewById(R.id.personal_img_i);
        account = (TextView) findViewById(R.id.personal_loginname_c);
        tvName = (TextView) findViewById(R.id.personal_name_c);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        sex = (TextView) findViewById(R.id.personal_sex_c);
        TvNativeplace = (TextView) findViewById(R.id.personal_area_c);
        TvIntroduction = (TextView) findViewById(R.id.jj_text);
        mTvLv = (TextView) findView(R.id.tv_lv);
        mNextLv = (TextView) findView(R.id.tv_next_lv);
        mLvProgress = (ProgressBar) findView(R.id.iv_clip_progress);
        mLvNum = (TextView) findView(R.id.tv_lvnum);
        // Only a first value; initData replaces it with the cached user's description or the
        // no_introduction text.
        TvIntroduction.setText(desc);
        mRlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        mPhoneNum = (TextView) findViewById(R.id.phone_num);
        mPhoneBind = (TextView) findViewById(R.id.tv_phone_binding);
        mRlBirth = (RelativeLayout) findViewById(R.id.personal_birth);
        mTvBirth = (TextView) findViewById(R.id.tv_birth);

        mPhoneNum.setText("");

        // Every row uses this activity as its listener and onClick dispatches on the view id.
        portraitRl.setOnClickListener(this);
        NameRl.setOnClickListener(this);
        rlStatus.setOnClickListener(this);
        SexRl.setOnClickListener(this);
        Nativeplace.setOnClickListener(this);
        Introduction.setOnClickListener(this);
        logout.setOnClickListener(this);
        mRlPhone.setOnClickListener(this);
        mRlBirth.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        UserInfoUtils mUserInfoUtils =  UserInfoUtils.getInstance();
        // Created here and only dismissed later, in handleMessage.
        pop = new ProgressPopup(this, getString(R.string.on_upload));
        userInfo = App.getUserInfo();
        tvName.setText(userInfo.getUsernick() + "");

        String status = mUserInfoUtils.getUserStatus();
        if (TextUtils.isEmpty(status)) {
            tvStatus.setText("");
        } else {
            // A non-empty status is passed through StringUtils.setText before it is shown, the
            // same way upDateUserStatus shows a new status.
            tvStatus.setText(StringUtils.getInstance().setText(status));
        }
        account.setText(userInfo.getAccount() + "");

        // Sex code 1 shows man; any other value shows woman.
        sex.setText(userInfo.getSex() == 1 ? getString(R.string.man) : getString(R.string.woman));
        TvNativeplace.setText(userInfo.getAddress());
        TvIntroduction.setText(TextUtils.isEmpty(userInfo.getU_desc()) ? getString(R.string.no_introduction) : userInfo.getU_desc());
        GlideUtil.setAvatar(userInfo.getImgurl(), portrait);
        // A bound number shows the number and the binding label; with none the label is hidden,
        // and onClick for rl_phone starts the binding screen.
        if (!TextUtils.isEmpty(App.getUserInfo().getMobile())) {
            mPhoneNum.setText(App.getUserInfo().getMobile());
            mPhoneBind.setVisibility(View.VISIBLE);
        } else {
            mPhoneNum.setText("");
            mPhoneBind.setVisibility(View.GONE);
        }
        // The level bar is filled only when both amounts are present; Integer.valueOf throws
        // NumberFormatException for text that is not a number.
        if (!TextUtils.isEmpty(mNextLvAmount) && !TextUtils.isEmpty(mOverAmount)) {
                /*
            * 经验用 mOverAmount  等级用 mLv  获取下一级别经验的字段是 mNextLvAmount
            * */
            if (Integer.valueOf(mOverAmount) > Integer.valueOf(mNextLvAmount)) {
                // Caps experience at the level threshold so the bar never overflows: overAmount
                // 150 with nextLvAmount 100 gives progress 100 and the label 100/100.
                mOverAmount = mNextLvAmount;
            }
            mLvProgress.setMax(Integer.valueOf(mNextLvAmount));
            mLvProgress.setProgress(Integer.valueOf(mOverAmount));
            mTvLv.setText("LV." + mLv);
            // The next level label is the current level plus one, so mLv 3 shows LV.3 and LV.4.
            mNextLv.setText("LV." + (Integer.valueOf(mLv) + 1));
            mLvNum.setText(mOverAmount + "/" + mNextLvAmount);
        }

        // An empty birthday hides the text entirely; UpdateUserInfo makes it visible again once a
        // birthday is saved.
        if (TextUtils.isEmpty(App.getUserInfo().getBirthday())) {
            mTvBirth.setText("");
            mTvBirth.setVisibility(View.GONE);
        } else {
            mTvBirth.setVisibility(View.VISIBLE);
            mTvBirth.setText(App.getUserInfo().getBirthday());
        }

    }


    /**
     * 点击处理
     *
     * @param v
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before the switch handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.personal_img_r:  //头像
                onCameraClick();
                break;
            case R.id.personal_name_r: //昵称
                // canChangeUserName shows its own waiting toast when it refuses, so nothing else
                // is needed here.
                if (canChangeUserName()){
                    nameDilalog = new AlterNameDialog(this);
                    nameDilalog.show();
                    // Reports the dialog to VdsAgent under the first of Dialog, Toast,
                    // TimePickerDialog or PopupMenu that isRightClass accepts; the flag skips the
                    // later checks after one match. The same pattern follows every other show call
                    // here.
                    boolean nameTracked = false;
                    if (VdsAgent.isRightClass("com/ixtetor/dialog/AlterNameDialog", "show", "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) nameDilalog);
                        nameTracked = true;
                    }
                    if (!nameTracked && VdsAgent.isRightClass("com/ixtetor/dialog/AlterNameDialog", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) nameDilalog);
                        nameTracked = true;
                    }
                    if (!nameTracked && VdsAgent.isRightClass("com/ixtetor/dialog/AlterNameDialog", "show", "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) nameDilalog);
                        nameTracked = true;
                    }
                    if (!nameTracked && VdsAgent.isRightClass("com/ixtetor/dialog/AlterNameDialog", "show", "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) nameDilalog);
                    }
                    editText = (EditText) nameDilalog.findViewById(R.id.name_dailog_edit);
                    Button determine = (Button) nameDilalog.findViewById(R.id.dialog_ok);
                    Button cancel = (Button) nameDilalog.findViewById(R.id.dialog_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            nameDilalog.dismiss();
                        }
                    });
                    // 提交修改
                    determine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Checks connectivity before the blank check; UpdateUserInfo checks it
                            // again.
                            if (!Util.isNetworkConnected(AmendUserInfoActivity.this)) {
                                ToastUtil.show(getString(R.string.network_error));
                                return;
                            }
                            if (Util.isBlank(editText.getText().toString())) {
                                toast(getString(R.string.jnwtv_name));
                            } else {
                                // Empty strings for desc, sex and address reach the server as
                                // absent parameters, so only the nick changes; the current
                                // birthday is sent with every update.
                                UpdateUserInfo(App.getUserInfo().getAccount(), editText.getText().toString() + "", "", "", "", App.getUserInfo().getBirthday());
                            }
                        }
                    });
                }

                break;
            case R.id.rl_status://状态

                // Returning here leaves onClick, which has the same effect as break because
                // nothing follows the switch.
                if (!canChangeStatus()) {
                    // The toast tells the user the level required, taken from the Intent extra.
                    ToastUtil.show(getString(R.string.this_function_need_to_lv) + updateStatusLvLimit +getString(R.string.after_the_open));
                    return;
                }
                // The dialog opens pre-filled with the status currently shown.
                mStatusDialog = new StatusDialog(this, tvStatus.getText().toString(), new StatusDialog.OnDialogCallListener() {
                    @Override
                    public void onDialogSure(Dialog mDialog,String content){
                        // upDateUserStatus dismisses the dialog itself once the server replies or
                        // fails.
                        upDateUserStatus(mDialog,content);
                    }

                    @Override
                    public void onDialogCancel(Dialog mDialog) {
                        mDialog.dismiss();
                    }
                });
                mStatusDialog.show();
                boolean statusTracked = false;
                if (VdsAgent.isRightClass("com/ixtetor/dialog/StatusDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) mStatusDialog);
                    statusTracked = true;
                }
                if (!statusTracked && VdsAgent.isRightClass("com/ixtetor/dialog/StatusDialog", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) mStatusDialog);
                    statusTracked = true;
                }
                if (!statusTracked && VdsAgent.isRightClass("com/ixtetor/dialog/StatusDialog", "show", "()V", "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) mStatusDialog);
                    statusTracked = true;
                }
                if (!statusTracked && VdsAgent.isRightClass("com/ixtetor/dialog/StatusDialog", "show", "()V", "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) mStatusDialog);
                }
                break;
            case R.id.rl_phone:
                //手机号
                if (TextUtils.isEmpty(App.getUserInfo().getMobile())) {
                    //跳转绑定手机号页面
                    startActivityForResult(new Intent(this, PhoneBindActivity.class), 22);
                } else {
                    // Number already bound: shows BindPhoneDialog instead of the binding screen.
                    BindPhoneDialog dialog = new BindPhoneDialog(this);
                    dialog.show();
                    boolean phoneTracked = false;
                    if (VdsAgent.isRightClass("com/ixtetor/dialog/BindPhoneDialog", "show", "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) dialog);
                        phoneTracked = true;
                    }
                    if (!phoneTracked && VdsAgent.isRightClass("com/ixtetor/dialog/BindPhoneDialog", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) dialog);
                        phoneTracked = true;
                    }
                    if (!phoneTracked && VdsAgent.isRightClass("com/ixtetor/dialog/BindPhoneDialog", "show", "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                        phoneTracked = true;
                    }
                    if (!phoneTracked && VdsAgent.isRightClass("com/ixtetor/dialog/BindPhoneDialog", "show", "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                    }
                }
                break;
            case R.id.personal_sex_r: //性别
                // A new GenderDialog is created for each click; setSex records the choice and
                // sends it.
                sexDialog = new GenderDialog(this, false, null, null);
                sexDialog.showGenderDialog(this);
                break;
            case R.id.personal_birth: // 出生日期
                // Opens the year, month and day picker.
                showBitrh();
                break;
            case R.id.personal_area_r: //区域
                // Area edit: the same DescDialog layout as the introduction, told apart only by
                // its title.
                descDialog = new DescDialog(this);
                descDialog.show();
                boolean areaTracked = false;
                if (VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) descDialog);
                    areaTracked = true;
                }
                if (!areaTracked && VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) descDialog);
                    areaTracked = true;
                }
                if (!areaTracked && VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) descDialog);
                    areaTracked = true;
                }
                if (!areaTracked && VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) descDialog);
                }
                descName = (TextView) descDialog.findViewById(R.id.jj_title_name);
                mEditText = (EditText) descDialog.findViewById(R.id.jj_name_dailog_edit);
                Button cancel = (Button) descDialog.findViewById(R.id.jj_dialog_cancel);
                confirm = (Button) descDialog.findViewById(R.id.jj_dialog_ok);
                // This title text is the marker UpdateUserInfo compares to send the reply to
                // MSG_TYPE_NATIVEPLACE.
                descName.setText(getString(R.string.edit_the_address));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        descDialog.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Blank input shows a toast and sends nothing.
                        if (Util.isBlank(mEditText.getText().toString())) {
                            toast(getString(R.string.media_player_tanmu_tips));
                        } else {
                            // The address goes in the fifth argument; the other empty arguments
                            // are left off the request.
                            UpdateUserInfo(App.getUserInfo().getAccount(), "", "", "", mEditText.getText().toString(), App.getUserInfo().getBirthday());
                        }
                    }
                });
                break;
            case R.id.personal_introduction_r: //简介
                // Introduction edit, with a new DescDialog replacing the area one.
                descDialog = new DescDialog(this);
                descDialog.show();
                boolean introductionTracked = false;
                if (VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) descDialog);
                    introductionTracked = true;
                }
                if (!introductionTracked && VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) descDialog);
                    introductionTracked = true;
                }
                if (!introductionTracked && VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) descDialog);
                    introductionTracked = true;
                }
                if (!introductionTracked && VdsAgent.isRightClass("com/ixtetor/dialog/DescDialog", "show", "()V", "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) descDialog);
                }
                descName = (TextView) descDialog.findViewById(R.id.jj_title_name);
                mEditText = (EditText) descDialog.findViewById(R.id.jj_name_dailog_edit);
                Button cancel1 = (Button) descDialog.findViewById(R.id.jj_dialog_cancel);
                confirm = (Button) descDialog.findViewById(R.id.jj_dialog_ok);
                // This title routes the reply to MSG_TYPE_INTRODUCTION in UpdateUserInfo.
                descName.setText(getString(R.string.edit_the_content));
                cancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        descDialog.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (Util.isBlank(mEditText.getText().toString())) {
                            toast(getString(R.string.media_player_tanmu_tips));
                        } else {
                            // The introduction goes in the third, desc, argument.
                            UpdateUserInfo(App.getUserInfo().getAccount(), "", mEditText.getText().toString(), "", "", App.getUserInfo().getBirthday());
                        }
                    }
                });
                break;
            case R.id.logout:
                startActivity(new Intent(this, LogoutActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * Enforces a 30-day wait between nickname changes: if the last change was 12 days ago, day is
     * 12, the toast says 18 more days, and false is returned. A null date, or one that cannot be
     * parsed (day stays 30), allows the change.
     */
    private boolean canChangeUserName(){
        boolean result=true;
        if(lastEditNickDate!=null){
            int day=30;
            try {
                day=getTimeDifference(lastEditNickDate);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(day<30){
                ToastUtil.show(getString(R.string.still_need_to_wait)+(30-day)+getString(R.string.change_name_end_tips));
                result=false;
            }
        }
        return result;
    }

    /**
     * 返回编辑操作时间和当前时间差（天数）
     * @param lastEditNickDate
     * @return
     * @throws Exception
     */
    private int getTimeDifference(String lastEditNickDate) throws Exception{
        // Whole days between the stored yyyy-MM-dd date and today; formatting now and parsing it
        // back drops the time of day so both dates are at midnight. A string in another format
        // makes parse throw, which canChangeUserName catches.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date date1=new Date();
        Date date2=sdf.parse(lastEditNickDate);
        String sdate1=sdf.format(date1);
        date1=sdf.parse(sdate1);

        // The older date goes first, so a change made in the past gives a positive count.
        long day= DateUtil.differentDaysByMillisecond(date2,date1);
        return (int)day;
    }


    /**
     * 当前等级是否允许修改状态
     *
     * @return true 允许修改    false 不允许修改
     */
    private boolean canChangeStatus() {
        // Allowed unless a limit is given and the current level is lower: mLv 2 with limit 5 gives
        // false, mLv 5 gives true. If either value is not a number, both become 0 and the edit is
        // allowed.
        boolean result = true;    //默认允许修改
        if (updateStatusLvLimit != null) {
            int level_num ;
            int requiredLevel_num ;
            try {
                //当前等级
                level_num  = Integer.valueOf(mLv);
                //要求等级
                requiredLevel_num = Integer.valueOf(updateStatusLvLimit);
            } catch (NumberFormatException e) {
                level_num = 0;
                requiredLevel_num = 0;
                e.printStackTrace();
            }

            if (level_num < requiredLevel_num) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Sends the new status with the account and token; the caller's dialog is passed in so every
     * reply path can close it.
     */
    private void upDateUserStatus(final Dialog mDialog,final String content) {
        // With no network the dialog stays open so the user can retry.
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
            return;
        }
        String url = App.SERVER_URL + "user/updatestatus";
        new NetworkTask.Builder()
                .direct(url)
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("userStatus", content)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Dismissed before the reply is parsed, so it closes whatever the result
                        // is.
                        mDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            String Result = json.optString("Result");
                            String Desc = json.optString("Desc");
                            // Result 0 means success; the new status is shown the same way
                            // initData shows the stored one.
                            if ("0".equals(Result)) {
                                tvStatus.setText(StringUtils.getInstance().setText(content));
                            } else {
                                // Any other Result shows the server's Desc after
                                // Util.unicode2String.
                                toast(Util.unicode2String(Desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mDialog.dismiss();

                    }
                })
                .build()
                .execute();
    }

    /**
     * Opens the birthday picker at the date shown now, or at today when there is none. Text such
     * as year-month-day is split on the dashes, and the month is reduced by one because Calendar
     * months count from 0, so month 7 becomes Calendar month 6.
     */
    private void showBitrh() {
        Calendar selectedDate = Calendar.getInstance();
        String birth = mTvBirth.getText().toString().trim();
        if (!TextUtils.isEmpty(birth)) {
            String[] split = birth.split("-");
            // Fewer than three parts keeps today's date as the starting point.
            if (split.length >= 3) {
                selectedDate.set(Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));
            }
        }
        // Selectable years run from 1900 to the current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the birthday is sent; the nick, desc, sex and address arguments are empty,
                // so UpdateUserInfo leaves them off.
                UpdateUserInfo(App.getUserInfo().getAccount(), "", "", "", "", getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", getString(R.string.hour), getString(R.string.minute), getString(R.string.second))
                .isCenterLabel(true)
                .setDate(selectedDate)
                .setRange(1900, year)
                .build();
        pvTime.show();
        boolean pickerTracked = false;
        if (VdsAgent.isRightClass("com/bigkoo/pickerview/TimePickerView", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) (Object) pvTime);
            pickerTracked = true;
        }
        if (!pickerTracked && VdsAgent.isRightClass("com/bigkoo/pickerview/TimePickerView", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) pvTime);
            pickerTracked = true;
        }
        if (!pickerTracked && VdsAgent.isRightClass("com/bigkoo/pickerview/TimePickerView", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) pvTime);
            pickerTracked = true;
        }
        if (!pickerTracked && VdsAgent.isRightClass("com/bigkoo/pickerview/TimePickerView", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) pvTime);
        }
    }

    /**
     * Uses the same yyyy-MM-dd pattern as lastEditNickDate and showBitrh, so the saved birthday
     * can be split on dashes again later.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 变更性别
     *
     * @param sex
     */
    public void setSex(int sex) {
        // Optimistic update: the old value is kept, then the label and userInfo change before the
        // request, and restoreSex undoes both if UpdateUserInfo fails while sexDialog is showing.
        previousSex = userInfo.getSex();
        this.sex.setText(sex == 1 ? getString(R.string.man) : getString(R.string.woman));
        userInfo.setSex(sex);
        // The code is sent as text, so 1 becomes "1", and MSG_TYPE_SEX parses it back.
        UpdateUserInfo(App.getUserInfo().getAccount(), "", "", sex + "", "", App.getUserInfo().getBirthday());
    }

    /**
     * Puts back the value that setSex saved, in both userInfo and the label.
     */
    private void restoreSex() {
        userInfo.setSex(previousSex);
        sex.setText(previousSex == 1 ? getString(R.string.man) : getString(R.string.woman));
    }

    private final static int REQUEST_CODE_INVOKE_CAMERA = 1000;

    private void onCameraClick() {
        // checkAndRequestPermission returns true only when the camera permission is already
        // granted; otherwise the answer arrives in onRequestPermissionsResult, which calls this
        // method again.
        if (PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)) {
            // A new output file name is made on each attempt and kept for result 1732.
            mCameraOutputPath = FileUtils.generateCameraImageFilename();
            PictureChannelDialog.startSelf(AmendUserInfoActivity.this, true, mCameraOutputPath, null, 1);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_INVOKE_CAMERA:
                // On a grant the camera flow restarts; a denial or an empty result shows the
                // banned toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onCameraClick();
                } else {
                    toast(getString(R.string.camera_permissions_are_banned));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file path across recreation; onCreate reads it back under the same key.
        outState.putString("camera_output_path", mCameraOutputPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image results are handled only with RESULT_OK; the phone binding check below uses its
        // own result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Gallery pick: the first entry of selected_images goes to cropping.
                case 1731://相册图片选择
                    if (data != null) {
                        ArrayList<String> datas = data.getStringArrayListExtra("selected_images");
                        String path = datas.get(0);
                        PhotoCropActivity.startSelf(AmendUserInfoActivity.this, path);
                    }
                    break;
                case 1732://相机图片选择
                    // Camera result: the photo is at the path chosen in onCameraClick, not in the
                    // returned Intent.
                    PhotoCropActivity.startSelf(AmendUserInfoActivity.this, mCameraOutputPath);
                    break;
                case 1734://动图选择
                    if (data != null) {
                        String path = data.getStringExtra("target_image");
                        PhotoCropActivity.startSelf(AmendUserInfoActivity.this, path);
                    }
                    break;
                // Cropping done: keeps the cropped file and starts the token, upload and register
                // chain.
                case 1736://裁剪完成
                    if (data != null) {
                        uploadFilePath = data.getStringExtra("target_image");
                        getQiniuToken();
                    }
                    break;
            }
        }

        //绑定手机
        if (resultCode == 101 && requestCode == 22) {
            String phone = data.getStringExtra("phone");
            mPhoneNum.setText(phone);
            mPhoneBind.setVisibility(View.VISIBLE);
        }
        // The result is always passed on to super as well.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 更新用户信息
     */
    private void UpdateUserInfo(String account, String usernick, String desc, String sex, String address, String birth) {
        // Shared by every editable field: a caller fills in only the value it changes, and empty
        // strings are sent as absent parameters. The sex parameter is a String and, inside this
        // method, hides the TextView field of the same name. With no network an optimistic sex
        // change is undone before returning.
        if (!Util.isNetworkConnected(this)) {
            ToastUtil.show(getString(R.string.network_error));
            if (sexDialog != null && sexDialog.isShowing()) {
                restoreSex();
            }
            return;
        }
        String url = App.SERVER_URL + "UpdateUserInfo";
        // Empty values become null, so the server gets only the edited field; birthday is passed
        // as given, which callers fill with the current birthday when they are not changing it.
        new NetworkTask.Builder().direct(url)
                .addParam("account", TextUtils.isEmpty(account) ? null : account)
                .addParam("usernick", TextUtils.isEmpty(usernick) ? null : usernick)
                .addParam("desc", TextUtils.isEmpty(desc) ? null : desc)
                .addParam("sex", TextUtils.isEmpty(sex) ? null : sex)
                .addParam("address", TextUtils.isEmpty(address) ? null : address)
                .addParam("birthday", birth)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String Result = json.optString("Result");
                            String Desc = json.optString("Desc");
                            // Result 0 means success; the dialog still showing tells which field
                            // was edited, and that dialog is dismissed.
                            if ("0".equals(Result)) {
                                if (nameDilalog != null && nameDilalog.isShowing()) {
                                    // Records today as the last rename so canChangeUserName blocks
                                    // another rename in this session.
                                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                                    Date date1=new Date();
                                    lastEditNickDate= sdf.format(date1);
                                    nameDilalog.dismiss();
                                    // The handler saves the nick and redraws the row; the text is
                                    // read again from the dialog's input.
                                    mHandler.sendMessage(mHandler.obtainMessage(MSG_TYPE_NAME, editText.getText().toString()));

                                }
                                if (descDialog != null && descDialog.isShowing()) {
                                    // The dialog title decides whether the text is an address or
                                    // an introduction.
                                    if (descName.getText().equals(getString(R.string.edit_the_address))) {
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_TYPE_NATIVEPLACE, mEditText.getText().toString()));
                                    } else if (descName.getText().equals(getString(R.string.edit_the_content))) {
                                        mHandler.sendMessage(mHandler.obtainMessage(MSG_TYPE_INTRODUCTION, mEditText.getText().toString()));
                                    }
                                    descDialog.dismiss();
                                }
                                if (sexDialog != null && sexDialog.isShowing()) {
                                    sexDialog.dismiss();
                                    // sex here is the String parameter, for example "1", which
                                    // MSG_TYPE_SEX parses back to an int.
                                    mHandler.sendMessage(mHandler.obtainMessage(MSG_TYPE_SEX, sex.toString()));
                                }
                                // Every update carries a birthday, so each success stores and
                                // shows it; after a picker selection this is what shows the new
                                // date.
                                if (!TextUtils.isEmpty(birth)) {
                                    mTvBirth.setVisibility(View.VISIBLE);
                                    App.getUserInfo().setBirthday(birth);
                                    mTvBirth.setText(birth);
                                }
                            } else if ("123".equals(Result)) {
                                toast(getString(R.string.the_nickname_is_already_in_use_please_enter_again));
                                if (nameDilalog != null && nameDilalog.isShowing()) {
                                    nameDilalog.dismiss();
                                }
                            } else {
                                // Any other result shows the server's Desc, closes whichever
                                // dialog is open and undoes an optimistic sex change.
                                toast(Util.unicode2String(Desc));

                                if (nameDilalog != null && nameDilalog.isShowing()) {
                                    nameDilalog.dismiss();
                                }
                                if (descDialog != null && descDialog.isShowing()) {
                                    descDialog.dismiss();
                                }
                                if (sexDialog != null && sexDialog.isShowing()) {
                                    sexDialog.dismiss();
                                    restoreSex();
                                }
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON is treated as a failure: dialogs close and
                            // the sex change is undone.
                            e.printStackTrace();
                            if (nameDilalog != null && nameDilalog.isShowing()) {
                                nameDilalog.dismiss();
                            }
                            if (descDialog != null && descDialog.isShowing()) {
                                descDialog.dismiss();
                            }
                            if (sexDialog != null && sexDialog.isShowing()) {
                                sexDialog.dismiss();
                                restoreSex();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A network failure shows no toast; it only closes the dialogs and undoes
                        // the sex change.
                        e.printStackTrace();
                        if (nameDilalog != null && nameDilalog.isShowing()) {
                            nameDilalog.dismiss();
                        }
                        if (descDialog != null && descDialog.isShowing()) {
                            descDialog.dismiss();
                        }
                        if (sexDialog != null && sexDialog.isShowing()) {
                            sexDialog.dismiss();
                            restoreSex();
                        }

                    }
                })
                .build()
                .execute();
    }

    /**
     * 获取七牛token
     * 获取参数
     * 攻取七牛图片的URL
     * 组合参数上传至服务器
     */
    private void getQiniuToken() {
        // First step of the avatar chain: gets an upload token from the server and hands it to
        // upload; every failure ends in an error toast through mHandler.
        if (!Util.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(MSG_NETWORK_UNVAILABLE);
            return;
        }
        String url = App.SERVER_URL + "common/getqiniutoken";
        new NetworkTask.Builder()
                .direct(url)
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().getAccount())
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // 响应中含有上传凭证，不记录内容
                            Log.d(TAG, "qiniu token response received");
                            // SimpleResponse gives the result code; the token is read separately
                            // from the raw JSON under qiniuToken.
                            SimpleResponse sr = JsonUtil.Json2T(response, SimpleResponse.class);
                            if ("0".equals(sr.getResult())) {
                                String qiniuToken = new JSONObject(response).optString("qiniuToken");
                                upload(qiniuToken);
                            } else {
                                // A non-zero result shows the server's Desc.
                                mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_ERROR, sr.getDesc()));
                            }
                        } catch (Exception e) {
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_ERROR, getString(R.string.upload_failed_please_try_again_later)));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_ERROR, getString(R.string.upload_failed_please_try_again_later)));

                    }
                })
                .build()
                .execute();
    }

    //上传七牛云成功后,返回这个key给header 组合参数至服务器 qiniuKey
    private void upload(String uploadToken) {
        // Created lazily and reused for later uploads from this screen; it uploads to the
        // build's upload host.
        if (uploadManager == null) {
            // Upload host settings come from UploadHost.configuration().
            uploadManager = new UploadManager(UploadHost.configuration());
        }
        File uploadFile = new File(uploadFilePath);
        // Object key made of H, the account, the current time in milliseconds and
        // Util.randomNmu(), ending in .jpg, so repeated uploads by one account get distinct keys.
        String uploadFileKey = "H" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";
        // Only a progress handler is set, and it does nothing; the completion handler below drives
        // the next step.
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {

            }
        }, null);

        // On a successful response the key returned by the upload is registered with the server
        // through uploadHeadImg; any other response becomes MSG_ON_ERROR.
        uploadManager.put(uploadFile, uploadFileKey, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                Log.d(TAG, "key=" + key + "  respInfo=" + respInfo + "  jsonData=" + jsonData);
                if (respInfo.isOK()) {
                    try {
                        uploadHeadImg(key);
                    } catch (Exception e) {
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_ERROR, getString(R.string.upload_failed_please_try_again_later)));
                        e.printStackTrace();
                    }
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_ERROR, getString(R.string.upload_failed_please_try_again_later)));
                }
            }
        }, uploadOptions);
    }

    /**
     * Last step of the avatar chain: registers the uploaded key for the account; on result 0 the
     * Data field holds the new avatar URL, which MSG_ON_SUCCESS stores and shows.
     */
    private void uploadHeadImg(String qiniuKey) {
        if (!Util.isNetworkConnected(this)) {
            mHandler.sendEmptyMessage(MSG_NETWORK_UNVAILABLE);
            return;
        }
        String url = App.SERVER_URL + "user/uploadheadimg";

        new NetworkTask.Builder()
                .direct(url)
                .addParam("token", App.getUserInfo().getToken())
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("qiniuKey", qiniuKey)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            SimpleResponse sr = JsonUtil.Json2T(response, SimpleResponse.class);
                            // Any non-zero result passes the server's Desc to the error toast.
                            if ("0".equals(sr.getResult())) {
                                String headImgUrl = new JSONObject(response).optString("Data");
                                mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_SUCCESS, headImgUrl));
                            } else {
                                mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_ERROR, sr.getDesc()));
                            }
                        } catch (Exception e) {
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_ERROR, getString(R.string.upload_failed_please_try_again_later)));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        mHandler.sendMessage(mHandler.obtainMessage(MSG_ON_ERROR, getString(R.string.upload_failed_please_try_again_later)));
                    }
                })
                .build()
                .execute();
    }

    /**
     * Message codes for mHandler; network and upload callbacks post these instead of touching the
     * views themselves.
     */
    private final static int MSG_ON_ERROR = 1;
    private final static int MSG_NETWORK_UNVAILABLE = 2;
    private final static int MSG_ON_SUCCESS = 3;
    private final static int MSG_TYPE_NAME = 4;
    private final static int MSG_TYPE_INTRODUCTION = 5;
    private final static int MSG_TYPE_NATIVEPLACE = 6;
    private final static int MSG_TYPE_SEX = 7;
    /**
     * Created without a Looper argument during construction, so it is bound to the thread that
     * builds the activity, and every update below runs there. Each profile case sets the value on
     * App.getUserInfo(), saves it through the user DAO and then redraws the row.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Closes the progress popup before any message is handled.
            if (pop.isShown()) pop.dismiss();
            switch (msg.what) {
                case MSG_ON_ERROR:
                    // msg.obj is the text to show; appending "" turns it into a String.
                    toast(msg.obj + "");
                    break;
                case MSG_NETWORK_UNVAILABLE:
                    toast(getString(R.string.network_error));
                    break;
                case MSG_ON_SUCCESS:
                    toast(getString(R.string.uploaded_successfully));
                    // Stores the new avatar URL, saves the user, redraws the avatar and posts a
                    // PortraitChangeEvent on the EventBus.
                    App.getUserInfo().setImgurl(msg.obj + "");
                    App.daoManager.getUserDao().save(App.getUserInfo());
                    GlideUtil.setAvatar(App.getUserInfo().getImgurl(), portrait);
                    EventBus.getDefault().post(new PortraitChangeEvent(App.getUserInfo().getImgurl()));
                    break;
                case MSG_TYPE_NAME:
                    toast(getString(R.string.modify_success));
                    App.getUserInfo().setUsernick(msg.obj + "");
                    App.daoManager.getUserDao().save(App.getUserInfo());
                    tvName.setText(App.getUserInfo().getUsernick());
                    // Posts a UserNickChangeEvent on the EventBus after saving, carrying the new
                    // nick.
                    EventBus.getDefault().post(new UserNickChangeEvent(App.getUserInfo().getUsernick()));
                    break;
                case MSG_TYPE_INTRODUCTION:
                    toast(getString(R.string.modify_success));
                    App.getUserInfo().setU_desc(msg.obj + "");
                    App.daoManager.getUserDao().save(App.getUserInfo());
                    TvIntroduction.setText(App.getUserInfo().getU_desc());
                    break;
                case MSG_TYPE_NATIVEPLACE:
                    toast(getString(R.string.modify_success));
                    App.getUserInfo().setAddress(msg.obj + "");
                    App.daoManager.getUserDao().save(App.getUserInfo());
                    TvNativeplace.setText(App.getUserInfo().getAddress());
                    break;
                case MSG_TYPE_SEX:
                    // msg.obj is the sex code as text, as sent by UpdateUserInfo; parseInt turns
                    // it back into the stored int.
                    App.getUserInfo().setSex(Integer.parseInt(msg.obj + ""));
                    App.daoManager.getUserDao().save(App.getUserInfo());
                    sex.setText(App.getUserInfo().getSex() == 1 ? getString(R.string.man) : getString(R.string.woman));
                    toast(getString(R.string.modify_success));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this screen's TAG to BaseActivity's mobResume; onPause calls the matching
        // mobPause.
        mobResume(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mobPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
