package com.ixtetor.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.activity.detail.AddBloodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.User;

/**
 * Crowdfunding ("adding blood to") a drama's next episode off the J-point balance. No screen of
 * the app opens AddBloodActivity; it opens by its manifest entry, with the episode of the drama
 * page's strip as its extras.
 */
@RunWith(RobolectricTestRunner.class)
public class AddBloodTest extends DramaTestBase {

    /** The crowdfunding of the fifth episode of 月光剑客, as the drama page's strip shows it (60% funded). */
    static Activity openNewMoon() throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), AddBloodActivity.class)
                .putExtra("pid", "109").putExtra("episodeNo", "5").putExtra("mId", "1095").putExtra("healState", "60%"));
    }

    static Dialog tapCell(Activity screen, int position) {
        GridView grid = (GridView) screen.findViewById(R.id.gv_reward);
        grid.performItemClick(grid.getChildAt(position), position, position);
        Screens.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aUserFundsTheEpisodeUntilTheBalanceRunsShort() throws Exception {
        User user = signIn("13800000014");
        Activity screen = openNewMoon();
        Screens.until(() -> Screens.texts(screen).containsAll(Arrays.asList("《月光剑客》", "第5集", "林深", "600剧点", "400剧点",
                "1人", "怎么凑", "守护者")));
        assertTrue(Screens.texts(screen).containsAll(Arrays.asList("200剧点", "1000剧点", "10000剧点")));

        // Too little typed in the free amount's dialog: it says so and nothing is sent.
        Dialog input = tapCell(screen, 3);
        ((EditText) input.findViewById(R.id.et)).setText("150");
        assertEquals(screen.getString(R.string.casually_squandered_when_it_may_not_be_less_than_200_points),
                toastOf(input.findViewById(R.id.submit)));
        input.dismiss();
        assertEquals(210, user.jpoint);

        Dialog confirm = tapCell(screen, 0);
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("确定凑份子200剧点或代金券吗？"));
        confirm.findViewById(R.id.submit).performClick();
        Screens.until(() -> "800剧点".equals(text(screen, R.id.hasget_quantity)));
        assertEquals("200剧点", text(screen, R.id.also_quantity));
        assertEquals(10, user.jpoint);

        tapCell(screen, 0).findViewById(R.id.submit).performClick();
        Intent charge = Screens.nextStarted(screen);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(10, charge.getIntExtra("balance", 0));
        assertEquals(200, charge.getIntExtra("price", 0));
        assertEquals(10, user.jpoint);
    }
}
