/*
 * Tests the chapter reader against the stub server, whose store is seeded through direct calls
 * before any screen opens. The first test sets up work 203: a reader posts two comments and the
 * writer features one. The user then reaches the reader from the create tab, follows and unfollows
 * the writer at the chapter's end, and opens the featured comment's page, which leads on to the
 * work's page. The second test comments on one line of work 201 and opens the reader with the
 * extras a message would carry. In the line's comment panel it then comments, replies and likes,
 * and checks the counts on the server. openLaidOut wraps each opening so the screen is laid out
 * before the server can reply.
 */
package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.activity.doujin.FanMoreCommentActivity;
import com.ixtetor.activity.doujin.ReadDoujinActivity;
import com.ixtetor.bean.DoujinResponse.ReadDoujinResponse;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwtv.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

import server.User;

/**
 * The chapter reader: the work's featured comments and following its writer at the chapter's
 * end, and the comments on one line of the chapter, which a message about them opens. A tall
 * screen shows the chapter's end with the featured comments below it at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FanReaderTest extends CreateTestBase {

    /**
     * Prepends the user's account and token, so pairs of length n give an array of n + 4 entries.
     */
    private static String post(String path, User who, String... pairs) throws Exception {
        String[] all = new String[pairs.length + 4];
        all[0] = "account";
        all[1] = who.account;
        all[2] = "token";
        all[3] = who.token;
        System.arraycopy(pairs, 0, all, 4, pairs.length);
        // Returns the whole reply as a JSON string; callers parse out the ids they need.
        return call(path, all).toString();
    }

    /**
     * Opens the screen and lets it lay out before the server answers its first requests, as on a
     * phone (the reader drops answers that come before its rows exist).
     */
    private static Activity openLaidOut(Intent intent) throws Exception {
        // Holding the store's monitor blocks any server code that synchronizes on the same store
        // until the screen has opened and idled.
        synchronized (server.store()) {
            Activity screen = Screens.open(intent);
            Screens.idle();
            return screen;
        }
    }

    @Test
    public void aReaderSeesTheFeaturedCommentsAndFollowsTheWriter() throws Exception {
        User xia = server.store().user("13800000012");
        User writer = server.store().user("13800000001");
        String fcId = call("fan/info", "fId", "203").getAsJsonObject("Data").get("fcId").getAsString();
        // Only the first comment's reply is kept, because its fccId is needed to feature it.
        String featured = post("fan/commentchapter", xia, "fcId", fcId, "content", "老板的菜我也想吃");
        post("fan/commentchapter", xia, "fcId", fcId, "content", "深夜食堂真好");
        // The writer's account features the comment, so the reader should show this one and not
        // the other.
        post("fan/selectioncomment", writer, "fccId", GsonUtils.instance().fromJson(featured, JsonObject.class)
                .getAsJsonObject("Data").getAsJsonObject("fanChapterNewCommentInfo").get("fccId").getAsString());

        // The reader logs in only after the seeding, with a different account from both
        // commenters.
        MainActivity main = logIn("13800000011", "111111");
        // The loop body is empty: each call removes one started Intent, so the later nextStarted
        // calls see only screens the test opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // The screens that the arrival opened (the guide) are left behind.
        }
        Screens.tapText(CreateTabTest.createList(CreateTabTest.openCreateTab(main)), "山海食堂的夜宵");
        Activity reader = openLaidOut(Screens.nextStarted(main));
        RecyclerView lines = (RecyclerView) reader.findViewById(R.id.ry);
        reader.findViewById(R.id.rl_win).performClick();
        Screens.idle();

        // The chapter read to its end, the writer is followed and unfollowed.
        View end = Screens.scrollTo(lines, "+关注");
        Screens.tapText(end, "+关注");
        assertEquals("关注成功", awaitToast());
        // The follow is checked in the store itself, by the writer's account in the reader's
        // following set.
        assertTrue(server.store().user("13800000011").following.contains(writer.account));
        Screens.tapText(Screens.scrollTo(lines, "已关注"), "已关注");
        assertEquals("已取消关注", awaitToast());
        assertFalse(server.store().user("13800000011").following.contains(writer.account));

        // Below, the featured comment alone; it opens its replies' page, and that the work's page.
        Screens.until(() -> {
            // The featured comments arrive after the lines, so the list is scrolled to its last
            // row on each try until the comment shows.
            lines.scrollToPosition(lines.getAdapter().getItemCount() - 1);
            return Screens.texts(lines).contains("老板的菜我也想吃");
        });
        View comments = Screens.scrollTo(lines, "老板的菜我也想吃");
        // The comment that was not featured must not appear below the chapter.
        assertFalse(Screens.texts(lines).contains("深夜食堂真好"));
        Screens.tapText(comments, "老板的菜我也想吃");
        Activity replies = Screens.open(Screens.nextStarted(reader));
        assertEquals(FanMoreCommentActivity.class, replies.getClass());
        Screens.until(() -> Screens.texts(replies).contains("老板的菜我也想吃"));
        // The tv_save view on the replies page starts the work's page, with 203 as its fId.
        replies.findViewById(R.id.tv_save).performClick();
        Intent work = Screens.nextStarted(replies);
        assertEquals(DoujinNumActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("203", work.getStringExtra("fId"));
    }

    /** The open comment panel under a line of the chapter. */
    private static View panel(RecyclerView lines) {
        // Returns the first visible row that contains an ry_item_com list, and fails the test if
        // none is on screen.
        for (int i = 0; i < lines.getChildCount(); i++) {
            if (lines.getChildAt(i).findViewById(R.id.ry_item_com) != null) {
                return lines.getChildAt(i);
            }
        }
        throw new AssertionError("no comment panel");
    }

    private static View row(RecyclerView lines, String text) {
        // Scrolls the panel's inner comment list, not the chapter list, to the row that shows the
        // text.
        return Screens.scrollTo((RecyclerView) panel(lines).findViewById(R.id.ry_item_com), text);
    }

    private static void send(Activity reader, String text) {
        // The latest dialog is taken to be the comment input opened just before send is called.
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.comment_edit)).append(text);
        input.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void aMessageOpensALinesCommentsWhereReadersCommentReplyAndLike() throws Exception {
        User me = server.store().user("13800000011");
        User xia = server.store().user("13800000012");
        // The chapter list is read without credentials, and its first chapter is the one used.
        String fcId = call("fan/chapterlist", "fId", "201").getAsJsonObject("Data")
                .getAsJsonArray("fanChapterInfoList").get(0).getAsJsonObject().get("fcId").getAsString();
        // The chapter is read as the logged-in user so that the parsed fields fill the Intent
        // below.
        ReadDoujinResponse chapter = GsonUtils.fromJson(post("fan/chapterinfo", me, "fId", "201", "fcId", fcId),
                ReadDoujinResponse.class);
        // Item 1 is the second line of the chapter; the comments below all go to it.
        String fciId = chapter.mData.fanChapterItemInfoList.get(1).fciId;
        post("fan/commentitem", xia, "fciId", fciId, "content", "这里确实安静");

        // The reader as the message about the line opens it.
        MainActivity main = logIn("13800000011", "111111");
        Intent intent = new Intent(main, ReadDoujinActivity.class);
        // The extras copy what the chapter call returned, and isMessage with fciId names the line
        // whose panel should open.
        intent.putExtra("list", (Serializable) chapter.mData.fanChapterItemInfoList);
        intent.putExtra("fcId", fcId);
        intent.putExtra("fId", "201");
        intent.putExtra("name", chapter.mData.fanName);
        intent.putExtra("account", chapter.mData.account);
        intent.putExtra("isAttention", chapter.mData.isAttention);
        intent.putExtra("nextId", chapter.mData.nextFcId);
        intent.putExtra("isMessage", true);
        intent.putExtra("fciId", fciId);
        Activity reader = openLaidOut(intent);
        RecyclerView lines = (RecyclerView) reader.findViewById(R.id.ry);
        Screens.until(() -> Screens.texts(panel(lines)).contains("这里确实安静"));

        panel(lines).findViewById(R.id.iv_input).performClick();
        // A comment of only a space is refused with a toast and is not sent.
        send(reader, " ");
        assertEquals("评论内容不能为空", awaitToast());
        send(reader, "我也想去");
        Screens.until(() -> Screens.texts(panel(lines)).contains("我也想去"));

        // Tapping the other user's comment makes the next send a reply to it, shown with a "回复"
        // prefix before the commenter's name.
        row(lines, "这里确实安静").findViewById(R.id.rl_content).performClick();
        send(reader, "同感");
        Screens.until(() -> Screens.texts(panel(lines)).contains("回复 夏小满同感"));

        View mine = row(lines, "我也想去");
        mine.findViewById(R.id.iv_thumbs).performClick();
        // The row is looked up again on each try so that the check reads the current like count.
        Screens.until(() -> "1".equals(((TextView) row(lines, "我也想去").findViewById(R.id.tv_thumbs_num)).getText().toString()));
        JsonObject list = call("fan/chapteritemcomments", "fciId", fciId).getAsJsonObject("Data");
        // Three comments: the first user's, the one sent here, and the reply to the first.
        assertEquals(3, list.getAsJsonArray("chapterItemComments").size());
        // The liked comment heads the hot list.
        assertEquals("我也想去", list.getAsJsonArray("chapterItemHotComments").get(0).getAsJsonObject().get("content").getAsString());
    }
}
