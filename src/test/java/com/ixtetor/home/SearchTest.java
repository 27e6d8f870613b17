/*
 * Checks the search screen reached through the create tab's right-hand button, against a
 * StubServer shared by both tests whose address goes into the server.url property before any test.
 * A logged-in reader gets a SearchActivity whose results for a keyword list the matching works and
 * leave out one that does not match. A guest who taps the same button gets a dialog and no new
 * screen.
 */
package com.ixtetor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.StartProgram;
import com.ixtetor.activity.SearchActivity;
import com.ixtetor.fragment.FanfictionFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** The search that the create tab's search button opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * One server for the class, started before the first test and stopped after the last.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("server.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grantPhoneState() {
        // Granted before every test, the guest one included.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Selects the create tab in the bottom bar; its buttons work once it was shown. */
    private static View searchButton(MainActivity main) {
        // The content view's first child is the screen layout, and its child at index 1 is where
        // the create label is tapped.
        ViewGroup screen = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        Screens.tapText(screen.getChildAt(1), main.getString(R.string.create));
        // Idling lets the tab switch finish, so the create fragment is among the manager's
        // fragments when they are scanned.
        Screens.idle();
        // Only top-level fragments are scanned. The first FanfictionFragment's btn_right is
        // returned, and if none is found an AssertionError with a message fails the test.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FanfictionFragment) {
                return fragment.getView().findViewById(R.id.btn_right);
            }
        }
        throw new AssertionError("no create tab");
    }

    @Test
    public void aKeywordFindsTheCartoonsAndThePictureDramas() throws Exception {
        MainActivity main = RankTest.logIn("13800000001", "123456");
        searchButton(main).performClick();
        Intent intent = Screens.nextStarted(main);
        // The target class is checked on the intent before the screen is opened from it.
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = Screens.open(intent);
        ((TextView) search.findViewById(R.id.et_search)).setText("治愈");
        // The search runs when the text 搜索 is tapped, after the keyword has been typed.
        Screens.tapText(search.getWindow().getDecorView(), "搜索");
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(results).contains("雨夜来信"));
        // Both 雨夜来信 and 白夜 must be among the results for the keyword 治愈.
        assertTrue(Screens.texts(results).contains("白夜"));
        // The picture dramas follow the cartoons; a work without the keyword is not there.
        Screens.scrollTo(results, "海底书店");
        // contains compares whole titles, so no row on screen after the scroll may read exactly
        // 星河旅人.
        assertFalse(Screens.texts(results).contains("星河旅人"));
    }

    @Test
    public void aGuestIsAskedToLogInInstead() throws Exception {
        // walkToMain reaches the main screen without any login, and its line callback does nothing
        // here.
        MainActivity main = (MainActivity) StartProgram.walkToMain(line -> { });
        searchButton(main).performClick();
        Screens.idle();
        // getNextStartedActivity is null when the click started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The null check comes first, since getLatestDialog is null if no dialog was shown.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
