/*
 * Reaches a story's result screen for the second account through AdventureDirectoryTest's helpers
 * and checks its text and share buttons. Replay is refused with a toast until a share succeeds.
 * That success is fed in by building WXEntryActivity and calling its onResp with a WeChat-style
 * response. After it, restart opens the reader at the story's first line and the result screen
 * finishes.
 */
package com.ixtetor.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.boson.ui.create.activity.NovelResultActivity;
import com.ixtetor.home.FindFeedTest;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.RankTest;
import com.ixtetor.jnwxv.controller.interactive.InteractiveReadActivity;
import com.ixtetor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The result of an interactive story: its text, sharing it, and reading the story again once shared. */
@RunWith(RobolectricTestRunner.class)
public class NovelResultTest extends NovelTestBase {

    @Test
    public void theResultIsSharedBeforeTheStoryIsReadAgain() throws Exception {
        MainActivity main = RankTest.logIn("13800000002", "654321");
        RecyclerView list = AdventureDirectoryTest.directory(main, FindFeedTest.openFeed(main));
        Activity result = Screens.open(AdventureDirectoryTest.readToResult(list));
        // The result title, the sentence with the score and the tap count, and five share targets
        // must all show.
        assertTrue(Screens.texts(result).toString(), Screens.texts(result).containsAll(Arrays.asList(
                "天亮了", "你得了5分，一共点了1下。", "QQ", "QQ空间", "微博", "微信", "朋友圈")));

        // Here no app takes the share: QQ's is cancelled and WeChat is not installed.
        Screens.tapText(result.getWindow().getDecorView(), "QQ");
        // Each tap is matched to the toast it raises, compared with the app's own string
        // resources.
        assertEquals(result.getString(R.string.share_cancel), awaitToast());
        Screens.tapText(result.getWindow().getDecorView(), "朋友圈");
        assertEquals(result.getString(R.string.not_installed_wechat_client), awaitToast());
        // Unshared, the story is not read again.
        result.findViewById(R.id.ll_restart).performClick();
        assertEquals(result.getString(R.string.need_to_share_to_replay), awaitToast());

        // WeChat reports a share of the result, as its app would.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // ERR_OK together with the result screen's TRANSACTION marks the response as a successful
        // share of this result.
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        shared.transaction = NovelResultActivity.TRANSACTION;
        // WXEntryActivity is only created so that onResp can be called on it directly.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(shared);
        assertEquals(result.getString(R.string.share_success), awaitToast());
        result.findViewById(R.id.ll_restart).performClick();
        // With the share recorded, restart now starts the reader.
        Activity read = Screens.open(started(result, InteractiveReadActivity.class));
        RecyclerView lines = (RecyclerView) read.findViewById(R.id.recyclerView);
        Screens.until(() -> shows(lines, "你好，我找不到回家的路了。"));
        // Restarting also finishes the result screen.
        assertTrue(result.isFinishing());
    }
}
