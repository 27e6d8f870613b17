package com.ixtetor.community;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.fragment.FocusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Followed users' updates: their posts and their works' new episodes. No screen of the app hosts
 * FocusFragment, so it is shown in a bare activity here.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedUpdatesTest extends CommunityTestBase {

    @Test
    public void theWorksAndPostsOfTheFollowed() throws Exception {
        server.store().user("13800000013").following.add("13800000011");
        signInToMain("13800000013");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FocusFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recycler_view);
        Screens.until(() -> list.getAdapter().getItemCount() == 5);
        View cartoon = Screens.scrollTo(list, "星河旅人");
        assertEquals("第12话", text(cartoon, R.id.episode));
        View drama = Screens.scrollTo(list, "月光剑客");
        assertEquals("第21集", text(drama, R.id.episode));
        drama.findViewById(R.id.cover).performClick();
        Intent opened = Screens.nextStarted(host);
        assertEquals(ProjectDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("109", opened.getStringExtra("piId"));
        Screens.scrollTo(list, "整理了常用的古风配音素材");
    }
}
