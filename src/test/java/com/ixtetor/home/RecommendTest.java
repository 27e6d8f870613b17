/*
 * Checks, against a stub server, that the home tab's recommended list is built from the logged-in
 * reader's history. A history saved in the app cache before login sets the order and keeps the
 * read work out. Logging out and in as another account gives a list that holds that work. One
 * StubServer serves both tests, and its address goes into the server.url system property before
 * any test runs. Each test logs in through RankTest, taps the recommended page, and finds its
 * RecyclerView among the home fragment's child fragments.
 */
package com.ixtetor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.SignOutTest;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.boson.ui.my.model.HistoryRecord;
import com.ixtetor.cache.ACache;
import com.ixtetor.jnwxv.controller.homerecommend.HomeRecommendFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import server.StubServer;

/** The home tab's recommendations, worked out by the server from the reading history. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    /**
     * Shared by both tests: started before the first and stopped after the last, so both talk to
     * one server and see whatever state the other left there.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // The base URL is read back from the started server rather than built from the argument.
        server = StubServer.start(0);
        // Set in the @BeforeClass step, so the property holds the stub's address before any test
        // starts an activity.
        System.setProperty("server.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void grantPhoneState() {
        // Runs before each test; the permission is granted on Robolectric's shadow of the
        // application, so no prompt appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The list of the home tab's 推荐 page, once it is tapped. */
    private static RecyclerView recommendations(MainActivity main) {
        // The page is reached by its visible label, taken from R.string.recommended.
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.recommended));
        RecyclerView list = null;
        // Only the first top-level fragment's children are searched. If several are
        // HomeRecommendFragment, the last one's list is kept. If none is, null is returned, which
        // is why the wait conditions below test for null first.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (fragment instanceof HomeRecommendFragment) {
                list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        return list;
    }

    /** Logs in the user who had read 山海食堂 (治愈|奇幻) on this phone; the reader keeps that history. */
    private static MainActivity logInAReaderOf104() throws Exception {
        // A list of one type-1 record for work 104 is the whole history. It is saved as JSON under
        // the phone number followed by MY_HISTORY_RECORD, and it is written before the login
        // below.
        HistoryRecord read = new HistoryRecord();
        read.setType(1);
        read.setPiId("104");
        ACache.get(RuntimeEnvironment.getApplication()).put("13800000001MY_HISTORY_RECORD",
                new Gson().toJson(Collections.singletonList(read)));
        return RankTest.logIn("13800000001", "123456");
    }

    @Test
    public void worksLikeTheOnesReadAreRecommended() throws Exception {
        MainActivity main = logInAReaderOf104();
        RecyclerView list = recommendations(main);
        final RecyclerView shown = list;
        Screens.until(() -> shown != null && Screens.texts(shown).contains("时间邮局"));
        List<String> texts = Screens.texts(shown);
        // indexOf gives -1 for a missing title, so the check fails if 海底书店 is not shown: an index
        // of 0 or more is never below -1.
        assertTrue(texts.toString(), texts.indexOf("时间邮局") < texts.indexOf("海底书店"));
        Screens.scrollTo(shown, "山海食堂的夜宵");
        texts = Screens.texts(shown);
        // contains compares whole strings, so the row 山海食堂的夜宵 reached by the scroll does not count
        // as the read work 山海食堂; each of the two titles must be absent on its own.
        assertFalse(texts.toString(), texts.contains("星河旅人") || texts.contains("山海食堂"));

        // Scrolled back and idled so the 时间邮局 row is laid out again before it is tapped.
        list.scrollToPosition(0);
        Screens.idle();
        Screens.tapText(shown, "时间邮局");
        Intent details = Screens.nextStarted(main);
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The tapped row opens the detail screen for work 105, passed as the piId string extra.
        assertEquals("105", details.getStringExtra("piId"));
    }

    @Test
    public void aSecondUserOfThePhoneGetsRecommendationsOfHerOwn() throws Exception {
        MainActivity main = logInAReaderOf104();
        RecyclerView first = recommendations(main);
        Screens.until(() -> first != null && Screens.texts(first).contains("时间邮局"));
        assertFalse(Screens.texts(first).contains("山海食堂"));

        // He logs out in the settings, and another user, who has read nothing, logs in.
        Activity settings = SignOutTest.logOut(main);
        Activity form = Screens.tapThrough(Screens.open(Screens.nextStarted(settings)), R.id.confirm);
        // The second account logs in by password on the login form, and its list is found the same
        // way as the first.
        RecyclerView second = recommendations(RankTest.passwordLogIn(form, "13800000002", "654321"));
        // Nothing in this test writes history under the second number's cache key, and the work
        // kept from the first account's list must show here.
        Screens.until(() -> second != null && Screens.texts(second).contains("山海食堂"));
    }
}
