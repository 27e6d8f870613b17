package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.boson.ui.create.fragment.CallForPagesFragment;
import com.ixtetor.fragment.FanfictionFragment;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The create tab's calls for pages: the list, a call's page with its works, the agreement and a
 * vote. A tall screen gives the call's page room for its works below its header.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CallForPagesTest extends CreateTestBase {

    /** The create tab's 征稿 tab, once its calls arrived. */
    static View callsList(MainActivity main) throws InterruptedException {
        FanfictionFragment tab = CreateTabTest.openCreateTab(main);
        Screens.tapText(tab.getView().findViewById(R.id.tab_layout), "征稿");
        Screens.idle();
        View list = null;
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof CallForPagesFragment) {
                list = fragment.getView();
            }
        }
        final View shown = list;
        Screens.until(() -> Screens.texts(shown).contains("星空短篇征稿"));
        return list;
    }

    /** The row of the call's works that shows the work's name. */
    static View row(Activity call, String name) {
        return Screens.scrollTo((RecyclerView) call.findViewById(R.id.mRecyclerView), name);
    }

    @Test
    public void aReaderOpensACallAndVotesForAWork() throws Exception {
        MainActivity main = logIn("13800000011", "111111");
        View calls = callsList(main);
        RecyclerView list = (RecyclerView) calls.findViewById(R.id.mRecyclerView);
        Screens.scrollTo(list, "侦探故事征稿");
        list.scrollToPosition(0);
        Screens.idle();
        Screens.tapText(calls, "星空短篇征稿");
        Activity call = Screens.open(Screens.nextStarted(main));
        Screens.until(() -> Screens.texts(call).contains("山海食堂的夜宵"));

        // Joining without agreeing to the terms is refused.
        call.findViewById(R.id.tv_join_button).performClick();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("同意协议后才能参与"));
        ShadowDialog.getLatestDialog().dismiss();

        int coins = server.store().user("13800000011").coin;
        row(call, "星河旅人·番外").findViewById(R.id.tv_vote2).performClick();
        assertTrue(awaitToast().startsWith("你的投票为作者增加了"));
        List<String> texts = Screens.texts(row(call, "星河旅人·番外"));
        assertTrue(texts.toString(), texts.contains("已投 31"));
        // The first vote in this call brings its red packet.
        assertEquals(coins + 88, server.store().user("13800000011").coin);
        assertEquals("31", call("fan/essayfanlist", "feiId", "31", "orderType", "H", "pageNow", "1")
                .getAsJsonObject("Data").getAsJsonArray("fanList").get(0).getAsJsonObject().get("voteNum").getAsString());
    }
}
