/*
 * Walks the app from its start to the main screen, switches to the star tab and finds that tab's
 * rank list inside the DramaStarFragment. From the star rank it follows 白夜, and the stub server's
 * user must then follow account 13800000013. The fans rank then shows 白夜 with 151 fans. Tapping
 * 已关注 on the star rank, which is still open, undoes the follow. Both ranks open through openRank,
 * which waits out the tab's one-second tap guard.
 */
package com.ixtetor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.StartProgram;
import com.ixtetor.boson.ui.star.DramaStarFragment;
import com.ixtetor.boson.ui.star.activity.DramaStarRankActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import server.User;

/** The drama-star tab: its ranks, and following a star from a rank. */
@RunWith(RobolectricTestRunner.class)
public class DramaStarTest {
    /**
     * There is one stub server for the class, and its URL reaches the app through the server.url
     * system property before any test runs.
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

    /** Opens the rank of the tab's row (0 the stars with follow buttons, 1 the fans rank). */
    private static Activity openRank(MainActivity main, RecyclerView ranks, int row) throws Exception {
        // The tab ignores a tap within a second (of real time) of the last one.
        Thread.sleep(1000);
        // Scrolling and idling first gives the row a view holder, since
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        ranks.scrollToPosition(row);
        Screens.idle();
        ranks.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = Screens.nextStarted(main);
        assertEquals(DramaStarRankActivity.class.getName(), intent.getComponent().getClassName());
        return Screens.open(intent);
    }

    @Test
    public void aFollowFromTheStarRankCountsInTheFansRank() throws Exception {
        MainActivity main = (MainActivity) StartProgram.walkToMain(line -> { });
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.tab_star));
        View tab = null;
        // The tab's view comes from the DramaStarFragment that the manager holds, or the last one
        // if there are several.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DramaStarFragment) {
                tab = fragment.getView();
            }
        }
        RecyclerView ranks = (RecyclerView) tab.findViewById(R.id.mRecyclerView);
        Screens.until(() -> Screens.texts(ranks).contains("白夜"));

        Activity stars = openRank(main, ranks, 0);
        RecyclerView list = (RecyclerView) stars.findViewById(R.id.mRecyclerView);
        Screens.until(() -> Screens.texts(stars).contains("林深"));
        assertTrue(Screens.texts(stars).contains("人气剧星榜"));
        // The follow button is looked up within what scrollTo returns for 白夜, so no other star's
        // +关注 is tapped.
        Screens.tapText(Screens.scrollTo(list, "白夜"), "+关注");
        Screens.until(() -> Screens.texts(Screens.scrollTo(list, "白夜")).contains("已关注"));
        // The stub server's record for the signed-in account shows whether the follow reached the
        // server.
        User me = server.store().user(App.getUserInfo().getAccount());
        assertTrue(me.following.contains("13800000013"));

        Activity fans = openRank(main, ranks, 1);
        Screens.until(() -> Screens.texts(fans).contains("林深"));
        assertTrue(Screens.texts(Screens.scrollTo((RecyclerView) fans.findViewById(R.id.mRecyclerView), "白夜")).contains("151粉丝"));

        // The stars activity stays open behind the fans rank, so its list is reused to unfollow.
        Screens.tapText(Screens.scrollTo(list, "白夜"), "已关注");
        Screens.until(() -> Screens.texts(Screens.scrollTo(list, "白夜")).contains("+关注"));
        // me was fetched before the unfollow, and its following set is read again only after the
        // label turns back to +关注.
        assertFalse(me.following.contains("13800000013"));
    }
}
