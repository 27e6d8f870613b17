/*
 * Checks the pay screen's top-up records. The first account buys one product with coins and one
 * through Ping++ that stays unpaid, and both orders must show in the records. The unpaid order's
 * supplement dialog leads to the appeal screen, which shows its order number, refuses empty
 * content and accepts a filled one, and after that the order is listed as in complaint. Further
 * tests check that supplementing a paid order is refused with the server's reason, and that the
 * records load a next page on scrolling. An appeal without an order number is also refused.
 */
package com.ixtetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.detail.JpointAppealActivity;
import com.ixtetor.activity.detail.TopUpRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The top-up records of the pay screen, and the supplement and appeal of an unpaid order. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest extends PayTestBase {

    /**
     * Each purchase is made through TopUpTest.buy, which taps a product and then a channel in the
     * pay dialog.
     */
    @Test
    public void theOrdersShowInTheRecordsAndAnUnpaidOneIsAppealed() throws Exception {
        // tapMine taps the charge tile and opens the pay screen that the tap starts.
        Activity pay = tapMine(openMine("13800000001"), R.id.layout_charge);
        // The products come from the server, so buying waits until they show.
        Screens.until(() -> Screens.texts(pay).contains("600剧点"));
        TopUpTest.buy(pay, 0, pay.getString(R.string.pay_of_coin));
        assertEquals(pay.getString(R.string.coin_payment_success), awaitToast());
        // Product 1 through WeChat; Ping++ stays unpaid, as PayTestBase resets it after each test.
        TopUpTest.buy(pay, 1, pay.getString(R.string.pay_of_wechat));
        pingppAnswers(pay);
        // The toast is taken without a check so that later awaitToast calls read the toasts that
        // follow.
        awaitToast();

        // tapThrough taps the records button and returns the screen it starts.
        Activity records = Screens.tapThrough(pay, R.id.record);
        assertTrue(records instanceof TopUpRecordActivity);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.top_up_list);
        // The records load asynchronously; the unpaid status showing means the list has arrived.
        Screens.until(() -> Screens.texts(list).contains(records.getString(R.string.did_not_pay)));
        // scrollTo returns the row that holds the text, so its children can be read and tapped.
        View unpaid = Screens.scrollTo(list, records.getString(R.string.did_not_pay));
        View paid = Screens.scrollTo(list, records.getString(R.string.recharge_success));
        // The paid row is product 0: 600 J-points for 6 yuan.
        assertTrue(Screens.texts(paid).contains("充值 :  600 剧点    金额: 6 元"));
        // The order label is split on " : " and the second part is kept. A label without that
        // separator throws, since it has no index 1.
        String contractNo = ((TextView) unpaid.findViewById(R.id.order)).getText().toString().split(" : ")[1];

        // apply on the unpaid row opens the supplement dialog.
        unpaid.findViewById(R.id.apply).performClick();
        Dialog supplement = ShadowDialog.getLatestDialog();
        // The dialog's complaint content turns visible only after the server replies, so the test
        // waits before tapping on.
        Screens.until(() -> supplement.findViewById(R.id.complaint_contet).getVisibility() == View.VISIBLE);
        // btn1 leads from the supplement dialog to the appeal screen, started from the records
        // screen.
        supplement.findViewById(R.id.btn1).performClick();
        Activity appeal = Screens.open(Screens.nextStarted(records));
        assertTrue(appeal instanceof JpointAppealActivity);
        // The screen's texts are the failure message, so a failure shows what it showed instead of
        // the number.
        assertTrue(Screens.texts(appeal).toString(), Screens.texts(appeal).toString().contains(contractNo));

        // Submitting with the content empty is refused locally with a toast.
        appeal.findViewById(R.id.btn_appeal_submit).performClick();
        assertEquals(appeal.getString(R.string.please_fill_out_the_conten), awaitToast());
        ((TextView) appeal.findViewById(R.id.et_appeal_content)).setText("微信已扣款，剧点未到账");
        ((TextView) appeal.findViewById(R.id.et_appeal_contact)).setText("13800000001");
        // With content and contact filled in, the appeal goes through.
        appeal.findViewById(R.id.btn_appeal_submit).performClick();
        assertEquals(appeal.getString(R.string.fill_a_single_application_success), awaitToast());

        // A fresh records screen reloads the list, so the new status comes from the server.
        Activity again = Screens.tapThrough(pay, R.id.record);
        RecyclerView relisted = (RecyclerView) again.findViewById(R.id.top_up_list);
        Screens.until(() -> Screens.texts(relisted).contains(again.getString(R.string.in_the_complaint)));
    }

    /** The supplement of a paid order is refused with the server's reason. */
    @Test
    public void aPaidOrderNeedsNoSupplement() throws Exception {
        // The second account makes only one coin order, which is paid at once.
        Activity pay = tapMine(openMine("13800000002"), R.id.layout_charge);
        Screens.until(() -> Screens.texts(pay).contains("600剧点"));
        TopUpTest.buy(pay, 0, pay.getString(R.string.pay_of_coin));
        // The success toast is taken so that the next awaitToast reads the refusal.
        awaitToast();
        Activity records = Screens.tapThrough(pay, R.id.record);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.top_up_list);
        Screens.until(() -> Screens.texts(list).contains(records.getString(R.string.recharge_success)));
        // Position 0 is that single paid order.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.apply).performClick();
        // The refusal text is the server's reason, not a local string.
        assertEquals("该订单已充值成功", awaitToast());
    }

    /** More orders than a page: the next page comes as the list is scrolled to its end. */
    @Test
    public void theRecordsLoadPageByPage() throws Exception {
        // With 100000 in coins, eleven 600-coin purchases (6600 in all) never run short.
        server.store().user("13800000011").coin = 100000;
        Activity pay = tapMine(openMine("13800000011"), R.id.layout_charge);
        Screens.until(() -> Screens.texts(pay).contains("600剧点"));
        // Eleven orders are made, each waiting for its success toast before the next.
        for (int i = 0; i < 11; i++) {
            TopUpTest.buy(pay, 0, pay.getString(R.string.pay_of_coin));
            assertEquals(pay.getString(R.string.coin_payment_success), awaitToast());
        }
        Activity records = Screens.tapThrough(pay, R.id.record);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.top_up_list);
        // Waiting for more than one item lets the first load arrive before the exact count is
        // checked.
        Screens.until(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(11, list.getAdapter().getItemCount());
        // Position 10 is the last of the 11 items; reaching it asks for the next page.
        list.scrollToPosition(10);
        // The count rising from 11 to 12 shows that the next page was loaded.
        Screens.until(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void anAppealWithoutAnOrderNumberIsRefused() throws Exception {
        // The user is signed in but has made no orders.
        signIn("13800000001");
        // Opened directly, with no extras, so the screen has no order number to fill in.
        Activity appeal = Screens.open(new Intent(RuntimeEnvironment.getApplication(), JpointAppealActivity.class));
        ((TextView) appeal.findViewById(R.id.et_appeal_content)).setText("没有到账");
        appeal.findViewById(R.id.btn_appeal_submit).performClick();
        // The content is filled in, so the refusal is about the missing order number alone.
        assertEquals("订单号不能为空", awaitToast());
    }
}
