/*
 * Covers three picture flows using files made on the spot. The avatar sheet on the profile screen
 * sends an album pick on to the crop screen. The album-upload grid opens a preview that deletes a
 * picture and returns the shorter list. The pager viewer opens on two of the stub server's images.
 * picture() writes a small solid-colour JPEG into the app's files folder. parceled() round-trips
 * an intent through a Parcel, so extras reach the next screen the way the system would pass them.
 */
package com.ixtetor.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.picture.PhotoCropActivity;
import com.ixtetor.activity.picture.PreviewImagesActivity;
import com.ixtetor.activity.user.AmendUserInfoActivity;
import com.ixtetor.activity.user.UploadAlbumsActivity;
import com.ixtetor.jnwtv.common.AcdseeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The picture sheet (camera or album), the preview of picked pictures and the full-screen viewer. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest extends AccountTestBase {

    /**
     * Writes a 48×48 bitmap filled with one colour as a JPEG at quality 90 and returns the file,
     * so the test can compare its bytes with what the next screen receives.
     */
    private static File picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The intent as the system hands it to the other screen: written to a parcel and read back. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The position must go back to the start before reading, since writing leaves it at the
        // end of the data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The copy has already read everything it needs, so the parcel can be recycled before the
        // copy is used.
        parcel.recycle();
        return copy;
    }

    /** The profile's avatar row: the sheet's words, 取消 starts nothing, 相册 hands the pick to the crop screen. */
    @Test
    public void aPictureFromTheAlbumReachesTheCropScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmendUserInfoActivity.class);
        intent.putExtra("name", "小鱼");
        Activity profile = Screens.open(intent);
        profile.findViewById(R.id.personal_img_r).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("拍照", "相册", "取消"), Screens.texts(sheet.getWindow().getDecorView()));
        Screens.tapText(sheet.getWindow().getDecorView(), "取消");
        // Cancel must both dismiss the sheet and start no activity.
        assertTrue(!sheet.isShowing() && shadowOf(profile).getNextStartedActivity() == null);

        profile.findViewById(R.id.personal_img_r).performClick();
        Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        Intent album = Screens.nextStarted(profile);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File picked = picture("picked.jpg", 0xff33aa66);
        // The album pick is delivered as the result of the very intent the profile started, with a
        // file URI as its data.
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = Screens.nextStarted(profile);
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets a file path rather than the URI; equal bytes show the picked
        // picture arrives unchanged.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                Files.readAllBytes(new File(crop.getStringExtra("image_path")).toPath()));
    }

    /** Pictures picked for the album upload: the preview deletes one, the upload screen keeps the other. */
    @Test
    public void thePreviewDeletesAPickedPicture() throws Exception {
        signIn("13800000001");
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(picture("a.jpg", 0xffcc3333).getPath(),
                picture("b.jpg", 0xff3333cc).getPath()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadAlbumsActivity.class);
        intent.putStringArrayListExtra("selected_images", paths);
        Activity upload = Screens.open(intent);
        RecyclerView grid = (RecyclerView) upload.findViewById(R.id.recyclerview);
        // Idling lets the grid lay out its cells, so getChildAt(1) finds the second one.
        Screens.idle();
        // Tapping the second cell opens the preview on that picture, which is why the title first
        // reads 2/2.
        grid.getChildAt(1).performClick();
        Intent start = Screens.nextStarted(upload);
        Activity preview = Screens.open(parceled(start));
        assertTrue(preview instanceof PreviewImagesActivity);
        assertEquals("2/2", text(preview, R.id.title));
        // Deleting the shown picture leaves one, and the title recounts to 1/1.
        preview.findViewById(R.id.preview_delete).performClick();
        assertEquals("1/1", text(preview, R.id.title));
        preview.finish();

        // The preview's result is parceled like the start intent and delivered to the upload
        // screen under the same request intent.
        shadowOf(upload).receiveResult(start, shadowOf(preview).getResultCode(), parceled(shadowOf(preview).getResultIntent()));
        Screens.idle();
        assertEquals(Arrays.asList(paths.get(0)), shadowOf(preview).getResultIntent().getStringArrayListExtra("selected_images"));
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /** The full-screen viewer of a post's two pictures, as the posts, profiles and albums open it. */
    @Test
    public void theViewerSwipesThroughThePictures() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), UploadAlbumsActivity.class));
        // Index 1 opens the viewer on the second of the two images, hence the first indicator 2/2.
        AcdseeActivity.startImagePagerActivity(screen, Arrays.asList(server.baseUrl() + "res/post_1.png",
                server.baseUrl() + "res/post_2.png"), 1);
        Activity viewer = Screens.open(Screens.nextStarted(screen));
        assertEquals("2/2", text(viewer, R.id.acdsee_indicator));
        ((ViewPager) viewer.findViewById(R.id.acdsee_pager)).setCurrentItem(0);
        assertEquals("1/2", text(viewer, R.id.acdsee_indicator));
        // Paging back within the viewer starts no other screen.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
