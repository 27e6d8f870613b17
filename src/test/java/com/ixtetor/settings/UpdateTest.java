/*
 * Starts its own stub server from a copy of the shared seed whose version entry is 3.0.0, then
 * checks the update path end to end. The settings' version check must show the forced-update
 * dialog with the new number and description. Its button starts UpdateService, which downloads the
 * package and starts the installer, and the settings screen finishes. The downloaded file must
 * match the server's package byte for byte and hold a version.txt entry that begins with 3.0.0.
 */
package com.ixtetor.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.jnwtv.version.UpdateService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

import server.Store;
import server.StubServer;

/**
 * Settings → 检查更新 against a server whose version 3.0.0 no longer accepts the app's 2.56.0:
 * the forced-update dialog, the download of the package that the version names, its install.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AccountTestBase {

    /** The seed with a newer version whose minimum is above the app's. */
    @BeforeClass
    public static void startServer() {
        try {
            JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(Store.seedPath())), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject version = seed.getAsJsonObject("version");
            // Raising minVO to the new version as well puts the app's 2.56.0 below the minimum,
            // which is what makes this the forced-update case.
            version.addProperty("versionNo", "3.0.0");
            version.addProperty("minVO", "3.0.0");
            version.addProperty("versionDesc", "全新阅读器");
            Path file = Files.createTempFile("seed", ".json");
            Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
            // The seed path reaches the stub through this system property. The finally block
            // clears it even when start fails, so it never stays set for a later server start.
            System.setProperty("stub.seed", file.toString());
            server = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        } finally {
            System.clearProperty("stub.seed");
        }
        // Port 0 lets the stub pick a free port, so the base URL is only known, and published
        // here, after start returns.
        System.setProperty("server.url", server.baseUrl());
    }

    @Test
    public void aForcedUpdateDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        Activity settings = SettingsTest.openFromMyTab("13800000001", R.id.tv_setting);
        settings.findViewById(R.id.check_version).performClick();
        // The check answers asynchronously, so the test waits until the latest dialog is the
        // update dialog, which it recognises by its update-now button.
        Screens.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update_now) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3.0.0", ((TextView) dialog.findViewById(R.id.tv_lastest_version)).getText().toString());
        assertEquals("全新阅读器", ((TextView) dialog.findViewById(R.id.content)).getText().toString());

        dialog.findViewById(R.id.btn_update_now).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services whose component is not UpdateService are skipped until the intent for
        // it is reached.
        while (!UpdateService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
        // The service is driven through onStart with start id 1. Stopping itself marks the end of
        // its work, and the test waits for that before looking for the installer.
        service.onStart(start, 1);
        Screens.until(() -> shadowOf(service).isStoppedBySelf());

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is expected under jnw/download on external storage, named by the service's
        // DEFAULT_FILENAME.
        File apk = new File(Environment.getExternalStorageDirectory(), "jnw/download/" + UpdateService.DEFAULT_FILENAME);
        Path served = Files.createTempFile("served", ".apk");
        // A fresh copy of the server's package is fetched here, to compare byte for byte with the
        // downloaded file.
        try (InputStream in = new URL(server.baseUrl() + "res/app.apk").openStream()) {
            Files.copy(in, served, StandardCopyOption.REPLACE_EXISTING);
        }
        assertArrayEquals(Files.readAllBytes(served), Files.readAllBytes(apk.toPath()));
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(apk.toPath()))) {
            assertEquals("version.txt", zip.getNextEntry().getName());
            assertTrue(new Scanner(zip, "UTF-8").useDelimiter("\\A").next().startsWith("3.0.0"));
        }
        assertTrue(settings.isFinishing());
    }
}
