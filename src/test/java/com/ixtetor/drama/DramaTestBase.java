package com.ixtetor.drama;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.comic.ComicTestBase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drama tests share the comic tests' server and sign-in, and open a drama's page as its starters do. */
abstract class DramaTestBase extends ComicTestBase {

    static Intent dramaIntent(String piId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class);
        intent.putExtra("piId", piId);
        return intent;
    }

    static Activity openDrama(String piId) throws Exception {
        return Screens.open(dramaIntent(piId));
    }

    /** Picks episode number on the drama's page, waits for its title and taps play: the unlock dialog of a locked one. */
    static Dialog playLocked(Activity page, int number, String title) throws InterruptedException {
        RecyclerView episodes = (RecyclerView) page.findViewById(R.id.project_episodes);
        episodes.scrollToPosition(number - 1);
        Screens.idle();
        Screens.tapText(episodes, String.valueOf(number));
        Screens.until(() -> Screens.texts(page).contains(title));
        page.findViewById(R.id.btn_play).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view and returns the toast that the tap (or the reply to its request) shows. */
    static String toastOf(android.view.View view) throws InterruptedException {
        ShadowToast.reset();
        view.performClick();
        return awaitToast();
    }
}
