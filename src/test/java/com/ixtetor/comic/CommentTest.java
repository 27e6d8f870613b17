/*
 * Tests comments from the reader and from a work's page. The reader case sends a flying comment,
 * finds it in the full comment list and collects the work from the prompt shown on leaving. The
 * administrator case likes a thread, replies to it, deletes it and checks that the work's comments
 * no longer list it. Another case checks where a new comment lands in the list. The last case
 * makes the server hold a comment post until the work's screen is destroyed, then answers it with
 * not found.
 */
package com.ixtetor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.TestApp;
import com.ixtetor.activity.detail.MoreCommentsActivity;
import com.ixtetor.cartoon.CartoonCommentActivity;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.jnwxv.core.view.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import server.StubServer;
import server.User;

/** Comments in the reader and under a work: a flying comment, collecting on leaving, a thread, likes, replies, deleting. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends ComicTestBase {

    @Test
    public void aReaderCommentsFromTheBarrageAndCollectsTheCartoonOnLeaving() throws Exception {
        // signIn returns the stored server user, which is kept to check its chased list at the
        // end.
        User user = signIn("13800000001");
        Activity page = openWork("星河旅人");
        Activity reader = ReadEpisodeTest.openChapter(page, "启程");
        // The chapter's comments arrive with its pages; a comment sent before would be overwritten.
        Screens.until(() -> Screens.texts(reader).contains("第1话 启程") && pages(reader) == 3
                && Screens.texts(reader.findViewById(R.id.comment_container)).contains("第一话就很燃"));

        reader.findViewById(R.id.layout_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Sending an empty comment is refused with a toast before anything is posted.
        tapForToast(input.findViewById(R.id.btn_send), "请填写评论内容");
        type(input.getWindow().getDecorView(), R.id.et_comment, "少年加油");
        tapForToast(input.findViewById(R.id.btn_send), "评论成功");
        Screens.until(() -> Screens.texts(reader.findViewById(R.id.comment_container)).contains("少年加油"));

        reader.findViewById(R.id.view_all).performClick();
        Intent all = Screens.nextStarted(reader);
        assertEquals(CartoonCommentActivity.class.getName(), all.getComponent().getClassName());
        Activity comments = Screens.open(all);
        Screens.until(() -> Screens.texts(comments).contains("第一话就很燃"));
        // scrollTo scrolls the list until a row with the text is shown, so the new comment must be
        // present in the full list.
        Screens.scrollTo((RecyclerView) comments.findViewById(R.id.recyclerView), "少年加油");

        // Leaving without collecting, the reader offers to collect once.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling lets the back key show the collect prompt, a CommonDialog fragment found by its
        // class name as tag.
        Screens.idle();
        DialogFragment prompt = (DialogFragment) ((FragmentActivity) reader).getSupportFragmentManager()
                .findFragmentByTag(CommonDialog.class.getName());
        Screens.tapText(prompt.getDialog().getWindow().getDecorView(), "收藏");
        Screens.until(() -> reader.isFinishing());
        // Choosing "收藏" adds "101" to the user's chased list before the reader finishes.
        assertTrue(user.chased.contains("101"));
    }

    @Test
    public void anAdministratorRepliesInAThreadLikesItAndDeletesIt() throws Exception {
        signIn("13800000002");
        // The administrator flag is set in AppContext before the work's page opens.
        AppContext.setAdministrator(RuntimeEnvironment.getApplication(), "Y");
        Activity page = openWork("星河旅人");
        // Tab 1 of the work's tab strip holds its comment circle, where the comment and its "查看详情"
        // link appear.
        tapTab((TabLayout) page.findViewById(R.id.project_tabs), 1);
        View circle = page.findViewById(R.id.project_circle_container);
        Screens.until(() -> Screens.texts(circle).contains("第一话就很燃"));
        Screens.tapText(circle, "查看详情");
        Intent open = Screens.nextStarted(page);
        assertEquals(MoreCommentsActivity.class.getName(), open.getComponent().getClassName());
        Activity thread = Screens.open(open);
        Screens.until(() -> Screens.texts(thread).contains("第一话就很燃"));
        RecyclerView replies = (RecyclerView) thread.findViewById(R.id.recyclerview);
        // The reply list must hold at least three items before the test scrolls for the reply.
        Screens.until(() -> replies.getAdapter().getItemCount() >= 3);
        Screens.scrollTo(replies, "@夏小满 ： 我也是");

        // findViewById returns the first amount_icon attached. Scrolling back to the top makes it
        // the one in the list's first row before it is tapped.
        replies.scrollToPosition(0);
        Screens.idle();
        thread.findViewById(R.id.amount_icon).performClick();
        // The like is counted once the shown text includes "13".
        Screens.until(() -> Screens.texts(thread).contains("13"));

        // An empty reply is refused with the "请填写回复内容" toast.
        tapForToast(thread.findViewById(R.id.btn_send), "请填写回复内容");
        type(thread.getWindow().getDecorView(), R.id.comment_edit, "欢迎新读者");
        thread.findViewById(R.id.btn_send).performClick();
        // The sent reply raises the list to at least four items.
        Screens.until(() -> replies.getAdapter().getItemCount() >= 4);
        Screens.scrollTo(replies, "欢迎新读者");

        thread.findViewById(R.id.bt_release).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Deleting from the bt_release sheet toasts "删除成功" and closes the thread screen.
        tapForToast(sheet.findViewById(R.id.delete), "删除成功");
        assertTrue(thread.isFinishing());

        // The work's comments, read again, lack it.
        Activity again = Screens.open(new Intent(page.getIntent()));
        tapTab((TabLayout) again.findViewById(R.id.project_tabs), 1);
        View listed = again.findViewById(R.id.project_circle_container);
        Screens.until(() -> Screens.texts(listed).contains("查看详情"));
        RecyclerView rows = (RecyclerView) listed.findViewById(R.id.recyclerView);
        Screens.scrollTo(rows, "画风好温柔");
        // After reaching "画风好温柔", a 3000-pixel scroll passes the remaining rows. Every row is
        // bound in turn, and the deleted comment's text must not appear.
        rows.scrollBy(0, 3000);
        Screens.idle();
        assertFalse(Screens.texts(listed).contains("第一话就很燃"));
    }

    /** A comment written under a work goes first among the regular ones, after the hot one. */
    @Test
    public void aCommentUnderAWorkFollowsItsHotOne() throws Exception {
        signIn("13800000001");
        Activity page = openWork("星河旅人");
        tapTab((TabLayout) page.findViewById(R.id.project_tabs), 1);
        View circle = page.findViewById(R.id.project_circle_container);
        Screens.until(() -> Screens.texts(circle).contains("第一话就很燃"));
        circle.findViewById(R.id.input_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        type(input.getWindow().getDecorView(), R.id.comment_edit, "追到最新一话了");
        tapForToast(input.findViewById(R.id.btn_send), "评论成功");
        RecyclerView rows = (RecyclerView) circle.findViewById(R.id.recyclerView);
        // The new comment's row sits at adapter position 1, right after the first row.
        assertEquals(1, rows.getChildAdapterPosition(Screens.scrollTo(rows, "追到最新一话了")));
    }

    /** A comment that fails to send after its work's screen was left is dropped quietly. */
    @Test
    public void aCommentFailingAfterTheScreenIsLeftIsDropped() throws Exception {
        signIn("13800000001");
        View feed = feed();
        Screens.tapText(feed, "星河旅人");
        Intent opened = Screens.nextStarted((Activity) feed.getContext());
        // The page is built by an ActivityController rather than Screens.open so the test can
        // pause, stop and destroy it at a chosen moment.
        ActivityController<? extends Activity> work = Robolectric.buildActivity(
                Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup();
        Activity page = work.get();
        Screens.until(() -> Screens.texts(page).contains("第1话"));
        tapTab((TabLayout) page.findViewById(R.id.project_tabs), 1);
        View circle = page.findViewById(R.id.project_circle_container);
        Screens.until(() -> Screens.texts(circle).contains("第一话就很燃"));
        // The normal comment handler is saved here and put back at the end, so later tests post
        // comments as usual.
        StubServer.Handler post = server.handler("project/postprojectcomment");
        CountDownLatch left = new CountDownLatch(1);
        // The replacement handler blocks until the latch is released and then answers not found.
        // This makes the failure reach the app only after the screen is gone.
        server.route("project/postprojectcomment", req -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return StubServer.Reply.notFound();
        });
        circle.findViewById(R.id.input_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        type(input.getWindow().getDecorView(), R.id.comment_edit, "追到最新一话了");
        input.findViewById(R.id.btn_send).performClick();
        // The screen is destroyed while the post is still held by the server.
        work.pause().stop().destroy();
        // Releasing the latch lets the held request fail only now.
        left.countDown();
        // TestApp.awaitCalls waits for outstanding calls to finish, and idling then runs their
        // callbacks on the main looper. The test passes if that failure callback throws nothing.
        TestApp.awaitCalls();
        Screens.idle();
        server.route("project/postprojectcomment", post);
    }
}
