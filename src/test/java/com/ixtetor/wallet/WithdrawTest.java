/*
 * Robolectric tests of withdrawing coins to WeChat and of the coin bill, run against the accounts
 * in server.store(). openWithdraw reaches MyWithdrawActivity the way a user does: MainActivity,
 * the my tab, then the withdraw entry once the user's info has loaded. Picking an amount and going
 * on takes its coins off the server balance before the confirm button is tapped. The withdrawal
 * then shows on the result screen and in the bill. Without a bound WeChat the app asks for the
 * client, and a binding answer that arrives by local broadcast fails, leaving the balance
 * unchanged. A last test copies a withdrawal code to the clipboard.
 */
package com.ixtetor.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.boson.receive.WxBindBroadcastReceiver;
import com.ixtetor.boson.ui.my.activity.BillFlowActivity;
import com.ixtetor.boson.ui.my.activity.MyWithdrawActivity;
import com.ixtetor.boson.ui.my.activity.WeChatWithdrawConfirmActivity;
import com.ixtetor.boson.ui.my.activity.WeChatWithdrawResultActivity;
import com.ixtetor.boson.ui.my.activity.WithdrawCodeActivity;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.UserInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Withdrawing coins to WeChat from the "my" tab's 提现, and the coin bill. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest extends AccountTestBase {

    /** The withdrawal screen, from the "my" tab of the signed-in account once it shows the server's info. */
    private static Activity openWithdraw(String account) throws Exception {
        signIn(account);
        FragmentActivity main = (FragmentActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The tab is found by its label text, not by a view id.
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.tab_my));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserInfoFragment) {
                // The withdraw row is tapped only after the nick name shows, that is, once the
                // server's user info has filled the fragment.
                Screens.until(() -> !Screens.texts(fragment.getView().findViewById(R.id.tv_nick_name)).isEmpty());
                fragment.getView().findViewById(R.id.ll_withdraw).performClick();
            }
        }
        // The tap starts the withdrawal screen, which is opened here from the intent MainActivity
        // started.
        Activity withdraw = Screens.open(Screens.nextStarted(main));
        assertTrue(withdraw instanceof MyWithdrawActivity);
        return withdraw;
    }

    private static void pick(Activity withdraw, int amount) {
        RecyclerView amounts = (RecyclerView) withdraw.findViewById(R.id.recycler_view);
        // amount is an adapter position in the amount list, 0 being the first (1元).
        amounts.findViewHolderForAdapterPosition(amount).itemView.performClick();
    }

    @Test
    public void aUserWithdrawsToWeChatAndSeesItInTheBill() throws Exception {
        Activity withdraw = openWithdraw("13800000001");
        Screens.until(() -> Screens.texts(withdraw).containsAll(Arrays.asList("20.00", "1元", "5元", "20元")));

        withdraw.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(withdraw.getString(R.string.my_withdraw_choose_amount), awaitToast());

        // Position 1 is 5元. The confirm screen shows 5.00, and the balance has already fallen from
        // 2000 to 1500 coins (500 coins for 5 yuan) before its button is tapped.
        pick(withdraw, 1);
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        Activity confirm = Screens.open(Screens.nextStarted(withdraw));
        assertTrue(confirm instanceof WeChatWithdrawConfirmActivity);
        assertEquals(1500, server.store().user("13800000001").coin);
        assertTrue(Screens.texts(confirm).contains("5.00"));

        Activity result = Screens.tapThrough(confirm, R.id.btn);
        assertTrue(result instanceof WeChatWithdrawResultActivity);
        assertTrue(Screens.texts(result).contains("5.00"));

        // The bill is opened from the withdrawal screen itself, where tv_bill sits, and lists the
        // 5.00 as an outgoing payment to WeChat.
        Activity bill = Screens.tapThrough(withdraw, R.id.tv_bill);
        assertTrue(bill instanceof BillFlowActivity);
        Screens.until(() -> Screens.texts(bill).containsAll(Arrays.asList("-5.00", "提现到微信", bill.getString(R.string.withdrawal_of))));

        Activity rules = Screens.tapThrough(withdraw, R.id.tv_rule);
        assertTrue(Screens.texts(rules).contains(rules.getString(R.string.wallet_withdraw_rules)));
    }

    /** Without a bound WeChat the binding is asked for; WeChat's OAuth can't be had, so it fails. */
    @Test
    public void withoutWeChatTheBindingFailsAndNothingIsWithdrawn() throws Exception {
        Activity withdraw = openWithdraw("13800000002");
        Screens.until(() -> Screens.texts(withdraw).containsAll(Arrays.asList("8.00", "1元")));
        pick(withdraw, 0);
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // With no WeChat bound, the tap ends in the please_install_wechat_client toast.
        assertEquals(withdraw.getString(R.string.please_install_wechat_client), awaitToast());

        // The broadcast takes the place of WeChat's binding answer, carrying a code. Its
        // authorization fails, and the 800 coins (the 8.00 shown) stay.
        Intent bound = new Intent(WxBindBroadcastReceiver.ACTION_WITHDRAW_BINDING);
        bound.putExtra(WxBindBroadcastReceiver.EXTRA_CODE, "code-from-wechat");
        LocalBroadcastManager.getInstance(withdraw).sendBroadcast(bound);
        assertEquals("微信授权失败，请稍后重试", awaitToast());
        assertEquals(800, server.store().user("13800000002").coin);
    }

    /** The withdrawal code screen (no screen opens it: by its manifest entry) copies the code handed to it. */
    @Test
    public void theWithdrawalCodeIsCopied() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawCodeActivity.class);
        // The code reaches the screen only through the WITHDRAWCODE extra.
        intent.putExtra("WITHDRAWCODE", "WD2026");
        Activity code = Screens.open(intent);
        code.findViewById(R.id.tv_withdraw_copy).performClick();
        assertEquals(code.getString(R.string.copy_success), awaitToast());
        ClipboardManager clipboard = (ClipboardManager) code.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the code passed in.
        assertEquals("WD2026", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
