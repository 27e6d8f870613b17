/*
 * Tests buying VIP from the "my" tab and checking the VIP date the server keeps, plus one
 * privilege page. The main test opens the VIP screen and then the product list, and tries three
 * purchases of row 0. Coin pay is refused for too small a balance. Alipay with
 * PaymentActivity.paidForTests unset ends in the pay-controls-not-installed toast. With the flag
 * set, the charge intent is read, the channel notification is sent for its order_no, and the
 * payment result is fed back. Between attempts the server-side User record is checked for
 * vipOutDt, alongside AppContext.validateVipAuth.
 */
package com.ixtetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.user.JnwtvVipIntroduceActivity;
import com.ixtetor.activity.user.OpenVipActivity;
import com.ixtetor.jnwtv.AppContext;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import server.User;

/** VIP from the "my" tab's 开通VIP: the products, buying one, and the VIP date the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends PayTestBase {

    /** Taps the VIP product row, then the channel in the pay dialog and 立即支付. */
    private static void buy(Activity open, int row, String channel) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list must already show the row.
        RecyclerView list = (RecyclerView) open.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        payWith(channel);
    }

    @Test
    public void aUserBuysAMonthOfVip() throws Exception {
        FragmentActivity main = openMine("13800000002");
        // At the start the user is not a VIP.
        assertFalse(AppContext.validateVipAuth(main));
        Activity vip = tapMine(main, R.id.ll_open_vip);
        assertTrue(Screens.texts(vip).contains(vip.getString(R.string.open_the_monthly)));
        Thread.sleep(300);
        Screens.idle();
        Activity open = Screens.tapThrough(vip, R.id.open_bt);
        assertTrue(open instanceof OpenVipActivity);
        // Waits until the product list loaded both cards and the ￥15 price before any row is
        // tapped.
        Screens.until(() -> Screens.texts(open).containsAll(java.util.Arrays.asList("VIP月卡", "VIP季卡", "￥15")));
        // The server-side record of this user, read later to see whether vipOutDt was set.
        User me = server.store().user("13800000002");

        // 8 yuan of coins do not buy 15 yuan of VIP.
        RecyclerView list = (RecyclerView) open.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        choose(open.getString(R.string.pay_of_coin));
        assertEquals(open.getString(R.string.silver_balance_is_insufficient), awaitToast());
        // The refused coin payment leaves its dialog open, so it is dismissed before the next
        // attempt.
        ShadowDialog.getLatestDialog().dismiss();

        // Unpaid, no VIP.
        buy(open, 0, open.getString(R.string.pay_of_alipay));
        pingppAnswers(open);
        assertEquals(open.getString(R.string.pay_controls_has_not_yet_been_installed), awaitToast());
        // The failed payment leaves no VIP date on the server and no VIP on the client.
        assertNull(me.vipOutDt);
        assertFalse(AppContext.validateVipAuth(open));

        // From here on, payments go through the test path of PaymentActivity.
        PaymentActivity.paidForTests = true;
        buy(open, 0, open.getString(R.string.pay_of_alipay));
        // The started intent carries the charge as JSON under EXTRA_CHARGE. Its order_no is what
        // the channel notification below must name.
        Intent charge = Screens.nextStarted(open);
        JsonObject order = new JsonParser().parse(charge.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getAsJsonObject();
        // The server is told the order was paid before the payment screen's result reaches
        // OpenVipActivity, so the renewal is already recorded when the app reacts.
        channelNotifiesPaid(order.get("order_no").getAsString(), 1500);
        Activity payment = Screens.open(charge);
        // Hands the payment activity's result code and intent to OpenVipActivity, as the framework
        // would when that activity finishes.
        shadowOf(open).receiveResult(charge, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals(open.getString(R.string.vip_renewal_success), awaitToast());
        // The month card moves the VIP end date to 30 days from today.
        assertEquals(LocalDate.now().plusDays(30).toString(), me.vipOutDt);
        assertTrue(AppContext.validateVipAuth(open));
        // The VIP screen opened earlier now offers a renewal.
        assertTrue(Screens.texts(vip).contains(vip.getString(R.string.immediately_a_renewal)));
    }

    /** The wallpaper privilege's page, as the VIP screen's wallpaper row opens it. */
    @Test
    public void thePrivilegePageExplainsTheWallpaper() throws Exception {
        // Opens the privilege page directly with the extra that the VIP screen's wallpaper row
        // would set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JnwtvVipIntroduceActivity.class);
        intent.putExtra("privilege_type", "wallpaper");
        Activity page = Screens.open(intent);
        assertTrue(Screens.texts(page).contains(page.getString(R.string.vip_wallpaper_title)));
    }
}
