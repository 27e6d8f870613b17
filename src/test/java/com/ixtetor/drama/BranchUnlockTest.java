/*
 * Drives the two ways to unlock a story branch, each started through its own static start method
 * on an empty host activity. The dialog test shows that backing out closes the dialog without
 * calling the unlock callback, and that the pay button calls it once and closes it. The money test
 * opens the pay screen with a JSON description of the shortfall. It chooses the WeChat channel,
 * backs out of the product list once and chooses a product. It checks the Ping++ charge, then
 * feeds the payment screen's result back. The balance stays as it was.
 */
package com.ixtetor.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.BranchUnlockActivity;
import com.ixtetor.dialog.BranchUnlockDialog;
import com.ixtetor.model.Branch;
import com.pingplusplus.android.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.User;

/**
 * Unlocking a story branch: with J-points (BranchUnlockDialog) or with money through Ping++
 * (BranchUnlockActivity, whose stand-in answers unpaid). Nothing in the app opens either: the
 * dialog and the screen open by their own start methods, on a bare host screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchUnlockTest extends DramaTestBase {

    @Test
    public void theDialogUnlocksOnlyWhenItsButtonIsTapped() throws Exception {
        // An empty Activity is enough as a host, since both start methods only need a context to
        // show from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda increment the count, as captured locals must be
        // effectively final.
        int[] unlocked = {0};
        // Only unlockJpoint is set; the dialog shows that price in its message.
        Branch branch = new Gson().fromJson("{\"unlockJpoint\":\"30\"}", Branch.class);
        BranchUnlockDialog dialog = BranchUnlockDialog.start(host, branch, "u1", () -> unlocked[0]++);
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("观看此分支剧情需要30剧点"));
        // Backing out closes it without unlocking.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertEquals(0, unlocked[0]);

        // A new dialog is started because the first one was dismissed by the back press.
        dialog = BranchUnlockDialog.start(host, branch, "u2", () -> unlocked[0]++);
        dialog.findViewById(R.id.consumption).performClick();
        // One tap calls the callback exactly once and closes the dialog.
        assertEquals(1, unlocked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payingWithMoneyMakesAChargeForTheProductThatStaysUnpaid() throws Exception {
        // The signed-in user's J-points are checked at the end to show that an unpaid charge adds
        // nothing.
        User user = signIn("13800000013");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject shortBy = new JSONObject("{\"name\":\"支线：月下重逢\",\"price\":30,\"balance\":10,\"amount\":0.2,\"highestReward\":5}");
        // start launches the pay screen from the host; its intent is opened on the next line.
        BranchUnlockActivity.start(host, shortBy, "u3");
        Activity screen = Screens.open(Screens.nextStarted(host));
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).containsAll(Arrays.asList("支线：月下重逢", "30剧点", "10剧点")));

        Screens.tapText(screen.getWindow().getDecorView(), "微信支付");
        // The product list fills from a reply, so the test waits for the three prices.
        RecyclerView products = (RecyclerView) screen.findViewById(R.id.second);
        Screens.until(() -> Screens.texts(products).containsAll(Arrays.asList("6元", "30元", "98元")));
        // Back from the products returns to the pay channels, the screen stays.
        screen.onBackPressed();
        assertFalse(products.isShown());
        assertTrue(screen.findViewById(R.id.first).isShown());
        assertFalse(screen.isFinishing());

        Screens.tapText(screen.getWindow().getDecorView(), "微信支付");
        // Waiting for three children makes sure the rows are laid out before one is clicked by
        // index.
        Screens.until(() -> products.isShown() && products.getChildCount() == 3);
        // Child 1 is the 30 yuan product; the charge below carries its amount as 3000, in the
        // currency's smallest unit, with the "wx" channel.
        products.getChildAt(1).performClick();
        Intent pay = Screens.nextStarted(screen);
        JsonObject charge = new JsonParser().parse(pay.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getAsJsonObject();
        assertEquals(3000, charge.get("amount").getAsInt());
        assertEquals("wx", charge.get("channel").getAsString());
        Activity payment = Screens.open(pay);
        // The payment screen's result is passed back by hand, since Robolectric does not deliver
        // it.
        shadowOf(screen).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // The unpaid result is shown as the toast saying the payment control is not installed.
        Screens.until(() -> org.robolectric.shadows.ShadowToast.showedToast(screen.getString(R.string.pay_controls_has_not_yet_been_installed)));
        // The user's balance is unchanged at 80 and the pay screen stays open.
        assertEquals(80, user.jpoint);
        assertFalse(screen.isFinishing());
    }
}
