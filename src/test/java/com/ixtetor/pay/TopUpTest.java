package com.ixtetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.PayActivity;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/** Topping up J-points from the "my" tab's 充值: with coins, and through Ping++ unpaid and paid. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest extends PayTestBase {

    /** Taps the product (0 the first) on the pay screen, then the pay channel in the dialog and 立即支付. */
    static void buy(Activity pay, int product, String channel) {
        LinearLayout rows = (LinearLayout) pay.findViewById(R.id.product_container);
        rows.getChildAt(product / 2).findViewById(product % 2 == 0 ? R.id.layout_left : R.id.layout_right).performClick();
        payWith(channel);
    }

    @Test
    public void aUserTopsUpWithCoinsAndThroughPingpp() throws Exception {
        FragmentActivity main = openMine("13800000001");
        View mine = mine(main);
        assertTrue(Screens.texts(mine).containsAll(java.util.Arrays.asList("120", "5", "20.00")));
        Activity pay = tapMine(main, R.id.layout_charge);
        assertTrue(pay instanceof PayActivity);
        Screens.until(() -> Screens.texts(pay).contains("600剧点"));
        assertTrue(Screens.texts(pay).containsAll(java.util.Arrays.asList("6元", "30元", "98元", "1. 1元可兑换100剧点")));
        User me = server.store().user("13800000001");

        // 98 yuan is more than the 20 yuan of coins: the dialog refuses the coin choice.
        LinearLayout rows = (LinearLayout) pay.findViewById(R.id.product_container);
        rows.getChildAt(1).findViewById(R.id.layout_left).performClick();
        choose(pay.getString(R.string.pay_of_coin));
        assertEquals(pay.getString(R.string.silver_balance_is_insufficient), awaitToast());
        ShadowDialog.getLatestDialog().dismiss();

        buy(pay, 0, pay.getString(R.string.pay_of_coin));
        assertEquals(pay.getString(R.string.coin_payment_success), awaitToast());
        assertEquals(720, me.jpoint);
        assertEquals(1400, me.coin);
        Screens.until(() -> App.getUserInfo().getJpoint() == 720);

        // Ping++ finds no WeChat here: the order stays unpaid and nothing is added.
        buy(pay, 1, pay.getString(R.string.pay_of_wechat));
        pingppAnswers(pay);
        assertEquals(pay.getString(R.string.pay_controls_has_not_yet_been_installed), awaitToast());
        assertEquals(720, me.jpoint);

        // Paid (switched on by this test), the J-points come with the channel's paid notice.
        PaymentActivity.paidForTests = true;
        buy(pay, 1, pay.getString(R.string.pay_of_wechat));
        Intent charge = Screens.nextStarted(pay);
        JsonObject order = new JsonParser().parse(charge.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getAsJsonObject();
        assertEquals(3000, order.get("amount").getAsInt());
        channelNotifiesPaid(order.get("order_no").getAsString(), 3000);
        Activity payment = Screens.open(charge);
        org.robolectric.Shadows.shadowOf(pay).receiveResult(charge, org.robolectric.Shadows.shadowOf(payment).getResultCode(),
                org.robolectric.Shadows.shadowOf(payment).getResultIntent());
        assertEquals(pay.getString(R.string.pay_for_success), awaitToast());
        Screens.until(() -> App.getUserInfo().getJpoint() == 3720);
        assertEquals(10, me.coupon);
    }
}
