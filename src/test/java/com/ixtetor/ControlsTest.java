/*
 * Signs in, opens six screens one after another, and fails for any screen that still has a shown,
 * clickable view with zero width or height or with nothing drawn. blank walks the whole view tree
 * and collects such views by resource entry name, or by class name when they have no id. shows
 * counts a view as drawing something when it has a background, non-empty text, an image drawable,
 * or a shown child that draws. Each screen is rechecked up to 200 times, 20 ms apart, so pictures
 * that load late can arrive.
 */
package com.ixtetor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetor.account.AccountTestBase;
import com.ixtetor.activity.FeedbackActivity;
import com.ixtetor.activity.user.AboutJnwtvActivity;
import com.ixtetor.activity.user.DramaPointActivity;
import com.ixtetor.activity.user.JnwtvVipActivity;
import com.ixtetor.activity.user.TaskListActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What a user can tap on the main screen and the "my" tab's screens has a size and shows something. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest extends AccountTestBase {

    private static boolean shows(View view) {
        if (view.getBackground() != null
                || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Hidden children are skipped, so a group whose only content is invisible or gone
                // counts as empty.
                if (group.getChildAt(i).isShown() && shows(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<String> blank(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so controls inside hidden
        // panels are not reported.
        if (view.isShown() && view.hasOnClickListeners()
                && (view.getWidth() == 0 || view.getHeight() == 0 || !shows(view))) {
            out.add(view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                blank(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void everyTappableControlShows() throws Exception {
        signIn("13800000001");
        for (Class<?> type : new Class<?>[]{MainActivity.class, FeedbackActivity.class, DramaPointActivity.class,
                AboutJnwtvActivity.class, TaskListActivity.class, JnwtvVipActivity.class}) {
            Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), type));
            TestApp.awaitCalls();
            // Pictures that load later (the banners) are waited for.
            List<String> blank = blank(screen.getWindow().getDecorView(), new ArrayList<>());
            // That is at most about 4 seconds of waiting per screen, with Screens.idle run before
            // each recheck.
            for (int i = 0; i < 200 && !blank.isEmpty(); i++) {
                Thread.sleep(20);
                Screens.idle();
                blank = blank(screen.getWindow().getDecorView(), new ArrayList<>());
            }
            // Comparing against an empty list puts every blank control in the failure message,
            // under the screen's class name.
            assertEquals(type.getSimpleName(), new ArrayList<String>(), blank);
        }
    }
}
