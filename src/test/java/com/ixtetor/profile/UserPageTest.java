package com.ixtetor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.boson.ui.my.activity.WeekGiftRankActivity;
import com.ixtetor.jnwtv.personal.UserInfoCopyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;
import server.User;

/** A user's profile page: its header, medals, gifts and top fans; following its owner and giving a gift. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest extends ProfileTestBase {

    @Test
    public void aUserSeesAFanFollowsItAndGivesAGift() throws Exception {
        View tab = myTab("13800000001", "123456");
        Activity mine = tapThrough(tab, R.id.layout_personal);
        Screens.until(() -> Screens.texts(mine).contains("小鱼"));
        RecyclerView gifts = (RecyclerView) mine.findViewById(R.id.gift_recycler_view);
        RecyclerView medals = (RecyclerView) mine.findViewById(R.id.medal_recycler_view);
        RecyclerView fans = (RecyclerView) mine.findViewById(R.id.recycler_view_love);
        Screens.until(() -> fans.getAdapter() != null && fans.getAdapter().getItemCount() == 3);
        assertEquals(3, gifts.getAdapter().getItemCount());
        assertEquals(2, medals.getAdapter().getItemCount());
        assertTrue(Screens.texts(mine).contains("粉丝 0"));

        // The top fan (夏小满, who gave the most J-points) first.
        Activity fanPage = tapRow(mine, fans, 0, R.id.iv_avatar);
        Screens.until(() -> Screens.texts(fanPage).contains("夏小满"));
        fanPage.findViewById(R.id.btn_attention).performClick();
        awaitToast(fanPage.getString(R.string.attention_success));
        User me = server.store().user("13800000001");
        assertTrue(me.following.contains("13800000012"));
        assertTrue(Screens.texts(fanPage).contains(fanPage.getString(R.string._attention)));

        int balance = me.jpoint;
        give(giftPicker(fanPage.findViewById(R.id.btn_reward)), 0, "谢谢你");
        awaitToast(fanPage.getString(R.string.gifts_to_send_success_increase_intimacy) + 1);
        assertEquals(balance - 10, me.jpoint);

        // A crown costs more than the balance: the charge screen opens and nothing is taken.
        give(giftPicker(fanPage.findViewById(R.id.btn_reward)), 2, "");
        Intent charge = Screens.nextStarted(fanPage);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(500, charge.getIntExtra("price", 0));
        assertEquals(balance - 10, charge.getIntExtra("balance", -1));
        assertEquals(balance - 10, me.jpoint);

        // Without the day's discount, the picker still shows its gifts.
        StubServer.Handler discount = server.handler("gift/discountrel");
        server.route("gift/discountrel", req -> StubServer.Reply.notFound());
        giftPicker(fanPage.findViewById(R.id.btn_reward)).findViewById(R.id.close).performClick();
        server.route("gift/discountrel", discount);

        // The gift counts on the fan's page when it is opened again.
        Activity again = tapRow(mine, fans, 0, R.id.iv_avatar);
        RecyclerView received = (RecyclerView) again.findViewById(R.id.gift_recycler_view);
        Screens.until(() -> received.getAdapter() != null && received.getAdapter().getItemCount() == 1);
        List<String> texts = Screens.texts(again);
        assertTrue(texts.toString(), texts.contains("粉丝 281"));
    }

    /** The older profile screen, which nothing in the app starts: opened by its manifest entry. */
    @Test
    public void theOlderProfileShowsTheOwnerAndFollows() throws Exception {
        myTab("13800000001", "123456");
        Intent intent = new Intent(main, UserInfoCopyActivity.class);
        intent.putExtra("applyAccount", "13800000011");
        Activity page = Screens.open(intent);
        Screens.until(() -> Screens.texts(page).contains("林深"));
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.have_exceptional) + "60") && texts.contains("粉丝 320"));
        page.findViewById(R.id.btn_attention).performClick();
        awaitToast(page.getString(R.string.attention_success));
        assertTrue(server.store().user("13800000001").following.contains("13800000011"));
        assertTrue(Screens.texts(page).contains("粉丝 321"));

        // The visitor's place opens the week's gift rank of the owner.
        page.findViewById(R.id.rl_visit_bed).performClick();
        Intent rank = Screens.nextStarted(page);
        assertEquals(WeekGiftRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("13800000011", rank.getStringExtra("oprAccount"));
    }
}
