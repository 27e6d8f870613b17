/*
 * Checks that a drama episode stops taking crowdfunding once it is full. Two accepted submits move
 * the shown total from 600 through 800 to 1000 J-points and leave 0 still needed. A third submit
 * only brings the full-funding toast, and the stub server's user balance then reads 160.
 */
package com.ixtetor.drama;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixtetor.R;
import com.ixtetor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.User;

/** The rules the drama jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DramaRulesTest extends DramaTestBase {

    @Test
    public void aFullEpisodeTakesNoMoreFunding() throws Exception {
        User user = signIn("13800000011");
        Activity screen = AddBloodTest.openNewMoon();
        Screens.until(() -> "600剧点".equals(text(screen, R.id.hasget_quantity)));
        AddBloodTest.tapCell(screen, 0).findViewById(R.id.submit).performClick();
        Screens.until(() -> "800剧点".equals(text(screen, R.id.hasget_quantity)));
        AddBloodTest.tapCell(screen, 0).findViewById(R.id.submit).performClick();
        Screens.until(() -> "1000剧点".equals(text(screen, R.id.hasget_quantity)));
        assertEquals("0剧点", text(screen, R.id.also_quantity));

        // toastOf resets the recorded toasts before the tap, so only the toast from this third
        // submit is compared.
        assertEquals(screen.getString(R.string.this_part_sets_money_has_been_full_of), toastOf(AddBloodTest.tapCell(screen, 0).findViewById(R.id.submit)));
        // The balance is read after the refused submit and checked against the server's own user
        // record, not the app's cached one.
        assertEquals(160, user.jpoint);
    }
}
