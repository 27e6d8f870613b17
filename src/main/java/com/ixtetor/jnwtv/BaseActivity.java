/*
 * Abstract base for the app's activities that ties each instance into app-wide bookkeeping and
 * offers shared UI helpers. onCreate adds the activity to App's queue, AppContext's list and the
 * EventBus, and onDestroy removes it from all three. A NightEvent posted on the bus switches the
 * night mode and rebuilds every registered activity. The helpers cover confirm dialogs, a timed
 * message box, the toolbar, the soft keyboard, a shared loading dialog and Umeng page analytics.
 * Each shown dialog is also reported to the GrowingIO agent. mobPause reports the page name that
 * mobResume stored, so it should follow a mobResume call.
 */
package com.ixtetor.jnwtv;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.boson.common.util.SystemBrightManager;
import com.ixtetor.boson.common.util.statusbar.StatusBarUtil;
import com.ixtetor.dialog.LoadingDialog;
import com.ixtetor.events.BaseEvent;
import com.ixtetor.events.NightEvent;
import com.ixtetor.jnwtv.dialog.DoubleBtnDialog;
import com.ixtetor.jnwtv.dialog.TerribleDialog;
import com.ixtetor.jnwtv.utils.GsonUtils;
import com.ixtetor.util.DensityUtil;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    public Toolbar mToolbar;
    public TextView mTextViewTitle;
    public Button release;
    public ImageView ivShare;
    /**
     * Page name saved by mobResume and reported by mobPause; it is null until mobResume runs.
     */
    private String page;
    /**
     * Created lazily by showOrHideLoading and set back to null when hidden, so the next show
     * builds a fresh dialog.
     */
    public LoadingDialog loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.enqueue(this);
        AppContext.addActivity(this);
        // Registering here lets onEventMainThread receive NightEvent posts for as long as the
        // activity lives.
        EventBus.getDefault().register(this);
    }

    /**
     * 设置初始化沉浸式的颜色
     * setStatusBar
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.app_pink), 0);
    }

    /**
     * 启动或者关闭夜间模式
     */
    private void startNightMode() {
        // Reads the NIGHTSETTING preference, which defaults to false, and sets brightness to 1
        // when it is true and to -1 otherwise.
        boolean night_mode = PreferencesUtil.getInstance(this).getBoolean("NIGHTSETTING", false);
        if (night_mode) {
            SystemBrightManager.setBrightness(this, 1);
        } else {
            SystemBrightManager.setBrightness(this, -1);
        }
    }

    /**
     * Handles a NightEvent from the bus, for example one sent through postEvent. It sets
     * App.isChangeModel, and a DoujinNumActivity just finishes instead of being rebuilt.
     */
    public void onEventMainThread(NightEvent event) {
        if (null != event) {
            App.isChangeModel = true;
            if (this instanceof DoujinNumActivity) {
                finish();
                return;
            }
            // setDefaultNightMode is static on AppCompatDelegate, so the mode applies app-wide;
            // recreate then rebuilds this activity so the new theme is used.
            getDelegate().setDefaultNightMode(event.isNight() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            recreate();
        }
    }


    @Override
    protected void onDestroy() {
        // Reverses the three registrations made in onCreate.
        App.dequeue(this);
        AppContext.removerActivity(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * findView
     */
    public <T> T findView(int id) {
        // The cast is unchecked, so a wrong T only fails with ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    /**
     * toast
     */
    public void toast(String string) {
        ToastUtil.show(string);
    }

    /**
     * 一个按钮的dialog
     *
     * @param title
     */
    public Dialog confirm(String title) {
        // The one-argument form always makes the dialog cancelable.
        return confirm(title, true);
    }

    /**
     * @param content
     * @param cancelAble 能否通过点击将dialog取消掉
     */
    public Dialog confirm(String content, boolean cancelAble) {
        // The content view is set before show, and the views are looked up after it; the dialog's
        // only button just dismisses it.
        TerribleDialog dialog = new TerribleDialog(this, cancelAble);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.show();
        boolean tracked = false;
        // GrowingIO report: the checks run in the order Dialog, Toast, TimePickerDialog,
        // PopupMenu, and tracked makes only the first accepted type report.
        if (VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/TerribleDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/TerribleDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/TerribleDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/TerribleDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
        TextView tv = dialog.findViewById(R.id.message);
        Button confirm = dialog.findViewById(R.id.btn_confirm);

        tv.setText(content);
        confirm.setOnClickListener(view -> dialog.dismiss());
        // The dialog is returned so callers can attach further behaviour or dismiss it themselves.
        return dialog;
    }

    /**
     * 初始化toolbar
     * key
     */
    public void initToolbar(String key) {
        // The layout must contain toolbar, title, release and iv_toolbar_share; the title text is
        // set immediately, so the title view must be present.
        mToolbar = findView(R.id.toolbar);
        mTextViewTitle = findView(R.id.title);
        release = findView(R.id.release);
        ivShare = findView(R.id.iv_toolbar_share);
        mTextViewTitle.setText(key);
        mTextViewTitle.setTextSize(16);
        // The back arrow acts like the back key and then hides the keyboard.
        mToolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
            Util.hideKeyboard(this);
        });
    }

    /**
     * 有两个按钮的Dialog
     * title
     * content
     * posTxt
     * negTxt
     * onClickListener
     * touchOutsider
     */
    public DoubleBtnDialog confirm(String title, String content, String posTxt, String negTxt, DialogInterface.OnClickListener onClickListener, boolean touchOutsider) {
        DoubleBtnDialog dialog = new DoubleBtnDialog(this, title, content, posTxt, negTxt, onClickListener, touchOutsider);
        dialog.show();
        boolean tracked = false;
        // Same GrowingIO report chain as in confirm, here for DoubleBtnDialog.
        if (VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/DoubleBtnDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/DoubleBtnDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/DoubleBtnDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ixtetor/jnwtv/dialog/DoubleBtnDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
        return dialog;
    }

    /**
     * 弹出一个消息框 延迟*.** 秒消失
     *
     * @param msg
     * @param delay
     */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(String msg, long delay) {
        // Builds a toast-like dialog with 30dp horizontal and 20dp vertical padding. delay is in
        // milliseconds, so a delay of 1500 closes it after 1.5 seconds.
        Dialog dialog = new Dialog(this, R.style.ToastDialogStyle);
        TextView tv = new TextView(this);
        tv.setText(msg);
        tv.setPadding(DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 20));//设置padding
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(ContextCompat.getColor(this, R.color.home_title_color));
        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_toast_dialog));
        dialog.setContentView(tv);
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
        // The dismiss is posted on the TextView's handler, so it runs on the UI thread.
        tv.postDelayed(() -> dialog.dismiss(), delay);
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected() {
        // This is static and uses App.context, so it works without an activity; it returns false
        // when there is no active network.
        ConnectivityManager connManager = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return null != connManager.getActiveNetworkInfo()
                ? connManager.getActiveNetworkInfo().isAvailable() : false;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * mobResume
     */
    public void mobResume(String page) {
        this.page = page;
        // Opens an Umeng page session under the given name; mobPause ends it with the same name.
        MobclickAgent.onPageStart(page);
        MobclickAgent.onResume(this);
    }

    /**
     * mobPause
     */
    public void mobPause() {
        MobclickAgent.onPageEnd(page);
        MobclickAgent.onPause(this);
    }

    /**
     * 更新下最新的j币
     * j
     */
    public void syncJpoint(int j) {
        // The new value is stored in the database under the current account first, and then on the
        // in-memory user.
        App.daoManager.getUserDao().updateJPoint(j, App.getUserInfo().getAccount());
        App.getUserInfo().setJpoint(j);
    }

    public void hideSoftInput(View v) {
        // Uses the view's own window token; the EditText overload below uses the application
        // window token instead.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideSoftInput(EditText et) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
    }

    public void showSoftInput(EditText et) {
        // The field is made focusable and focused first so that the forced show has an input
        // target.
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The return type is unchecked; T is inferred from the caller's assignment.
     */
    public <T> T fromJson(String json, Class classz) {
        return GsonUtils.fromJson(json, classz);
    }

    public void postEvent(BaseEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * show or hide loading
     *
     * @param b
     */
    public void showOrHideLoading(boolean b) {
        // Showing twice reuses the same dialog, while hiding dismisses it and drops the reference.
        if (loading == null) {
            loading = new LoadingDialog(this);
        }
        if (b) {
            loading.show();
            boolean tracked = false;
            if (VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) loading);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) loading);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) loading);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/ixtetor/dialog/LoadingDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) loading);
            }
        } else {
            loading.dismiss();
            loading = null;
        }
    }
}
