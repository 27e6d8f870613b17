/*
 * Logs in with a password, going through the launcher, agreement and login screens, then opens the
 * rank screen from the find feed's 排行榜. The three pages of its pager are read as the chase, sales
 * and fans ranks. The test waits until all three hold data, then checks the order in the chase and
 * fans ranks and the owner and editor lines of the sales rank. It also checks the user's own place
 * in the bottom bar. logIn and passwordLogIn are public so other tests can reach the main screen
 * as a logged-in user.
 */
package com.ixtetor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.PictureActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** The rank screen that the find feed's "排行榜" opens: cartoons by chasers and by sales, users by fans. */
@RunWith(RobolectricTestRunner.class)
public class RankTest {
    /**
     * There is one stub server per class, and its URL reaches the app through the server.url
     * system property.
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

    /** The user lets the app read the phone state when the login asks. */
    @Before
    public void grantPhoneState() {
        // Robolectric's shadow application records the grant, so a permission check during the
        // login finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** From the launcher through the agreement to the login screen's password form, then in. */
    public static MainActivity logIn(String phone, String password) throws Exception {
        Activity screen = Robolectric.buildActivity(PictureActivity.class).setup().get();
        // The launcher starts the next screen itself, so that screen is opened from the intent it
        // started.
        screen = Screens.open(Screens.nextStarted(screen));
        screen = Screens.tapThrough(screen, R.id.btn_ag_agree);
        screen = Screens.tapThrough(screen, R.id.btn_know);
        // Each tapThrough taps a button and goes on to the screen the tap opens: agree, know, then
        // confirm, which leads to the password form.
        return passwordLogIn(Screens.tapThrough(screen, R.id.confirm), phone, password);
    }

    /** Types the phone and the password into the login screen's password form and logs in. */
    public static MainActivity passwordLogIn(Activity form, String phone, String password) throws Exception {
        ((TextView) form.findViewById(R.id.phone_edit)).setText(phone);
        ((TextView) form.findViewById(R.id.password_edit)).setText(password);
        // register_but submits the form here, and the cast requires the screen it opens to be the
        // main one.
        return (MainActivity) Screens.tapThrough(form, R.id.register_but);
    }

    @Test
    public void theThreeRanksAndTheUsersOwnPlace() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        // The rank screen is opened from the feed as the logged-in user, so the bottom bar below
        // shows that account.
        Screens.tapText(FindFeedTest.openFeed(main), "排行榜");
        Activity ranks = Screens.open(Screens.nextStarted(main));
        ViewPager pages = (ViewPager) ranks.findViewById(R.id.mViewPager);
        View chased = pages.getChildAt(0);
        View sold = pages.getChildAt(1);
        View fans = pages.getChildAt(2);
        // The test waits for all three pages together, so each page's order is checked only after
        // its own data has arrived.
        Screens.until(() -> Screens.texts(chased).contains("星河旅人") && Screens.texts(sold).contains("星河旅人")
                && Screens.texts(fans).contains("林深"));
        List<String> texts = Screens.texts(chased);
        // On the chase rank 星河旅人 must come before 山海食堂.
        assertTrue(texts.toString(), texts.indexOf("星河旅人") < texts.indexOf("山海食堂"));
        assertTrue(Screens.texts(sold).containsAll(Arrays.asList("剧主：林深", "编辑：阿狸")));

        Screens.tapText(ranks.getWindow().getDecorView(), "追星榜");
        // Tapping the 追星榜 tab turns the pager to index 2, the fans page.
        assertEquals(2, pages.getCurrentItem());
        texts = Screens.texts(fans);
        assertTrue(texts.toString(), texts.indexOf("林深") < texts.indexOf("夏小满"));
        // The bottom bar sits outside the pager and must show 未上榜, 小鱼 and +0粉丝 for this account.
        assertTrue(Screens.texts(ranks.findViewById(R.id.ll_bottom)).containsAll(Arrays.asList("未上榜", "小鱼", "+0粉丝")));
    }
}
