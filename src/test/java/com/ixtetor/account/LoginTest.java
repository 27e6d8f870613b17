/*
 * These tests cover account-and-password login. Each one opens the login screen and taps through
 * to its form on RegisterActivity, then fills in the account and password fields. A correct login
 * must reach MainActivity and save the seed account's token and reader name. A wrong password must
 * show the server's message and save nothing, and a short one must be refused locally by a dialog.
 */
package com.ixtetor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.activity.login.RegisterActivity;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in with account and password from the login screen, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    /** The login screen as LoginActivity.enterLogin opens it, then its account-and-password form. */
    static Activity openPasswordForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // CLEAR_TOP matches the flags that LoginActivity.enterLogin starts the screen with.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity login = Screens.open(intent);
        // The login screen's confirm button opens the form screen, which is RegisterActivity, not
        // LoginActivity.
        Activity form = Screens.tapThrough(login, R.id.confirm);
        assertTrue(form instanceof RegisterActivity);
        return form;
    }

    @Test
    public void aUserLogsInWithAccountAndPassword() throws Exception {
        Activity form = openPasswordForm();
        type(form, R.id.phone_edit, "13800000001");
        type(form, R.id.password_edit, "123456");
        // tapThrough keeps running the looper while the login request is answered, and only
        // returns once the main screen is started.
        Activity main = Screens.tapThrough(form, R.id.register_but);
        assertTrue(main instanceof MainActivity);
        assertEquals("13800000001", App.getUserInfo().getAccount());
        // The token must be the one the stub store seeded for this account, which shows it came
        // from the server's answer.
        assertEquals("seedtoken0001", App.getUserInfo().getToken());
        // The token-injected H5 pages name the reader by this.
        assertEquals("SN13800000001", PreferencesUtil.getInstance(App.context).getString("USERSN"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        Activity form = openPasswordForm();
        type(form, R.id.phone_edit, "13800000001");
        type(form, R.id.password_edit, "999999");
        form.findViewById(R.id.register_but).performClick();
        // The toast shows the server's own refusal text, not a local one.
        assertEquals("密码错误", awaitToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        // The refusal saves no user, so the stored account stays null.
        assertNull(App.getUserInfo().getAccount());
    }

    @Test
    public void aShortPasswordIsRefusedBeforeAsking() throws Exception {
        Activity form = openPasswordForm();
        type(form, R.id.phone_edit, "13800000001");
        // No password is typed, so the field is empty, below six characters.
        form.findViewById(R.id.register_but).performClick();
        // The message is read without running the looper, so the length check must show its dialog
        // before any request is sent.
        assertEquals(form.getString(R.string.password_may_not_be_less_than_6), confirmMessage());
    }
}
