package com.ixtetor.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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
import com.ixtetor.jnwxv.controller.interactive.InteractiveReadActivity;
import com.ixtetor.jnwxv.controller.interactive.adapter.InteractiveTypeFactory;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.InASupportingLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.NarratorLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.OptionNodeLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.RandomNodeLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.TheProtagonistLayoutProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Reading an interactive story from the home feed's banner: lines, a choice, leaving and coming back. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveReadTest extends NovelTestBase {

    /** The reader that the feed's story banner opens. */
    private static ActivityController<InteractiveReadActivity> openStory(MainActivity main, View feed) throws Exception {
        tapBanner(feed, 3);
        Intent intent = started(main, InteractiveReadActivity.class);
        return Robolectric.buildActivity(InteractiveReadActivity.class, intent).setup();
    }

    /** Taps the story's page once, and waits for the line that follows. */
    private static void tapOn(Activity read, String next) throws InterruptedException {
        read.findViewById(R.id.linearLayout).performClick();
        RecyclerView lines = (RecyclerView) read.findViewById(R.id.recyclerView);
        Screens.until(() -> shows(lines, next));
    }

    @Test
    public void aReaderTapsThroughTheLinesLeavesComesBackAndChooses() throws Exception {
        MainActivity main = RankTest.logIn("13800000001", "123456");
        View feed = FindFeedTest.openFeed(main);
        ActivityController<InteractiveReadActivity> first = openStory(main, feed);
        InteractiveReadActivity read = first.get();
        RecyclerView lines = (RecyclerView) read.findViewById(R.id.recyclerView);
        Screens.until(() -> shows(lines, "雨下得很大，门外传来三声敲门声。"));
        tapOn(read, "这么晚了，会是谁？");
        for (int i = 0; i < 10; i++) {
            Screens.idle();
        }
        first.pause().stop().destroy();
        // Closed, the screen leaves none of its rows behind in the shared row binders.
        for (Class<?> kind : new Class<?>[] {TheProtagonistLayoutProxy.class, InASupportingLayoutProxy.class,
                NarratorLayoutProxy.class, OptionNodeLayoutProxy.class, RandomNodeLayoutProxy.class}) {
            assertNull(InteractiveTypeFactory.takeMap(kind.getSimpleName()));
        }

        // Back on the feed, the same banner resumes where the reader left.
        InteractiveReadActivity again = openStory(main, feed).get();
        RecyclerView shown = (RecyclerView) again.findViewById(R.id.recyclerView);
        Screens.until(() -> shows(shown, "这么晚了，会是谁？"));
        tapOn(again, "请让我进来避避雨。");
        tapOn(again, "不开门");
        // While the choice is open, tapping the page does not go on.
        int rows = shown.getAdapter().getItemCount();
        again.findViewById(R.id.linearLayout).performClick();
        Screens.idle();
        assertEquals(rows, shown.getAdapter().getItemCount());
        assertFalse(shows(shown, "敲门声停了"));

        Screens.tapText(shown, "不开门");
        Screens.until(() -> shows(shown, "敲门声停了，第二天门口多了一束花。"));
        again.findViewById(R.id.linearLayout).performClick();
        Intent result = started(again, NovelResultActivity.class);
        InterActiveNovel novel = new Gson().fromJson(result.getStringExtra(NovelResultActivity.CONTENT), InterActiveNovel.class);
        assertEquals("门外的花", novel.getResultInfo().getRstTitle());
        // The score of the ending chosen, and the reader's four taps on, the first one before leaving.
        assertEquals(Arrays.asList("2", "4"), novel.getResultInfo().getWildcardContents());
    }
}
