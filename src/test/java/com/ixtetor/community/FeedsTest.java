/*
 * Drives one signed-in user through the community tab's feeds in a single test: a like and a
 * follow made in the watershed feed, then the recommended, followed and resource feeds reached
 * through the tab bar. Each action goes to the stub server, so the test waits with Screens.until
 * for the answer to show before moving on. The order matters, because the followed feed can only
 * list the author once the follow has been stored.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The community tab's four feeds: like a post, follow its author, and what each feed then shows. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest extends CommunityTestBase {

    @Test
    public void likeAndFollowInTheWatershedThenTheOtherFeeds() throws Exception {
        MainActivity main = signInToMain("13800000002");
        View community = openCommunity(main);
        RecyclerView list = shownList(community, "猫咪侦探的新案子，大家猜猜谁是凶手？");
        assertTrue(Screens.texts(list.getChildAt(0)).contains("猫咪侦探的新案子，大家猜猜谁是凶手？"));

        // Before the tap, the count field shows the label "赞" rather than a number. The tap is
        // answered by the server, so the test polls until the field reads "1".
        View food = Screens.scrollTo(list, "山海食堂的菜单里你最想吃哪道？");
        assertEquals("赞", text(food, R.id.main_praise));
        food.findViewById(R.id.iv_praise).performClick();
        Screens.until(() -> "1".equals(text(food, R.id.main_praise)));

        // The follow button's label changes from "+关注" to "已关注" only after the server stores the
        // follow, which the followed feed below relies on.
        View stars = Screens.scrollTo(list, "星河旅人第12话更新了，这一话的星空画了整整一周！");
        assertEquals("+关注", text(stars, R.id.tv_attention));
        stars.findViewById(R.id.ll_attention).performClick();
        Screens.until(() -> "已关注".equals(text(stars, R.id.tv_attention)));

        View tabs = community.findViewById(R.id.tab_layout);
        Screens.tapText(tabs, "推荐");
        list = shownList(community, "星河旅人第12话更新了，这一话的星空画了整整一周！");
        assertTrue(Screens.texts(list.getChildAt(0)).contains("星河旅人第12话更新了，这一话的星空画了整整一周！"));
        Screens.scrollTo(list, "山海食堂的菜单里你最想吃哪道？");

        // The followed feed holds only the one author followed above, so its size is fixed at two
        // posts, two works and the footer, five items in all.
        Screens.tapText(tabs, "关注");
        list = shownList(community, "更新至第12集");
        Screens.scrollTo(list, "更新至第21集");
        Screens.scrollTo(list, "星河旅人第12话更新了，这一话的星空画了整整一周！");
        assertEquals("two posts and two works of the one followed user, then the footer", 5, list.getAdapter().getItemCount());

        // In the resource feed, opening a link and pressing add each show a refusing dialog
        // instead of acting, one for level and one for membership.
        Screens.tapText(tabs, "资源");
        list = shownList(community, "雨夜来信原声");
        View music = Screens.scrollTo(list, "雨夜来信原声");
        assertEquals("含1个链接", text(music, R.id.link_sub));
        music.findViewById(R.id.layout_link).performClick();
        assertTrue(dialogTexts().contains("该资源需要等级达到LV.3"));
        community.findViewById(R.id.container).findViewById(R.id.add).performClick();
        assertTrue(dialogTexts().contains("开通会员后才能发布资源"));
    }

    /**
     * Reads every text in the newest dialog's window, so call it only after an action that shows a
     * dialog.
     */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return Screens.texts(dialog.getWindow().getDecorView());
    }
}
