package com.ixtetor.drama;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.Screens;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.comic.ComicTestBase;

import org.robolectric.RuntimeEnvironment;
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

    /** Taps the view and returns the toast that the tap (or the reply to its request) shows. */
    static String toastOf(android.view.View view) throws InterruptedException {
        ShadowToast.reset();
        view.performClick();
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
