/*
 * Tests logging out from the main screen. logOut finds the "my" tab's UserInfoFragment, taps its
 * settings button, opens the settings screen and confirms the exit row's dialog. It returns the
 * settings screen. The test then checks that the login screen was started, that both screens are
 * finishing and that neither the app's user info nor the user DAO still holds an account.
 */
package com.ixtetor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.UserInfoFragment;
import com.ixtetor.jnwxv.controller.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Logging out: the "my" tab's settings, its log-out row and dialog, back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest extends AccountTestBase {

    /** Opens the settings from the "my" tab and logs out by its row and dialog; the settings screen. */
    public static Activity logOut(FragmentActivity main) throws Exception {
        // The loop keeps the last UserInfoFragment among the fragments the main screen's support
        // manager holds.
        Fragment mine = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserInfoFragment) {
                mine = fragment;
            }
        }
        mine.getView().findViewById(R.id.tv_setting).performClick();
        // The settings screen is the one that the tv_setting tap started from the main screen.
        Activity settings = Screens.open(Screens.nextStarted(main));
        settings.findViewById(R.id.layout_exit).performClick();
        // The exit row shows a confirmation dialog, and the logout happens only once its confirm
        // button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_general_sure).performClick();
        return settings;
    }

    @Test
    public void aUserLogsOutFromTheSettings() throws Exception {
        signIn("13800000001");
        FragmentActivity main = (FragmentActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Activity settings = logOut(main);
        assertTrue(settings instanceof SettingActivity);
        // The settings screen starts LoginActivity as its last step.
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing() && main.isFinishing());
        assertNull(App.getUserInfo().getAccount());
        // Logging out also clears the user saved through the DAO, so find returns null.
        assertNull(App.daoManager.getUserDao().find());
    }
}
