/*
 * Opens a cartoon's page and drives its chapter list, collecting, the chapter tap that starts the
 * reader, and the comments tab. It checks both the screen and the server's User record. chapters
 * finds the list as the first child of the work container, so scrollTo and texts work on it
 * directly. A copy of the page's own intent reopens the page, which proves that a new comment was
 * stored by the server and not only shown locally.
 */
package com.ixtetor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.cartoon.CartoonDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.User;

/** A cartoon's page, opened from the find feed: its chapters, collecting it and its comments. */
@RunWith(RobolectricTestRunner.class)
public class WorkPageTest extends ComicTestBase {

    @Test
    public void theWorkPageListsTheChaptersAndTheCommentsAndTakesANewComment() throws Exception {
        User user = signIn("13800000001");
        Activity page = openWork("星河旅人");
        assertTrue(Screens.texts(page).containsAll(Arrays.asList("星河旅人", "作者：林深", "启程")));
        // Scrolling to the last chapter's title fails the test if the list does not reach it.
        Screens.scrollTo(chapters(page), "归途");

        // Newest first, then collected.
        Screens.tapText(page.getWindow().getDecorView(), "正序");
        // The order button toggles: after the tap, the fifth chapter is on screen, the first is
        // not, and the button's label has switched.
        Screens.until(() -> Screens.texts(chapters(page)).contains("第5话"));
        assertTrue(Screens.texts(page).contains("倒序"));
        assertFalse(Screens.texts(chapters(page)).contains("第1话"));
        Screens.tapText(page.getWindow().getDecorView(), "加入收藏");
        Screens.until(() -> Screens.texts(page).contains("已收藏"));
        // Collecting is checked on the server's record by the work's id, not only by the button's
        // label.
        assertTrue(user.chased.contains("101"));

        Screens.tapText(Screens.scrollTo(chapters(page), "星港"), "星港");
        Intent reader = Screens.nextStarted(page);
        assertEquals(CartoonDetailActivity.class.getName(), reader.getComponent().getClassName());
        // The reader is started with the tapped chapter's id as the lcId extra, 1012 for the
        // second chapter.
        assertEquals("1012", reader.getStringExtra("lcId"));

        // The comments: the hot one first, then the newest.
        tapTab((TabLayout) page.findViewById(R.id.project_tabs), 1);
        View circle = page.findViewById(R.id.project_circle_container);
        Screens.until(() -> Screens.texts(circle).contains("第一话就很燃"));
        // A comment row flattens into these texts: the author name with its icon label, the
        // original-poster tag, the like count and the reply line with its time.
        assertTrue(Screens.texts(circle).containsAll(Arrays.asList("林深  icon", "楼主", "12", "同感！ 2024-05-01 12:00 ")));
        RecyclerView comments = (RecyclerView) circle.findViewById(R.id.recyclerView);
        Screens.scrollTo(comments, "等更新中");

        circle.findViewById(R.id.input_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // A comment of spaces only is refused with a toast before anything is sent.
        type(input.getWindow().getDecorView(), R.id.comment_edit, "   ");
        tapForToast(input.findViewById(R.id.btn_send), "请填写评论内容");
        type(input.getWindow().getDecorView(), R.id.comment_edit, "星港那一页好美");
        input.findViewById(R.id.btn_send).performClick();
        // The new comment is added to the list asynchronously, so the poll waits for more than
        // five items before looking for it.
        Screens.until(() -> comments.getAdapter().getItemCount() > 5);
        Screens.scrollTo(comments, "星港那一页好美");

        // The server keeps it: the page opened again shows it among the comments.
        Activity again = Screens.open(new Intent(page.getIntent()));
        tapTab((TabLayout) again.findViewById(R.id.project_tabs), 1);
        RecyclerView listed = (RecyclerView) again.findViewById(R.id.project_circle_container).findViewById(R.id.recyclerView);
        Screens.until(() -> listed.getAdapter().getItemCount() > 5);
        Screens.scrollTo(listed, "星港那一页好美");
    }

    /** The chapter list of the work page. */
    static RecyclerView chapters(Activity page) {
        // The chapter list has no id of its own; it is the first child of the work container.
        return (RecyclerView) ((ViewGroup) page.findViewById(R.id.project_work_container)).getChildAt(0);
    }
}
