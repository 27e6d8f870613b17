/*
 * Plays the first episode of dramas 109 and 110, in that order, then opens the "my" tab's history
 * and checks that the later-watched 机器人的花园 is above 月光剑客. It then unlocks the garden's second
 * episode through the unlock dialog. It also gives the server's user a comic chapter directly and
 * opens the purchases screen. The texts are read only once the load-more end view shows, and each
 * work must appear exactly once, with 1/1 and 1/2 beside them.
 */
package com.ixtetor.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.User;

/** The "my" tab's reading history and purchased works, after watching and buying episodes. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndPurchasesTest extends DramaTestBase {

    /**
     * The wait for the title makes the play tap act on a loaded page; nextStarted then picks up
     * the player intent that the tap started.
     */
    private static void play(Activity page, String title) throws Exception {
        Screens.until(() -> Screens.texts(page).contains(title));
        page.findViewById(R.id.btn_play).performClick();
        Screens.nextStarted(page);
    }

    @Test
    public void theWatchedDramasShowNewestFirstAndTheBoughtOneAmongThePurchases() throws Exception {
        User user = signIn("13800000001");
        play(openDrama("109"), "第1集 月下初见");
        // The garden's page is kept open so that its locked episode can be picked from it later.
        Activity garden = openDrama("110");
        play(garden, "第1集 第一朵花");

        MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.tab_my));
        Activity history = Screens.tapThrough(main, R.id.record);
        Screens.until(() -> Screens.texts(history).contains("月光剑客"));
        List<String> texts = Screens.texts(history);
        // indexOf returns -1 for a missing title, so the first clause keeps an absent 机器人的花园 from
        // passing the order check.
        assertTrue(texts.toString(), texts.indexOf("机器人的花园") >= 0 && texts.indexOf("机器人的花园") < texts.indexOf("月光剑客"));

        // The second episode of the garden is bought, then listed among the purchases beside a
        // comic's chapter the user holds; the page after them, which the grid asks for, is empty.
        Dialog unlock = playLocked(garden, 2, "第2集 雨季");
        unlock.findViewById(R.id.tv_single_unlock).performClick();
        // The unlock goes through the server, so the test polls the stub user's unlocked set for
        // 1102 instead of asserting at once.
        Screens.until(() -> user.unlocked.contains("1102"));
        user.unlocked.add("1022");

        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.have_pay_title));
        Activity bought = Screens.open(Screens.nextStarted(main));
        // Waiting for the end view, rather than for a title, makes sure the texts below are read
        // after the grid's last request.
        Screens.until(() -> {
            View end = bought.findViewById(R.id.load_more_load_end_view);
            return end != null && end.isShown();
        });
        texts = Screens.texts(bought);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("机器人的花园", "1/1", "猫咪侦探", "1/2")));
        // A frequency of 1 for each title checks that the work is listed once, not once per
        // chapter.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "机器人的花园"));
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "猫咪侦探"));
    }
}
