package com.ixtetor.task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.PictureActivity;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.UserInfoFragment;

import org.robolectric.Robolectric;

/** The task tests: the way a user goes from the main screen's "my" tab to the task screens. */
abstract class TaskTestBase extends AccountTestBase {
    /** Starts the app as the launcher does and opens the main screen it goes on to. */
    static MainActivity startApp() throws Exception {
        Activity picture = Robolectric.buildActivity(PictureActivity.class).setup().get();
        Intent next = Screens.nextStarted(picture);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return (MainActivity) Screens.open(next);
    }

    /** The main screen with its "my" tab shown. */
    static MainActivity myTab() throws Exception {
        return myTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static MainActivity myTab(MainActivity main) {
        Screens.tapText(main.getWindow().getDecorView(), main.getString(R.string.tab_my));
        Screens.idle();
        return main;
    }

    /** The view of the main screen's "my" tab. */
    static View myTabView(MainActivity main) {
        return Screens.fragmentView(main, UserInfoFragment.class);
    }

    /** Taps the row of the "my" tab and opens the screen it starts. */
    static Activity fromMyTab(MainActivity main, int row) throws Exception {
        myTabView(main).findViewById(row).performClick();
        return Screens.open(Screens.nextStarted(main));
    }

    /** The task list opened from the "my" tab's 任务中心, once the server answered. */
    static Activity taskList() throws Exception {
        return taskList(myTab());
    }

    static Activity taskList(MainActivity main) throws Exception {
        Activity tasks = fromMyTab(main, R.id.layout_tasklist);
        Screens.until(() -> rows(tasks).getAdapter().getItemCount() > 1);
        return tasks;
    }

    static RecyclerView rows(Activity tasks) {
        return (RecyclerView) tasks.findViewById(R.id.recycler);
    }

    /** The task row that shows the name, scrolled to from the top of the list. */
    static View task(Activity tasks, String name) {
        rows(tasks).scrollToPosition(0);
        Screens.idle();
        return Screens.scrollTo(rows(tasks), name);
    }

    /** Taps the button of the task row that shows the name. */
    static void tapTask(Activity tasks, String name) {
        task(tasks, name).findViewById(R.id.btn).performClick();
    }

    /** The button text of the task row that shows the name. */
    static String taskButton(Activity tasks, String name) {
        return ((TextView) task(tasks, name).findViewById(R.id.btn)).getText().toString();
    }

    /** What the user does on a screen. */
    interface Action {
        void run() throws Exception;
    }

    /**
     * Does the action and waits until the task list is read again (which empties the list until
     * the answer fills it: the list is not scrolled meanwhile).
     */
    static void readAgain(Activity tasks, Action action) throws Exception {
        int[] changes = {0};
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        rows(tasks).getAdapter().registerAdapterDataObserver(observer);
        action.run();
        Screens.until(() -> changes[0] > 0);
        rows(tasks).getAdapter().unregisterAdapterDataObserver(observer);
        Screens.idle();
    }
}
