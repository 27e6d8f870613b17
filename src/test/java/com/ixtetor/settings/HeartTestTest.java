/*
 * Drives the sex picker and the two-question guide it starts, then checks what the stub server
 * stored for the account. Both tests go through answer(): a double tap on the chosen panel must
 * start exactly one guide, each tapped answer moves on to the next question, and after the second
 * answer both the guide and the picker finish. One test reaches the picker from the "my" tab's
 * row, the other from the main screen opened with needGuide "Y".
 */
package com.ixtetor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwxv.controller.guide.GuideActivity;
import com.ixtetor.jnwxv.controller.selectsex.SelectSexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.User;

/** The heart test: pick a sex, answer the guide's questions; the answers reach the server. */
@RunWith(RobolectricTestRunner.class)
public class HeartTestTest extends AccountTestBase {

    /** Taps the sex panel (twice, as an impatient finger does) and answers both questions. */
    private static Activity answer(Activity sex, int panel, String first, String second) throws Exception {
        sex.findViewById(panel).performClick();
        // The repeated tap checks that a second click starts no second guide; the null
        // next-started check after the guide opens proves it.
        sex.findViewById(panel).performClick();
        Intent start = Screens.nextStarted(sex);
        assertEquals(GuideActivity.class.getName(), start.getComponent().getClassName());
        Activity guide = Screens.open(start);
        assertNull(shadowOf(sex).getNextStartedActivity());
        assertEquals("1/2", text(guide, R.id.tv_progress));
        assertEquals("你最喜欢哪种故事？", text(guide, R.id.tv_question));
        Screens.tapText(guide.findViewById(R.id.ll_answers), first);
        assertEquals("你喜欢怎样的主角？", text(guide, R.id.tv_question));
        Screens.tapText(guide.findViewById(R.id.ll_answers), second);
        Screens.until(guide::isFinishing);
        assertTrue(sex.isFinishing());
        return guide;
    }

    @Test
    public void aUserTakesTheHeartTestFromTheMyTab() throws Exception {
        Activity sex = SettingsTest.openFromMyTab("13800000001", R.id.ll_heart_test);
        assertTrue(sex instanceof SelectSexActivity);
        answer(sex, R.id.upFrameLayout, "热血冒险", "霸气冷酷");
        User user = server.store().user("13800000001");
        // The upper panel is stored as sex "1", and each answer as a code keyed by question
        // number: "热血冒险" as "12" for the first, "霸气冷酷" as "22" for the second.
        assertEquals("1", user.sex);
        assertEquals("12", user.guideAnswers.get("1"));
        assertEquals("22", user.guideAnswers.get("2"));
    }

    /** A new account (needGuide "Y") is sent the same way when it reaches the main screen. */
    @Test
    public void aNewUserIsGuidedOnArrival() throws Exception {
        signIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("needGuide", "Y");
        Activity sex = Screens.open(Screens.nextStarted(Screens.open(intent)));
        assertTrue(sex instanceof SelectSexActivity);
        answer(sex, R.id.downFrameLayout, "甜甜的恋爱", "温柔体贴");
        User user = server.store().user("13800000002");
        // The lower panel stores "0", and finishing the guide sets the new account's needGuide to
        // "N".
        assertEquals("0", user.sex);
        assertEquals("N", user.needGuide);
    }
}
