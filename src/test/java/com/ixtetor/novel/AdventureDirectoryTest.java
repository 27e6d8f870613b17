/*
 * Drives the interactive-story directory opened by the home feed's banner at index 4. The
 * directory lists stories with their descriptions and reading counts. One story is read to its
 * end, and after that the directory shows a raised count and sends that story straight to its
 * result screen. The static helpers directory and readToResult are also used by NovelResultTest.
 * Helpers from NovelTestBase return the intent that a given activity started, checked against a
 * target class, and tell whether a list shows a line.
 */
package com.ixtetor.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.boson.ui.create.activity.NovelResultActivity;
import com.ixtetor.boson.ui.create.model.InterActiveNovel;
import com.ixtetor.home.FindFeedTest;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.RankTest;
import com.ixtetor.jnwxv.controller.adventure.AdventureDirectoryActivity;
import com.ixtetor.jnwxv.controller.interactive.InteractiveReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The directory of interactive stories, opened from the home feed's banner. */
@RunWith(RobolectricTestRunner.class)
public class AdventureDirectoryTest extends NovelTestBase {

    /** The directory, once it lists the stories. */
    static RecyclerView directory(MainActivity main, View feed) throws Exception {
        tapBanner(feed, 4);
        // started takes the activity that fired the intent and the class it must target; the
        // returned intent is then opened.
        Activity directory = Screens.open(started(main, AdventureDirectoryActivity.class));
        RecyclerView list = (RecyclerView) directory.findViewById(R.id.recycler_view);
        // The directory counts as loaded once the robot story's title shows.
        Screens.until(() -> Screens.texts(list).contains("迷路的机器人"));
        return list;
    }

    /** Reads the robot's story from the directory to its end; the result screen it opens. */
    static Intent readToResult(RecyclerView list) throws Exception {
        Screens.tapText(list, "迷路的机器人");
        // The list's context is the directory activity, which is the one that started the reader.
        Activity read = Screens.open(started((Activity) list.getContext(), InteractiveReadActivity.class));
        RecyclerView lines = (RecyclerView) read.findViewById(R.id.recyclerView);
        // Two taps on linearLayout, each made after its awaited line shows, take this story from
        // its first line to its last and then on to the result screen.
        Screens.until(() -> shows(lines, "你好，我找不到回家的路了。"));
        read.findViewById(R.id.linearLayout).performClick();
        Screens.until(() -> shows(lines, "你们沿着铁轨走到了天亮。"));
        read.findViewById(R.id.linearLayout).performClick();
        // Returns the result screen's intent unopened, so each caller chooses whether to open it.
        return started(read, NovelResultActivity.class);
    }

    @Test
    public void aStoryOfTheDirectoryIsReadOnceThenItsResultShows() throws Exception {
        MainActivity main = RankTest.logIn("13800000002", "654321");
        View feed = FindFeedTest.openFeed(main);
        RecyclerView list = directory(main, feed);
        // Titles, descriptions and the reading counts 120 and 80 must all show; containsAll
        // ignores their order.
        assertTrue(Screens.texts(list).toString(),
                Screens.texts(list).containsAll(Arrays.asList("雨夜来客", "暴雨夜，一位陌生人敲响了你的门", "120", "帮一台机器人找到回家的路", "80")));
        // The returned intent is not needed here; the reading itself is what the second visit
        // checks.
        readToResult(list);

        // Opened again, the directory counts the reading, and the story read opens at its result.
        RecyclerView again = directory(main, feed);
        // The count shown as 80 before must read 81 after the one reading.
        assertTrue(Screens.texts(again).contains("81"));
        Screens.tapText(again, "迷路的机器人");
        // This time tapping the title starts NovelResultActivity directly, without going through
        // the reader.
        Intent result = started((Activity) again.getContext(), NovelResultActivity.class);
        // The CONTENT extra is JSON of an InterActiveNovel, parsed back with Gson.
        InterActiveNovel novel = new Gson().fromJson(result.getStringExtra(NovelResultActivity.CONTENT), InterActiveNovel.class);
        assertEquals("天亮了", novel.getResultInfo().getRstTitle());
        // The two wildcard values are compared in order, as strings.
        assertEquals(Arrays.asList("5", "1"), novel.getResultInfo().getWildcardContents());
    }

    /** A story whose reply holds no result info closes the result screen with a notice. */
    @Test
    public void aResultWithoutItsInfoClosesTheScreen() throws Exception {
        MainActivity main = RankTest.logIn("13800000002", "654321");
        // A default InterActiveNovel, serialized, carries no result info, and launch is called
        // with it from the main screen.
        NovelResultActivity.launch(main, new Gson().toJson(new InterActiveNovel()));
        // The screen opened from that intent must already be finishing.
        assertTrue(Screens.open(started(main, NovelResultActivity.class)).isFinishing());
    }
}
