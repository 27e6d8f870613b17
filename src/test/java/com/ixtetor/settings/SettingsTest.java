package com.ixtetor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.widget.CompoundButton;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.user.AboutJnwtvActivity;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.UserInfoFragment;
import com.ixtetor.jnwxv.controller.setting.SettingActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.User;

/** The settings screen from the "my" tab: auto-unlock, night mode, the cache and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestBase {

    /** Signed in, the main screen, its "my" tab (the last) and the row that the tap opens from there. */
    static Activity openFromMyTab(String account, int row) throws Exception {
        signIn(account);
        FragmentActivity main = (FragmentActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewPager pages = (ViewPager) main.findViewById(R.id.view_pager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserInfoFragment) {
                // The tab loads the profile first.
                SwipeRefreshLayout loading = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipelayout);
                Screens.until(() -> !loading.isRefreshing());
                fragment.getView().findViewById(row).performClick();
            }
        }
        return Screens.open(Screens.nextStarted(main));
    }

    @Test
    public void aUserSwitchesAutoUnlock() throws Exception {
        Activity settings = openFromMyTab("13800000001", R.id.tv_setting);
        assertTrue(settings instanceof SettingActivity);
        User user = server.store().user("13800000001");
        settings.findViewById(R.id.sb_ios_automatic_unlock).performClick();
        Screens.until(() -> "Y".equals(user.autoUnlock));

        // The "my" tab reads it back with the profile: the next settings screen opens with it on.
        Activity again = openFromMyTab("13800000001", R.id.tv_setting);
        CompoundButton unlock = (CompoundButton) again.findViewById(R.id.sb_ios_automatic_unlock);
        assertTrue(unlock.isChecked());
        unlock.performClick();
        Screens.until(() -> "N".equals(user.autoUnlock));
    }

    @Test
    public void aUserSwitchesNightMode() throws Exception {
        Activity settings = openFromMyTab("13800000001", R.id.tv_setting);

        // The open screens follow the NightEvent: each is rebuilt in the night theme, which the
        // system applies as the night configuration.
        RuntimeEnvironment.setQualifiers("+night");
        try {
            settings.findViewById(R.id.sb_ios).performClick();
            Screens.idle();
            assertTrue(AppSetting.isApplicationNightMode());
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(settings.isDestroyed());
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /** The cache label measures the cache folder; a cancelled clearing keeps it, a confirmed one empties it. */
    @Test
    public void aUserClearsTheCache() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File pictures = new File(cache, "pictures");
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "a.png"))) {
            out.write(new byte[2048]);
        }
        try (FileOutputStream out = new FileOutputStream(new File(cache, "b.json"))) {
            out.write(new byte[1024]);
        }
        Activity settings = openFromMyTab("13800000001", R.id.tv_setting);
        assertEquals("3.00KB", text(settings, R.id.tv_cache_size));

        settings.findViewById(R.id.layout_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_general_cancel).performClick();
        assertTrue(new File(cache, "b.json").exists());

        settings.findViewById(R.id.layout_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_general_sure).performClick();
        assertEquals("0B", text(settings, R.id.tv_cache_size));
        assertEquals(0, cache.listFiles().length);
    }

    /** The server's version is the app's own: no update is offered. */
    @Test
    public void theVersionIsCheckedAndTheAboutPageTellsIt() throws Exception {
        Activity settings = openFromMyTab("13800000001", R.id.tv_setting);
        ShadowToast.reset();
        settings.findViewById(R.id.check_version).performClick();
        assertEquals(settings.getString(R.string.it_is_already_the_latest_version), awaitToast());
        Activity about = Screens.tapThrough(settings, R.id.about_jnwtv);
        assertTrue(about instanceof AboutJnwtvActivity);
        assertEquals("版本 2.56.0", text(about, R.id.tv_version));
    }
}
