package com.ixtetor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.PictureActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app opened from a link by a logged-in user: the launcher routes the link to the callback
 * that its key names (drama or cartoon), else to the default one, which open the main screen with
 * the link's parameters.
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

    @Test
    public void linksOpenTheMainScreenWithTheirParameters() throws Exception {
        Intent main = open("https://mlink.example/vWoCNDCwqW1ekFnMSllC?piId=101");
        assertEquals("drama", main.getStringExtra("type"));
        assertEquals("101", main.getStringExtra("piId"));

        main = open("https://mlink.example/QKetcsLIePNlSeUgFwYI?piId=205&chapter=3");
        assertEquals("cartoon", main.getStringExtra("type"));
        assertEquals("205", main.getStringExtra("piId"));
        assertEquals("3", main.getStringExtra("chapter"));

        // A key that nothing registered goes to the default callback: the parameters, no type.
        main = open("https://mlink.example/AaB1?piId=101");
        assertEquals("101", main.getStringExtra("piId"));
        assertNull(main.getStringExtra("type"));
    }
}
