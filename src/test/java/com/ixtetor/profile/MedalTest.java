/*
 * Opens the medals screen from the "my" tab of account ...01. Tapping the button of a medal not
 * earned shows no success toast, while using an earned medal does. A freshly opened screen then
 * marks that medal as in use and still offers the use label on another. The medals helper waits
 * for two medals' texts and scrolls to a third, so every row the test checks has been bound.
 */
package com.ixtetor.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The medals screen of the "my" tab: every medal, and wearing an earned one. */
@RunWith(RobolectricTestRunner.class)
public class MedalTest extends ProfileTestBase {

    private static RecyclerView medals(Activity screen) throws InterruptedException {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        awaitTexts(list, "新人", "送礼达人");
        // Scrolling to the last row that is checked makes the adapter bind it before the test
        // looks for its views.
        Screens.scrollTo(list, "人气之星");
        return list;
    }

    @Test
    public void aUserWearsAnEarnedMedalButNotOneNotEarned() throws Exception {
        View tab = myTab("13800000001", "123456");
        Activity screen = tapThrough(tab, R.id.medalLinearLayout);
        RecyclerView list = medals(screen);
        // An earned medal's row shows how it was earned.
        assertTrue(Screens.texts(Screens.scrollTo(list, "送礼达人")).contains("送出礼物获得"));

        // Not earned: the button does nothing.
        Screens.scrollTo(list, "人气之星").findViewById(R.id.right).performClick();
        // Idling runs any pending work, so a success toast sent for this tap would already be
        // recorded.
        Screens.idle();
        assertFalse(ShadowToast.showedToast(screen.getString(R.string.use_success)));

        Screens.tapText(Screens.scrollTo(list, "送礼达人"), screen.getString(R.string.use));
        awaitToast(screen.getString(R.string.use_success));

        // A new screen is opened so the in-use state comes from the server, not from the old rows.
        RecyclerView again = medals(tapThrough(tab, R.id.medalLinearLayout));
        assertTrue(Screens.texts(Screens.scrollTo(again, "送礼达人")).contains(screen.getString(R.string.has_been_used)));
        // The medal not chosen keeps the use label, so only one medal shows as in use.
        assertTrue(Screens.texts(Screens.scrollTo(again, "新人")).contains(screen.getString(R.string.use)));
    }
}
