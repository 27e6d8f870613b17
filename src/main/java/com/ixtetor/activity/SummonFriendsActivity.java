/*
 * Shows the user's own invite code, lets them redeem someone else's code for a reward, and opens a
 * red-packet dialog. onCreate binds the layout, registers on EventBus and queries the server for
 * the invite code. That reply fills inviteCode, which the copy and redeem branches of onClick
 * read: copy does nothing until it arrives, and redeem refuses a code equal to it.
 * acceptinvitation sends the entered code and, on success, swaps the input row for the invitation
 * content. Red-packet count events arrive through onEventMainThread between the register in
 * onCreate and the unregister in onDestroy.
 */
package com.ixtetor.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.databinding.ActivitySummonFriendsBinding;
import com.ixtetor.dialog.RobRedPackageDialog;
import com.ixtetor.enums.EventType;
import com.ixtetor.jnwtv.BaseActivity;
import com.ixtetor.model.Queryinvitecode;
import com.ixtetor.network.INetworkListener;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.util.JsonUtil;
import com.ixtetor.util.Log;
import com.ixtetor.util.Util;
import com.ixtetor.videoModel.EventBus;

import org.json.JSONObject;

/**
 * 邀请好友
 */
public class SummonFriendsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Generated binding for activity_summon_friends; its views are the only UI this class touches.
     */
    ActivitySummonFriendsBinding mBinding;

    /**
     * The user's own code from the query reply; stays null until that reply succeeds, and the copy
     * and self-redeem checks depend on it.
     */
    private String inviteCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setOnClick and before either network callback writes to
        // its views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_summon_friends);
        mBinding.setOnClick(this);
        initToolbar(getString(R.string.call_friends_make_vouchers));
        EventBus.getDefault().register(this);
        // Runs after registration so the UI is filled once per creation; nothing here queries
        // again.
        Queryinvitecode();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.receive:
                // Trimming makes input of only spaces become empty, so the blank check below
                // rejects it.
                String code = mBinding.inputCode.getText().toString().trim();
                if (!Util.isNotBlank(code)) {
                    toast(getString(R.string.invite_code_cannot_be_empty));
                } else {
                    // Case-insensitive, so "abc" is rejected when the own code is "ABC"; if the
                    // query has not returned yet, inviteCode is null, equalsIgnoreCase gives false
                    // and the code is sent.
                    if (code.equalsIgnoreCase(inviteCode)) {
                        toast(getString(R.string.can_not_use_your_own_conversion_code));
                    } else {
                        acceptinvitation(code);
                    }
                }
                break;
            case R.id.copy:
                // Nothing to copy before the query reply arrives.
                if (inviteCode == null) {
                    break;
                }
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(inviteCode);
                toast(getString(R.string.invite_code_copy_success));
                break;
            case R.id.rob_red_packet:
                // The activity is passed both as context and as a second argument; the dialog's
                // use of it is not visible here.
                RobRedPackageDialog dialog = new RobRedPackageDialog(this, this);
                dialog.show();
                // report the shown dialog to the analytics agent
                boolean handled = false;
                // The checks are chained through handled, so at most one of the VdsAgent report
                // calls runs for this dialog.
                if (VdsAgent.isRightClass("com/ixtetor/dialog/RobRedPackageDialog", "show", "()V", "android/app/Dialog")) {
                    VdsAgent.showDialog((Dialog) dialog);
                    handled = true;
                }
                if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/RobRedPackageDialog", "show", "()V", "android/widget/Toast")) {
                    VdsAgent.showToast((Toast) (Object) dialog);
                    handled = true;
                }
                if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/RobRedPackageDialog", "show", "()V", "android/app/TimePickerDialog")) {
                    VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                    handled = true;
                }
                if (!handled && VdsAgent.isRightClass("com/ixtetor/dialog/RobRedPackageDialog", "show", "()V", "android/widget/PopupMenu")) {
                    VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
                }
                break;
        }
    }

    public void Queryinvitecode() {
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/queryinvitecode")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("clientDeviceNo", Util.appUniqueID(App.context))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("=============", "==========response===" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            // optString returns "" for a missing key, so a reply without Result
                            // falls to the error toast branch.
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            // getJSONObject throws when Data is absent; the catch below only
                            // prints the trace, so no toast appears in that case.
                            JSONObject jsonObject = json.getJSONObject("Data");
                            Queryinvitecode data = JsonUtil.Json2T(jsonObject.toString(), Queryinvitecode.class);
                            if ("0".equals(result)) {
                                inviteCode = data.inviteCode;
                                mBinding.code.setText(inviteCode);

                                // Only an exact "N" shows the code input; any other value,
                                // including null, shows the invitation content instead.
                                if ("N".equals(data.isInvited)) {
                                    mBinding.inputCodeLl.setVisibility(View.VISIBLE);
                                    mBinding.invitationContent.setVisibility(View.GONE);
                                } else {
                                    mBinding.inputCodeLl.setVisibility(View.GONE);
                                    mBinding.invitationContent.setVisibility(View.VISIBLE);
                                }
                                // The red-packet tip and button show only for an exact "Y";
                                // redPacketMsg becomes the text that onEventMainThread later
                                // overwrites.
                                if ("Y".equals(data.redPacketSwitch)) {
                                    mBinding.robRebPacketTips.setVisibility(View.VISIBLE);
                                    mBinding.robRedPacket.setVisibility(View.VISIBLE);
                                    mBinding.invitation.setText(data.redPacketMsg);
                                } else {
                                    mBinding.robRebPacketTips.setVisibility(View.GONE);
                                    mBinding.robRedPacket.setVisibility(View.GONE);
                                }
                                if(data.activeRule != null) {
                                    // Clears the container first, so each rule string ends up as
                                    // exactly one row, added in list order.
                                    mBinding.activeRule.removeAllViews();
                                    for(int i = 0;i < data.activeRule.size();i++) {
                                        // Inflated without attaching so the row gets the
                                        // container's layout params; addView then attaches it.
                                        View view = getLayoutInflater().inflate(R.layout.layout_active_rule,mBinding.activeRule,false);
                                        TextView text = (TextView) view.findViewById(R.id.text);
                                        text.setText(data.activeRule.get(i));
                                        mBinding.activeRule.addView(view);
                                    }
                                }
                            } else {
                                // Desc is passed through Util.unicode2String before display, as
                                // every server message in this class is.
                                toast(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                })
                .build().execute();
    }


    public void acceptinvitation(String inviteCode) {
        // Checked before the request so an offline user gets an immediate toast and no request is
        // built.
        if (!Util.isNetworkConnected(this)) {
            toast(getResources().getString(R.string.network_error));
            return;
        }
        new NetworkTask.Builder()
                .direct(App.SERVER_URL + "user/acceptinvitation")
                .addParam("account", App.getUserInfo().getAccount())
                .addParam("token", App.getUserInfo().getToken())
                .addParam("inviteCode", inviteCode)
                .addParam("clientDeviceNo", Util.appUniqueID(App.context))
                .listen(new INetworkListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("Result");
                            String desc = json.optString("Desc");
                            // Result "0": the toast joins the reward number with the text, e.g. 50
                            // gives "50" plus the string; the new jPoint total goes to syncJpoint.
                            if ("0".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                int rewardJPoint = data.optInt("rewardJPoint");
                                int jpoint = data.optInt("jPoint");
                                toast(rewardJPoint + getString(R.string.vouchers_to_get_success));
                                syncJpoint(jpoint);
                                mBinding.inputCodeLl.setVisibility(View.GONE);
                                mBinding.invitationContent.setVisibility(View.VISIBLE);
                            } else if ("5122".equals(result)) {
                                JSONObject data = json.optJSONObject("Data");
                                int rewardJPoint = data.optInt("rewardJPoint");
                                mBinding.inputCodeLl.setVisibility(View.GONE);
                                mBinding.invitationContent.setVisibility(View.VISIBLE);
                                mBinding.robRebPacketTips.setVisibility(View.GONE);
                                mBinding.robRedPacket.setVisibility(View.GONE);
                                toast(rewardJPoint + getString(R.string.vouchers_to_get_success));
                                // A 3000 ms delay so the Desc message follows the reward toast.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        toast(Util.unicode2String(desc));
                                    }
                                },3000);
                            } else {
                                toast(Util.unicode2String(desc));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                })
                .build().execute();
    }

    public void onEventMainThread(EventType event) {
        if (EventType.EVENT_TYPE_REDPACKAGE == event) {
            // The event carries an int count and one is subtracted before display; e.g. 3 shows
            // "you currently have 2 …", while 1 or less shows the no-red-envelope text.
            int num = (int) event.getObject() - 1;
            if (num <= 0) {
                mBinding.invitation.setText(getString(R.string.have_not_a_red_envelope_can_rob));
            } else {
                mBinding.invitation.setText(getString(R.string.you_currently_have) + num + getString(R.string.red_envelope_can_rob));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate so bus events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
