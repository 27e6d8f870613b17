package com.ixtetor.activity.youth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.bean.BaseResponse;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;

/**
 * The youth-mode password screen. Extra "type":
 * <ul>
 * <li>"open": set a 4-digit password, enter it again, then the mode is turned on;</li>
 * <li>"modify": enter the current password, then the new one twice;</li>
 * <li>"close": enter the password, then the mode is turned off;</li>
 * <li>"reset" (from YouthModeUtil when the day's time is used up): enter the password to go on,
 * which restarts the usage count from zero; back only sends the app to the background.</li>
 * </ul>
 * On and off are saved with "user/updateyouthmodel" (account, token, youthModel "Y"/"N",
 * youthModelPwd) and copied into App.getUserInfo(). While this screen exists YouthModeUtil does
 * not open it again.
 */
public class YouthModePwdEditActivity extends BaseActivity {

    private static final String TYPE_OPEN = "open";
    private static final String TYPE_MODIFY = "modify";
    private static final String TYPE_CLOSE = "close";
    private static final String TYPE_RESET = "reset";

    /** What the field currently asks for. */
    private static final int STEP_CURRENT = 0;
    private static final int STEP_NEW = 1;
    private static final int STEP_CONFIRM = 2;

    private static final int PWD_LENGTH = 4;

    private String mType;
    private int mStep;
    /** The new password entered in STEP_NEW, checked against STEP_CONFIRM. */
    private String mNewPwd;

    private TextView mTvHint;
    private EditText mEtPwd;
    private TextView mBtnNext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youth_mode_pwd_edit);
        YouthModeUtil.setPwdEditActivityRunning(true);
        mType = getIntent().getStringExtra("type");
        if (mType == null) {
            mType = TYPE_OPEN;
        }
        initToolbar(getString(titleOf(mType)));
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mEtPwd = (EditText) findViewById(R.id.et_pwd);
        mBtnNext = (TextView) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(v -> onNext());
        showStep(TYPE_OPEN.equals(mType) ? STEP_NEW : STEP_CURRENT);
    }

    private static int titleOf(String type) {
        switch (type) {
            case TYPE_OPEN:
                return R.string.youth_mode_open;
            case TYPE_MODIFY:
                return R.string.youth_pwd_modify;
            case TYPE_CLOSE:
                return R.string.youth_mode_close;
            default:
                return R.string.youth_mode;
        }
    }

    private void showStep(int step) {
        mStep = step;
        mEtPwd.setText("");
        switch (step) {
            case STEP_NEW:
                mTvHint.setText(TYPE_OPEN.equals(mType) ? R.string.youth_pwd_set_hint : R.string.youth_pwd_new_hint);
                break;
            case STEP_CONFIRM:
                mTvHint.setText(R.string.youth_pwd_confirm_hint);
                break;
            default:
                if (TYPE_CLOSE.equals(mType)) {
                    mTvHint.setText(R.string.youth_pwd_close_hint);
                } else if (TYPE_RESET.equals(mType)) {
                    mTvHint.setText(R.string.youth_pwd_reset_hint);
                } else {
                    mTvHint.setText(R.string.youth_pwd_old_hint);
                }
                break;
        }
    }

    private void onNext() {
        String pwd = mEtPwd.getText().toString().trim();
        if (pwd.length() != PWD_LENGTH) {
            toast(getString(R.string.youth_pwd_length));
            return;
        }
        switch (mStep) {
            case STEP_CURRENT:
                if (!pwd.equals(App.getUserInfo().getYouthModelPwd())) {
                    toast(getString(R.string.youth_pwd_wrong));
                    mEtPwd.setText("");
                } else if (TYPE_MODIFY.equals(mType)) {
                    showStep(STEP_NEW);
                } else if (TYPE_CLOSE.equals(mType)) {
                    save("N", pwd);
                } else {
                    // reset: the day's count starts again from zero.
                    YouthModeUtil.startCountDown(true);
                    finish();
                }
                break;
            case STEP_NEW:
                mNewPwd = pwd;
                showStep(STEP_CONFIRM);
                break;
            default:
                if (pwd.equals(mNewPwd)) {
                    save("Y", pwd);
                } else {
                    toast(getString(R.string.youth_pwd_mismatch));
                    showStep(STEP_NEW);
                }
                break;
        }
    }

    /**
     * Sends the new state; on success it is copied into the user info and the usage count is
     * started (turned on) or stopped (turned off).
     */
    private void save(final String youthModel, final String pwd) {
        if (!isNetworkConnected()) {
            toast(getString(R.string.network_not_connected));
            return;
        }
        mBtnNext.setEnabled(false);
        showOrHideLoading(true);
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/updateyouthmodel")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("youthModel", youthModel)
                .addParam("youthModelPwd", pwd)
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        showOrHideLoading(false);
                        mBtnNext.setEnabled(true);
                        BaseResponse r = fromJson(response, BaseResponse.class);
                        if (r == null) {
                            toast(getString(R.string.abnormal_service));
                        } else if (!r.isSuccess()) {
                            toast(r.msg());
                        } else {
                            App.getUserInfo().setYouthModel(youthModel);
                            App.getUserInfo().setYouthModelPwd(pwd);
                            if (TYPE_MODIFY.equals(mType)) {
                                // The mode stays on, so the running count is left alone.
                                toast(getString(R.string.youth_pwd_modified));
                            } else if ("Y".equals(youthModel)) {
                                YouthModeUtil.startCountDown(true);
                                toast(getString(R.string.youth_mode_opened));
                            } else {
                                YouthModeUtil.stopCountDown();
                                toast(getString(R.string.youth_mode_closed));
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        showOrHideLoading(false);
                        mBtnNext.setEnabled(true);
                        toast(getString(R.string.network_error));
                    }
                }).build().execute();
    }

    @Override
    public void onBackPressed() {
        if (TYPE_RESET.equals(mType)) {
            // The time is used up: this screen cannot be skipped, only left for another app.
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        YouthModeUtil.setPwdEditActivityRunning(false);
        super.onDestroy();
    }
}
