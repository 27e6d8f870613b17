/*
 * Drives the daily share task through its share pop-up and WeChat's reply. Each test signs a user
 * in, opens the task list and taps the 每日分享 row. sharePanel then returns the content view of the
 * pop-up window that this tap shows, and the test taps that view by its texts. The first test
 * checks the toast for each target before TaskListTest.installWeChat and the intent sent to WeChat
 * after it. It then gives a WXEntryActivity a successful response, which turns the row's button to
 * 领取.
 */
package com.ixtetor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.boson.common.view.popupwindow.SharePopWindowHelper;
import com.ixtetor.dialog.TaskAllDialog;
import com.ixtetor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The daily share task: the share panel's targets (QQ and Weibo have no app here, WeChat's SDK
 * gets the login's share page, QQ's refuses a share without one), and WeChat's answer completing
 * the task.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyShareTest extends TaskTestBase {

    /**
     * Lets queued work run first, because the panel appears after the tap. The application's
     * latest pop-up window is taken as the panel and must be showing.
     */
    private static View sharePanel() {
        Screens.idle();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        return panel.getContentView();
    }

    @Test
    public void aUserSharesTheDailyPageToWeChatAndClaimsTheReward() throws Exception {
        // The main screen comes from startApp here. The second test opens it directly, and the QQ
        // tap gives a different toast there.
        signIn("13800000013");
        Activity tasks = taskList(myTab(startApp()));
        tapTask(tasks, "每日分享");
        View panel = sharePanel();
        assertTrue(Screens.texts(panel).containsAll(java.util.Arrays.asList("QQ", "QQ空间", "微博", "微信 推荐 ", "朋友圈 推荐 ")));

        // Before WeChat is installed, each tap ends in a toast and starts nothing.
        Screens.tapText(panel, "QQ");
        assertEquals("分享已取消", awaitToast());
        Screens.tapText(panel, "微博");
        assertEquals("未安装微博客户端", awaitToast());
        Screens.tapText(panel, "微信 推荐 ");
        assertEquals("未安装微信客户端", awaitToast());

        TaskListTest.installWeChat();
        Screens.tapText(panel, "微信 推荐 ");
        // The extras below are the keys WeChat's SDK puts on the request. The page URL is built
        // from the server's base URL and the user's serial, and the scene is a chat rather than
        // the timeline.
        Intent weChat = Screens.nextStarted(tasks);
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        assertEquals("星河旅人", weChat.getStringExtra("_wxobject_title"));
        assertEquals(server.baseUrl() + "share?userSn=SN13800000013", weChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, weChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(SharePopWindowHelper.TRANSACTION, weChat.getStringExtra("_wxapi_basereq_transaction"));

        // WeChat answers the app's WeChat entry: shared.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        answer.transaction = SharePopWindowHelper.TRANSACTION;
        // readAgain registers its observer before onResp runs, so the list refresh set off by the
        // reply is not missed.
        readAgain(tasks, () -> entry.onResp(answer));
        assertEquals("分享成功", awaitToast());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("领取", taskButton(tasks, "每日分享"));

        // With the task done, the same tap now claims it, and the dialog's tv_num shows the
        // reward.
        tapTask(tasks, "每日分享");
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof TaskAllDialog);
        assertEquals("+5", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void aShareWithoutThePageIsRefusedByQqsSdk() throws Exception {
        // The main screen opened without the login's share page.
        signIn("13800000014");
        // This taskList() overload opens MainActivity through Robolectric rather than startApp.
        Activity tasks = taskList();
        tapTask(tasks, "每日分享");
        Screens.tapText(sharePanel(), "QQ");
        assertEquals("分享失败", awaitToast());
    }
}
