package com.ixtetor.novel;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.home.FindFeedTest;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.RankTest;

/** The stub server for the novel tests, and the way a reader goes from the main screen to a novel. */
abstract class NovelTestBase extends AccountTestBase {

    /** Logs in and opens the novels of the home feed's categories shortcut. */
    static Activity categories(String phone, String password) throws Exception {
        return categories(RankTest.logIn(phone, password));
    }

    static Activity categories(MainActivity main) throws Exception {
        Screens.tapText(FindFeedTest.openFeed(main), "分类");
        return Screens.open(Screens.nextStarted(main));
    }

    /** From the category list, the novel's detail screen once it lists the chapter (newest first). */
    static Activity detail(Activity categories, String novel, String chapter) throws Exception {
        RecyclerView list = (RecyclerView) categories.findViewById(R.id.ry);
        Screens.until(() -> Screens.texts(list).contains(novel));
        Screens.tapText(list, novel);
        Activity detail = Screens.open(Screens.nextStarted(categories));
        View root = detail.getWindow().getDecorView();
        Screens.until(() -> Screens.texts(root).contains(chapter));
        return detail;
    }

    /** Swipes the home feed's banner to the page at that index and taps it. */
    static void tapBanner(View feed, int index) {
        ViewPager pager = (ViewPager) ((ViewGroup) feed.findViewById(R.id.banner)).getChildAt(0);
        pager.setCurrentItem(index, false);
        Screens.idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no banner " + index);
    }

    /** Whether a visible text under root holds the words. */
    static boolean shows(View root, String words) {
        for (String text : Screens.texts(root)) {
            if (text.contains(words)) {
                return true;
            }
        }
        return false;
    }

    /** The next screen of that kind that is started (the main screen may start others meanwhile). */
    static Intent started(Activity from, Class<? extends Activity> type) throws InterruptedException {
        Intent intent;
        do {
            intent = Screens.nextStarted(from);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
