/*
 * Checks that the web pages opened from the find feed greet the reader. Two entries on the feed
 * each start a screen whose WebView loads a page from a StubServer. The body behind the URL the
 * WebView last loaded is fetched and must hold the page's own text and a greeting built from the
 * nickname the app holds. The server is shared by the class and published through the server.url
 * property before the test.
 */
package com.ixtetor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.StartProgram;
import com.ixtetor.jnwtv.html5.BrowserActivity;
import com.ixtetor.jnwxv.controller.commonweb.CommonWebActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.StubServer;

/** The H5 pages the find feed opens: each gets a temporary token that tells the page the reader. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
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

    /** The page the screen's web view loaded, as the server serves it. */
    private static String loadedPage(Activity screen, int webViewId) throws Exception {
        WebView web = (WebView) screen.findViewById(webViewId);
        // Waits until the shadow WebView has recorded a loaded URL; the page body is then read by
        // fetching that same URL directly.
        Screens.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The delimiter \A matches only at the input's start, so next returns the whole body
            // as one token; an empty body makes next throw NoSuchElementException.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void theFeedsPagesOpenWithATokenThatNamesTheReader() throws Exception {
        MainActivity main = (MainActivity) StartProgram.walkToMain(line -> { });
        View feed = FindFeedTest.openFeed(main);
        // Built from the user info the app holds, so both pages must carry that exact nickname
        // after the fixed prefix.
        String greeting = "欢迎你，" + App.getUserInfo().getUsernick();

        // The second banner (bannerType "2") opens its page in the in-app browser.
        ViewGroup pager = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is its pager, and the pager's child at index 1 is clicked.
        pager.getChildAt(1).performClick();
        Intent browse = Screens.nextStarted(main);
        assertEquals(BrowserActivity.class.getName(), browse.getComponent().getClassName());
        String page = loadedPage(Screens.open(browse), R.id.browser_web);
        assertTrue(page, page.contains("夏日祭") && page.contains(greeting));

        // The activity banner's first picture (busiType "9") asks for the token itself.
        RecyclerView rows = (RecyclerView) feed.findViewById(R.id.mRecyclerView);
        View activities = null;
        // At most 40 rounds of 150 pixels, 6000 in all. Each round scans the laid-out rows for
        // view type 6, keeps the last match and scrolls, and the loop tests for a match only
        // before the next round. With no match, activities stays null and the click that follows
        // throws NullPointerException.
        for (int i = 0; i < 40 && activities == null; i++) {
            for (int row = 0; row < rows.getChildCount(); row++) {
                if (rows.getChildViewHolder(rows.getChildAt(row)).getItemViewType() == 6) {
                    activities = rows.getChildAt(row);
                }
            }
            rows.scrollBy(0, 150);
            Screens.idle();
        }
        ((ViewGroup) ((ViewGroup) activities.findViewById(R.id.banner)).getChildAt(0)).getChildAt(0).performClick();
        Intent web = Screens.nextStarted(main);
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // This screen's WebView is found by webView, not by the browser's browser_web id.
        page = loadedPage(Screens.open(web), R.id.webView);
        // The second page must name the same nickname as the first.
        assertTrue(page, page.contains("人气投票") && page.contains(greeting));
    }
}
