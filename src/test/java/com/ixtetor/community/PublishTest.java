/*
 * Publishes a post from the watershed composer with two camera photos, then checks that it heads
 * the feed with the author's name and an image. takePhoto stands in for the camera app. It reads
 * the output Uri the composer put in the capture intent and writes a small JPEG to the matching
 * file under external storage. It then reports RESULT_OK by hand, so the composer picks up a file
 * that now exists.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.detail.ChatLogAddActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Publishing a post with two pictures from the watershed feed; it then tops that feed. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends CommunityTestBase {

    @Test
    public void aPostWithTwoPicturesShowsFirstInTheWatershed() throws Exception {
        MainActivity main = signInToMain("13800000002");
        View community = openCommunity(main);
        Activity add = openComposer(main, community);
        assertTrue(add instanceof ChatLogAddActivity);

        // Releasing with no text is refused with a toast.
        add.findViewById(R.id.release).performClick();
        assertEquals("请填写要发布的内容", awaitToast());

        ((TextView) add.findViewById(R.id.edittext)).setText("周末一起去看星河旅人的画展吧");
        // The two shades give the photos different red channels, so the two files differ.
        takePhoto(add, 40);
        takePhoto(add, 200);
        RecyclerView grid = (RecyclerView) add.findViewById(R.id.photo);
        // Release waits until the grid holds at least two items, so both photos are attached.
        Screens.until(() -> grid.getAdapter().getItemCount() >= 2);
        add.findViewById(R.id.release).performClick();
        assertEquals("发布成功", awaitToast());
        // A successful release starts MainActivity again.
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(add).getComponent().getClassName());

        // The new post must be the top row of the watershed feed after scrolling up. It shows the
        // signed-in account's nickname and the image area.
        View mine = topRow(community, "周末一起去看星河旅人的画展吧");
        assertEquals("阿狸", text(mine, R.id.main_name));
        assertEquals("the two uploaded pictures", View.VISIBLE, mine.findViewById(R.id.main_image).getVisibility());
    }

    /** Takes a photo: the camera button, the camera row, and the camera app writes the picture. */
    static void takePhoto(Activity screen, int shade) throws Exception {
        // Camera permission is granted first. The camera button then opens a dialog, and its
        // camera row starts the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.btn_camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = Screens.nextStarted(screen);
        // The composer names the place the picture must go through EXTRA_OUTPUT.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(shade, 120, 200));
        // The app's FileProvider shares the external storage as "external" (res/xml/file_paths.xml).
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        // The Uri's path after "/external/" is taken relative to external storage, so a path
        // /external/a/b.jpg becomes a/b.jpg there. Its folders are created before writing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, because the composer reads the file it already named in the
        // intent.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }
}
