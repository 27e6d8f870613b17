/*
 * Checks the "my" tab against the stub server. For the first account the tab must show its
 * balances and counters and set the message badges, and its J-point, VIP and charge tiles must
 * open their screens. For the second account, which has no messages, the badges stay hidden. With
 * both server switches stored as "N", the VIP entry on the tab and the pay screen's button are
 * hidden. Every test starts with openMine, which waits until the tab has its user info and
 * counters.
 */
package com.ixtetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.activity.user.DramaPointActivity;
import com.ixtetor.activity.user.JnwtvVipActivity;
import com.ixtetor.boson.common.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The "my" tab: the server's balances and message counters, its tiles, and the VIP switches. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends PayTestBase {

    /**
     * A hidden badge gives null whatever text it still holds, so tests compare against null rather
     * than against stale text.
     */
    private static String badge(View mine, int id) {
        TextView badge = (TextView) mine.findViewById(id);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : null;
    }

    @Test
    public void theTabShowsBalancesAndCountersAndItsTilesLeadOn() throws Exception {
        FragmentActivity main = openMine("13800000001");
        View mine = mine(main);
        // The container's texts include the follow label and the balances, 20.00 being the coin
        // balance.
        assertTrue(Screens.texts(mine.findViewById(R.id.layout_sundry_container)).containsAll(
                Arrays.asList("0", "关注", "120", "5", "20.00")));
        // Each badge shows the count that comes from the server's message counters.
        assertEquals("1", badge(mine, R.id.gift_red));
        assertEquals("3", badge(mine, R.id.earnings_image));
        assertEquals("4", badge(mine, R.id.iv_task_redtips));
        // This one is a plain dot with no count, so only its visibility is checked.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_redtips).getVisibility());
        assertEquals(null, badge(mine, R.id.medal_red));
        // The coin balance is stored as the raw 2000, while the tab shows it as 20.00.
        assertEquals("2000", PreferencesUtil.getInstance(App.context).getString("COINBANLANCE"));

        // The J-point tile opens the balance, which the server tells again.
        server.store().user("13800000001").jpoint = 150;
        ((ViewGroup) mine.findViewById(R.id.layout_sundry_container)).getChildAt(4).performClick();
        // The J-point tile is the fifth child of the container; its tap starts the screen opened
        // here.
        Activity points = Screens.open(Screens.nextStarted(main));
        assertTrue(points instanceof DramaPointActivity);
        // The stub now holds 150, not the tab's 120, so seeing 150 proves the screen asked the
        // server again.
        Screens.until(() -> Screens.texts(points).contains("150"));
        // The app's cached user info takes the new balance too.
        assertEquals(150, App.getUserInfo().getJpoint());

        assertTrue(tapMine(main, R.id.ll_open_vip) instanceof JnwtvVipActivity);
        assertTrue(tapMine(main, R.id.layout_charge) instanceof PayActivity);
    }

    @Test
    public void noMessagesShowNoBadges() throws Exception {
        // The second account has no messages.
        View mine = mine(openMine("13800000002"));
        // Waiting for its 8.00 balance makes sure this user's data is on the tab before the badges
        // are read.
        Screens.until(() -> Screens.texts(mine).contains("8.00"));
        assertEquals(null, badge(mine, R.id.gift_red));
        assertEquals(null, badge(mine, R.id.earnings_image));
        // With no messages the dot is GONE, not just empty.
        assertEquals(View.GONE, mine.findViewById(R.id.iv_redtips).getVisibility());
    }

    /** The switches the start stored from the server's version info: "N" hides the VIP entries. */
    @Test
    public void switchesOffHideTheVipEntries() throws Exception {
        // The preferences are written before openMine, so the tab and the pay screen read them as
        // they are built.
        PreferencesUtil preferences = PreferencesUtil.getInstance(App.context);
        preferences.putString("USERSWITCH", "N");
        preferences.putString("PAYSWITCH", "N");
        FragmentActivity main = openMine("13800000001");
        assertEquals(View.GONE, mine(main).findViewById(R.id.ll_open_vip).getVisibility());
        Activity pay = tapMine(main, R.id.layout_charge);
        // The pay screen's button is hidden as well.
        assertEquals(View.GONE, pay.findViewById(R.id.btn).getVisibility());
    }
}
