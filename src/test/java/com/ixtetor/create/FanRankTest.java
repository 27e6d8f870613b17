/*
 * Drives two list screens that open works. The first is the fan ranking, opened straight from an
 * Intent after a reader likes work 203's chapter. The second is another account's works screen,
 * started through its launch helper. Each test taps a title and checks the Intent started next:
 * the target activity and the fId extra.
 */
package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.Screens;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.FanRankActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.boson.ui.my.activity.TaWorksActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.User;

/**
 * The fan ranking (no screen opens it: its manifest entry does) and another user's works (as the
 * profile's works row launches them): both list works and open them.
 */
@RunWith(RobolectricTestRunner.class)
public class FanRankTest extends CreateTestBase {

    @Test
    public void theRankingFollowsTheLikesAndOpensAWork() throws Exception {
        // Logging in supplies the MainActivity from which the screens below are started.
        MainActivity main = logIn("13800000011", "111111");
        User reader = server.store().user("13800000011");
        // fan/info is called without credentials and yields the chapter id to like.
        String fcId = call("fan/info", "fId", "203").getAsJsonObject("Data").get("fcId").getAsString();
        // The like uses action "A" and must succeed with 0 before the ranking is opened.
        assertEquals("0", call("fan/addorcanclechapterpraise", "account", reader.account, "token", reader.token,
                "fcId", fcId, "action", "A").get("Result").getAsString());

        Activity rank = Screens.open(new Intent(main, FanRankActivity.class));
        Screens.until(() -> Screens.texts(rank).contains("星河旅人·番外"));
        List<String> texts = Screens.texts(rank);
        // 203 must appear at all (index >= 0) and come before 201 in the ranking's texts.
        assertTrue(texts.toString(), texts.indexOf("山海食堂的夜宵") >= 0
                && texts.indexOf("山海食堂的夜宵") < texts.indexOf("星河旅人·番外"));

        // A work of one chapter opens in the reader, one of more on its page.
        Screens.tapText(rank.getWindow().getDecorView(), "山海食堂的夜宵");
        // 203 opens straight in ReadDoujinActivity.
        assertEquals(ReadDoujinActivity.class.getName(), Screens.nextStarted(rank).getComponent().getClassName());
        Screens.tapText(rank.getWindow().getDecorView(), "星河旅人·番外");
        Intent page = Screens.nextStarted(rank);
        // 201 opens DoujinNumActivity, with its id carried in the fId extra.
        assertEquals(DoujinNumActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("201", page.getStringExtra("fId"));
    }

    @Test
    public void anotherUsersWorksOpenTheirPages() throws Exception {
        MainActivity main = logIn("13800000011", "111111");
        // The launch helper only starts the screen, so the Intent is taken back from main and
        // opened by hand.
        TaWorksActivity.launch(main, "13800000014", "他的作品");
        Activity works = Screens.open(Screens.nextStarted(main));
        Screens.until(() -> Screens.texts(works).contains("猫咪侦探外传"));
        assertTrue(Screens.texts(works).contains("星河旅人·番外"));
        // The title passed to launch is shown on the screen.
        assertTrue(Screens.texts(works).contains("他的作品"));
        Screens.tapText(works.getWindow().getDecorView(), "猫咪侦探外传");
        Intent next = Screens.nextStarted(works);
        // Tapping 202's title starts the next screen with fId 202.
        assertEquals("202", next.getStringExtra("fId"));
    }
}
