package com.ixtetor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The photo album of one's profile: a photo from the camera uploaded, the album, the photo as cover, deleted. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends ProfileTestBase {

    /** What the server now says of the user's profile (a later read of the writes). */
    private static String profile(String account, String token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "user/personalcenter").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("account=" + account + "&token=" + token + "&oprAccount=" + account).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.next();
        }
    }

    @Test
    public void aUserUploadsAPhotoMakesItTheCoverAndDeletesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View tab = myTab("13800000001", "123456");
        Activity mine = tapThrough(tab, R.id.layout_personal);
        Screens.until(() -> Screens.texts(mine).contains("小鱼"));
        assertEquals(View.GONE, mine.findViewById(R.id.photo_linear).getVisibility());

        mine.findViewById(R.id.iv_add).performClick();
        takePhoto(mine);
        Activity upload = Screens.open(Screens.nextStarted(mine));
        upload.findViewById(R.id.release).performClick();
        Screens.until(upload::isFinishing);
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
        String token = server.store().user("13800000001").token;
        assertTrue(profile("13800000001", token).contains("\"coverImgUrl\":\"" + server.baseUrl() + "qiniu/PLI13800000001"));

        viewer.findViewById(R.id.rl_del).performClick();
        Screens.until(viewer::isFinishing);
        Screens.until(() -> mine.findViewById(R.id.photo_linear).getVisibility() == View.GONE);
        assertTrue(profile("13800000001", token).contains("\"userPhotoList\":[]"));
    }
}
