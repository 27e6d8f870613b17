/*
 * Drives the "my" tab of account ...01 against the stub server's store. The test seeds who follows
 * whom, then opens the following list from the first count tile and unfollows one user, checking
 * both the list and the store. It then sets a remark on another followed user through that user's
 * page. Last, it opens the fans list from the third tile and follows a fan back. Each step waits
 * by polling until the screen or a toast shows the expected text.
 */
package com.ixtetor.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/** The "my" tab's following and fans lists, and the remark on a followed user. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest extends ProfileTestBase {

    /** Opens the tab's count tile (0 following, 2 fans). */
    private static Activity openTile(View tab, int index) throws Exception {
        ((ViewGroup) tab.findViewById(R.id.layout_sundry_container)).getChildAt(index).performClick();
        // The tile's click starts a screen, so nextStarted takes that intent from the main screen
        // and open brings it up for its views to be read.
        return Screens.open(Screens.nextStarted(main));
    }

    private static void remark(Activity page, String text) {
        // The tap shows a dialog, so the latest dialog fetched next is the remark editor, and the
        // text and the confirm tap both go to it.
        page.findViewById(R.id.remark).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.dialog_tv_general_sure).performClick();
    }

    @Test
    public void aUserUnfollowsOneRemarksAnotherAndFollowsAFanBack() throws Exception {
        // Seeds the store before login: ...01 follows ...11 and ...13, and ...11 and ...14 follow
        // ...01, so ...11 is both followed and a fan while ...14 is only a fan.
        User me = server.store().user("13800000001");
        me.following.add("13800000011");
        me.following.add("13800000013");
        server.store().user("13800000011").following.add("13800000001");
        server.store().user("13800000014").following.add("13800000001");
        View tab = myTab("13800000001", "123456");

        Activity following = openTile(tab, 0);
        RecyclerView list = (RecyclerView) following.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(list).contains("林深") && Screens.texts(list).contains("白夜"));
        // Tapping the followed label on the row unfollows, and the checks after the toast cover
        // both the list and the stored following set.
        Screens.tapText(Screens.scrollTo(list, "白夜"), following.getString(R.string._attention));
        awaitToast(following.getString(R.string.successfully_cancel_the_attention));
        assertFalse(Screens.texts(list).contains("白夜"));
        assertFalse(me.following.contains("13800000013"));

        // A remark needs text; the empty one is refused before asking the server.
        Activity page = tapRow(following, list, 0, R.id.item_fans_iv);
        Screens.until(() -> Screens.texts(page).contains("备注"));
        remark(page, "");
        awaitToast("备注不能为空");
        remark(page, "林哥");
        // The remark view shows the new text only once the server accepts it; reopening the page
        // then checks that the remark was stored.
        Screens.until(() -> "林哥".equals(((TextView) page.findViewById(R.id.remark)).getText().toString()));
        Activity again = tapRow(following, list, 0, R.id.item_fans_iv);
        Screens.until(() -> Screens.texts(again).contains("林哥"));

        Activity fans = openTile(tab, 2);
        RecyclerView fanList = (RecyclerView) fans.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(fanList).contains("林深") && Screens.texts(fanList).contains("糖果屋"));
        // The fan who is already followed shows the followed label, while the other fan shows the
        // plain follow label that is tapped next.
        assertTrue(Screens.texts(Screens.scrollTo(fanList, "林深")).contains(fans.getString(R.string._attention)));
        Screens.tapText(Screens.scrollTo(fanList, "糖果屋"), fans.getString(R.string.attention));
        awaitToast(fans.getString(R.string.attention_success));
        assertTrue(me.following.contains("13800000014"));
        // After the follow succeeds, the same row switches to the followed label.
        assertTrue(Screens.texts(Screens.scrollTo(fanList, "糖果屋")).contains(fans.getString(R.string._attention)));
    }
}
