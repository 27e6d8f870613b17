/*
 * Follows the find feed into the lists it links to, using FindFeedTest.openFeed after walking to
 * the main screen. The first test opens the 人气漫画 module's more list and collects 山海食堂 there. It
 * waits for the server's chased set to hold 104 and for the row to read 已收藏, then checks that the
 * rank screen's first page lists 山海食堂 above 星河旅人. The second test opens the new-serials list from
 * 新作 and the picture-drama list from the 图画剧场 module's 更多, checking their rows and the intents
 * they start.
 */
package com.ixtetor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.StartProgram;
import com.ixtetor.activity.SerialCartoonListActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.ui.home.activity.RankActivity;
import com.ixtetor.jnwxv.controller.picture.PictureDramaActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** A module's full list, opened from the find feed, and the lists beside it. */
@RunWith(RobolectricTestRunner.class)
public class ModuleListTest {
    /**
     * There is one stub server per class, and its URL reaches the app through the server.url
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

    @Test
    public void aCartoonCollectedFromTheModuleListClimbsTheCollectRank() throws Exception {
        MainActivity main = (MainActivity) StartProgram.walkToMain(line -> { });
        View feed = FindFeedTest.openFeed(main);
        // The first 更多 on the feed is tapped, and the checks below expect it to open the 人气漫画
        // module's list.
        Screens.tapText(feed, "更多");
        Activity more = Screens.open(Screens.nextStarted(main));
        RecyclerView list = (RecyclerView) more.findViewById(R.id.mRecyclerView);
        Screens.until(() -> Screens.texts(more).contains("星河旅人"));
        assertTrue(Screens.texts(more).contains("人气漫画"));

        // The 收藏 button is searched only inside the 山海食堂 row that scrollTo returns, so no other
        // cartoon is collected.
        Screens.tapText(Screens.scrollTo(list, "山海食堂"), "收藏");
        // The server's chased set is checked first, by id 104, because the label alone would not
        // prove the request arrived.
        Screens.until(() -> server.store().user(App.getUserInfo().getAccount()).chased.contains("104"));
        // Each poll goes back to position 0 and scrolls to the row again, so the label is read
        // from a freshly found row view.
        Screens.until(() -> {
            list.scrollToPosition(0);
            return Screens.texts(Screens.scrollTo(list, "山海食堂")).contains("已收藏");
        });

        Screens.tapText(feed, "排行榜");
        Intent rank = Screens.nextStarted(main);
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        Activity ranks = Screens.open(rank);
        // The first child of the pager is read as the collect rank.
        View collectRank = ((ViewGroup) ranks.findViewById(R.id.mViewPager)).getChildAt(0);
        Screens.until(() -> Screens.texts(collectRank).contains("山海食堂"));
        List<String> texts = Screens.texts(collectRank);
        // Collecting 山海食堂 must lift it above 星河旅人 on this rank.
        assertTrue(texts.toString(), texts.indexOf("山海食堂") < texts.indexOf("星河旅人"));
    }

    @Test
    public void theNewSerialsAndThePictureDramasOpenFromTheFeed() throws Exception {
        MainActivity main = (MainActivity) StartProgram.walkToMain(line -> { });
        View feed = FindFeedTest.openFeed(main);
        Screens.tapText(feed, "新作");
        Intent serials = Screens.nextStarted(main);
        assertEquals(SerialCartoonListActivity.class.getName(), serials.getComponent().getClassName());
        Activity serialList = Screens.open(serials);
        Screens.until(() -> Screens.texts(serialList).contains("雨夜来信"));
        RecyclerView serialRows = (RecyclerView) serialList.findViewById(R.id.recyclerView);
        // Each serial row shows its title together with its update line, such as 更新至第12集.
        assertTrue(Screens.texts(serialRows).containsAll(Arrays.asList("星河旅人", "更新至第12集")));
        // scrollTo brings the 云端列车 row into view first, and the tap then finds the title inside
        // that row.
        Screens.tapText(Screens.scrollTo(serialRows, "云端列车"), "云端列车");
        Intent details = Screens.nextStarted(serialList);
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        // 107 is the piId that the 云端列车 row passes to the details page.
        assertEquals("107", details.getStringExtra("piId"));

        RecyclerView rows = (RecyclerView) feed.findViewById(R.id.mRecyclerView);
        // 更多 appears in more than one module, so it is looked up only within the 图画剧场 module that
        // scrollTo reaches.
        Screens.tapText(Screens.scrollTo(rows, "图画剧场"), "更多");
        Intent dramas = Screens.nextStarted(main);
        assertEquals(PictureDramaActivity.class.getName(), dramas.getComponent().getClassName());
        Activity dramaList = Screens.open(dramas);
        Screens.until(() -> Screens.texts(dramaList).contains("月光剑客"));
        // The last check is only that scrollTo reaches 风筝少年 in the picture-drama list.
        Screens.scrollTo((RecyclerView) dramaList.findViewById(R.id.recycler_view), "风筝少年");
    }
}
