/*
 * Covers the task centre rows: the WeChat follow, rating, following two users, binding a phone, a
 * repeated claim and the first recharge. Each test signs in, opens the list with taskList, and
 * works rows by their shown text and their btn. readAgain wraps each step after which the app
 * reads the task list again, so a button is read only once the new answer has filled the list.
 * installWeChat is public and is also called by the share tests.
 */
package com.ixtetor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.PayActivity;
import com.ixtetor.dialog.TaskAllDialog;
import com.ixtetor.dialog.TaskJpointDialog;
import com.ixtetor.jnwtv.bean.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.User;

/** The task centre from the "my" tab: doing tasks and claiming their rewards. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest extends TaskTestBase {

    /** Puts a WeChat app on the phone, as far as the package manager tells. */
    public static void installWeChat() {
        // Only the package name is set, which is what a lookup by that name needs to find the
        // package.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** The reward dialog shown last, once shown. */
    private static Dialog awaitDialog(Class<? extends Dialog> type) throws InterruptedException {
        // Returns the latest dialog as a plain Dialog, unlike SignInTest's version, which casts it
        // to the type.
        Screens.until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aUserFollowsTheWeChatAccountRatesTheAppAndClaimsBothRewards() throws Exception {
        signIn("13800000001");
        User me = server.store().user("13800000001");
        Activity tasks = taskList();
        assertEquals("去关注", taskButton(tasks, "关注公众号"));

        tapTask(tasks, "关注公众号");
        // Without WeChat, the tap only toasts.
        assertEquals(tasks.getString(R.string.please_install_wechat_client), awaitToast());
        installWeChat();
        readAgain(tasks, () -> {
            // With WeChat installed, the tap starts an intent to WeChat's package and the list is
            // read again, after which the row offers 领取.
            tapTask(tasks, "关注公众号");
            assertEquals("com.tencent.mm", Screens.nextStarted(tasks).getComponent().getPackageName());
        });
        assertEquals("领取", taskButton(tasks, "关注公众号"));

        int jpoint = me.jpoint;
        tapTask(tasks, "关注公众号");
        // The claim shows TaskAllDialog with +10 and +5, and the stored user gains 10 jpoint.
        Dialog both = awaitDialog(TaskAllDialog.class);
        assertTrue(Screens.texts(both.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("+10", "+5")));
        assertEquals(jpoint + 10, me.jpoint);
        // Closing the dialog with tv_share reads the list again; the button then reads 已领取 and is
        // disabled.
        readAgain(tasks, () -> both.findViewById(R.id.tv_share).performClick());
        assertEquals("已领取", taskButton(tasks, "关注公众号"));
        assertFalse(task(tasks, "关注公众号").findViewById(R.id.btn).isEnabled());

        readAgain(tasks, () -> {
            tapTask(tasks, "给个好评");
            Intent market = Screens.nextStarted(tasks);
            // The rating task opens the market page of the app's own package.
            assertEquals("market://details?id=" + tasks.getPackageName(), market.getDataString());
        });
        assertEquals("领取", taskButton(tasks, "给个好评"));
        tapTask(tasks, "给个好评");
        Dialog one = awaitDialog(TaskJpointDialog.class);
        assertEquals("+10", ((android.widget.TextView) one.findViewById(R.id.tv_num)).getText().toString());
        // 10 from the follow claim plus 10 from the rating gives jpoint + 20.
        assertEquals(jpoint + 20, me.jpoint);
    }

    @Test
    public void theFollowTaskIsClaimedOnceTwoUsersAreFollowed() throws Exception {
        User me = signIn("13800000001");
        // Following two users before the list opens makes 关注剧星(2/2) claimable at once.
        me.following.addAll(java.util.Arrays.asList("13800000011", "13800000012"));
        Activity tasks = taskList();
        assertEquals("领取", taskButton(tasks, "关注剧星(2/2)"));
        int jpoint = me.jpoint;
        tapTask(tasks, "关注剧星(2/2)");
        Dialog reward = awaitDialog(TaskJpointDialog.class);
        assertEquals("+10", ((android.widget.TextView) reward.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(jpoint + 10, me.jpoint);
    }

    @Test
    public void aRewardClaimedTwiceIsRefused() throws Exception {
        signIn("13800000001");
        User me = server.store().user("13800000001");
        Activity tasks = taskList();
        int jpoint = me.jpoint;
        tapTask(tasks, "绑定手机");
        Dialog reward = awaitDialog(TaskAllDialog.class);
        // The row still offers the claim until the dialog is closed; a second tap asks again.
        tapTask(tasks, "绑定手机");
        Dialog loading = ShadowDialog.getLatestDialog();
        Screens.until(() -> !loading.isShowing());
        // The first reward dialog still shows and the total gain stays at 20, so the second
        // request added nothing.
        assertTrue(reward.isShowing());
        assertEquals(jpoint + 20, me.jpoint);
    }

    @Test
    public void aPhoneBoundFromTheTaskMakesItsRewardClaimable() throws Exception {
        // A guest account, which has no phone.
        signIn(server.store().touristFor("task-device").account);
        Activity tasks = taskList();
        assertEquals("去绑定", taskButton(tasks, "绑定手机"));
        tapTask(tasks, "绑定手机");
        Intent bind = Screens.nextStarted(tasks);
        Activity binding = Screens.open(bind);
        type(binding, R.id.et_phone, "13700000005");
        binding.findViewById(R.id.tv_identify).performClick();
        // The code typed is the one awaitCode returns for that phone.
        type(binding, R.id.et_identify, awaitCode("13700000005"));
        binding.findViewById(R.id.btn).performClick();
        Screens.until(binding::isFinishing);
        // The binding screen's result code and intent are handed to the task list by hand. This
        // runs inside readAgain because receiving the result makes the list read again.
        readAgain(tasks, () -> shadowOf(tasks).receiveResult(bind, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent()));
        assertEquals("领取", taskButton(tasks, "绑定手机"));
    }

    @Test
    public void theRechargeTaskOpensThePayScreenWithTheAndroidProducts() throws Exception {
        signIn("13800000001");
        Activity tasks = taskList();
        tapTask(tasks, "首次充值");
        Intent pay = Screens.nextStarted(tasks);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries three products, the first named 600剧点, and isTask set to true.
        ArrayList<Product> products = (ArrayList<Product>) pay.getSerializableExtra("products");
        assertEquals(3, products.size());
        assertEquals("600剧点", products.get(0).getProductName());
        assertTrue(pay.getBooleanExtra("isTask", false));
    }
}
