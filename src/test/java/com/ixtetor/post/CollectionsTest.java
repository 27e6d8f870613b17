package com.ixtetor.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.detail.ProjectDetailsActivity;
import com.ixtetor.activity.doujin.DoujinNumActivity;
import com.ixtetor.events.ChaseCartoonEvent;
import com.ixtetor.home.CollectFragment;
import com.ixtetor.home.MainActivity;
import com.ixtetor.videoModel.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.User;

/**
 * The collections tab: what the user chases and collects, a few of each kind with "more" for all
 * of it, each opening its work; a chase given up elsewhere leaves the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest extends AccountTestBase {

    private static MainActivity openShelf(String account) throws Exception {
        signIn(account);
        MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.collect));
        return main;
    }

    private static RecyclerView shelf(MainActivity main) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CollectFragment) {
                return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no collections tab");
    }

    private static Intent tapWork(MainActivity main, View row, int grid, int position) throws Exception {
        AdapterView<?> works = (AdapterView<?>) row.findViewById(grid);
        works.performItemClick(works.getChildAt(position), position, position);
        return Screens.nextStarted(main);
    }

    @Test
    public void theShelfShowsWhatWasChasedAndCollectedAndOpensIt() throws Exception {
        User user = server.store().user("13800000011");
        user.chased.addAll(Arrays.asList("101", "102", "103", "104", "109"));
        user.collectedFans.addAll(Arrays.asList("201", "204"));
        MainActivity main = openShelf("13800000011");
        RecyclerView shelf = shelf(main);
        Screens.until(() -> Screens.texts(shelf).containsAll(Arrays.asList("山海食堂", "雨夜来信", "猫咪侦探")));
        assertFalse(Screens.texts(shelf).contains("星河旅人"));
        View cartoons = Screens.scrollTo(shelf, "山海食堂");
        cartoons.findViewById(R.id.more_cartoon).performClick();
        Screens.until(() -> Screens.texts(shelf).contains("星河旅人"));

        Intent cartoon = tapWork(main, cartoons, R.id.my_gv, 0);
        assertEquals(ProjectDetailsActivity.class.getName(), cartoon.getComponent().getClassName());
        assertEquals("104", cartoon.getStringExtra("piId"));
        assertEquals("cartoon", cartoon.getStringExtra("type"));
        Screens.scrollTo(shelf, "月光剑客");
        Intent fan = tapWork(main, Screens.scrollTo(shelf, "画中人·续"), R.id.fan_gv, 0);
        assertEquals(DoujinNumActivity.class.getName(), fan.getComponent().getClassName());
        assertEquals("204", fan.getStringExtra("fId"));

        // Given up on the reader, the cartoon leaves the shelf.
        user.chased.remove("104");
        EventBus.getDefault().post(new ChaseCartoonEvent());
        shelf.scrollToPosition(0);
        Screens.until(() -> Screens.texts(shelf).contains("星河旅人") && !Screens.texts(shelf).contains("山海食堂"));
    }

    /** With nothing collected the shelf says so, and its button leads to the home tab. */
    @Test
    public void anEmptyShelfLeadsHome() throws Exception {
        MainActivity main = openShelf("13800000002");
        RecyclerView shelf = shelf(main);
        Screens.until(() -> Screens.texts(shelf).contains(main.getString(R.string.lbl_go_discover)));
        Screens.tapText(shelf, main.getString(R.string.lbl_go_discover));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
