/*
 * Tests the third-party login buttons on LoginActivity. One case taps each button in turn and
 * checks that the user stays signed out on the login screen. The WeChat case first runs without
 * the WeChat package, then registers it with the shadow package manager. It follows the request
 * through WXEntryActivity, which starts a screen in WeChat's package. A cancelled SendAuth
 * response is then handed to the entry, and the login screen must toast the cancel and close its
 * waiting dialog.
 */
package com.ixtetor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Third-party login: the sign-in services run up to their stand-ins, whose answer is handled. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends AccountTestBase {

    private static Activity openLogin() throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    @Test
    public void cancelledSignInsLeaveTheUserOnTheLoginScreen() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.qq_login).performClick();
        // The QQ button ends in the cancel-authorization toast without any login.
        assertEquals(login.getString(R.string.cancel_the_authorization), awaitToast());
        login.findViewById(R.id.sina_login).performClick();
        // The Sina button ends in its own authorization-cancelled toast.
        assertEquals(login.getString(R.string.weibosdk_demo_toast_auth_canceled), awaitToast());
        login.findViewById(R.id.hw_login).performClick();
        login.findViewById(R.id.twitter_login).performClick();
        Screens.idle();
        // getNextStartedActivity returns null only if none of the four taps started a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(App.getUserInfo().getAccount());
    }

    /**
     * With WeChat on the phone, the login screen opens the WeChat entry, which sends WeChat the
     * authorization request through the served SDK; WeChat's answer (here: the user cancelled)
     * comes back to the entry and reaches the login screen through WxBindBroadcastReceiver, which
     * closes its waiting dialog.
     */
    @Test
    public void weChatsAnswerReachesTheLoginScreen() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.wechat_login).performClick();
        // With no WeChat package present, the tap only toasts the install prompt.
        assertEquals(login.getString(R.string.please_install_wechat_client), awaitToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Adding a PackageInfo named com.tencent.mm to the shadow package manager makes WeChat
        // count as installed for the second tap.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        login.findViewById(R.id.wechat_login).performClick();
        // The waiting dialog is the latest one shown by the second tap. It must stay open until
        // WeChat's answer arrives.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        Intent entry = Screens.nextStarted(login);
        assertEquals(WXEntryActivity.class.getName(), entry.getComponent().getClassName());
        // The entry is started with "user_action" set to "auth", the request to authorize.
        assertEquals("auth", entry.getStringExtra("user_action"));

        Activity weChatEntry = Screens.open(entry);
        // Opening the entry makes it start a screen in WeChat's package, which is the request
        // going to WeChat.
        assertEquals("com.tencent.mm", Screens.nextStarted(weChatEntry).getComponent().getPackageName());
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The response carries the user-cancel error code and the state "login".
        cancelled.state = "login";
        ((IWXAPIEventHandler) weChatEntry).onResp(cancelled);
        // Idling lets the broadcast from the entry reach the login screen before the toast and the
        // dialog are checked.
        Screens.idle();
        assertEquals(login.getString(R.string.cancel_the_authorization), awaitToast());
        assertFalse(waiting.isShowing());
        assertNull(App.getUserInfo().getAccount());
    }
}
