/*
 * Follows two side trips from the comic reader. One sets a work's wallpaper as the phone's, which
 * is recorded by the PhoneWallpaper shadow registered for the class. The other downloads a partner
 * app through a download screen and a service that the test starts itself. The wallpaper check
 * compares the stored bitmap with the picture fetched from the stub server. The download check
 * reads the saved file's bytes and expects a view intent after the download. An @After step
 * empties FileProvider's static root cache between tests.
 */
package com.ixtetor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.DownloadZyActivity;
import com.ixtetor.activity.detail.WallpaperActivity;
import com.ixtetor.jnwtv.version.DownloadZyService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** From the reader: the work's wallpapers, one set as the phone's, and the partner reader app downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneWallpaper.class)
public class WallpaperTest extends ComicTestBase {

    /**
     * FileProvider keeps the roots it resolved in a static cache, and each test has its own storage
     * folders: the install's lookup is forgotten so that later tests resolve theirs.
     */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static field, so it is reached by reflection and read with a null
        // target.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aWallpaperIsSetAndThePartnerAppIsDownloadedFromTheReader() throws Exception {
        signIn("13800000001");
        Activity page = openWork("星河旅人");
        Activity reader = ReadEpisodeTest.openChapter(page, "启程");
        Screens.until(() -> Screens.texts(reader).contains("第1话 启程"));

        reader.findViewById(R.id.layout_wallpaper).performClick();
        Intent open = Screens.nextStarted(reader);
        assertEquals(WallpaperActivity.class.getName(), open.getComponent().getClassName());
        Activity wallpapers = Screens.open(open);
        RecyclerView grid = (RecyclerView) wallpapers.findViewById(R.id.rv_wallpapers);
        // The grid fills in asynchronously; index 1 below is the second of its two wallpapers.
        Screens.until(() -> grid.getChildCount() == 2);
        // Asked to set it, the user thinks again.
        grid.getChildAt(1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("设为手机壁纸？"));
        Screens.tapText(confirm.getWindow().getDecorView(), "取消");
        assertFalse(confirm.isShowing());
        // Asked again, the user sets it: the phone's wallpaper is the picture the server serves.
        grid.getChildAt(1).performClick();
        toastAfter(() -> Screens.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"), "设置成功");
        // Shadow.extract returns the PhoneWallpaper instance behind this WallpaperManager, whose
        // field holds the last bitmap passed to setBitmap.
        PhoneWallpaper phone = Shadow.extract(WallpaperManager.getInstance(wallpapers));
        Bitmap served = BitmapFactory.decodeStream(new URL(server.baseUrl() + "res/wallpaper_101_2.png").openStream());
        // Only the top-left pixel is compared, enough to tell the served picture apart from an
        // empty or different bitmap.
        assertEquals(served.getPixel(0, 0), phone.wallpaper.getPixel(0, 0));

        reader.findViewById(R.id.layout_novel).performClick();
        Intent novel = Screens.nextStarted(reader);
        assertEquals(DownloadZyActivity.class.getName(), novel.getComponent().getClassName());
        Activity download = Screens.open(novel);
        // The button label appears once the download screen has loaded its size from the server.
        Screens.until(() -> Screens.texts(download).contains("下载(0MB)"));
        download.findViewById(R.id.btn).performClick();
        // The button starts a service rather than an activity, which Robolectric records but does
        // not run.
        Intent service = shadowOf(download).getNextStartedService();
        assertEquals(DownloadZyService.class.getName(), service.getComponent().getClassName());
        // The service is therefore created and started by hand with the recorded intent: flags 0
        // and start id 1.
        Robolectric.buildService(DownloadZyService.class, service).create().startCommand(0, 1);
        Screens.until(() -> Screens.texts(download).contains("下载完成"));
        File apk = new File(Environment.getExternalStorageDirectory(), "jnw/download/zhangyue.apk");
        // The downloaded file's full contents must equal the body the stub server serves for this
        // work.
        assertEquals("PK partner reader for 星河旅人", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertEquals(Intent.ACTION_VIEW, Screens.nextStarted(download).getAction());
    }
}
