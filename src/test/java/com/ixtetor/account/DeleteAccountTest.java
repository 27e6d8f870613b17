package com.ixtetor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.logout.LogoutActivity;
import com.ixtetor.activity.logout.LogoutVerifyActivity;
import com.ixtetor.activity.logout.LogoutWaitActivity;
import com.ixtetor.activity.task.PhoneBindActivity;
import com.ixtetor.activity.user.AmendUserInfoActivity;
import com.ixtetor.activity.user.UserLogoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/** Deleting my account: the profile screen's row, the phone check, the waiting screen. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest extends AccountTestBase {

    /** Signed in, the profile screen's delete row, then its next button. */
    private static Activity tapNext(String account) throws Exception {
        signIn(account);
        Activity profile = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AmendUserInfoActivity.class));
        Activity logout = Screens.tapThrough(profile, R.id.logout);
        assertTrue(logout instanceof LogoutActivity);
        logout.findViewById(R.id.btn_next).performClick();
        return logout;
    }

    /** The verification screen once the code was sent to the account's bound phone (its account). */
    private static Activity askCode(String account) throws Exception {
        Activity verify = Screens.open(Screens.nextStarted(tapNext(account)));
        assertTrue(verify instanceof LogoutVerifyActivity);
        type(verify, R.id.phone_edit, account);
        verify.findViewById(R.id.btn_get_verifition).performClick();
        assertEquals("验证码已发送", awaitToast());
        return verify;
    }

    @Test
    public void aUserAppliesToDeleteTheAccountAndWithdraws() throws Exception {
        Activity verify = askCode("13800000001");
        type(verify, R.id.verification_code_edit, server.store().lastCode("13800000001"));
        Activity waiting = Screens.tapThrough(verify, R.id.tv_goto_verify);
        assertTrue(waiting instanceof LogoutWaitActivity);
        User user = server.store().user("13800000001");
        assertEquals("Y", user.logoutState);

        // Withdrawn meanwhile on another phone: the server's refusal shows and the button stays.
        user.logoutState = null;
        waiting.findViewById(R.id.btn_cancel).performClick();
        assertEquals("没有注销申请", awaitToast());
        assertTrue(waiting.findViewById(R.id.btn_cancel).isEnabled());
        user.logoutState = "Y";

        waiting.findViewById(R.id.btn_cancel).performClick();
        Screens.until(() -> waiting.getString(R.string.cancel_success).equals(confirmMessage()));
        assertNull(user.logoutState);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Activity verify = askCode("13800000011");
        String code = server.store().lastCode("13800000011");
        type(verify, R.id.verification_code_edit, "0000".equals(code) ? "1111" : "0000");
        verify.findViewById(R.id.tv_goto_verify).performClick();
        assertEquals("验证码错误", awaitToast());
        assertNull(server.store().user("13800000011").logoutState);
    }

    /** The older profile screen, which nothing in the app starts, has the same delete row. */
    @Test
    public void theOlderProfileScreensDeleteRowOpensTheDeletion() throws Exception {
        signIn("13800000001");
        Activity profile = Screens.open(new Intent(RuntimeEnvironment.getApplication(), UserLogoutActivity.class));
        assertTrue(Screens.tapThrough(profile, R.id.logout) instanceof LogoutActivity);
    }

    /** Without a bound phone the user is told to bind one and sent to the bind screen. */
    @Test
    public void anAccountWithoutPhoneIsSentToBindOne() throws Exception {
        server.store().user("13800000002").mobile = null;
        Activity logout = tapNext("13800000002");
        Screens.until(() -> logout.getString(R.string.logout_before_bind_phone).equals(confirmMessage()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(PhoneBindActivity.class.getName(), Screens.nextStarted(logout).getComponent().getClassName());
    }
}
