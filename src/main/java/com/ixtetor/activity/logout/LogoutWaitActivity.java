/*
 * Shows the pending-cancellation page and lets the user withdraw the request. Pressing the cancel
 * button posts action 2 to user/accountlogout with the stored account and token. A failing reply
 * re-enables the button and shows the server's Desc or a retry-later toast. A successful reply
 * shows a dialog, and dismissing it leaves the page through onBackPressed.
 */
package com.ixtetor.activity.logout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.enums.StateCode;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

import org.json.JSONObject;

/**
 * [注销账号_等待页面]
 */
public class LogoutWaitActivity extends BaseActivity implements View.OnClickListener{
    private final String TAG = "LogoutWaitActivity";

    private TextView btnCancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_wait);
        initView();
    }

    public void initView() {
        initToolbar(getResources().getString(R.string.logout));
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the cancel button is handled here; other ids do nothing.
        switch (v.getId()) {
            case R.id.btn_cancel:
                reqCancelLogout();
                break;
        }
    }

    /** 取消注销操作 **/
    private void reqCancelLogout() {
        // Without a connection nothing is sent and the button's state is left as it was.
        if(!isNetworkConnected()) {
            ToastUtil.show(getString(R.string.network_error));
            return;
        }

        NetworkTask task = (new NetworkTask.Builder())
                .direct(App.SERVER_URL + "user/accountlogout")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("action", "2")
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        // A successful Result counts as a completed cancel, so the button is
                        // locked against a second request; any other shows the server's Desc.
                        btnCancel.setEnabled(false);
                        try {
                            JSONObject json = new JSONObject(response);
                            if (!StateCode.SUCC.getCode().equals(json.optString("Result"))) {
                                btnCancel.setEnabled(true);
                                ToastUtil.show(Util.unicode2String(json.optString("Desc")));
                                return;
                            }
                            // The page is left only after the dialog is dismissed, so the success
                            // message is always seen first.
                            Dialog dialog = confirm(getString(R.string.cancel_success));
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    dialog.dismiss();
                                    onBackPressed();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // A network failure re-enables the button so the user can try again, and
                        // shows the retry-later toast.
                        btnCancel.setEnabled(true);
                        exception.printStackTrace();
                        ToastUtil.show(getString(R.string.operation_failed_please_retry_later));
                    }
                }).build();
        task.execute();
    }
}
