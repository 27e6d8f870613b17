/*
 * Robolectric tests that sign in a test account, open an exchange screen directly by intent, wait
 * for the server's products or events to show, then tap through and check the toast text and the
 * user record in server.store(). Cash and charm buy a coupon product only when the balance covers
 * it, and an exchange code credits coupons once and is refused the second time. After an exchange,
 * AppContext's local coupon count must equal the server's. Several assertions read fields of a
 * User fetched before the taps, so they rely on the store changing that same object.
 */
package com.ixtetor.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.TestApp;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.ExchangeActivity;
import com.ixtetor.activity.JpointActiveDetailActivity;
import com.ixtetor.activity.PayWithVirtualActivity;
import com.ixtetor.activity.user.JuExchangeJinActivity;
import com.ixtetor.jnwtv.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.User;

/**
 * The exchanges, which no screen of the app opens (they open by their manifest entries): wallet
 * cash and charm for coupons, and exchange codes with their events.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest extends AccountTestBase {

    /**
     * Always signs in 13800000001 first, so every test that opens a screen through this helper
     * works on that account's stored balance and coupons.
     */
    private static Activity open(Class<?> screen) throws Exception {
        signIn("13800000001");
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Taps the product cell (0 the first), then 兑换. */
    private static void exchange(Activity screen, int product) {
        // Product cells sit two to a row in product_container. Index n is in row n / 2, in the
        // left cell when n is even and the right cell when odd, so 0 is row 0 left and 3 is row 1
        // right.
        LinearLayout rows = (LinearLayout) screen.findViewById(R.id.product_container);
        rows.getChildAt(product / 2).findViewById(product % 2 == 0 ? R.id.layout_left : R.id.layout_right).performClick();
        screen.findViewById(R.id.btn_exchange).performClick();
    }

    @Test
    public void walletCashBuysCouponsWhileItLasts() throws Exception {
        Activity wallet = open(PayWithVirtualActivity.class);
        Screens.until(() -> Screens.texts(wallet).containsAll(Arrays.asList("10代金券", "30代金券", "1. 钱包余额可兑换代金券")));
        // The 20.00 shown is the 2000 coins asserted below.
        assertTrue(Screens.texts(wallet).toString(), Screens.texts(wallet).toString().contains("20.00"));
        User me = server.store().user("13800000001");
        int coupons = me.coupon;

        wallet.findViewById(R.id.btn_exchange).performClick();
        assertEquals(wallet.getString(R.string.need_to_choose_a_product), awaitToast());

        // Product 1 costs more than the account holds, so it is refused and the balance stays at
        // 2000 coins.
        exchange(wallet, 1);
        assertEquals("钱包余额不足", awaitToast());
        assertEquals(2000, me.coin);

        // Product 0 succeeds: 2000 - 1200 = 800 coins spent for 10 coupons.
        exchange(wallet, 0);
        assertEquals("兑换成功", awaitToast());
        assertEquals(1200, me.coin);
        assertEquals(coupons + 10, me.coupon);
        assertEquals(me.coupon, AppContext.getCoupon(wallet));
    }

    @Test
    public void aDoubleTapOnExchangeBuysOnce() throws Exception {
        // signIn returns the account's User, so its coin is set before the screen loads. 1600
        // covers two product-0 exchanges at 800 each, so only the balance shows how many went
        // through.
        User me = signIn("13800000002");
        me.coin = 1600;
        Activity wallet = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PayWithVirtualActivity.class));
        Screens.until(() -> Screens.texts(wallet).contains("10代金券"));
        exchange(wallet, 0);
        wallet.findViewById(R.id.btn_exchange).performClick();
        assertEquals("兑换成功", awaitToast());
        TestApp.awaitCalls();
        // One exchange leaves 1600 - 800 = 800; a second would have left 0.
        assertEquals(800, me.coin);
    }

    @Test
    public void charmBuysCouponsWhileItLasts() throws Exception {
        Activity charm = open(JuExchangeJinActivity.class);
        Screens.until(() -> Screens.texts(charm).containsAll(Arrays.asList("5代金券", "20代金券")));
        int coupons = server.store().user("13800000001").coupon;
        exchange(charm, 1);
        assertEquals("魅力值不足", awaitToast());
        exchange(charm, 0);
        assertEquals("兑换成功", awaitToast());
        assertEquals(coupons + 5, server.store().user("13800000001").coupon);
    }

    @Test
    public void aCodeTypedBeforeTheEventsArriveCanBeSubmitted() throws Exception {
        Activity exchange = open(ExchangeActivity.class);
        RecyclerView list = (RecyclerView) exchange.findViewById(R.id.recyclerView);
        // The list has four rows: row 0 holds the code field and the submit button, and row 3
        // opens an event.
        Screens.until(() -> list.getAdapter().getItemCount() == 4);
        ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_cdkey)).setText("ABCDEFGH12345678");
        // The events' answer redraws the list, header included, as when it comes after the typing.
        list.getAdapter().notifyDataSetChanged();
        Screens.idle();
        // After the rebind the header's submit button must still be enabled, so the typed code
        // must still count.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void anEventsCodeGivesCouponsOnce() throws Exception {
        Activity exchange = open(ExchangeActivity.class);
        RecyclerView list = (RecyclerView) exchange.findViewById(R.id.recyclerView);
        Screens.until(() -> list.getAdapter().getItemCount() == 4);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity event = Screens.open(Screens.nextStarted(exchange));
        assertTrue(event instanceof JpointActiveDetailActivity);
        Screens.until(() -> Screens.texts(event).contains("夏日狂欢"));

        int coupons = server.store().user("13800000001").coupon;
        int shown = AppContext.getCoupon(exchange);
        TextView code = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_cdkey);
        code.setText("SPRING2026");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_submit).performClick();
        // Success shows as a dialog rather than a toast, so the test waits for one to be showing.
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(coupons + 10, server.store().user("13800000001").coupon);
        assertEquals(shown + 10, AppContext.getCoupon(exchange));

        // The same code is set again before the second submit, whatever the field holds after the
        // first.
        code.setText("SPRING2026");
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_submit).performClick();
        assertEquals("兑换码无效或已被使用", awaitToast());
    }
}
