/*
 * Starts the account-cancellation flow. The page shows the signed-in account and a tip naming the
 * app. When the next button is pressed, it asks the server whether a cancellation is already
 * pending and whether a phone is bound. The reply decides where the user goes next: the waiting
 * page if a request is pending, the phone binding page if no phone is bound, otherwise the
 * verification page. The account and token sent with the request come from App.getUserInfo().
 */
package com.ixtetor.activity.logout;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.activity.task.PhoneBindActivity;
import com.ixtetor.enums.StateCode;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.ToastUtil;
import com.ixtetor.util.Util;

import org.json.JSONObject;

/**
 * [注销账号]
 */
public class LogoutActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "LogoutActivity";

    private TextView txAccount;
    private TextView txTip;
    private TextView btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        initView();
    }

    /**
     * Both texts carry a {xx} placeholder. The account line gets the stored account, and the tip
     * gets the app name read from resources.
     */
    public void initView() {
        initToolbar(getResources().getString(R.string.logout));
        txAccount = (TextView) findViewById(R.id.tv_account);
        String str = getResources().getString(R.string.logout_acount);
        String str1 = str.replace("{xx}", App.getUserInfo().getAccount()+"");
        Log.d("HLB","======str1: "+str);
        Log.d("HLB","======str2: "+str1);
        txAccount.setText(str1);
        txTip = (TextView) findViewById(R.id.account_logout_tips1);
        // The tip text is read back from the view itself, so its placeholder has to be present in
        // the layout's text.
        str = txTip.getText().toString();
        txTip.setText(str.replace("{xx}", getResources().getString(R.string.app_name)));
        btnNext = (TextView) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the next button is wired to this listener, and other ids fall through without
        // effect.
        switch (v.getId()) {
            case R.id.btn_next:
                checkBindPhone();
                break;
            default:
                break;
        }
    }

    /**检查是否绑定手机**/
    private void checkBindPhone() {

        // Without a connection a toast is shown and no request is made.
        if(!Util.isNetworkConnected(App.context)){
            ToastUtil.show(getString(R.string.network_not_connected));
            return;
        }

        // Posts the account and token, then leaves all navigation to the listener's callbacks.
        NetworkTask task = new NetworkTask.Builder().
                direct(App.SERVER_URL + "user/inlogout").
                addParam("account",App.getUserInfo().getAccount()).
                addParam("token",App.getUserInfo().getToken()).
                listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            Log.d("LogoutActivity","response========22========"+response);
                            JSONObject Json = new JSONObject(response);
                            String Result = Json.optString("Result");
                            String Desc = Json.optString("Desc");

                            // Data is read only on a success Result. Any other Result shows the
                            // server's Desc after passing it through Util.unicode2String.
                            if (StateCode.SUCC.getCode().equals(Result)) {
                                JSONObject data = Json.optJSONObject("Data");
                                // isLogout is checked before isBindMobile, so a pending request
                                // goes to the waiting page even when no phone is bound. The move
                                // happens on dismiss, so the message is seen first.
                                if(data.optString("isLogout").equals("Y")){ //已经申请注销，进入下一步让其选择是否取消
                                    try {
                                        Dialog dialog = confirm(getString(R.string.account_logout_already));
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                dialog.dismiss();
                                                startActivity(new Intent(LogoutActivity.this, LogoutWaitActivity.class));
                                                finish();
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else if(data.optString("isBindMobile").equals("N")){ //未绑定手机先跳转绑定
                                    try {
                                        Dialog dialog = confirm(getString(R.string.logout_before_bind_phone));
                                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                dialog.dismiss();
                                                // This page is not finished here, so coming back
                                                // from phone binding lands on it again, ready for
                                                // another press of next.
                                                startActivity(new Intent(LogoutActivity.this, PhoneBindActivity.class));
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else{
                                    // When neither flag applies, the user goes straight to phone
                                    // verification and this page leaves the back stack.
                                    startActivity(new Intent(LogoutActivity.this, LogoutVerifyActivity.class));
                                    finish();
                                }
                            } else {
                                ToastUtil.show(Util.unicode2String(Desc));
                            }
                        } catch (Exception e) {
                            // A reply that cannot be parsed is only printed, and the page stays as
                            // it is.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // A network failure is only printed, with no toast, and the page stays
                        // unchanged.
                        exception.printStackTrace();
                    }
                }).build();

        task.execute();
    }
}
