package com.ixtetor.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.video.MediaPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.User;

/** A video drama from its page: an episode played, liked and chased; a locked one paid for. */
@RunWith(RobolectricTestRunner.class)
public class WatchDramaTest extends DramaTestBase {
    @Test
    public void aFreeEpisodePlaysAndALockedOneIsPaidForWithJPoints() throws Exception {
        User user = signIn("13800000002");
        Activity page = openDrama("109");
        Screens.until(() -> Screens.texts(page).contains("第1集 月下初见"));
        assertTrue(Screens.texts(page).contains("剑客在月夜遇见少女"));

        page.findViewById(R.id.ll_praise).performClick();
        Screens.until(() -> "1".equals(text(page, R.id.prais_number)));
        // Waits for the page to show the chase: a reply still on its way would reach a later episode's page.
        page.findViewById(R.id.chase_ll).performClick();
        Screens.until(() -> Screens.texts(page).contains(page.getString(R.string.have_collect)));
        assertTrue(user.chased.contains("109"));

        page.findViewById(R.id.btn_play).performClick();
        Intent play = Screens.nextStarted(page);
        assertEquals(MediaPlayerActivity.class.getName(), play.getComponent().getClassName());

        // The third episode is locked: play asks to unlock it.
        Dialog unlock = playLocked(page, 3, "第3集 夜雨");
        ShadowToast.reset();
        unlock.findViewById(R.id.tv_single_unlock).performClick();
        Screens.until(() -> user.unlocked.contains("1093"));
        assertEquals(20, user.jpoint);
        Screens.until(() -> App.getUserInfo().getJpoint() == 20);
        page.findViewById(R.id.btn_play).performClick();
        assertEquals(MediaPlayerActivity.class.getName(), Screens.nextStarted(page).getComponent().getClassName());
    }
}
