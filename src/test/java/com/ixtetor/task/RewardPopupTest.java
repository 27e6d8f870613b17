/*
 * Checks the daily login reward pop-up that startApp brings up on the main screen, and that a
 * second start shows none. rewardPopup goes through every dialog shown so far and returns the
 * first HomeShareNewDialog still showing, or null.
 */
package com.ixtetor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.user.TaskListActivity;
import com.ixtetor.dialog.HomeShareNewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The daily login reward that the start hands the main screen, and its pop-up. */
@RunWith(RobolectricTestRunner.class)
public class RewardPopupTest extends TaskTestBase {

    private static HomeShareNewDialog rewardPopup() {
        // Scans all recorded dialogs, not only the latest, so a dialog shown after the pop-up does
        // not hide it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HomeShareNewDialog && dialog.isShowing()) {
                return (HomeShareNewDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theFirstStartOfTheDayShowsTheRewardWhichLeadsToTheTasks() throws Exception {
        signIn("13800000011");
        int jpoint = server.store().user("13800000011").jpoint;
        Activity main = startApp();
        HomeShareNewDialog popup = rewardPopup();
        assertEquals("今日登录奖励 10 积分", ((TextView) popup.findViewById(R.id.tv_num)).getText().toString());
        // The 10 points are already on the server's stored user while the pop-up shows.
        assertEquals(jpoint + 10, server.store().user("13800000011").jpoint);
        popup.findViewById(R.id.tv_share).performClick();
        assertFalse(popup.isShowing());
        // tv_share closes the pop-up and starts TaskListActivity.
        assertEquals(TaskListActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());

        // Clears the recorded dialogs so the first pop-up cannot be found again. The null below
        // then comes from the second start alone.
        ShadowDialog.reset();
        startApp();
        assertEquals(null, rewardPopup());
    }
}
