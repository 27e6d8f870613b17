package com.ixtetor.profile;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.RankTest;
import com.ixtetor.home.UserInfoFragment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The stub server for the profile tests, and the way a signed-in user reaches the profile screens. */
abstract class ProfileTestBase extends AccountTestBase {
    /** The main screen of the last {@link #myTab}. */
    static MainActivity main;

    /** Logs in as the seed user and opens the main screen's tab of the title, which holds the fragment type. */
    static View tab(String account, String password, int title, Class<? extends Fragment> type) throws Exception {
        main = RankTest.logIn(account, password);
        return tab(title, type);
    }

    /** Opens the tab of the title on the main screen of the last login, or of a guest's walk. */
    static View tab(int title, Class<? extends Fragment> type) throws Exception {
        return Screens.tab(main, title, type);
    }

    /** Logs in as the seed user and opens the "my" tab once it shows the user's info. */
    static View myTab(String account, String password) throws Exception {
        View tab = tab(account, password, R.string.tab_my, UserInfoFragment.class);
        String nick = server.store().user(account).nick;
        Screens.until(() -> Screens.texts(tab).stream().anyMatch(text -> text.startsWith(nick)));
        ShadowToast.reset();
        return tab;
    }

    /** Waits until the views under root show every text; tells what they show when they do not. */
    static void awaitTexts(View root, String... texts) throws InterruptedException {
        try {
            Screens.until(() -> Screens.texts(root).containsAll(Arrays.asList(texts)));
        } catch (AssertionError e) {
            throw new AssertionError("no " + Arrays.toString(texts) + " in " + Screens.texts(root), e);
        }
    }

    /** Taps the view in the tab and opens the screen that the tap starts. */
    static Activity tapThrough(View tab, int id) throws Exception {
        tab.findViewById(id).performClick();
        return Screens.open(Screens.nextStarted(main));
    }

    /** Taps the row's view and opens the screen that the tap starts. */
    static Activity tapRow(Activity screen, RecyclerView list, int row, int id) throws Exception {
        Screens.until(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        return Screens.open(Screens.nextStarted(screen));
    }

    /**
     * Waits until the toast shows (the requests answer meanwhile). Screens of earlier tests still
     * listen to the app's events and may toast too, so the text is looked for among all shown.
     */
    static void awaitToast(String text) throws InterruptedException {
        Screens.until(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    /** What the server now answers the seed user at path, of the user itself (a later read of the writes). */
    static String ask(String path, String account) throws Exception {
        return call(path, "account", account, "token", server.store().user(account).token, "oprAccount", account).toString();
    }

    /** The gift picker that the button opens, once its pages are there. */
    static Dialog giftPicker(View button) throws InterruptedException {
        button.performClick();
        // A loading dialog shows first, while the gifts load.
        Screens.until(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewPager pager = dialog == null ? null : (ViewPager) dialog.findViewById(R.id.viewPager);
            return pager != null && dialog.isShowing() && pager.getAdapter() != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    static void give(Dialog picker, int gift, String greeting) {
        ((ViewPager) picker.findViewById(R.id.viewPager)).setCurrentItem(gift);
        Screens.idle();
        ((EditText) picker.findViewById(R.id.greet)).setText(greeting);
        picker.findViewById(R.id.im).performClick();
    }
}
