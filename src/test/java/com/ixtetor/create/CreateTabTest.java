package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.boson.ui.create.fragment.CreateFragment;
import com.ixtetor.fragment.FanfictionFragment;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The create tab: the ranks of fan works by reads, the newest works, the rank pages and their past periods. */
@RunWith(RobolectricTestRunner.class)
public class CreateTabTest extends CreateTestBase {

    /** Taps the main screen's create tab, then its own create tab; returns the create tab's fragment. */
    static FanfictionFragment openCreateTab(MainActivity main) throws InterruptedException {
        View pager = main.findViewById(R.id.view_pager);
        Screens.tapText(((ViewGroup) pager.getParent()).getChildAt(1), "创作");
        Screens.idle();
        FanfictionFragment tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FanfictionFragment) {
                tab = (FanfictionFragment) fragment;
            }
        }
        Screens.tapText(tab.getView().findViewById(R.id.tab_layout), "创作");
        Screens.idle();
        return tab;
    }

    static View createList(FanfictionFragment tab) throws InterruptedException {
        View list = null;
        for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
            if (fragment instanceof CreateFragment) {
                list = fragment.getView();
            }
        }
        final View shown = list;
        Screens.until(() -> Screens.texts(shown).contains("日更榜"));
        return list;
    }

    @Test
    public void theRanksCountReadsAndTheirPagesGoBackInTime() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        View create = createList(openCreateTab(main));
        List<String> texts = Screens.texts(create);
        // This week: 201 was read 208 times, 202 127, 203 67; today 203 leads with 45.
        assertTrue(texts.toString(), texts.indexOf("+208点击") < texts.indexOf("+127点击"));
        assertTrue(texts.toString(), texts.indexOf("日榜") < texts.indexOf("+45点击"));
        // The newest works: 203 released a chapter today, before 201 (yesterday).
        RecyclerView grid = (RecyclerView) create.findViewById(R.id.mRecyclerView);
        Screens.scrollTo(grid, "猫咪侦探外传");
        texts = Screens.texts(create);
        assertTrue(texts.toString(), texts.lastIndexOf("山海食堂的夜宵") > texts.indexOf("日更榜"));

        // The week section's "more" opens the rank screen on its week page.
        while (grid.canScrollVertically(-1)) {
            grid.scrollBy(0, -150);
            Screens.idle();
        }
        Screens.tapText(create, "更多");
        Intent more = Screens.nextStarted(main);
        assertEquals(3, more.getIntExtra("TYPE", 0));
        Activity ranks = Screens.open(more);
        ViewPager pages = (ViewPager) ranks.findViewById(R.id.mViewPager);
        assertEquals(3, pages.getCurrentItem());
        assertTrue(Screens.texts(ranks.findViewById(R.id.mRecyclerView)).contains("周榜"));
        // The week page is the one that shows its past weeks once its ranking arrived.
        View[] week = new View[1];
        Screens.until(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                List<String> page = Screens.texts(pages.getChildAt(i));
                if (page.contains("往期周榜") && page.contains("+208点击")) {
                    week[0] = pages.getChildAt(i);
                }
            }
            return week[0] != null;
        });

        // Last week 201 was read 201 times and 202 168 times; the week before is there too.
        Screens.tapText(week[0], "往期周榜");
        Activity past = Screens.open(Screens.nextStarted(ranks));
        Screens.until(() -> Screens.texts(past).contains("+201点击"));
        texts = Screens.texts(past);
        assertTrue(texts.toString(), texts.indexOf("+201点击") < texts.indexOf("+168点击"));

        // A work of the rank opens its page.
        Screens.tapText(past.getWindow().getDecorView(), "星河旅人·番外");
        Intent work = Screens.nextStarted(past);
        assertEquals(DoujinNumActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("201", work.getStringExtra("fId"));
    }
}
