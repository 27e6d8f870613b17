/*
 * Follows the mention flow from start to finish. It stores two follows, opens the composer, opens
 * the picker with the @ button, and narrows the picker's list by searching before picking one
 * user. The picker's result is passed back to the composer by hand with receiveResult. The
 * composer then holds the mention ahead of the typed text, and the published post tops the
 * watershed feed.
 */
package com.ixtetor.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.boson.ui.Remind.ui.RemindActivity;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** @-mentioning users I follow from the post composer: pick from the followed, search them. */
@RunWith(RobolectricTestRunner.class)
public class MentionTest extends CommunityTestBase {

    @Test
    public void mentionOneOfTheFollowedInANewPost() throws Exception {
        // Both follows are stored before sign-in, so the picker's list shows both users.
        server.store().user("13800000014").following.add("13800000011");
        server.store().user("13800000014").following.add("13800000012");
        MainActivity main = signInToMain("13800000014");
        View community = openCommunity(main);
        Activity add = openComposer(main, community);

        add.findViewById(R.id.btn_at).performClick();
        Intent toRemind = Screens.nextStarted(add);
        Activity remind = Screens.open(toRemind);
        assertTrue(remind instanceof RemindActivity);
        RecyclerView followed = (RecyclerView) remind.findViewById(R.id.rv_remind_attentions);
        Screens.until(() -> Screens.texts(followed).contains("林深") && Screens.texts(followed).contains("夏小满"));

        TextView search = (TextView) remind.findViewById(R.id.content);
        // A search that matches no followed user shows the empty hint. The one-character search
        // then leaves only the matching user, and the other name disappears.
        search.setText("白夜");
        Screens.idle();
        assertEquals(View.VISIBLE, remind.findViewById(R.id.tv_remind_hint_empty).getVisibility());
        search.setText("夏");
        Screens.idle();
        assertTrue(!Screens.texts(followed).contains("林深"));
        Screens.tapText(followed, "夏小满");
        Screens.idle();
        // Saving finishes the picker, and its result intent is what the composer receives.
        remind.findViewById(R.id.tv_save).performClick();
        assertTrue(remind.isFinishing());
        shadowOf(add).receiveResult(toRemind, Activity.RESULT_OK, shadowOf(remind).getResultIntent());

        TextView text = (TextView) add.findViewById(R.id.edittext);
        text.append("一起来破案");
        // The mention must already be in the text after the result arrives. The appended words
        // follow it, so the feed's top row reads the mention, a space, then those words.
        assertTrue(text.getText().toString(), text.getText().toString().contains("@夏小满"));
        add.findViewById(R.id.release).performClick();
        assertEquals("发布成功", awaitToast());
        topRow(community, "@夏小满 一起来破案");
    }
}
