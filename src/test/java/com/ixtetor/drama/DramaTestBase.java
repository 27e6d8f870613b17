package com.ixtetor.drama;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.Screens;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.comic.ComicTestBase;

import org.robolectric.RuntimeEnvironment;

/** The drama tests share the comic tests' server and sign-in, and open a drama's page as its starters do. */
abstract class DramaTestBase extends ComicTestBase {

    static Activity openDrama(String piId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailsActivity.class);
        intent.putExtra("piId", piId);
        return Screens.open(intent);
    }
}
