/*
 * Tests a chapter's comment screen, opened directly from an intent that carries the chapter's
 * fcId, against the stub server. Much of the setup uses call on the server's API: other users post
 * comments, replies and likes, and the chapter's comment list is read back to check what the
 * screen sent. write opens the input dialog and sends text, row scrolls the comment list to a
 * text, and comments opens the screen and waits for a given text. The tests cover refusal of empty
 * input, likes and featuring, replying on a comment's page, where a new comment appears below the
 * hot ones, and mentions of followed users.
 */
package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.doujin.FanCommentActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/**
 * A chapter's comments, opened as the reader's comment row opens them: comments are written and
 * liked, the work's writer features one, readers reply on a comment's page and mention the users
 * they follow.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterCommentTest extends CreateTestBase {

    /**
     * The input dialog is taken as the latest one shown after the click on the input row, and the
     * text goes into it before send is pressed.
     */
    private static void write(Activity comments, String text) {
        comments.findViewById(R.id.input_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.comment_edit)).setText(text);
        input.findViewById(R.id.btn_send).performClick();
    }

    /**
     * Scrolls the comment recycler until a row showing the text is laid out, and returns that row.
     */
    private static View row(Activity comments, String text) {
        return Screens.scrollTo((RecyclerView) comments.findViewById(R.id.recycler), text);
    }

    @Test
    public void theWriterFeaturesAReadersComment() throws Exception {
        MainActivity main = logIn("13800000014", "141414");
        // The chapter id is read from the work's info, so the test uses whichever chapter the
        // server holds for work 201.
        String fcId = call("fan/info", "fId", "201").getAsJsonObject("Data").get("fcId").getAsString();
        Intent intent = new Intent(main, FanCommentActivity.class);
        intent.putExtra("fcId", fcId);
        Activity comments = Screens.open(intent);
        Screens.until(() -> Screens.texts(comments).contains("还没有评论哦"));

        // A single space is refused just as empty input is.
        write(comments, " ");
        assertEquals("请填写评论内容", awaitToast());
        write(comments, "第一站的星空真美");
        assertEquals("评论成功", awaitToast());
        write(comments, "期待下一站");
        assertEquals("评论成功", awaitToast());

        // The like is confirmed by polling the server's hot-comment list, since the request
        // completes after the click.
        row(comments, "第一站的星空真美").findViewById(R.id.amount_icon).performClick();
        Screens.until(() -> hotComments(fcId) == 1);

        row(comments, "期待下一站").findViewById(R.id.tv_set_select).performClick();
        // Idling lets the confirm dialog appear before its positive button is pressed.
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("设置成功", awaitToast());
        // The featured flag is looked for in the raw JSON text of the list's Data.
        assertTrue(call("fan/chaptercommentlist", "fcId", fcId).getAsJsonObject("Data").toString().contains("\"isSelection\":\"Y\""));
    }

    /** How many of the chapter's comments are liked (its hot comments). */
    private static int hotComments(String fcId) {
        // The checked IOException from call is rethrown unchecked, so hotComments can be polled
        // inside the Screens.until lambda.
        try {
            return call("fan/chaptercommentlist", "fcId", fcId).getAsJsonObject("Data")
                    .getAsJsonArray("fanChapterHotCommentList").size();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the comments of the chapter of work fId once they show the text. */
    private static Activity comments(MainActivity main, String fcId, String shown) throws Exception {
        Intent intent = new Intent(main, FanCommentActivity.class);
        intent.putExtra("fcId", fcId);
        Activity comments = Screens.open(intent);
        Screens.until(() -> Screens.texts(comments).contains(shown));
        return comments;
    }

    /** A comment of user on the chapter fcId; returns its fccId. */
    private static String comment(User user, String fcId, String content) throws Exception {
        return call("fan/commentchapter", "account", user.account, "token", user.token, "fcId", fcId, "content", content)
                .getAsJsonObject("Data").getAsJsonObject("fanChapterNewCommentInfo").get("fccId").getAsString();
    }

    @Test
    public void readersReplyToACommentAndToAReplyOnItsPage() throws Exception {
        // One user's comment and another user's reply are created before the reader signs in, so
        // the page opens with one reply already present.
        String fcId = call("fan/info", "fId", "202").getAsJsonObject("Data").get("fcId").getAsString();
        User bai = server.store().user("13800000013");
        String fccId = comment(server.store().user("13800000012"), fcId, "侦探猫又要破案了");
        call("fan/chapterreplycomment", "account", bai.account, "token", bai.token, "fccId", fccId, "content", "我也想看");
        MainActivity main = logIn("13800000011", "111111");
        Activity comments = comments(main, fcId, "侦探猫又要破案了");

        // Tapping the comment row starts its reply page; the intent is kept so the page's result
        // can be delivered back later.
        row(comments, "侦探猫又要破案了").performClick();
        Intent toPage = Screens.nextStarted(comments);
        Activity page = Screens.open(toPage);
        RecyclerView replies = (RecyclerView) page.findViewById(R.id.recyclerview);
        Screens.until(() -> replies.getAdapter().getItemCount() == 2);
        Screens.scrollTo(replies, "我也想看");
        TextView edit = (TextView) page.findViewById(R.id.comment_edit);
        page.findViewById(R.id.btn_send).performClick();
        assertEquals("请填写回复内容", awaitToast());
        // append keeps whatever the field already holds, which matters once a reply target has
        // been chosen.
        edit.append("坐等下一章");
        page.findViewById(R.id.btn_send).performClick();
        assertEquals("回复成功", awaitToast());

        // Tapping a reply answers its writer.
        Screens.scrollTo(replies, "我也想看").performClick();
        edit.append("同感");
        page.findViewById(R.id.btn_send).performClick();
        assertEquals("回复成功", awaitToast());
        // The reply to a reply is shown with the replied user's name, a full-width colon, and then
        // the text.
        Screens.scrollTo(replies, "@白夜 \uff1a 同感");

        // Back on the comments, the comment counts its three replies.
        page.onBackPressed();
        // Robolectric does not deliver activity results itself, so the page's result intent is
        // handed to the comments screen as the answer to toPage.
        shadowOf(comments).receiveResult(toPage, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recycler);
        Screens.until(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Screens.texts(list.getChildAt(i)).contains("侦探猫又要破案了")) {
                    // Only the first visible row that shows the comment is read; until its count
                    // is updated, the wait keeps polling.
                    return ((TextView) list.getChildAt(i).findViewById(R.id.comment_num)).getText().toString().equals("3");
                }
            }
            return false;
        });
    }

    @Test
    public void aNewCommentShowsFirstAmongTheLatestBelowTheHotOnes() throws Exception {
        // This test uses the second chapter in work 202's chapter list, not the fcId from
        // fan/info.
        String fcId = call("fan/chapterlist", "fId", "202").getAsJsonObject("Data").getAsJsonArray("fanChapterInfoList")
                .get(1).getAsJsonObject().get("fcId").getAsString();
        User bai = server.store().user("13800000013");
        String liked = comment(server.store().user("13800000012"), fcId, "画里的风景");
        // A praise call from a second user makes this comment a hot one, shown above the latest
        // heading.
        call("fan/addorcanclechaptercommentpraise", "account", bai.account, "token", bai.token, "fccId", liked, "action", "A");
        MainActivity main = logIn("13800000011", "111111");
        Activity comments = comments(main, fcId, "画里的风景");

        write(comments, "等续集");
        assertEquals("评论成功", awaitToast());
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recycler);
        // Scrolling to the top first means row finds the heading and then the new comment, whose
        // adapter positions must be adjacent.
        list.scrollToPosition(0);
        int latest = list.getChildAdapterPosition(row(comments, "最新评论"));
        assertEquals(latest + 1, list.getChildAdapterPosition(row(comments, "等续集")));
    }

    @Test
    public void aCommentMentionsAUserTheReaderFollows() throws Exception {
        String fcId = call("fan/chapterlist", "fId", "201").getAsJsonObject("Data").getAsJsonArray("fanChapterInfoList")
                .get(1).getAsJsonObject().get("fcId").getAsString();
        // Both follows are put straight into the store, so the mention screen lists both users.
        server.store().user("13800000011").following.add("13800000012");
        server.store().user("13800000011").following.add("13800000013");
        comment(server.store().user("13800000013"), fcId, "小七好可爱");
        MainActivity main = logIn("13800000011", "111111");
        Activity comments = comments(main, fcId, "小七好可爱");

        comments.findViewById(R.id.input_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        TextView edit = (TextView) input.findViewById(R.id.comment_edit);
        // Typing @ starts the mention screen, which is captured from the next started intent.
        edit.append("@");
        Intent toRemind = Screens.nextStarted(comments);
        Activity remind = Screens.open(toRemind);
        RecyclerView followed = (RecyclerView) remind.findViewById(R.id.rv_remind_attentions);
        Screens.until(() -> Screens.texts(followed).contains("夏小满") && Screens.texts(followed).contains("白夜"));
        Screens.tapText(followed, "夏小满");
        // Idling lets the tap on a followed user register before the choice is saved.
        Screens.idle();
        remind.findViewById(R.id.tv_save).performClick();
        // The mention screen's result is delivered by hand, as in the reply test, so the chosen
        // name reaches the input field.
        shadowOf(comments).receiveResult(toRemind, Activity.RESULT_OK, shadowOf(remind).getResultIntent());

        edit.append("一起看星星");
        // The chosen name is placed at the start of the text, ahead of the words appended after
        // the mention.
        assertTrue(edit.getText().toString(), edit.getText().toString().startsWith("@夏小满"));
        input.findViewById(R.id.btn_send).performClick();
        assertEquals("评论成功", awaitToast());
        String sent = call("fan/chaptercommentlist", "fcId", fcId).getAsJsonObject("Data")
                .getAsJsonArray("fanChapterNewCommentList").get(0).getAsJsonObject().get("content").getAsString();
        // The stored content refers to the mentioned user by account, not by the shown name, and
        // ends with the typed words.
        assertTrue(sent, sent.contains("13800000012") && sent.endsWith("一起看星星"));
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.recycler);
        list.scrollToPosition(0);
        // On screen, the list shows the mention by name again.
        Screens.until(() -> Screens.texts(list).toString().contains("@夏小满"));
    }
}
