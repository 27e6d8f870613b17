package com.ixtetor.drama;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.boson.ui.my.activity.HistoryRecordActivity;
import com.ixtetor.jnwxv.controller.havepay.HavePayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.User;

/** The "my" tab's reading history and purchased works, after watching and buying episodes. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndPurchasesTest extends DramaTestBase {

    private static void play(Activity page, String title) throws Exception {
        Screens.until(() -> Screens.texts(page).contains(title));
        page.findViewById(R.id.btn_play).performClick();
        Screens.nextStarted(page);
    }

    @Test
    public void theWatchedDramasShowNewestFirstAndTheBoughtOneAmongThePurchases() throws Exception {
        User user = signIn("13800000001");
        play(openDrama("109"), "第1集 月下初见");
        Activity garden = openDrama("110");
        play(garden, "第1集 第一朵花");

        Activity history = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class));
        Screens.until(() -> Screens.texts(history).contains("月光剑客"));
        List<String> texts = Screens.texts(history);
        assertTrue(texts.toString(), texts.indexOf("机器人的花园") >= 0 && texts.indexOf("机器人的花园") < texts.indexOf("月光剑客"));

        // The second episode of the garden is bought, then listed among the purchases.
        Dialog unlock = playLocked(garden, 2, "第2集 雨季");
        unlock.findViewById(R.id.tv_single_unlock).performClick();
        Screens.until(() -> user.unlocked.contains("1102"));

        Activity bought = Screens.open(new Intent(RuntimeEnvironment.getApplication(), HavePayActivity.class));
        Screens.until(() -> Screens.texts(bought).contains("机器人的花园"));
        assertTrue(Screens.texts(bought).toString(), Screens.texts(bought).contains("1/1"));
    }
}
