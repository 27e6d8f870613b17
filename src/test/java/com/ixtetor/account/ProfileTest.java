/*
 * Tests the profile screen for the signed-in account 13800000001. It covers changing the nick and
 * status through their dialogs, refusing a taken or blank nick and a blank address or
 * introduction, and the avatar flow from camera through crop to upload. openProfile signs in and
 * opens the screen with the extras it is given. editInDialog taps a row, fills the latest dialog
 * and confirms it. Outcomes are read from toasts, the screen's text and the user kept by the stub
 * server.
 */
package com.ixtetor.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.user.AmendUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.User;

/** Editing my profile on AmendUserInfoActivity: the fields, the status, the avatar upload. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTestBase {

    /** Signed in as 13800000001, the profile screen as the profile page opens it. */
    private static Activity openProfile() throws Exception {
        // Signing in comes before the launch so the screen loads this account's data.
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmendUserInfoActivity.class);
        intent.putExtra("name", "小鱼");
        intent.putExtra("nextLvAmount", "100");
        intent.putExtra("overAmount", "20");
        intent.putExtra("lv", "2");
        return Screens.open(intent);
    }

    /** Taps the row, types into the dialog it shows and taps the dialog's button. */
    private static void editInDialog(Activity profile, int row, int field, String text, int button) {
        profile.findViewById(row).performClick();
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, so the row's click
        // must have shown its dialog by the time this runs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void aUserChangesTheNickAndTheStatus() throws Exception {
        Activity profile = openProfile();
        editInDialog(profile, R.id.personal_name_r, R.id.name_dailog_edit, "星星", R.id.dialog_ok);
        // The nick change is accepted by the server, which the "修改成功" toast reports before the
        // screen and the store are checked.
        assertEquals("修改成功", awaitToast());
        assertEquals("星星", text(profile, R.id.personal_name_c));
        assertEquals("星星", server.store().user("13800000001").nick);

        editInDialog(profile, R.id.rl_status, R.id.et_content, "今天很开心", R.id.bt_ok);
        User user = server.store().user("13800000001");
        // No toast is checked for the status, so the test polls the stored user's status field
        // until the request has landed.
        Screens.until(() -> "今天很开心".equals(user.status));
    }

    @Test
    public void aNickInUseIsRefused() throws Exception {
        Activity profile = openProfile();
        // The stub server refuses "阿狸" as a nick already in use. The refusal toast follows, and
        // the stored nick stays "小鱼".
        editInDialog(profile, R.id.personal_name_r, R.id.name_dailog_edit, "阿狸", R.id.dialog_ok);
        assertEquals(profile.getString(R.string.the_nickname_is_already_in_use_please_enter_again), awaitToast());
        assertEquals("小鱼", server.store().user("13800000001").nick);
    }

    @Test
    public void anEmptyNickIsRefusedBeforeAsking() throws Exception {
        Activity profile = openProfile();
        // A nick of a single space is turned away with the R.string.jnwtv_name toast; no server
        // check follows.
        editInDialog(profile, R.id.personal_name_r, R.id.name_dailog_edit, " ", R.id.dialog_ok);
        assertEquals(profile.getString(R.string.jnwtv_name), awaitToast());
    }

    @Test
    public void aBlankAddressOrIntroductionIsRefusedBeforeAsking() throws Exception {
        Activity profile = openProfile();
        // The address and introduction rows share one dialog layout, so the same field and button
        // ids serve both. A space and an empty string are each refused with the same toast.
        editInDialog(profile, R.id.personal_area_r, R.id.jj_name_dailog_edit, " ", R.id.jj_dialog_ok);
        assertEquals("内容不能为空", awaitToast());
        editInDialog(profile, R.id.personal_introduction_r, R.id.jj_name_dailog_edit, "", R.id.jj_dialog_ok);
        assertEquals("内容不能为空", awaitToast());
    }

    /**
     * Avatar: the camera row of the picture sheet, the camera's photo, the crop screen, then the
     * upload through the Qiniu SDK to the stub's upload host; the server serves the file back.
     */
    @Test
    public void aUserUploadsANewAvatar() throws Exception {
        // CAMERA is granted before the screen opens so that the camera row can start the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity profile = openProfile();
        profile.findViewById(R.id.personal_img_r).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = Screens.nextStarted(profile);
        // The camera result is RESULT_OK with no data intent; on that result the profile screen
        // starts the crop screen caught next.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = Screens.nextStarted(profile);
        // No camera ran, so nothing exists at the photo path the crop screen is given. The test
        // writes a 64 by 64 solid-colour JPEG there before opening the cropper.
        String photo = crop.getStringExtra("image_path");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity cropper = Screens.open(crop);
        // Idling lets the crop screen finish loading the photo before its confirm button is
        // tapped.
        Screens.idle();
        cropper.findViewById(R.id.crop_confirm).performClick();
        Intent cropped = shadowOf(cropper).getResultIntent();
        // The crop screen's own result code and intent go back to the profile screen, which starts
        // the upload with them.
        shadowOf(profile).receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);

        assertEquals(profile.getString(R.string.uploaded_successfully), awaitToast());
        String url = server.store().user("13800000001").imgurl;
        assertEquals(url, App.getUserInfo().getImgurl());
        // The stored URL begins with the stub server's base URL followed by "qiniu/H13800000001".
        assertTrue(url.startsWith(server.baseUrl() + "qiniu/H13800000001"));
        try (InputStream served = new URL(url).openStream()) {
            // The stub serves the uploaded bytes back, and they must equal the cropped file named
            // by the "target_image" extra.
            assertArrayEquals(Files.readAllBytes(Paths.get(cropped.getStringExtra("target_image"))), readAll(served));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; each pass appends only
        // the n bytes just read.
        for (int n; (n = in.read(chunk)) > 0; ) {
            bytes.write(chunk, 0, n);
        }
        return bytes.toByteArray();
    }
}
