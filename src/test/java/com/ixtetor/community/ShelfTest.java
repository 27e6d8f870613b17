/*
 * Covers the collections tab of the main screen and the full list behind its posts' more link. The
 * first test adds a chased cartoon to the stub server's store before signing in. It then checks
 * that tapping the cartoon opens its project details with the cartoon's id, and that both the
 * collected-posts section and its full list show the seeded posts. The second test creates twelve
 * posts and collects them through the server's API. It then wraps the collected-posts route so the
 * request for page 2 fails once, and checks that the footer's retry loads the rest.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.home.CollectFragment;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwxv.controller.invitation.InvitationMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The collections tab: a chased cartoon and the collected posts; the posts' "more" lists them all. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest extends CommunityTestBase {

    @Test
    public void theShelfShowsWhatWasChasedAndCollected() throws Exception {
        // The chase goes straight into the store before sign-in, so the shelf's first load already
        // includes cartoon 101.
        server.store().user("13800000001").chased.add("101");
        MainActivity main = signInToMain("13800000001");
        View shelf = Screens.tab(main, R.string.collect, CollectFragment.class);
        RecyclerView rows = (RecyclerView) shelf.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(rows).contains("星河旅人"));
        AdapterView<?> cartoons = (AdapterView<?>) rows.findViewById(R.id.my_gv);
        // performItemClick at position 0 fires the grid's item-click listener as a tap on its
        // first cell would.
        cartoons.performItemClick(cartoons.getChildAt(0), 0, 0);
        Intent opened = Screens.nextStarted(main);
        assertEquals(ProjectDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("piId"));

        View posts = Screens.scrollTo(rows, "山海食堂的菜单里你最想吃哪道？");
        assertTrue(Screens.texts(posts).contains("猫咪侦探的新案子，大家猜猜谁是凶手？"));
        posts.findViewById(R.id.more_linear).performClick();
        Activity more = Screens.open(Screens.nextStarted(main));
        assertTrue(more instanceof InvitationMoreActivity);
        RecyclerView all = (RecyclerView) more.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(all).contains("山海食堂的菜单里你最想吃哪道？")
                && Screens.texts(all).contains("猫咪侦探的新案子，大家猜猜谁是凶手？"));
    }

    /** A page of the collected posts that fails to load loads again from the footer's retry. */
    @Test
    public void aFailedPageOfCollectedPostsLoadsAgainFromTheFooter() throws Exception {
        String token = server.store().user("13800000002").token;
        // Twelve posts are more than the first page of ten that the wait below expects, so a
        // second page has to be requested.
        for (int i = 1; i <= 12; i++) {
            String pliId = call("chat/publishchat", "account", "13800000014", "token", server.store().user("13800000014").token,
                    "content", "收藏" + i, "mediaType", "N").getAsJsonObject("Data").get("pliId").getAsString();
            call("chat/collect", "account", "13800000002", "token", token, "pliId", pliId, "action", "1");
        }
        // The existing handler is kept so the wrapper can hand it every request except the first
        // one for page 2.
        StubServer.Handler collected = server.handler("project/collectionprojectlogs");
        // A one-element array lets the lambda set the flag; because only the first page-2 request
        // fails, the retry goes through.
        boolean[] failed = {false};
        server.route("project/collectionprojectlogs", req -> {
            if (req.intParam("pageNow", 1) == 2 && !failed[0]) {
                failed[0] = true;
                // The not-found reply makes the list show its load-more failure footer.
                return StubServer.Reply.notFound();
            }
            return collected.handle(req);
        });
        signInToMain("13800000002");
        Activity more = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InvitationMoreActivity.class));
        RecyclerView all = (RecyclerView) more.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) all.getAdapter();
        // Scrolling to position 10, just past the ten loaded rows, reaches the footer and triggers
        // the request for page 2.
        Screens.until(() -> rows.getData().size() == 10);
        all.scrollToPosition(10);
        Screens.until(() -> failed[0] && more.findViewById(R.id.load_more_load_fail_view) != null
                && more.findViewById(R.id.load_more_load_fail_view).isShown());
        // The retry is found by its string resource text; once page 2 arrives, the list holds at
        // least the twelve collected posts.
        Screens.tapText(all, more.getString(R.string.ctl_load_more_fail_retry));
        Screens.until(() -> rows.getData().size() >= 12);
    }
}
