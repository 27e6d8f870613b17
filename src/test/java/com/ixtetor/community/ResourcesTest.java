/*
 * Exercises publishing and searching in the community's resources tab. The first test signs in
 * with a VIP account and opens the release screen from the feed's add button. It checks that a
 * missing title is refused, fills two link rows, marks the post members-only, and expects the post
 * at the top of the feed with its link count and corner label. The second test opens the search
 * screen and checks that an empty search is refused. It then searches by pressing Enter, likes a
 * found post, and searches again with the button, expecting the new results to replace the old
 * ones.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ResourcesReleaseActivity;
import com.ixtetor.activity.SourceLogSearchActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resources feed: a VIP publishes a resource post with two links; searching resource posts. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest extends CommunityTestBase {

    @Test
    public void aVipPublishesAResourcePostForMembers() throws Exception {
        MainActivity main = signInToMain("13800000001");
        View community = openCommunity(main);
        Screens.tapText(community.findViewById(R.id.tab_layout), "资源");
        // Waiting for a known resource post makes sure the tab's list has loaded before its add
        // button is used.
        shownList(community, "雨夜来信原声");
        community.findViewById(R.id.container).findViewById(R.id.add).performClick();
        Activity release = Screens.open(Screens.nextStarted(main));
        assertTrue(release instanceof ResourcesReleaseActivity);

        ((TextView) release.findViewById(R.id.edittext)).setText("星河旅人的分镜稿");
        // Only the body has been filled, so the release is refused for the missing title.
        release.findViewById(R.id.release).performClick();
        assertEquals("请填写要发布的标题", awaitToast());

        ((TextView) release.findViewById(R.id.title_et)).setText("星河旅人分镜合集");
        // Each click adds one row to link_container; child 1 of each row is the editable text,
        // which is set below for both rows.
        release.findViewById(R.id.btn_add).performClick();
        release.findViewById(R.id.btn_add).performClick();
        ViewGroup links = (ViewGroup) release.findViewById(R.id.link_container);
        ((TextView) ((ViewGroup) links.getChildAt(0)).getChildAt(1)).setText("网盘 pan-9-1 提取码 k9m8");
        ((TextView) ((ViewGroup) links.getChildAt(1)).getChildAt(1)).setText("网盘 pan-9-2 提取码 n7p6");
        release.findViewById(R.id.vip_ll).performClick();
        release.findViewById(R.id.release).performClick();
        assertEquals("发布成功", awaitToast());
        // After publishing, the release screen starts MainActivity instead of only finishing.
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(release).getComponent().getClassName());

        View mine = topRow(community, "星河旅人分镜合集");
        // The count in the label follows from the two link rows filled in above.
        assertEquals("含2个链接", text(mine, R.id.link_sub));
        assertEquals("the members-only corner label", View.VISIBLE, mine.findViewById(R.id.splante).getVisibility());
    }

    @Test
    public void searchingResourcesByWordsAndAnEmptySearch() throws Exception {
        MainActivity main = signInToMain("13800000002");
        View community = openCommunity(main);
        Screens.tapText(community.findViewById(R.id.tab_layout), "资源");
        community.findViewById(R.id.btn_right).performClick();
        Activity search = Screens.open(Screens.nextStarted(main));
        assertTrue(search instanceof SourceLogSearchActivity);

        search.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入搜索内容", awaitToast());

        TextView words = (TextView) search.findViewById(R.id.et);
        words.setText("素材");
        // Enter arrives as a key-up event on the field, the way a keyboard's Enter would, and that
        // starts the search.
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler);
        Screens.until(() -> Screens.texts(results).contains("古风配音素材合集"));
        View found = Screens.scrollTo(results, "古风配音素材合集");
        assertEquals("1", text(found, R.id.main_praise));
        found.findViewById(R.id.iv_praise).performClick();
        // The like count rises from 1 to 2 only after the request returns, so it is polled instead
        // of asserted at once.
        Screens.until(() -> "2".equals(text(found, R.id.main_praise)));
        // Besides the one matching post, the adapter counts a footer row, which gives 2.
        assertEquals("one match and the footer", 2, results.getAdapter().getItemCount());

        // This search uses the button instead of Enter; the earlier match must be gone from the
        // new results.
        words.setText("原声");
        search.findViewById(R.id.btn_right).performClick();
        Screens.until(() -> Screens.texts(results).contains("雨夜来信原声"));
        assertTrue(!Screens.texts(results).contains("古风配音素材合集"));
    }
}
