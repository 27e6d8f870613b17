/*
 * Drives the tip screen that follows a played episode or a comic chapter. The first test builds
 * the drama page with an ActivityController so that it can pause and resume it, standing for the
 * return from the player. On resume the page shows the completed-play layout with its tip button.
 * On the tip screen a typed 150 is refused. The large preset of 1000, above the 340 balance,
 * starts the top-up, and the small preset of 200 is charged. The second test starts the tip from
 * the comic reader on chapter 1012.
 */
package com.ixtetor.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.detail.PlayEndGratuityActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.video.MediaPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.User;

/** Tipping the crew after an episode played: off the J-point balance, or the top-up when it is short. */
@RunWith(RobolectricTestRunner.class)
public class TipTest extends DramaTestBase {

    @Test
    public void aTipComesOffTheBalanceAndTooBigATipOpensTheTopUp() throws Exception {
        User user = signIn("13800000012");
        // It is built with a controller rather than Screens.open so the test keeps the handle it
        // needs to pause and resume below.
        ActivityController<ProjectDetailsActivity> controller = Robolectric.buildActivity(ProjectDetailsActivity.class, dramaIntent("109")).setup();
        ProjectDetailsActivity page = controller.get();
        Screens.until(() -> Screens.texts(page).contains("第1集 月下初见"));
        // Before any play the completed layout is hidden; this is the baseline for the check after
        // resume.
        assertFalse(page.findViewById(R.id.layout_on_completed).isShown());
        page.findViewById(R.id.btn_play).performClick();
        assertEquals(MediaPlayerActivity.class.getName(), Screens.nextStarted(page).getComponent().getClassName());

        // Back from the player, the page offers the replay and the tip.
        controller.pause().resume();
        assertTrue(page.findViewById(R.id.layout_on_completed).isShown());
        page.findViewById(R.id.iv_reward).performClick();
        Intent next = Screens.nextStarted(page);
        assertEquals(PlayEndGratuityActivity.class.getName(), next.getComponent().getClassName());
        Activity tip = Screens.open(next);
        assertTrue(Screens.texts(tip).toString(), Screens.texts(tip).containsAll(java.util.Arrays.asList(
                "为本集1位主创打赏", "200剧点", "1000剧点", "当前剧点 : 340")));

        // A typed amount under 200 is refused on the screen.
        ((TextView) tip.findViewById(R.id.et_gratuity_amount)).setText("150");
        assertEquals(tip.getString(R.string.casually_squandered_when_it_may_not_be_less_than_200_points),
                toastOf(tip.findViewById(R.id.btn_gratuity)));

        tip.findViewById(R.id.tv_amount_large).performClick();
        // Choosing a preset clears the typed amount, so the 150 left over from the refused try
        // does not decide the next tip.
        assertEquals("", ((TextView) tip.findViewById(R.id.et_gratuity_amount)).getText().toString());
        tip.findViewById(R.id.btn_gratuity).performClick();
        Intent charge = Screens.nextStarted(tip);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        // The top-up gets the wanted 1000 and the current 340 as extras, and the unchanged balance
        // on the next lines shows that nothing was taken before it.
        assertEquals(1000, charge.getIntExtra("price", 0));
        assertEquals(340, charge.getIntExtra("balance", 0));
        assertEquals(340, user.jpoint);

        tip.findViewById(R.id.tv_amount_small).performClick();
        assertEquals("已打赏 200剧点", toastOf(tip.findViewById(R.id.btn_gratuity)));
        // 340 - 200 = 140 on the server, and the app's cached user info must show the same figure.
        assertEquals(140, user.jpoint);
        assertEquals(140, App.getUserInfo().getJpoint());
        // A tip that goes through closes the tip screen.
        assertTrue(tip.isFinishing());
    }

    @Test
    public void aTipFromTheComicReaderGoesToItsChapter() throws Exception {
        User user = signIn("13800000011");
        Intent read = new Intent(RuntimeEnvironment.getApplication(), CartoonDetailActivity.class)
                .putExtra("piId", "101").putExtra("lcId", "1012");
        Activity reader = Screens.open(read);
        Screens.until(() -> Screens.texts(reader).contains("第2话 星港"));
        reader.findViewById(R.id.layout_reward).performClick();
        Intent next = Screens.nextStarted(reader);
        // The reader passes its chapter id on to the tip screen, so the tip belongs to chapter
        // 1012.
        assertEquals("1012", next.getStringExtra("lcId"));
        Activity tip = Screens.open(next);
        tip.findViewById(R.id.tv_amount_middle).performClick();
        assertEquals("已打赏 500剧点", toastOf(tip.findViewById(R.id.btn_gratuity)));
        // The middle preset takes 500 points, leaving the stub user's balance at 60.
        assertEquals(60, user.jpoint);
    }
}
