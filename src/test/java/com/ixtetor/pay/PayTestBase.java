package com.ixtetor.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.TestApp;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.UserInfoFragment;
import com.pingplusplus.android.PaymentActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** The stub server for the pay tests, and what a user does to reach the pay screens. */
abstract class PayTestBase extends AccountTestBase {

    @After
    public void unpaid() {
        PaymentActivity.paidForTests = false;
    }

    /** The main screen of the signed-in user on its "my" tab, once the tab shows the server's user info and counters. */
    static FragmentActivity openMine(String account) throws Exception {
        signIn(account);
        FragmentActivity main = (FragmentActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.tab_my));
        View mine = mine(main);
        Screens.until(() -> !Screens.texts(mine.findViewById(R.id.tv_nick_name)).isEmpty());
        // the counters (user/getmsgscount) may still be on their way
        TestApp.awaitCalls();
        Screens.idle();
        return main;
    }

    static View mine(FragmentActivity main) {
        return Screens.fragmentView(main, UserInfoFragment.class);
    }

    /** Taps the view of the "my" tab and opens the screen the tap starts. */
    static Activity tapMine(FragmentActivity main, int id) throws Exception {
        mine(main).findViewById(id).performClick();
        return Screens.open(Screens.nextStarted(main));
    }

    /** Chooses the channel in the pay dialog the last tap opened. */
    static Dialog choose(String channel) {
        Screens.idle();
        Dialog methods = ShadowDialog.getLatestDialog();
        Screens.tapText(methods.getWindow().getDecorView(), channel);
        return methods;
    }

    /** Chooses the channel in the pay dialog the last tap opened and taps 立即支付. */
    static void payWith(String channel) {
        choose(channel).findViewById(R.id.tv_pay).performClick();
    }

    /** Hands the Ping++ pay screen that the activity opened, and its result, back to the activity. */
    static void pingppAnswers(Activity activity) throws Exception {
        Intent pay = Screens.nextStarted(activity);
        Activity payment = Screens.open(pay);
        shadowOf(activity).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    /** The pay channel's paid notice for the order, as its server sends it to the app's server. */
    static void channelNotifiesPaid(String orderNo, int fen) throws Exception {
        URL url = new URL(server.baseUrl() + "pay/notify?orderNo=" + orderNo + "&amount=" + fen);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.getInputStream().close();
    }
}
