/*
 * Profile-editing screen that shows the user's nickname, status, sex, address, introduction,
 * avatar, phone, birthday and level progress, and lets each be changed. Nickname, address,
 * introduction, sex and birthday edits all go through UpdateUserInfo. Its success callback works
 * out which field changed by checking which dialog is still showing, then posts a message to
 * mHandler. The handler updates the shared App user info, saves it through the DAO and refreshes
 * the view. An avatar change runs as a chain: camera permission, picture picker, crop via
 * onActivityResult, a Qiniu token request, the file upload, then registering the key with the
 * server; status edits use a separate endpoint that is gated by level.
 */
package com.ixtetor.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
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
 * Dialogs and their inputs are kept in fields so the asynchronous network callbacks can later read
 * the entered text and dismiss whichever dialog started the request.
 */
public class UserLogoutActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = UserLogoutActivity.class.getSimpleName();
	/**
	 * lastEditNickDate comes from the intent in yyyy-MM-dd form. It is reset to today after a
	 * successful nickname change, so the 30-day cooldown in canChangeUserName also applies within
	 * the same screen.
	 */
	private String desc, name, lastEditNickDate;
	private TextView sex1, sex2;
	private JnwUserInfo userInfo;
	private CircleImageView portrait;
	private TextView account, tvName,tvStatus, sex, mTvLv, mNextLv, TvNativeplace, TvIntroduction, mLvNum;
	private Button cancel, confirm;
	private EditText editText, mEditText;
	private AlterNameDialog nameDilalog;
	private DescDialog descDialog;
	private ProgressPopup pop;
	private RelativeLayout logout;
	private TextView descName;
	private TextView mPhoneNum, mPhoneBind, mTvBirth;
	private RelativeLayout portraitRl;
	private LinearLayout NameRl;
	private RelativeLayout SexRl;
	private RelativeLayout Nativeplace;
	private RelativeLayout Introduction;
	private RelativeLayout mRlPhone;
	private RelativeLayout mRlBirth;
	private RelativeLayout rlStatus;
	/**
	 * These are numeric strings from the intent. initData and canChangeStatus parse them with
	 * Integer.valueOf, and any of them may be null when the extra is absent.
	 */
	private String mNextLvAmount, mOverAmount, mLv,updateStatusLvLimit;
	private ProgressBar mLvProgress;
	private StatusDialog mStatusDialog;

	/**
	 * 上传头像
	 */
	private final static int REQUEST_CODE_INVOKE_CAMERA = 1000;
	private UploadManager uploadManager;
	private String uploadFilePath;
	/**
	 * The MSG_TYPE_* messages carry the new field value as msg.obj; the MSG_ON_* messages carry an
	 * error text or the avatar URL.
	 */
	private static final int MSG_ON_ERROR = 1;
	private static final int MSG_NETWORK_UNVAILABLE = 2;
	private static final int MSG_ON_SUCCESS = 3;
	private static final int MSG_TYPE_NAME = 4;
	private static final int MSG_TYPE_INTRODUCTION = 5;
	private static final int MSG_TYPE_NATIVEPLACE = 6;
	private static final int MSG_TYPE_SEX = 7;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. Network
	 * and upload callbacks post here, so the App user info, the DAO save and the views are all
	 * changed on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first hides the progress popup. pop is only created in initData, so no
			// message may arrive before onCreate has run.
			if (pop.isShown()) {
				pop.dismiss();
			}
			switch (msg.what) {
			case MSG_ON_ERROR:
				// Concatenating with "" turns msg.obj into text, giving the word null when obj is
				// null.
				toast(""+msg.obj);
				break;
			case MSG_NETWORK_UNVAILABLE:
				toast(getString(R.string.network_error));
				break;
			case MSG_ON_SUCCESS:
				toast(getString(R.string.uploaded_successfully));
				// The shared App user info is changed and saved before the event is posted, so
				// receivers reading App.getUserInfo() already see the new URL.
				App.getUserInfo().setImgurl("" + msg.obj);
				App.daoManager.getUserDao().save(App.getUserInfo());
				GlideUtil.setAvatar(App.getUserInfo().getImgurl(), portrait);
				EventBus.getDefault().post(new PortraitChangeEvent(App.getUserInfo().getImgurl()));
				break;
			case MSG_TYPE_NAME:
				toast(getString(R.string.modify_success));
				App.getUserInfo().setUsernick("" + msg.obj);
				App.daoManager.getUserDao().save(App.getUserInfo());
				tvName.setText(App.getUserInfo().getUsernick());
				EventBus.getDefault().post(new UserNickChangeEvent(App.getUserInfo().getUsernick()));
				break;
			case MSG_TYPE_INTRODUCTION:
				toast(getString(R.string.modify_success));
				App.getUserInfo().setU_desc("" + msg.obj);
				App.daoManager.getUserDao().save(App.getUserInfo());
				TvIntroduction.setText(App.getUserInfo().getU_desc());
				break;
			case MSG_TYPE_NATIVEPLACE:
				toast(getString(R.string.modify_success));
				App.getUserInfo().setAddress("" + msg.obj);
				App.daoManager.getUserDao().save(App.getUserInfo());
				TvNativeplace.setText(App.getUserInfo().getAddress());
				break;
			case MSG_TYPE_SEX:
				// obj is the sex string passed to UpdateUserInfo, for example "1" from setSex(1).
				// A non-numeric value would make parseInt throw NumberFormatException.
				App.getUserInfo().setSex(Integer.parseInt("" + msg.obj));
				App.daoManager.getUserDao().save(App.getUserInfo());
				// 1 shows as man; every other value shows as woman, the same rule initData and
				// setSex use.
				sex.setText(App.getUserInfo().getSex() == 1 ? getString(R.string.man) : getString(R.string.woman));
				toast(getString(R.string.modify_success));
				break;
			default:
				break;
			}

		}
	};
	private String mCameraOutputPath;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera photo path must survive a recreation of the activity while the camera is
		// open; it is written in onSaveInstanceState under the same key.
		if (savedInstanceState != null) {
			mCameraOutputPath = savedInstanceState.getString("camera_output_path");
		}
		setContentView(R.layout.activity_amend_user_info);
		setStatusBar();
		// Every extra may be missing, giving null; initData and the permission checks guard
		// against empty or null values.
		desc = getIntent().getStringExtra("desc");
		name = getIntent().getStringExtra("name");
		mNextLvAmount = getIntent().getStringExtra("nextLvAmount");
		mOverAmount = getIntent().getStringExtra("overAmount");
		mLv = getIntent().getStringExtra("lv");
		updateStatusLvLimit = getIntent().getStringExtra("updateStatusLvLimit");
		lastEditNickDate = getIntent().getStringExtra("lastEditNickDate");
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initToolbar(getString(R.string.my_profile));
		initView();
		initData();
	}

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
		// This text is a placeholder only; initData overwrites it with the stored introduction or
		// the no-introduction string.
		TvIntroduction.setText(desc);
		mRlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		mPhoneNum = (TextView) findViewById(R.id.phone_num);
		mPhoneBind = (TextView) findViewById(R.id.tv_phone_binding);
		mRlBirth = (RelativeLayout) findViewById(R.id.personal_birth);
		mTvBirth = (TextView) findViewById(R.id.tv_birth);
		mPhoneNum.setText("");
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

	private void initData() {
		UserInfoUtils mUserInfoUtils = UserInfoUtils.getInstance();
		// pop must exist before any handler message is processed, because handleMessage calls
		// pop.isShown() unconditionally.
		pop = new ProgressPopup(this, getString(R.string.on_upload));
		userInfo = App.getUserInfo();
		tvName.setText("" + userInfo.getUsernick());
		String status = mUserInfoUtils.getUserStatus();
		if(TextUtils.isEmpty(status)){
			tvStatus.setText("");
		}else{
			tvStatus.setText(StringUtils.getInstance().setText(status));
		}
		account.setText("" + userInfo.getAccount());
		sex.setText(userInfo.getSex() == 1 ? getString(R.string.man) : getString(R.string.woman));
		TvNativeplace.setText(userInfo.getAddress());
		TvIntroduction.setText(TextUtils.isEmpty(userInfo.getU_desc()) ? getString(R.string.no_introduction) : userInfo.getU_desc());
		GlideUtil.setAvatar(userInfo.getImgurl(), portrait);
		if (!TextUtils.isEmpty(App.getUserInfo().getMobile())) {
			mPhoneNum.setText(App.getUserInfo().getMobile());
			mPhoneBind.setVisibility(View.VISIBLE);
		} else {
			mPhoneNum.setText("");
			mPhoneBind.setVisibility(View.GONE);
		}
		// The level bar is drawn only when both amounts are present. The overflow amount is
		// clamped to the next-level amount, so with over "150" and next "100" the bar shows 100 of
		// 100 and the label reads "100/100". mLv must also be numeric, since the next-level label
		// adds 1 to it.
		if (!TextUtils.isEmpty(mNextLvAmount) && !TextUtils.isEmpty(mOverAmount)) {
			if (Integer.valueOf(mOverAmount) > Integer.valueOf(mNextLvAmount)) {
				mOverAmount = mNextLvAmount;
			}
			mLvProgress.setMax(Integer.valueOf(mNextLvAmount));
			mLvProgress.setProgress(Integer.valueOf(mOverAmount));
			mTvLv.setText("LV." + mLv);
			mNextLv.setText("LV." + (Integer.valueOf(mLv) + 1));
			mLvNum.setText(mOverAmount + "/" + mNextLvAmount);
		}
		// An empty birthday hides the row text; UpdateUserInfo makes it visible again once a
		// birthday is saved.
		if(TextUtils.isEmpty(App.getUserInfo().getBirthday())){
			mTvBirth.setText("");
			mTvBirth.setVisibility(View.GONE);
		}else{
			mTvBirth.setVisibility(View.VISIBLE);
			mTvBirth.setText(App.getUserInfo().getBirthday());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_img_r:
			onCameraClick();
			break;
		case R.id.personal_name_r:
			// When the cooldown blocks the edit, canChangeUserName shows its own toast, so this
			// branch only has to open the dialog.
			if (canChangeUserName()) {
				nameDilalog = new AlterNameDialog(this);
				nameDilalog.show();
				// editText is stored in a field because UpdateUserInfo's success callback reads
				// the new nickname from it for MSG_TYPE_NAME.
				editText = (EditText) nameDilalog.findViewById(R.id.name_dailog_edit);
				Button determine = (Button) nameDilalog.findViewById(R.id.dialog_ok);
				Button cancel = (Button) nameDilalog.findViewById(R.id.dialog_cancel);
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						nameDilalog.dismiss();
					}
				});
				determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!Util.isNetworkConnected(UserLogoutActivity.this)) {
							ToastUtil.show(getString((R.string.network_error)));
						} else if (Util.isBlank(editText.getText().toString())) {
							toast(getString(R.string.jnwtv_name));
						} else {
							// Only the nickname and the current birthday are filled in;
							// UpdateUserInfo sends the other empty fields as null. Every call site
							// resends a birthday in this way.
							UpdateUserInfo(App.getUserInfo().getAccount(), editText.getText().toString(), "", "", "", App.getUserInfo().getBirthday());
						}
					}
				});
			}
			break;
		//修改状态
		case R.id.rl_status:
			// canChangeStatus returns false only when the parsed level is below the parsed limit.
			// In that case the toast shows the required level from the intent.
			if(canChangeStatus()){
				// The current status text is passed in so the dialog opens with the existing
				// value.
				mStatusDialog = new StatusDialog(this, tvStatus.getText().toString(), new StatusDialog.OnDialogCallListener() {
					@Override
					public void onDialogSure(Dialog mDialog, String content) {
						upDateUserStatus(mDialog, content);
					}

					@Override
					public void onDialogCancel(Dialog mDialog) {
						mDialog.dismiss();
					}
				});
				mStatusDialog.show();
			}else{
				ToastUtil.show(getString(R.string.this_function_need_to_lv)+updateStatusLvLimit+ getString(R.string.after_the_open));
			}

			break;
		case R.id.rl_phone:
			if (TextUtils.isEmpty(App.getUserInfo().getMobile())) {
				// Request code 22 is matched in onActivityResult together with result code 101 to
				// show the newly bound phone number.
				startActivityForResult(new Intent(UserLogoutActivity.this, PhoneBindActivity.class), 22);
			} else {
				BindPhoneDialog dialog = new BindPhoneDialog(UserLogoutActivity.this);
				dialog.show();
			}
			break;
		case R.id.personal_sex_r:
			// sexDialog is kept in a field because UpdateUserInfo treats a still-showing sexDialog
			// as the sign that a sex update succeeded.
			sexDialog = new GenderDialog(this,false,null,null);
			sexDialog.showGenderDialog(UserLogoutActivity.this);
			break;
		case R.id.personal_birth:
			showBitrh();
			break;
		// The address and introduction edits share the DescDialog layout. UpdateUserInfo tells
		// them apart only by comparing descName's title with these two strings, so the titles must
		// stay distinct.
		case R.id.personal_area_r: {
			descDialog = new DescDialog(this);
			descDialog.show();
			descName = (TextView) descDialog.findViewById(R.id.jj_title_name);
			mEditText = (EditText) descDialog.findViewById(R.id.jj_name_dailog_edit);
			Button cancel = (Button) descDialog.findViewById(R.id.jj_dialog_cancel);
			confirm = (Button) descDialog.findViewById(R.id.jj_dialog_ok);
			descName.setText(getString(R.string.edit_the_address));
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					descDialog.dismiss();
				}
			});
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Blank input is rejected locally; no request is sent and the dialog stays
					// open.
					if (Util.isBlank(mEditText.getText().toString())) {
						toast(getString(R.string.media_player_tanmu_tips));
					} else {
						// The address goes in the fifth position, which UpdateUserInfo sends as
						// the address parameter.
						UpdateUserInfo(App.getUserInfo().getAccount(), "", "", "", mEditText.getText().toString(), App.getUserInfo().getBirthday());
					}
				}
			});
			break;
		}
		case R.id.personal_introduction_r: {
			descDialog = new DescDialog(this);
			descDialog.show();
			descName = (TextView) descDialog.findViewById(R.id.jj_title_name);
			mEditText = (EditText) descDialog.findViewById(R.id.jj_name_dailog_edit);
			Button cancel = (Button) descDialog.findViewById(R.id.jj_dialog_cancel);
			confirm = (Button) descDialog.findViewById(R.id.jj_dialog_ok);
			descName.setText(getString(R.string.edit_the_content));
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					descDialog.dismiss();
				}
			});
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Util.isBlank(mEditText.getText().toString())) {
						toast(getString(R.string.media_player_tanmu_tips));
					} else {
						// The text goes in the third position, which UpdateUserInfo sends as the
						// desc parameter.
						UpdateUserInfo(App.getUserInfo().getAccount(), "", mEditText.getText().toString(), "", "", App.getUserInfo().getBirthday());
					}
				}
			});
			break;
		}
		case R.id.logout:
			startActivity(new Intent(this, LogoutActivity.class));
			break;
		}
	}

	/**
	 * Enforces a 30-day gap between nickname edits. A null date allows the edit, and a date that
	 * fails to parse leaves the difference at 30, which also allows it. For example, a last edit
	 * 10 days ago gives 10 < 30, so the edit is blocked and the toast shows 20 days left.
	 */
	private boolean canChangeUserName() {
		boolean b = true;
		if (lastEditNickDate != null) {
			int timeDifference = 30;
			try {
				timeDifference = getTimeDifference(lastEditNickDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (timeDifference < 30) {
				b = false;
				ToastUtil.show(getString(R.string.still_need_to_wait) + (30 - timeDifference) + getString(R.string.change_name_end_tips));
			}
		}
		return b;
	}

	/**
	 * Today is formatted and reparsed so it falls at midnight, like the parsed last-edit date; the
	 * hours of the current time therefore do not affect the day count. The method throws a
	 * ParseException if the stored date is not yyyy-MM-dd.
	 */
	private int getTimeDifference(String lastEditNickDate) throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = new Date();
		Date date2 = sdf.parse(lastEditNickDate);
		String sdate1 = sdf.format(date1);
		date1 = sdf.parse(sdate1);
		long day = DateUtil.differentDaysByMillisecond(date2, date1);
		return (int) day;
	}
	/**
	 * Parse failures leave the values at 0, or leave only the limit at 0, so a malformed level or
	 * limit allows the change. A null limit also allows it. Level "3" with limit "5" blocks the
	 * change.
	 */
	private boolean canChangeStatus(){
		boolean b = true;
		if(updateStatusLvLimit != null){
			int currentLv = 0;
			int lvLimit = 0;
			try {
				currentLv = Integer.valueOf(mLv);
				lvLimit = Integer.valueOf(updateStatusLvLimit);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(currentLv < lvLimit){
				b = false;
			}
		}
		return b;
	}
	/**
	 * Without a network, the status dialog stays open so the user can retry. On any server reply
	 * or failure, the dialog is dismissed.
	 */
	private void upDateUserStatus(final Dialog mDialog, final String content) {
		if (!Util.isNetworkConnected(this)) {
			ToastUtil.show(getString((R.string.network_error)));
		} else {
			String url = App.SERVER_URL + "user/updatestatus";
			new NetworkTask.Builder().direct(url)
					.addParam("account", App.getUserInfo().getAccount())
					.addParam("token", App.getUserInfo().getToken())
					.addParam("userStatus", content)
					.listen(new INetworkListener() {
						@Override
						public void onSuccess(String response) {
							mDialog.dismiss();
							try {
								JSONObject json = new JSONObject(response);
								String Result = json.optString("Result");
								String Desc = json.optString("Desc");
								// The status label changes only when Result is "0"; any other
								// result shows the server's Desc after unicode2String and leaves
								// the label as it was.
								if ("0".equals(Result)) {
									tvStatus.setText(StringUtils.getInstance().setText(content));
								} else {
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
					}).build().execute();
		}
	}
	/**
	 * The picker starts at the birthday currently shown, or at today when that is empty. Calendar
	 * months are zero-based, so "1990-05-12" becomes set(1990, 4, 12). Only year, month and day
	 * columns are shown, and years range from 1900 to the current year.
	 */
	private void showBitrh() {
		Calendar selectedDate = Calendar.getInstance();
		String birth = mTvBirth.getText().toString().trim();
		if (!TextUtils.isEmpty(birth)) {
			String[] split = birth.split("-");
			if(split.length >=3){
				selectedDate.set(Integer.valueOf(split[0]),Integer.valueOf(split[1])-1, Integer.valueOf(split[2]));
			}
		}
		int year = Calendar.getInstance().get(Calendar.YEAR);
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				// Every field except the birthday is empty and therefore sent as null; the chosen
				// date goes as yyyy-MM-dd.
				UpdateUserInfo(App.getUserInfo().getAccount(), "", "", "", "", getTime(date));
			}
		}).setType(new boolean[]{true, true, true, false, false, false})
				.setLabel("", "", "", getString(R.string.hour), getString(R.string.minute), getString(R.string.second))
				.isCenterLabel(true)// 是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.setDate(selectedDate)
				.setRange(1900, year)
				.build();
		pvTime.show();
	}

	private String getTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str=sdf.format(date);
		return str;
	}

	/**
	 * The sex label is changed before the request is sent. The value goes to the server as its
	 * decimal string in the fourth position, and that string later returns as the MSG_TYPE_SEX
	 * payload.
	 */
	public void setSex(int i) {
		sex.setText(i == 1 ? getString(R.string.man) : getString(R.string.woman));
		userInfo.setSex(i);
		UpdateUserInfo(App.getUserInfo().getAccount(), "", "", i + "", "", App.getUserInfo().getBirthday());
	}

	/**
	 * 拍照并裁剪
	 */
	private void onCameraClick() {
		// The output path is generated and stored before the picker opens, so the camera result
		// (request code 1732) can find the photo.
		if(PermissionUtil.checkAndRequestPermission(this, Manifest.permission.CAMERA, REQUEST_CODE_INVOKE_CAMERA)){
			mCameraOutputPath = FileUtils.generateCameraImageFilename();
			PictureChannelDialog.startSelf(this, true, mCameraOutputPath, null,1);
		}
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case REQUEST_CODE_INVOKE_CAMERA:
			// An empty grantResults array, as when the request is interrupted, is handled as a
			// denial.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				onCameraClick();
			}else{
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
		// This pairs with the restore in onCreate, so the camera result can still locate the photo
		// after the activity is recreated.
		outState.putString("camera_output_path", mCameraOutputPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1731 (multi-select, first image only), 1732 (camera) and 1734 (single
		// image) each send their image to PhotoCropActivity. Code 1736 is the crop result, which
		// starts the upload chain.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			//相册多张图片
			case 1731:
				if (data != null) {
					ArrayList<String> datas = data.getStringArrayListExtra("selected_images");
					String path = datas.get(0);
					PhotoCropActivity.startSelf(this, path);
				}
				break;
			//拍照
			case 1732:
				// This relies on mCameraOutputPath being set by onCameraClick or restored in
				// onCreate.
				PhotoCropActivity.startSelf(this, mCameraOutputPath);
				break;
			//相册一张图片
			case 1734:
				if (data != null) {
					String path = data.getStringExtra("target_image");
					PhotoCropActivity.startSelf(this, path);
				}
				break;
			//裁剪结束
			case 1736:
				if (data != null) {
					uploadFilePath = data.getStringExtra("target_image");
					// The cropped file path is stored in a field, because upload reads it only
					// after the token request returns.
					getQiniuToken();
				}
				break;
			}
		} else if (resultCode == 101 && requestCode == 22) {
			String phone = data.getStringExtra("phone");
			mPhoneNum.setText(phone);
			mPhoneBind.setVisibility(View.VISIBLE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	GenderDialog sexDialog;

	/**
	 * 用户个人信息更新接口
	 */
	private void UpdateUserInfo(final String account, final String usernick, final String desc, final String sex, final String address, final String birth) {
		if (!Util.isNetworkConnected(this)) {
			ToastUtil.show(getString((R.string.network_error)));
		} else {
			String url = App.SERVER_URL + "UpdateUserInfo";
			new NetworkTask.Builder().direct(url)
					.addParam("account", TextUtils.isEmpty(account) ? null : account)
					.addParam("usernick", TextUtils.isEmpty(usernick) ? null : usernick)
					.addParam("desc", TextUtils.isEmpty(desc) ? null : desc)
					.addParam("sex", TextUtils.isEmpty(sex) ? null : sex)
					.addParam("address", TextUtils.isEmpty(address) ? null : address)
					.addParam("birthday", birth).listen(new INetworkListener() {

				@Override
				public void onSuccess(String response) {
					try {
						JSONObject json = new JSONObject(response);
						String Result = json.optString("Result");
						String Desc = json.optString("Desc");
						if ("0".equals(Result)) {
							// A still-showing name dialog marks a nickname change. Recording today
							// here makes the next canChangeUserName call block for 30 days.
							if (nameDilalog != null && nameDilalog.isShowing()) {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								Date date1 = new Date();
								lastEditNickDate = sdf.format(date1);
								nameDilalog.dismiss();
								mHandler.sendMessage(mHandler.obtainMessage(MSG_TYPE_NAME, editText.getText().toString()));
							}
							if (descDialog != null && descDialog.isShowing()) {
								// This is the title comparison that distinguishes an address edit
								// from an introduction edit in the shared DescDialog.
								if (descName.getText().equals(getString(R.string.edit_the_address))) {
									mHandler.sendMessage(mHandler.obtainMessage(MSG_TYPE_NATIVEPLACE, mEditText.getText().toString()));
								} else if (descName.getText().equals(getString(R.string.edit_the_content))) {
									mHandler.sendMessage(mHandler.obtainMessage(MSG_TYPE_INTRODUCTION, mEditText.getText().toString()));
								}
								descDialog.dismiss();
							}
							if (sexDialog != null && sexDialog.isShowing()) {
								sexDialog.dismiss();
								// Here sex is the String parameter, which shadows the TextView
								// field, so the payload is the value sent, such as "1".
								mHandler.sendMessage(mHandler.obtainMessage(MSG_TYPE_SEX, sex.toString()));
							}
							// A birthday is passed with every call, so whenever one is set this
							// block runs on each success. It updates the in-memory user info and
							// the label without the DAO save the handler performs.
							if(!TextUtils.isEmpty(birth)){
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
							toast(Util.unicode2String(Desc));
							if (nameDilalog != null && nameDilalog.isShowing()) {
								nameDilalog.dismiss();
							}
							if (descDialog != null && descDialog.isShowing()) {
								descDialog.dismiss();
							}
							if (sexDialog != null && sexDialog.isShowing()) {
								sexDialog.dismiss();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						if (nameDilalog != null && nameDilalog.isShowing()) {
							nameDilalog.dismiss();
						}
						if (descDialog != null && descDialog.isShowing()) {
							descDialog.dismiss();
						}
						if (sexDialog != null && sexDialog.isShowing()) {
							sexDialog.dismiss();
						}
					}
				}

				@Override
				public void onFailure(Exception e) {
					e.printStackTrace();
					if (nameDilalog != null && nameDilalog.isShowing()) {
						nameDilalog.dismiss();
					}
					if (descDialog != null && descDialog.isShowing()) {
						descDialog.dismiss();
					}
					if (sexDialog != null && sexDialog.isShowing()) {
						sexDialog.dismiss();
					}
				}
			}).build().execute();

		}
	}

	/**
	 * 获取七牛上传凭证
	 */
	private void getQiniuToken() {
		if (!Util.isNetworkConnected(this)) {
			mHandler.sendEmptyMessage(MSG_NETWORK_UNVAILABLE);
		} else {
			String url = App.SERVER_URL + "common/getqiniutoken";
			new NetworkTask.Builder().direct(url).addParam("token", App.getUserInfo().getToken()).addParam("account", App.getUserInfo().getAccount()).listen(new INetworkListener() {
				@Override
				public void onSuccess(String response) {
					try {
						Log.d(TAG, "response=" + response);
						SimpleResponse sr = JsonUtil.Json2T(response, SimpleResponse.class);
						if ("0".equals(sr.getResult())) {
							String qiniuToken = new JSONObject(response).optString("qiniuToken");
							upload(qiniuToken);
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
			}).build().execute();
		}
	}

	private void upload(String uploadToken) {
		// The UploadManager is created on first use and reused for later uploads from this screen.
		if (uploadManager == null) {
			uploadManager = new UploadManager();
		}
		final File uploadFile = new File(uploadFilePath);
		// The object key is "H", then the account, the current milliseconds and Util.randomNmu(),
		// then ".jpg". For account "abc", it starts with "Habc" followed by the millisecond count.
		String uploadFileKey = "H" + App.getUserInfo().getAccount() + System.currentTimeMillis() + Util.randomNmu() + ".jpg";
		UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
			}
		}, null);
		uploadManager.put(uploadFile, uploadFileKey, uploadToken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
				Log.d(TAG, "key=" + key + "  respInfo=" + respInfo + "  jsonData=" + jsonData);
				// Only a successful storage upload proceeds to register the key. Any other
				// response, or an exception while starting the registration, ends in the generic
				// upload-failed message.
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
	 * 更新用户头像
	 */
	private void uploadHeadImg(final String qiniuKey) {
		if (!Util.isNetworkConnected(this)) {
			mHandler.sendEmptyMessage(MSG_NETWORK_UNVAILABLE);
		} else {
			String url = App.SERVER_URL + "user/uploadheadimg";
			new NetworkTask.Builder().direct(url).addParam("token", App.getUserInfo().getToken()).addParam("account", App.getUserInfo().getAccount()).addParam("qiniuKey", qiniuKey).listen(new INetworkListener() {
				@Override
				public void onSuccess(String response) {
					try {
						SimpleResponse sr = JsonUtil.Json2T(response, SimpleResponse.class);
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
			}).build().execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mobResume here and mobPause in onPause are called in pairs around the visible lifetime,
		// with this class's TAG as the page name.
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
