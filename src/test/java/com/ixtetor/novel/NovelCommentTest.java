/*
 * Covers a novel's comment screen and the guess screen reached after its newest chapter, starting
 * from the detail screen that NovelTestBase's categories and detail helpers open for the first
 * account. On comments, a like raises a count, an empty comment is refused with a toast and a
 * written one goes on top. Reopening the screen shows both changes kept. In reading, the unlock
 * button at the newest chapter opens GuessNovelAcyivity, whose list leads to another novel's
 * detail screen.
 */
package com.ixtetor.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.CommentActivity;
import com.ixtetor.activity.GuessNovelAcyivity;
import com.ixtetor.activity.NovelDetailActivity;
import com.ixtetor.booknovel.ReadActivity;
import com.ixtetor.dialog.BookPopupWindow;
import com.ixtetor.dialog.CartoonInputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A novel's comments, and the novels that the reader guesses once the newest chapter is read. */
@RunWith(RobolectricTestRunner.class)
public class NovelCommentTest extends NovelTestBase {

    /** The comments screen, once its first row (the newest comment) shows that text. */
    private static RecyclerView comments(Activity detail, String newest) throws Exception {
        detail.findViewById(R.id.ll_talk).performClick();
        // The comments screen is opened from the intent the detail screen started.
        Activity comments = Screens.open(started(detail, CommentActivity.class));
        RecyclerView list = (RecyclerView) comments.findViewById(R.id.rv_novel_comments);
        // getChildCount is checked first, so getChildAt(0) is not read while no row is laid out;
        // only the top row is compared with newest.
        Screens.until(() -> list.getChildCount() > 0 && Screens.texts(list.getChildAt(0)).contains(newest));
        return list;
    }

    private static String likes(RecyclerView list, String comment) {
        // scrollTo returns the row holding the comment's text; its amount_num is that comment's
        // like count, read as text.
        return ((TextView) Screens.scrollTo(list, comment).findViewById(R.id.amount_num)).getText().toString();
    }

    @Test
    public void aReaderLikesACommentAndWritesOne() throws Exception {
        Activity detail = detail(categories("13800000001", "123456"), "雾港旧事", "第四章 回航");
        RecyclerView list = comments(detail, "第二章的反转没想到");
        Activity comments = (Activity) list.getContext();
        // The count starts at 3, and a tap on the same row's amount_icon must bring it to 4.
        assertEquals("3", likes(list, "雾港的气氛写得太好了"));
        Screens.scrollTo(list, "雾港的气氛写得太好了").findViewById(R.id.amount_icon).performClick();
        Screens.until(() -> "4".equals(likes(list, "雾港的气氛写得太好了")));

        // An empty comment is not sent; a written one goes on top.
        comments.findViewById(R.id.tv_write_comment).performClick();
        // The write button shows a dialog, and the latest one must be a CartoonInputDialog.
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof CartoonInputDialog);
        // Sent with the input still empty, so the toast expected is the one asking for content.
        input.findViewById(R.id.btn_send).performClick();
        assertEquals(comments.getString(R.string.please_write_comment_content), awaitToast());
        ((TextView) input.findViewById(R.id.et_comment)).setText("灯塔那章好紧张");
        // With the text set, sending gives the success toast and the new comment must become the
        // top row.
        input.findViewById(R.id.btn_send).performClick();
        assertEquals(comments.getString(R.string.comment_on_success), awaitToast());
        Screens.until(() -> Screens.texts(list.getChildAt(0)).contains("灯塔那章好紧张"));

        // Opened again, the screen shows the new comment first and the like kept.
        RecyclerView again = comments(detail, "灯塔那章好紧张");
        // On the reopened screen, the top row also holds a text starting with 第3楼.
        assertTrue(Screens.texts(again.getChildAt(0)).stream().anyMatch(text -> text.startsWith("第3楼")));
        // The like count, read from a freshly opened screen, is still 4.
        assertEquals("4", likes(again, "雾港的气氛写得太好了"));
    }

    @Test
    public void atTheNewestChapterTheReaderIsOfferedOtherNovels() throws Exception {
        Activity detail = detail(categories("13800000001", "123456"), "雾港旧事", "第四章 回航");
        // Tapping the newest chapter shows a BookPopupWindow, and its btn_lock opens the reader.
        Screens.tapText(detail.getWindow().getDecorView(), "第四章 回航");
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof BookPopupWindow);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_lock).performClick();
        Activity read = Screens.open(started(detail, ReadActivity.class));

        // Nothing is left to unlock after the newest chapter: the unlock button offers guesses.
        read.findViewById(R.id.tv_lock).performClick();
        // The guess screen's intent carries novel id 301 under the key niid; without that extra
        // the read gives the default 0.
        Intent intent = started(read, GuessNovelAcyivity.class);
        assertEquals(301, intent.getIntExtra("niid", 0));
        Activity guess = Screens.open(intent);
        RecyclerView list = (RecyclerView) guess.findViewById(R.id.rv_guess_novels);
        Screens.until(() -> Screens.texts(list).contains("星海来信"));
        // Texts of the whole guess screen, not just its list, so the header from
        // guess_novel_latest is included.
        List<String> texts = Screens.texts(guess);
        assertTrue(texts.toString(), texts.contains(guess.getString(R.string.guess_novel_latest)));
        // 钟楼谜案 must come before 星海来信, which the wait above has already found.
        assertTrue(texts.indexOf("钟楼谜案") < texts.indexOf("星海来信"));
        Screens.tapText(list, "星海来信");
        Intent next = started(guess, NovelDetailActivity.class);
        // The detail screen's key is niId with a capital I; intent extra keys are case-sensitive,
        // so it is a different key from niid above.
        assertEquals(303, next.getIntExtra("niId", 0));
    }
}
