/*
 * Logs in, opens the categories shortcut and checks that the list shows this type's novels and
 * their status lines but not a title of another type. It then goes on to the search screen through
 * the list's right button. There an empty query must be refused, and a query must list the
 * matching title, whose tap starts the detail screen with that novel's id.
 */
package com.ixtetor.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.NovelDetailActivity;
import com.ixtetor.activity.SearchBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The novels of a type, from the home feed's categories shortcut, and the search of novel titles. */
@RunWith(RobolectricTestRunner.class)
public class NovelTypeSearchTest extends NovelTestBase {

    @Test
    public void theCategoryListsItsNovelsAndTheSearchFindsATitle() throws Exception {
        // categories logs in with the account and password, then opens the home feed's categories
        // shortcut.
        Activity types = categories("13800000002", "654321");
        RecyclerView list = (RecyclerView) types.findViewById(R.id.ry);
        // The list fills in after the server replies, so the test waits for the last expected
        // title before it reads all the texts at once.
        Screens.until(() -> Screens.texts(list).contains("钟楼谜案"));
        List<String> texts = Screens.texts(list);
        // The list's texts serve as the failure message, so a failure shows what was actually
        // listed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("雾港旧事", "连载中 · 86%读者支持真人化", "已完结 · 72%读者支持真人化", "钟楼谜案")));
        // This title is absent here but is what the search finds below, so it belongs to another
        // type.
        assertFalse(texts.contains("星海来信"));

        types.findViewById(R.id.btn_right).performClick();
        // started skips any other screens the list may start until a SearchBookActivity comes.
        Activity search = Screens.open(started(types, SearchBookActivity.class));
        // An empty search is refused before anything is sent.
        search.findViewById(R.id.btn_right).performClick();
        assertEquals(search.getString(R.string.please_input_search_content), awaitToast());
        ((TextView) search.findViewById(R.id.et)).setText("星海");
        // Same button as the empty attempt; now the field holds the query.
        search.findViewById(R.id.btn_right).performClick();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler);
        Screens.until(() -> Screens.texts(results).contains("星海来信"));
        // The other category's title must not come back for this query.
        assertFalse(Screens.texts(results).contains("雾港旧事"));
        Screens.tapText(results, "星海来信");
        Intent detail = started(search, NovelDetailActivity.class);
        // The default of 0 makes the check fail if the extra is missing.
        assertEquals(303, detail.getIntExtra("niId", 0));
    }
}
