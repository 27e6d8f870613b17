/*
 * Checks the followed users' updates list under the collections tab against the stub server. The
 * first test stores a follow, waits for that user's posts and works to load, and checks that a
 * work's cover opens its project page. The second test wraps the server's updates route so the
 * first request for page two blocks on a latch. While that request waits, it calls the list's
 * refresh directly, then releases the latch, and expects the list to settle on a fresh first page.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.fragment.FocusFragment;
import com.ixtetor.home.CollectFragment;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

import server.StubServer;

/**
 * Followed users' updates (FocusFragment, below the collections tab's shelf): their posts and
 * their works' new episodes.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedUpdatesTest extends CommunityTestBase {

    @Test
    public void theWorksAndPostsOfTheFollowed() throws Exception {
        // The follow is written into the server's store before sign-in, so the list's first load
        // already includes that user's updates.
        server.store().user("13800000013").following.add("13800000011");
        MainActivity main = signInToMain("13800000013");
        View focus = Screens.tab(main, R.string.collect, CollectFragment.class).findViewById(R.id.container);
        RecyclerView list = (RecyclerView) focus.findViewById(R.id.recycler_view);
        // Waiting for five items ensures the load has finished before any row is scrolled to or
        // read.
        Screens.until(() -> list.getAdapter().getItemCount() == 5);
        View cartoon = Screens.scrollTo(list, "星河旅人");
        assertEquals("第12话", text(cartoon, R.id.episode));
        View drama = Screens.scrollTo(list, "月光剑客");
        assertEquals("第21集", text(drama, R.id.episode));
        // The cover starts the project page, and the intent carries the work's id as the string
        // extra piId, here 109.
        drama.findViewById(R.id.cover).performClick();
        Intent opened = Screens.nextStarted(main);
        assertEquals(ProjectDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("109", opened.getStringExtra("piId"));
        Screens.scrollTo(list, "整理了常用的古风配音素材");
    }

    /** A refresh while the second page still loads starts again at the first, and drops that page. */
    @Test
    public void aRefreshWhileTheNextPageLoadsStartsAtTheFirst() throws Exception {
        // Ten posts by the followed user, made through the publish endpoint, give the list a full
        // first page, so scrolling to its end asks for a second one.
        for (int i = 1; i <= 10; i++) {
            call("chat/publishchat", "account", "13800000014", "token", server.store().user("13800000014").token,
                    "content", "新动态" + i, "mediaType", "N");
        }
        server.store().user("13800000001").following.add("13800000014");
        // The stored handler lets the wrapper below delegate to the normal answer once its pause
        // is over.
        StubServer.Handler updates = server.handler("user/queryattentionlist");
        CountDownLatch secondAsked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // Only the first page-two request pauses. It counts secondAsked down to tell the test it
        // arrived, then waits on answer. Page one and any later request pass straight through, and
        // an interrupt restores the flag before answering.
        server.route("user/queryattentionlist", req -> {
            if (req.intParam("pageNow", 1) == 2 && secondAsked.getCount() > 0) {
                secondAsked.countDown();
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return updates.handle(req);
        });
        MainActivity main = signInToMain("13800000001");
        View focus = Screens.tab(main, R.string.collect, CollectFragment.class).findViewById(R.id.container);
        RecyclerView list = (RecyclerView) focus.findViewById(R.id.recycler_view);
        // Eleven items marks the first page as loaded, and scrolling to position 10 makes the list
        // request page two.
        Screens.until(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        // From here on, the page-two request is held inside the server, so the refresh below meets
        // a load that is still in flight.
        Screens.until(() -> secondAsked.getCount() == 0);
        // The refresh is called on the FocusFragment nested in CollectFragment's container, found
        // by id in its child fragment manager.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof CollectFragment) {
                ((FocusFragment) tab.getChildFragmentManager().findFragmentById(R.id.container)).onRefresh();
            }
        }
        // Releasing the latch lets the stale page-two answer arrive after the refresh. The list
        // must still come back to 11 first-page items instead of appending rows.
        answer.countDown();
        Screens.until(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(Screens.texts(list).toString().contains("新动态"));
    }
}
