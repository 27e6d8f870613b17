/*
 * Runs the login report against a login server that can't be reached and checks what it keeps in
 * the "cpuid" preferences. After a failed report, "save" stays empty. When "save" already holds
 * the account with the current "time", the report stops at its check and logs that it returned.
 * Both tests wait for a log line through Screens.until rather than reading a return value.
 */
package com.evnelix.logincallback;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtetor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The login screens' report of a logged-in account to the channel's login server, which can't
 * be had: the report fails and the account is not remembered as reported.
 */
@RunWith(RobolectricTestRunner.class)
public class MSLoginCallbackTest {

    /**
     * True when any line logged under the tag starts with the text; ShadowLog holds the lines
     * logged during the test.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFailedReportIsNotRemembered() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        MSLoginCallback.LoginCallback(login, "u1");
        // This line marks that the report's answer has come back, so the preferences can be read
        // afterwards.
        Screens.until(() -> logged("MSSdk", "callback result = "));
        SharedPreferences sp = login.getSharedPreferences("cpuid", Context.MODE_PRIVATE);
        assertEquals("", sp.getString("save", ""));
    }

    @Test
    public void anAccountReportedTodayIsNotReportedAgain() throws Exception {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        login.getSharedPreferences("cpuid", Context.MODE_PRIVATE).edit()
                .putString("save", "u1").putLong("time", System.currentTimeMillis()).commit();
        MSLoginCallback.LoginCallback(login, "u1");
        // No assertion follows: the check's early-return log line is what the test waits for.
        Screens.until(() -> logged("MSLoginCallback", "checkData  return"));
    }
}
