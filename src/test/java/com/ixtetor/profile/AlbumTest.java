/*
 * One Robolectric test of the profile's photo album. On the personal screen the add button asks
 * for the camera; a denial gives a toast, and a later grant leads to a photo and its upload
 * screen. The album grid then opens the photo's viewer, where it is set as cover and then deleted.
 * Each of those two steps is checked against the server's user/personalcenter answer. Finally a
 * picture picked from the phone's album goes up the same way.
 */
package com.ixtetor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


/**
 * The photo album of one's profile: a photo from the camera uploaded, the album, the photo as
 * cover, deleted; then a picture from the phone's album uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends ProfileTestBase {

    @Test
    public void aUserUploadsAPhotoMakesItTheCoverAndDeletesIt() throws Exception {
        // Opens the "my" tab signed in as this user; the personal row leads to the profile screen.
        View tab = myTab("13800000001", "123456");
        Activity mine = tapThrough(tab, R.id.layout_personal);
        Screens.until(() -> Screens.texts(mine).contains("小鱼"));
        // With no photos yet, the photo row is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.photo_linear).getVisibility());

        // Asked for the camera, the user first refuses, then allows it.
        mine.findViewById(R.id.iv_add).performClick();
        // The request that the add button made is read back, so the denied and granted results can
        // be given with its own request code.
        ShadowActivity.PermissionsRequest asked = shadowOf(mine).getLastRequestedPermission();
        mine.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        awaitToast(mine.getString(R.string.camera_permissions_are_banned));
        // The permission is granted in the shadow application before the granted result arrives,
        // so a check of the permission agrees with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        mine.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Screens.takePhoto(mine);
        // The photo leads to the upload screen, whose release button sends it.
        Activity upload = Screens.open(Screens.nextStarted(mine));
        upload.findViewById(R.id.release).performClick();
        Screens.until(upload::isFinishing);
        // The photo row appears once the upload is done.
        Screens.until(() -> mine.findViewById(R.id.photo_linear).getVisibility() == View.VISIBLE);

        mine.findViewById(R.id.more_photo).performClick();
        Activity album = Screens.open(Screens.nextStarted(mine));
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.recycler_view);
        // A date row, the add tile, the photo.
        Screens.until(() -> grid.findViewHolderForAdapterPosition(2) != null);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity viewer = Screens.open(Screens.nextStarted(album));
        Screens.until(() -> viewer.findViewById(R.id.tv_cover) != null);
        viewer.findViewById(R.id.tv_cover).performClick();
        awaitToast(viewer.getString(R.string.set_up_the_success));
        // After setting the cover, the server's personal-center answer names the uploaded photo's
        // URL as coverImgUrl, built on the test server's base URL.
        assertTrue(ask("user/personalcenter", "13800000001").contains("\"coverImgUrl\":\"" + server.baseUrl() + "qiniu/PLI13800000001"));

        viewer.findViewById(R.id.rl_del).performClick();
        Screens.until(viewer::isFinishing);
        // Deleting the only photo closes the viewer and hides the profile's photo row again.
        Screens.until(() -> mine.findViewById(R.id.photo_linear).getVisibility() == View.GONE);
        // The server's personal-center answer now has an empty photo list.
        assertTrue(ask("user/personalcenter", "13800000001").contains("\"userPhotoList\":[]"));

        // A picture from the album goes up the same way (the permission screen asked for first is
        // left behind).
        shadowOf(mine).clearNextStartedActivities();
        mine.findViewById(R.id.iv_add).performClick();
        // This time a picture is picked from the album instead of taking one.
        Screens.pickPicture(mine);
        Activity second = Screens.open(Screens.nextStarted(mine));
        second.findViewById(R.id.release).performClick();
        Screens.until(second::isFinishing);
        Screens.until(() -> mine.findViewById(R.id.photo_linear).getVisibility() == View.VISIBLE);
    }
}
