/*
 * Follows the share-a-comic task across several screens, each opened from the intent the one
 * before it started. The path runs from the 分享漫画(0/2) row to TaskShareCartoonActivity, then its
 * btn to CartoonListActivity, then a tapped cartoon to WXEntryActivity showing WeChat's share
 * choices. Tapping 朋友圈 only toasts until TaskListTest.installWeChat. After that, the intent sent
 * to WeChat carries the cartoon's title, description, page URL and the timeline scene. The same
 * activity then takes a successful response, sets a result and finishes.
 */
package com.ixtetor.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.CartoonListActivity;
import com.ixtetor.activity.task.TaskShareCartoonActivity;
import com.ixtetor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The share-a-comic task: from the task list to the cartoons to share, WeChat's share choices and
 * WeChat's SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareCartoonTaskTest extends TaskTestBase {

    @Test
    public void aUserPicksACartoonAndSharesItToWeChatMoments() throws Exception {
        signIn("13800000001");
        Activity tasks = taskList();
        // A task with no share yet offers 去分享.
        assertEquals("去分享", taskButton(tasks, "分享漫画(0/2)"));
        tapTask(tasks, "分享漫画(0/2)");
        Activity task = Screens.open(Screens.nextStarted(tasks));
        assertTrue(task instanceof TaskShareCartoonActivity);
        Activity cartoons = Screens.tapThrough(task, R.id.btn);
        assertTrue(cartoons instanceof CartoonListActivity);
        RecyclerView list = (RecyclerView) cartoons.findViewById(R.id.rv_share_cartoons);
        // Two cartoons are listed; the texts checked are the first one's title and description.
        Screens.until(() -> list.getChildCount() == 2);
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("星河旅人", "少年踏上寻找故乡的旅程")));

        list.getChildAt(0).performClick();
        Intent share = Screens.nextStarted(cartoons);
        assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
        // The page URL joins the server's base URL, the cartoon's piId and the user's serial.
        assertEquals(server.baseUrl() + "share/cartoon?piId=101&userSn=SN13800000001", share.getStringExtra("webpageUrl"));
        assertEquals("星河旅人", share.getStringExtra("title"));
        Activity choices = Screens.open(share);
        assertTrue(Screens.texts(choices).containsAll(java.util.Arrays.asList("微信好友", "朋友圈")));
        // Taps go through the decor view, so the choice is found anywhere in the window.
        Screens.tapText(choices.getWindow().getDecorView(), "朋友圈");
        assertEquals("未安装微信客户端", awaitToast());
        // With WeChat on the phone the page goes to WeChat's share screen through its SDK.
        TaskListTest.installWeChat();
        Screens.tapText(choices.getWindow().getDecorView(), "朋友圈");
        Intent weChat = Screens.nextStarted(choices);
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        assertEquals("星河旅人", weChat.getStringExtra("_wxobject_title"));
        assertEquals("少年踏上寻找故乡的旅程", weChat.getStringExtra("_wxobject_description"));
        assertEquals(share.getStringExtra("webpageUrl"), weChat.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, weChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // WeChat answers the share screen: shared.
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        // The transaction is copied from the request, so the response answers that request.
        answer.transaction = weChat.getStringExtra("_wxapi_basereq_transaction");
        ((WXEntryActivity) choices).onResp(answer);
        assertEquals("分享成功", awaitToast());
        assertEquals("success", shadowOf(choices).getResultIntent().getStringExtra("share_result"));
        assertTrue(choices.isFinishing());

        // Back on the task screen, going back lets the task list read the tasks again.
        task.onBackPressed();
        // The task screen's result code after going back is 101.
        assertEquals(101, shadowOf(task).getResultCode());
    }
}
