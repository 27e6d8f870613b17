package com.ixtetor.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.detail.LogDetailActivity;
import com.ixtetor.fragment.MixLogFragment;
import com.ixtetor.home.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stub server for the community tests, and what a user does in the community tab. */
abstract class CommunityTestBase extends AccountTestBase {

    @Before
    public void forgetToasts() {
        ShadowToast.reset();
    }

    /** Stores the seed account as the logged-in user, as a login leaves it, and opens the main screen. */
    static MainActivity signInToMain(String account) {
        signIn(account);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the main screen's community tab and returns its view. */
    static View openCommunity(MainActivity main) {
        return Screens.tab(main, R.string.tab_community, MixLogFragment.class);
    }

    /** The list of the community page now shown, once a row shows the text. */
    static RecyclerView shownList(View community, String text) throws InterruptedException {
        Screens.until(() -> Screens.texts(community.findViewById(R.id.container)).contains(text));
        return (RecyclerView) community.findViewById(R.id.container).findViewById(R.id.recycler_view);
    }

    /** The first row of the page now shown, once the user scrolled to the top and it shows the text. */
    static View topRow(View community, String text) throws InterruptedException {
        return Screens.topRow((RecyclerView) community.findViewById(R.id.container).findViewById(R.id.recycler_view), text);
    }

    /** Opens the post with the text from the watershed feed, once its page shows it. */
    static Activity openPost(MainActivity main, String text) throws Exception {
        RecyclerView feed = shownList(openCommunity(main), "猫咪侦探的新案子，大家猜猜谁是凶手？");
        Screens.scrollTo(feed, text).performClick();
        Activity post = Screens.open(Screens.nextStarted(main));
        assertTrue(post instanceof LogDetailActivity);
        Screens.until(() -> Screens.texts(post.findViewById(R.id.recycler_view)).contains(text));
        return post;
    }

    /** From the watershed feed's add button and its "发帖" choice to the post composer. */
    static Activity openComposer(MainActivity main, View community) throws Exception {
        shownList(community, "猫咪侦探的新案子，大家猜猜谁是凶手？");
        community.findViewById(R.id.container).findViewById(R.id.add).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tapText(choice.getContentView(), "发帖");
        return Screens.open(Screens.nextStarted(main));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
