/*
 * Runs the comic reader against the stub server behind ComicTestBase and checks both what the lock
 * dialog shows and what the server's User record holds afterwards. It covers points balances,
 * prices, coupons and unlocked chapter ids. lockDialog waits for the dialog that carries the
 * single-unlock button, and each test calls ShadowDialog.reset before moving to another chapter.
 * That reset stops the lookup from returning the dialog already found. The share tests pause the
 * reader's controller and feed a WeChat reply into a WXEntryActivity by hand. They then resume it,
 * so the reader refreshes its dialog with the reward the server has recorded.
 */
package com.ixtetor.comic;

import static com.ixtetor.account.AccountTestBase.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.cartoon.CartoonDetailActivity;
import com.ixtetor.dialog.CartoonLockDialog;
import com.ixtetor.dialog.CartoonShareDialog;
import com.ixtetor.dialog.ShareDialog;
import com.ixtetor.task.TaskListTest;
import com.ixtetor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/**
 * Unlocking paid chapters in the reader: one with J-points, automatically, all at once, too few
 * points; sharing for a coupon, and a chapter that rewards its share.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest extends ComicTestBase {

    /** The lock dialog of the chapter shown, once it is up. */
    static Dialog lockDialog(Activity reader) throws InterruptedException {
        // The latest dialog alone is not enough, because a share dialog or an older dialog may be
        // the latest one. Only the lock dialog carries the single-unlock button, so the poll runs
        // until that view exists in a showing dialog.
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_sing_unlock) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Assumes the id names a TextView inside the dialog; a missing view fails with a
     * NullPointerException, and a view of another kind fails with a ClassCastException.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Walks one balance down through three purchases: 30 points, one 20-point unlock leaving 10, a
     * refused unlock that opens the top-up, and an automatic unlock once the balance is 50.
     */
    @Test
    public void aChapterBoughtWithJPointsThenAutomaticallyAndTooFewPointsOpenTheTopUp() throws Exception {
        User user = signIn("13800000002");
        Activity page = openWork("星河旅人");
        Activity reader = ReadEpisodeTest.openChapter(page, "流浪者");
        Dialog lock = lockDialog(reader);
        assertEquals(1, pages(reader));
        // These labels come straight from the server's prices for this chapter and user, so they
        // change only if the seed data does.
        assertEquals("单集解锁 20剧点", text(lock, R.id.bt_sing_unlock));
        assertEquals("30", text(lock, R.id.tv_jpoint));
        assertEquals("60剧点", text(lock, R.id.tv_original_price));
        assertEquals("48剧点", text(lock, R.id.tv_vip_price));

        ((CheckBox) lock.findViewById(R.id.cb_automatic_unlock)).setChecked(true);
        // The automatic-unlock box is ticked before paying, so the setting goes with this
        // purchase; later in the test the next chapter is then bought without a dialog.
        tapForToast(lock.findViewById(R.id.bt_sing_unlock), "解锁成功，继续阅读吧");
        Screens.until(() -> pages(reader) == 3);
        // 30 minus the 20-point price leaves 10, and both the server's record and the app's cached
        // user info must agree.
        assertEquals(10, user.jpoint);
        assertEquals(10, App.getUserInfo().getJpoint());

        // The next chapter costs more than is left: automatic unlocking cannot pay, the tap opens the top-up.
        ShadowDialog.reset();
        // Because of the reset above, lockDialog waits for the next chapter's dialog instead of
        // returning the one already handled.
        reader.findViewById(R.id.next_page).performClick();
        Dialog second = lockDialog(reader);
        assertEquals("10", text(second, R.id.tv_jpoint));
        second.findViewById(R.id.bt_sing_unlock).performClick();
        Intent charge = Screens.nextStarted(reader);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        // The top-up screen receives the shortfall case as numbers: the price of 20 and the
        // balance of 10 shown in the dialog.
        assertEquals(20, charge.getIntExtra("price", 0));
        assertEquals(10, charge.getIntExtra("balance", 0));

        // Topped up (the top-up screen's job), the chapter opened again is bought by itself.
        user.jpoint += 40;
        // The balance is now 10 + 40 = 50. The dialog is closed so the reader's own buttons take
        // the taps that follow.
        second.dismiss();
        reader.findViewById(R.id.previous_page).performClick();
        Screens.until(() -> Screens.texts(reader).contains("第3话 流浪者"));
        // Going forward from chapter 3 with automatic unlock on, the reader buys chapter 4 itself
        // and shows a toast, with no lock dialog in between.
        tapForToast(reader.findViewById(R.id.next_page), "购买成功，已解锁本章");
        Screens.until(() -> Screens.texts(reader).contains("第4话 风暴") && pages(reader) == 2);
        // 50 minus chapter 4's price of 20 leaves 30, and its chapter id joins the user's unlocked
        // list.
        assertEquals(30, user.jpoint);
        assertTrue(user.unlocked.contains("1014"));
    }

    /**
     * Buying the whole work is checked by its effect: after one purchase, the next chapter opens
     * with pages and no lock dialog.
     */
    @Test
    public void theWholeCartoonBoughtAtOnceCostsLessAndUnlocksEveryChapter() throws Exception {
        User user = signIn("13800000001");
        Activity page = openWork("猫咪侦探");
        Activity reader = ReadEpisodeTest.openChapter(page, "失踪的鱼");
        Dialog lock = lockDialog(reader);
        assertEquals("24剧点", text(lock, R.id.tv_vip_price));
        // The tap goes to the all-unlock button, not the single-unlock one, so the server charges
        // for every chapter at once.
        tapForToast(lock.findViewById(R.id.tv_all_unlock), "解锁成功，继续阅读吧");
        Screens.until(() -> pages(reader) == 2);
        assertEquals(96, user.jpoint);

        ShadowDialog.reset();
        reader.findViewById(R.id.next_page).performClick();
        Screens.until(() -> Screens.texts(reader).contains("第3话 雨夜") && pages(reader) == 2);
        // After the reset, any dialog raised while chapter 3 loaded would be the latest one, so a
        // non-lock latest dialog shows that no purchase was asked for.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CartoonLockDialog);
    }

    /** The reader of the work's chapter, opened from the work's page and kept to leave it and come back. */
    private static ActivityController<CartoonDetailActivity> reader(String work, String chapter) throws Exception {
        // Returns the controller rather than the activity, so the share tests can pause and resume
        // the reader around the WeChat round trip.
        Activity page = openWork(work);
        return ReadEpisodeTest.reader(page, chapter);
    }

    /** WeChat answers the share that the intent sent it: shared. */
    private static void weChatShares(Intent weChat, WXEntryActivity entry) {
        // Builds the reply WeChat would send. It is copied from the request's transaction, so the
        // app can match the answer to the share it started.
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.transaction = weChat.getStringExtra("_wxapi_basereq_transaction");
        entry.onResp(answer);
    }

    /**
     * Traces one coupon: 0 before the share, 1 after the claimed share, and 0 again once it pays
     * for the chapter, while the share button counts down.
     */
    @Test
    public void aShareToWeChatEarnsACouponThatUnlocksTheChapter() throws Exception {
        User user = signIn("13800000013");
        ActivityController<CartoonDetailActivity> controller = reader("星河旅人", "流浪者");
        Activity reader = controller.get();
        Dialog lock = lockDialog(reader);
        assertEquals("0", text(lock, R.id.tv_coupon));
        lock.findViewById(R.id.btn_share).performClick();
        // The share targets open in a second dialog; the test waits until its labels have been
        // laid out before tapping one.
        Screens.until(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("QQ空间"));
        View targets = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tapText(targets, "微信 推荐 ");
        // With no WeChat installed the tap only toasts, so the test installs it and taps the same
        // target again.
        assertEquals("未安装微信客户端", awaitToast());
        TaskListTest.installWeChat();
        Screens.tapText(targets, "微信 推荐 ");
        Intent weChat = Screens.nextStarted(reader);
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        // The shared page names the locked chapter by its id, which is also the id that appears
        // later as the one after it in the unlock tests.
        assertEquals(server.baseUrl() + "h5/share?lcId=1013", weChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("帮我解锁《星河旅人》", weChat.getStringExtra("_wxobject_title"));

        // Back from WeChat the share is claimed: a coupon, and the share button waits an hour.
        controller.pause();
        // The reader is paused first, as it would be while WeChat is in front; a freshly set-up
        // WXEntryActivity then receives the reply.
        weChatShares(weChat, Robolectric.buildActivity(WXEntryActivity.class).setup().get());
        assertEquals("分享成功", awaitToast());
        ShadowDialog.reset();
        // Resuming makes the reader ask the server again, so a new lock dialog appears carrying
        // the coupon and the share cool-down.
        controller.resume();
        Dialog shared = lockDialog(reader);
        // Both values arrive asynchronously, so the poll runs until the coupon count reads 1 and
        // the button shows its cool-down text.
        Screens.until(() -> "1".equals(text(shared, R.id.tv_coupon)) && text(shared, R.id.btn_share).endsWith("后可再次分享"));
        assertEquals(1, user.coupon);
        assertFalse(shared.findViewById(R.id.btn_share).isEnabled());

        tapForToast(shared.findViewById(R.id.bt_sing_unlock), "解锁成功，继续阅读吧");
        Screens.until(() -> pages(reader) == 3);
        // The coupon pays for the unlock: the count drops from 1 to 0, and the points balance
        // reads 80.
        assertEquals(0, user.coupon);
        assertEquals(80, user.jpoint);

        // The next locked chapter still waits for the next share.
        ShadowDialog.reset();
        reader.findViewById(R.id.next_page).performClick();
        Dialog next = lockDialog(reader);
        // The cool-down belongs to the user and not to the chapter, so the next chapter's share
        // button is also waiting.
        Screens.until(() -> text(next, R.id.btn_share).endsWith("后可再次分享"));
    }

    /**
     * A chapter that asks for shares raises a share dialog, not the lock dialog. Its share goes
     * through WXEntryActivity as a chooser, and that same activity later receives WeChat's reply.
     */
    @Test
    public void aChapterAskingForSharesRewardsAShareThroughTheShareScreen() throws Exception {
        User user = signIn("13800000014");
        ActivityController<CartoonDetailActivity> controller = reader("猫咪侦探", "第一案");
        Activity reader = controller.get();
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof CartoonShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_general_sure).performClick();
        Intent share = Screens.nextStarted(reader);
        assertEquals(server.baseUrl() + "h5/share?piId=102", share.getStringExtra("webpageUrl"));
        WXEntryActivity choices = (WXEntryActivity) Screens.open(share);
        Screens.tapText(choices.getWindow().getDecorView(), "微信好友");
        assertEquals("未安装微信客户端", awaitToast());
        TaskListTest.installWeChat();
        Screens.tapText(choices.getWindow().getDecorView(), "微信好友");
        Intent weChat = Screens.nextStarted(choices);
        assertEquals("猫咪侦探", weChat.getStringExtra("_wxobject_title"));

        controller.pause();
        weChatShares(weChat, choices);
        // The poll waits for the server to count the share before resuming, so the reader's
        // refresh sees the reward.
        Screens.until(() -> user.cartoonShares == 1);
        controller.resume();
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("分享成功，获得5J点"));
        assertEquals(215, user.jpoint);
    }
}
