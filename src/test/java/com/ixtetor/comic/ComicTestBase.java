package com.ixtetor.comic;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.home.FindFeedTest;
import com.ixtetor.home.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stub server for the comic tests, and the way a signed-in user walks to a work. */
public abstract class ComicTestBase extends AccountTestBase {

    /** The main screen, its find feed loaded. */
    static View feed() throws Exception {
        MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        return FindFeedTest.openFeed(main);
    }

    /** Taps the work's title in the find feed and opens its page, once its chapters show. */
    static Activity openWork(String title) throws Exception {
        View feed = feed();
        Screens.tapText(feed, title);
        Activity page = Screens.open(Screens.nextStarted((Activity) feed.getContext()));
        Screens.until(() -> Screens.texts(page).contains("第1话"));
        return page;
    }

    /** Taps tab i of a tab strip as a finger does. */
    static void tapTab(TabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        Screens.idle();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Taps the view and waits for the toast that tells the text (other screens may toast meanwhile). */
    static void tapForToast(View view, String text) throws InterruptedException {
        toastAfter(view::performClick, text);
    }

    /** Does what the user does and waits for the toast that tells the text. */
    static void toastAfter(Runnable action, String text) throws InterruptedException {
        ShadowToast.reset();
        action.run();
        Screens.until(() -> ShadowToast.showedToast(text));
    }

    /** The pages that the reader shows of its chapter. */
    static int pages(Activity reader) {
        return ((ViewGroup) reader.findViewById(R.id.cartoon_page_container)).getChildCount();
    }
}
