/*
 * Opens the signed-in user's own posts list directly by intent. It checks the list's contents, a
 * like toggled on and off against the stub server, and that tapping a row opens the post's detail
 * page carrying the post's id.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.MyLogsActivity;
import com.ixtetor.activity.detail.LogDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My posts: the record of the user's own posts (nothing in the app opens it, so it opens by its
 * manifest entry); liking one and taking the like back.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest extends CommunityTestBase {

    @Test
    public void myTwoPostsAndALikeTakenBack() throws Exception {
        signInToMain("13800000011");
        Activity mine = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MyLogsActivity.class));
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recycler_view);
        // The user's two posts plus the list's trailing row give three items, and waiting for them
        // means the load has finished.
        Screens.until(() -> list.getAdapter().getItemCount() == 3);
        View resource = Screens.scrollTo(list, "整理了常用的古风配音素材");
        assertEquals("1", text(resource, R.id.main_praise));
        // A second tap on the same like takes it back, so the count goes from 1 to 2 and back to
        // 1. Each change is waited for because the server answers asynchronously.
        resource.findViewById(R.id.iv_praise).performClick();
        Screens.until(() -> "2".equals(text(resource, R.id.main_praise)));
        resource.findViewById(R.id.iv_praise).performClick();
        Screens.until(() -> "1".equals(text(resource, R.id.main_praise)));

        View stars = Screens.scrollTo(list, "星河旅人第12话更新了，这一话的星空画了整整一周！");
        stars.performClick();
        Intent detail = Screens.nextStarted(mine);
        assertEquals(LogDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the post's id as the string extra pliId.
        assertEquals("1", detail.getStringExtra("pliId"));
    }
}
