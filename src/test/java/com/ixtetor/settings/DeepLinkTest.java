package com.ixtetor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.PictureActivity;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app opened from a link by a logged-in user: the launcher routes the link to the callback
 * that its key names (drama or cartoon), else to the default one, which open the main screen with
 * the link's parameters; the main screen opens a drama's or a cartoon's link on its work's page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends AccountTestBase {

    /** The screen that the launcher opens for the link. */
    private static Intent open(String link) throws Exception {
        signIn("13800000001");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), PictureActivity.class);
        Activity start = Robolectric.buildActivity(PictureActivity.class, intent).setup().get();
        Intent next = Screens.nextStarted(start);
        assertTrue(start.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the main screen that the link started and the work's page that it opens, showing the text. */
    private static void opensWork(Intent main, String text) throws Exception {
        Intent work = Screens.nextStarted(Screens.open(main));
        assertEquals(ProjectDetailsActivity.class.getName(), work.getComponent().getClassName());
        Activity page = Screens.open(work);
        Screens.until(() -> Screens.texts(page).contains(text));
    }

    @Test
    public void linksOpenTheirWorksFromTheMainScreen() throws Exception {
        Intent main = open("https://mlink.example/vWoCNDCwqW1ekFnMSllC?piId=109");
        assertEquals("drama", main.getStringExtra("type"));
        opensWork(main, "第1集 月下初见");

        main = open("https://mlink.example/QKetcsLIePNlSeUgFwYI?piId=101&chapter=3");
        assertEquals("cartoon", main.getStringExtra("type"));
        assertEquals("3", main.getStringExtra("chapter"));
        opensWork(main, "星河旅人");

        // A key that nothing registered goes to the default callback: the parameters, no type,
        // and the main screen opens no work.
        main = open("https://mlink.example/AaB1?piId=101");
        assertEquals("101", main.getStringExtra("piId"));
        assertNull(main.getStringExtra("type"));
        Activity home = Screens.open(main);
        Screens.idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
