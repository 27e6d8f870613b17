package com.ixtetor.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.RedPacketDetailsActivity;
import com.ixtetor.activity.SummonFriendsActivity;
import com.ixtetor.activity.task.FriendRuleActivity;
import com.ixtetor.boson.ui.my.activity.InviteFriendRedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.User;

/**
 * Invite codes on SummonFriendsActivity (as a home banner of skip type 6 opens it), the red packet
 * an invited friend earns, and the list of invited friends (InviteFriendRedActivity, which no
 * screen opens: by its manifest entry).
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AccountTestBase {

    private static Activity open(String account, Class<?> screen) throws Exception {
        signIn(account);
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    private static void enterCode(Activity summon, String code) {
        ((TextView) summon.findViewById(R.id.input_code)).setText(code);
        summon.findViewById(R.id.receive).performClick();
    }

    @Test
    public void aFriendsCodeEarnsBothJpointsAndTheInviterARedPacket() throws Exception {
        Activity summon = open("13800000002", SummonFriendsActivity.class);
        Screens.until(() -> Screens.texts(summon).contains("IV000002"));
        assertTrue(Screens.texts(summon).contains("好友填写你的邀请码，双方各得50剧点"));

        enterCode(summon, "iv000002");
        assertEquals(summon.getString(R.string.can_not_use_your_own_conversion_code), awaitToast());
        enterCode(summon, "IV999999");
        assertEquals("邀请码不存在", awaitToast());

        User friend = server.store().user("13800000002");
        User inviter = server.store().user("13800000001");
        int friendPoints = friend.jpoint;
        int inviterPoints = inviter.jpoint;
        enterCode(summon, "IV000001");
        assertEquals("50" + summon.getString(R.string.vouchers_to_get_success), awaitToast());
        assertEquals(friendPoints + 50, friend.jpoint);
        assertEquals(inviterPoints + 50, inviter.jpoint);
        assertEquals(View.VISIBLE, summon.findViewById(R.id.invitation_content).getVisibility());

        // The inviter now has a red packet to open.
        int coins = inviter.coin;
        Activity mine = open("13800000001", SummonFriendsActivity.class);
        Screens.until(() -> Screens.texts(mine).contains("你当前有1个红包可抢"));
        mine.findViewById(R.id.rob_red_packet).performClick();
        Dialog packet = ShadowDialog.getLatestDialog();
        Screens.until(() -> ((TextView) packet.findViewById(R.id.status)).length() > 0 && packet.findViewById(R.id.rob).isEnabled());
        packet.findViewById(R.id.rob).performClick();
        Activity details = Screens.open(Screens.nextStarted(mine));
        assertTrue(details instanceof RedPacketDetailsActivity);
        Screens.until(() -> Screens.texts(details).containsAll(Arrays.asList("0.88元", "小鱼")));
        assertEquals(coins + 88, inviter.coin);

        Activity friends = open("13800000001", InviteFriendRedActivity.class);
        Screens.until(() -> Screens.texts(friends).contains("阿狸"));
        Activity rules = Screens.tapThrough(friends, R.id.tv_rule);
        assertTrue(rules instanceof FriendRuleActivity);
    }

    /** Without an invited friend there is no packet to open. */
    @Test
    public void withoutAnInviteThereIsNoPacketToOpen() throws Exception {
        Activity mine = open("13800000011", SummonFriendsActivity.class);
        Screens.until(() -> Screens.texts(mine).contains("你当前有0个红包可抢"));
        mine.findViewById(R.id.rob_red_packet).performClick();
        Dialog packet = ShadowDialog.getLatestDialog();
        Screens.until(() -> Screens.texts(packet.getWindow().getDecorView()).contains(
                mine.getString(R.string.you_invite_enough_friends)));
        assertTrue(!packet.findViewById(R.id.rob).isEnabled());
    }
}
