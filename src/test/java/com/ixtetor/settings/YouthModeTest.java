/*
 * Drives youth mode from the "my" tab against the stub server. It is turned on with a password
 * typed twice, the usage timer is stored in preferences under USAGE, and the mode is turned off
 * with the same password. A second test checks that the youth service, started once the tab's
 * profile loads, offers the mode in a dialog only on its first check. enter() types a password and
 * presses next on whichever password screen it is given. Which timer branch runs depends on the
 * real clock's hour.
 */
package com.ixtetor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.activity.youth.YouthModeEntryDialog;
import com.ixtetor.activity.youth.YouthModePwdEditActivity;
import com.ixtetor.activity.youth.YouthModeService;
import com.ixtetor.activity.youth.YouthModeSwitchActivity;
import com.ixtetor.boson.common.util.PreferencesUtil;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import server.User;

/** Youth mode from the "my" tab: on with a 4-digit password, the usage timer, off with the same password. */
@RunWith(RobolectricTestRunner.class)
public class YouthModeTest extends AccountTestBase {

    private static final String USAGE = "YouthTimeCount";

    private static void enter(Activity screen, String pwd) {
        type(screen, R.id.et_pwd, pwd);
        screen.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void aUserTurnsYouthModeOnAndOffWithThePassword() throws Exception {
        Activity youth = SettingsTest.openFromMyTab("13800000001", R.id.youth_model);
        assertTrue(youth instanceof YouthModeSwitchActivity);
        assertEquals(View.VISIBLE, youth.findViewById(R.id.state_closed).getVisibility());
        youth.findViewById(R.id.btn_open_youth).performClick();
        // The password screen is built through a kept ActivityController, so the test can drive
        // its lifecycle after it finishes.
        ActivityController<YouthModePwdEditActivity> screen =
                Robolectric.buildActivity(YouthModePwdEditActivity.class, Screens.nextStarted(youth)).setup();
        Activity open = screen.get();
        // Two digits are refused with the length toast. The 4-digit password must then be entered
        // twice, once to set it and once to confirm, before the mode opens.
        enter(open, "12");
        assertEquals(open.getString(R.string.youth_pwd_length), awaitToast());
        enter(open, "1234");
        enter(open, "1234");
        assertEquals(open.getString(R.string.youth_mode_opened), awaitToast());
        assertTrue(open.isFinishing());
        // Finishing alone does not run the remaining lifecycle under Robolectric, so pause, stop
        // and destroy are called by hand.
        screen.pause().stop().destroy();
        User user = server.store().user("13800000001");
        assertEquals("Y", user.youthModel);
        assertEquals("1234", user.youthModelPwd);
        assertEquals("Y", App.getUserInfo().getYouthModel());

        // The usage timer counts 5 s a tick; at 100 s the password is asked again, and from 22:00
        // to 6:00 the night lock sends the user to log in.
        PreferencesUtil.getInstance(App.context).putInt(USAGE, 95);
        // Seeding 95 means one 5-second tick reaches the 100-second limit. Which outcome follows
        // depends on the hour read here.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 22 || hour < 6) {
            Screens.until(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            // Under the night lock, confirming the dialog starts the login screen from the
            // password screen opened earlier.
            assertEquals(LoginActivity.class.getName(), Screens.nextStarted(open).getComponent().getClassName());
        } else {
            Intent reset = Screens.nextStarted(youth);
            assertEquals(YouthModePwdEditActivity.class.getName(), reset.getComponent().getClassName());
            // Otherwise the switch screen starts the password screen with type "reset". The right
            // password resets the counter, which reads 5 after the next tick.
            assertEquals("reset", reset.getStringExtra("type"));
            enter(Screens.open(reset), "1234");
            Screens.until(() -> PreferencesUtil.getInstance(App.context).getInt(USAGE, -1) == 5);
        }

        youth = Screens.open(new Intent(youth, YouthModeSwitchActivity.class));
        assertEquals(View.VISIBLE, youth.findViewById(R.id.state_open).getVisibility());
        Activity close = Screens.tapThrough(youth, R.id.btn_close_youth);
        enter(close, "9999");
        assertEquals(close.getString(R.string.youth_pwd_wrong), awaitToast());
        assertEquals("Y", user.youthModel);
        enter(close, "1234");
        assertEquals(close.getString(R.string.youth_mode_closed), awaitToast());
        assertEquals("N", user.youthModel);
        // A wrong password leaves the mode on. The right one turns it off on the server, clears
        // the stored password to null and updates the cached user info.
        assertNull(user.youthModelPwd);
        assertEquals("N", App.getUserInfo().getYouthModel());
    }

    /** The "my" tab asks the youth service to check once the profile is in; while off, it is offered once. */
    @Test
    public void theMyTabOffersYouthModeOnce() throws Exception {
        // The service's check flag is cleared first, so this test's check counts as the first.
        YouthModeService.clearCheckFlag();
        signIn("13800000001");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(7);
        Intent[] check = new Intent[1];
        // Started services are polled until one names YouthModeService. The one-element array
        // carries it out of the lambda, which can only capture effectively final locals.
        Screens.until(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && YouthModeService.class.getName().equals(started.getComponent().getClassName())) {
                check[0] = started;
            }
            return check[0] != null;
        });
        ServiceController<YouthModeService> service = Robolectric.buildService(YouthModeService.class, check[0]).create();
        // Running the command by hand with start id 1 shows the offer dialog, and entering from it
        // opens the switch screen.
        service.withIntent(check[0]).startCommand(0, 1);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof YouthModeEntryDialog);
        offer.findViewById(R.id.btn_enter).performClick();
        assertEquals(YouthModeSwitchActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());

        service.withIntent(check[0]).startCommand(0, 2);
        // A second command, start id 2, must show no new dialog: the latest one is still the first
        // offer.
        assertTrue(ShadowDialog.getLatestDialog() == offer);
    }
}
