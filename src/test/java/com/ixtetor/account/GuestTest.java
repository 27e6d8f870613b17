/*
 * These tests sign in a tourist account from the stub store and open the main screen, as a guest
 * would. The first checks that an action needing an account shows TouristsDialog, whose login
 * button starts LoginActivity and finishes the main screen. The second checks that a guest's "my"
 * tab does not leave its refresh spinner running.
 */
package com.ixtetor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.fragment.MixLogFragment;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.UserInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A guest is asked to log in for what needs an account (TouristsDialog). */
@RunWith(RobolectricTestRunner.class)
public class GuestTest extends AccountTestBase {

    @Test
    public void aGuestWhoOpensTheTasksIsSentToLogIn() throws Exception {
        // touristFor gives the stub store's tourist account for that device; signIn saves it as
        // the logged-in user before the main screen reads it.
        signIn(server.store().touristFor("guest-device").account);
        FragmentActivity main = (FragmentActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The community tab's menu button opens the task list, which needs an account.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // The main screen holds several fragments; only the community fragment's toolbar is
            // searched.
            if (fragment instanceof MixLogFragment) {
                Toolbar toolbar = (Toolbar) fragment.getView().findViewById(R.id.toolbar);
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    // Every ImageButton in the toolbar is clicked, so the menu button is reached
                    // whatever its position.
                    if (toolbar.getChildAt(i) instanceof ImageButton) {
                        toolbar.getChildAt(i).performClick();
                    }
                }
            }
        }
        // The dialog is checked with no looper run, so the click must show it at once.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TouristsDialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
        // The login button also finishes the main screen, so the guest cannot go back to it.
        assertTrue(main.isFinishing());
    }

    /** A guest's "my" tab asks for no user info, so its spinner does not stay on. */
    @Test
    public void aGuestsMyTabShowsNoSpinner() throws Exception {
        signIn(server.store().touristFor("guest-device").account);
        FragmentActivity main = (FragmentActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Screens.tab taps the tab title in the bar beside the pager and runs the looper once, so
        // the fragment has had one round in which to start or stop refreshing.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) Screens.tab(main, R.string.tab_my, UserInfoFragment.class).findViewById(R.id.swipelayout);
        assertFalse(swipe.isRefreshing());
    }
}
