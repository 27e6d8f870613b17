/*
 * Tops up a short balance in two ways. ChargeActivity is started with a reply stating a price
 * above the balance, and PaymentManage is built on the main screen. In each, a coin payment must
 * add J-points both on the stub server and in the app's cached user info. A Ping++ payment comes
 * back unpaid and leaves the balance unchanged, and an unknown product is refused with the
 * server's reason. The Ping++ screen's result is handed back through pingppAnswers or
 * dealPayMentCode.
 */
package com.ixtetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.ixtetor.App;
import com.ixtetor.PaymentManage;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.User;

/**
 * Topping up where the balance is short: ChargeActivity, as a reader opens it with its server's
 * short-balance reply, and PaymentManage, as the gift picker's discount confirm calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickTopUpTest extends PayTestBase {

    /**
     * Uses the first account, which holds 120 J-points and 2000 in coins.
     */
    @Test
    public void aReaderShortOfJpointsTopsUpOnTheSpot() throws Exception {
        FragmentActivity main = openMine("13800000001");
        // Price 200 and balance 120 leave 200 − 120 = 80 J-points missing. At 100 J-points per
        // yuan that is the 0.8 given as amount.
        JSONObject shortReply = new JSONObject()
                .put("name", "第3话").put("price", 200).put("balance", 120).put("amount", 0.8).put("highestReward", 8);
        // The reply is turned into the screen's start intent on main; the screen is opened from it
        // next.
        ChargeActivity.start(main, shortReply, "reader-1");
        Activity charge = Screens.open(Screens.nextStarted(main));
        assertTrue(Screens.texts(charge).containsAll(Arrays.asList("第3话", "200剧点", "120剧点")));
        User me = server.store().user("13800000001");

        // WeChat for just the 80 fen missing: an order of 80 J-points, which Ping++ leaves unpaid.
        charge.findViewById(R.id.im).performClick();
        // Unpaid is the default, which PayTestBase resets after each test.
        pingppAnswers(charge);
        assertEquals(charge.getString(R.string.pay_controls_has_not_yet_been_installed), awaitToast());
        // The unpaid order adds nothing to the stub account.
        assertEquals(120, me.jpoint);

        // Or a product, paid with coins.
        charge.findViewById(R.id.ali).performClick();
        // The products load only after this choice, so the test waits for one of them to show.
        Screens.until(() -> Screens.texts(charge).contains("600剧点"));
        LinearLayout rows = (LinearLayout) charge.findViewById(R.id.second);
        // The first row's left product is the 600 J-point one.
        rows.getChildAt(0).findViewById(R.id.layout_left).performClick();
        payWith(charge.getString(R.string.pay_of_coin));
        // The screen closes itself once the coin payment succeeds.
        Screens.until(charge::isFinishing);
        // 120 + 600 = 720 J-points, and coins drop from 2000 to 2000 − 600 = 1400.
        assertEquals(720, me.jpoint);
        assertEquals(1400, me.coin);
        assertEquals(720, App.getUserInfo().getJpoint());
    }

    /**
     * The second account pays through PaymentManage directly, with no top-up screen.
     */
    @Test
    public void theInScreenPaymentPaysWithCoinsOrThroughPingpp() throws Exception {
        FragmentActivity main = openMine("13800000002");
        PaymentManage payment = new PaymentManage(main);
        // A one-element array lets the callback lambda record that it ran.
        boolean[] paid = new boolean[1];
        payment.setResultCallBack(() -> paid[0] = true);
        User me = server.store().user("13800000002");

        // The stub sells the product "j600"; the dialog opens over main.
        payment.go2payDialog("6", "j600", "600剧点", "充值600剧点");
        payWith(main.getString(R.string.pay_of_coin));
        assertEquals(main.getString(R.string.coin_payment_success), awaitToast());
        assertTrue(paid[0]);
        assertEquals(630, me.jpoint);
        // The cached user info is updated after the reply arrives, so the test waits for it.
        Screens.until(() -> App.getUserInfo().getJpoint() == 630);

        // A product the server does not sell is refused with its reason.
        payment.go2payDialog("6", "x1", "600剧点", "充值600剧点");
        // The product the stub does not sell is tried with Alipay.
        payWith(main.getString(R.string.pay_of_alipay));
        assertEquals("商品不存在", awaitToast());

        payment.go2payDialog("6", "j600", "600剧点", "充值600剧点");
        payWith(main.getString(R.string.pay_of_alipay));
        // The Alipay choice starts the Ping++ screen, whose result is read directly below.
        Intent charge = Screens.nextStarted(main);
        Activity ping = Screens.open(charge);
        // dealPayMentCode returns false for the unpaid result and shows the not-installed toast.
        assertTrue(!payment.dealPayMentCode(shadowOf(ping).getResultIntent(), main, "6", "j600", "600剧点", "充值600剧点"));
        assertEquals(main.getString(R.string.pay_controls_has_not_yet_been_installed), awaitToast());
        // Nothing was added by the unpaid attempt.
        assertEquals(630, me.jpoint);
    }
}
