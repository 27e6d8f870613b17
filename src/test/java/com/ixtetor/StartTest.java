/*
 * These tests check the program's start against a stub server that runs for the whole class. One
 * test checks only the first screen that the launcher screen starts. The other walks a guest
 * through to the main screen and checks three things: that the stub store holds the account the
 * app saved, and that each page of the main screen's pager comes up resumed.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.ixtetor.activity.PictureActivity;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwxv.controller.useragreement.AgreementPrivacyActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the stub server take any free port; the app reads the resulting address from
        // the "server.url" property, which must be set before any screen opens.
        server = StubServer.start(0);
        System.setProperty("server.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void firstRunShowsTheAgreementFirst() throws Exception {
        Activity start = Robolectric.buildActivity(PictureActivity.class).setup().get();
        assertEquals(AgreementPrivacyActivity.class.getName(), Screens.nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void aTouristReachesTheMainScreenAndEveryTabShows() throws Exception {
        Activity main = StartProgram.walkToMain(line -> { });
        assertTrue(main instanceof MainActivity);
        // The walk logs in as a guest, so the saved user must carry the way value "2" and an
        // account and token that the server issued.
        assertEquals("2", App.getUserInfo().getWay());
        assertTrue(server.store().userByToken(App.getUserInfo().getAccount(), App.getUserInfo().getToken()) != null);
        ViewPager pages = (ViewPager) main.findViewById(R.id.view_pager);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i);
            // One idle lets the pager create and resume the page's fragment before it is looked
            // up.
            Screens.idle();
            // FragmentPagerAdapter tags its fragments "android:switcher:" + pager id + ":" +
            // position, so page 0 is found under "android:switcher:<id>:0".
            String tag = "android:switcher:" + R.id.view_pager + ":" + i;
            assertTrue(((MainActivity) main).getSupportFragmentManager().findFragmentByTag(tag).isResumed());
        }
    }
}
