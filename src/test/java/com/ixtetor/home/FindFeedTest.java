/*
 * Exercises the home tab's find feed as a user reaches it through StartProgram.walkToMain.
 * openFeed pulls the FindFragment out of the FirstFragment's child fragments and waits for the
 * 人气漫画 module; other test classes reuse it. The first test pulls the feed down with made-up
 * touches and waits for the adapter to get a new data list. It then taps a banner, a title and 更多
 * and checks the extras of each started intent. The second test shows the 猜你喜欢 module again and
 * again until the server hides 1:101 for the user.
 */
package com.ixtetor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.StartProgram;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.ui.home.activity.HomeFindMoreActivity;
import com.ixtetor.boson.ui.home.fragment.FindFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import server.StubServer;
import server.User;

/** The home tab's find feed, as a tourist opens it after the start walk. */
@RunWith(RobolectricTestRunner.class)
public class FindFeedTest {
    /**
     * There is one stub server per class, and its URL is handed to the app through the server.url
     * system property.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("server.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The find feed of the home tab, once its modules arrived. */
    public static View openFeed(MainActivity main) throws InterruptedException {
        // The home fragment is the last FirstFragment the activity's manager holds, and the feed
        // is searched for among that fragment's own children.
        FirstFragment home = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FirstFragment) {
                home = (FirstFragment) fragment;
            }
        }
        View feed = null;
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof FindFragment) {
                feed = fragment.getView();
            }
        }
        // A lambda can capture only an effectively final local, and feed is reassigned in the
        // loop, so a final copy is taken.
        final View shown = feed;
        Screens.until(() -> Screens.texts(shown).contains("人气漫画"));
        return feed;
    }

    @Test
    public void theFeedShowsTheServersModulesAndEachTapOpensItsScreen() throws Exception {
        MainActivity main = (MainActivity) StartProgram.walkToMain(line -> { });
        View feed = openFeed(main);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.mRecyclerView);
        // The list object is kept so the refresh can be detected by identity: the wait on the next
        // lines ends only once the adapter holds a different list.
        List<?> loaded = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        pull((PtrFrameLayout) feed.findViewById(R.id.ptr_frame_layout));
        Screens.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() != loaded);
        assertTrue(Screens.texts(feed).containsAll(Arrays.asList("排行榜", "猫咪侦探", "一只猫破解小镇怪案")));

        // The first banner is of bannerType "4": it opens its cartoon.
        ViewGroup pager = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent details = Screens.nextStarted(main);
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("piId"));

        Screens.tapText(feed, "猫咪侦探");
        // The title's tap starts the details page with piId 102, the second cartoon.
        assertEquals("102", Screens.nextStarted(main).getStringExtra("piId"));

        Screens.tapText(feed, "更多");
        Intent more = Screens.nextStarted(main);
        assertEquals(HomeFindMoreActivity.class.getName(), more.getComponent().getClassName());
        // The more screen receives the module's id and heading as the ID and TITLE extras.
        assertEquals("1", more.getStringExtra("ID"));
        assertEquals("人气漫画", more.getStringExtra("TITLE"));
    }

    /** A finger pulling the feed down from its top and letting go. */
    private static void pull(PtrFrameLayout frame) {
        // Robolectric's clock stands still while the looper runs, so the header's animations
        // must end at once.
        frame.setDurationToClose(0);
        frame.setDurationToCloseHeader(0);
        // Every event shares the same down time. The moves go from y 40 to 800 in 40-pixel steps,
        // 20 in all, each timed at the down time plus its y, and the release comes at time + 900.
        long time = SystemClock.uptimeMillis();
        float x = frame.getWidth() / 2f;
        // The press lands at y 10, so the moves drag the header down by up to 790 pixels before
        // the release.
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            frame.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_UP, x, 800, 0));
    }

    /**
     * It scrolls up in 150-pixel steps, idling after each so the layout settles, until
     * canScrollVertically(-1) turns false at the top.
     */
    private static void scrollToTop(RecyclerView feed) {
        while (feed.canScrollVertically(-1)) {
            feed.scrollBy(0, -150);
            Screens.idle();
        }
    }

    @Test
    public void aGuessYouLikeEntryShownThreeTimesIsRemovedForTheUser() throws Exception {
        MainActivity main = (MainActivity) StartProgram.walkToMain(line -> { });
        RecyclerView feed = (RecyclerView) openFeed(main).findViewById(R.id.mRecyclerView);
        assertTrue(Screens.texts(Screens.scrollTo(feed, "猜你喜欢")).contains("星河旅人"));
        User user = server.store().user(App.getUserInfo().getAccount());
        // Each pass scrolls to the top and back to the module so that it is shown again. There are
        // at most three passes on top of the first showing, and the loop stops early once 1:101 is
        // hidden.
        for (int i = 0; i < 3 && !user.hiddenLikes.contains("1:101"); i++) {
            scrollToTop(feed);
            Screens.scrollTo(feed, "猜你喜欢");
        }
        // The hidden mark lives on the server side, so it is polled rather than asserted.
        Screens.until(() -> user.hiddenLikes.contains("1:101"));
        assertTrue(Screens.texts(Screens.scrollTo(feed, "猜你喜欢")).contains("山海食堂"));
        // Only the entry that was shown repeatedly is hidden; 1:104 must stay out of the hidden
        // set.
        assertFalse(user.hiddenLikes.contains("1:104"));
    }
}
