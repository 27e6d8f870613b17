package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/**
 * A chapter's comments, opened as the reader's comment row opens them: comments are written and
 * liked, and the work's writer features one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterCommentTest extends CreateTestBase {

    private static void write(Activity comments, String text) {
        comments.findViewById(R.id.input_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.comment_edit)).setText(text);
        input.findViewById(R.id.btn_send).performClick();
    }

    private static View row(Activity comments, String text) {
        return Screens.scrollTo((RecyclerView) comments.findViewById(R.id.recycler), text);
    }

    @Test
    public void theWriterFeaturesAReadersComment() throws Exception {
        MainActivity main = logIn("13800000014", "141414");
        String fcId = call("fan/info", "fId", "201").getAsJsonObject("Data").get("fcId").getAsString();
        Intent intent = new Intent(main, FanCommentActivity.class);
        intent.putExtra("fcId", fcId);
        Activity comments = Screens.open(intent);
        // A comment goes in after the hot ones, which the list's first page brings (none yet here).
        Screens.until(() -> Screens.texts(comments).contains(comments.getString(R.string.description_no_comment)));

        write(comments, " ");
        assertEquals("请填写评论内容", awaitToast());
        write(comments, "第一站的星空真美");
        assertEquals("评论成功", awaitToast());
        write(comments, "期待下一站");
        assertEquals("评论成功", awaitToast());

        row(comments, "第一站的星空真美").findViewById(R.id.amount_icon).performClick();
        Screens.until(() -> hotComments(fcId) == 1);

        row(comments, "期待下一站").findViewById(R.id.tv_set_select).performClick();
        Screens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("设置成功", awaitToast());
        assertTrue(call("fan/chaptercommentlist", "fcId", fcId).getAsJsonObject("Data").toString().contains("\"isSelection\":\"Y\""));
    }

    /** How many of the chapter's comments are liked (its hot comments). */
    private static int hotComments(String fcId) {
        try {
            return call("fan/chaptercommentlist", "fcId", fcId).getAsJsonObject("Data")
                    .getAsJsonArray("fanChapterHotCommentList").size();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
