/*
 * Checks what the novel screens refuse. In the first test a guest, who reaches the main screen
 * without logging in, taps the chase button, the vote area and a chapter on a novel's detail
 * screen, and each tap must raise the login dialog. The second test hands the interactive reader
 * story data with no nodes, which must end in a parsing-error toast and a closing screen.
 */
package com.ixtetor.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.StartProgram;
import com.ixtetor.dialog.TouristsDialog;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwxv.controller.interactive.InteractiveReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the novel screens refuse: a guest's chase, vote and chapter, and a story without nodes. */
@RunWith(RobolectricTestRunner.class)
public class NovelRulesTest extends NovelTestBase {

    /**
     * Dismissing the dialog matters: if it stayed up, it would already satisfy the wait that
     * follows the next tap, and that tap would prove nothing.
     */
    private static void assertLoginAsked() throws InterruptedException {
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof TouristsDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void aGuestSeesTheNovelButIsAskedToLogInToChaseVoteOrRead() throws Exception {
        // The line consumer does nothing and no account is signed in, so every screen after this
        // runs as a guest.
        MainActivity main = (MainActivity) StartProgram.walkToMain(line -> { });
        Activity detail = detail(categories(main), "雾港旧事", "第四章 回航");
        detail.findViewById(R.id.btn_chase).performClick();
        assertLoginAsked();
        // The label still reads "收藏", so the refused chase changed nothing on the button.
        assertEquals("收藏", ((TextView) detail.findViewById(R.id.btn_chase)).getText().toString());
        detail.findViewById(R.id.ll_vote).performClick();
        assertLoginAsked();
        Screens.tapText(detail.getWindow().getDecorView(), "第四章 回航");
        assertLoginAsked();
    }

    @Test
    public void storyDataWithoutNodesIsRefused() throws Exception {
        Intent story = new Intent(RuntimeEnvironment.getApplication(), InteractiveReadActivity.class);
        // The extra's key is the reader's full class name; the JSON holds only a resultType and no
        // nodes.
        story.putExtra("com.ixtetor.jnwxv.controller.interactive.InteractiveReadActivity", "{\"resultType\":\"1\"}");
        Activity read = Robolectric.buildActivity(InteractiveReadActivity.class, story).setup().get();
        assertEquals(read.getString(R.string.parsing_error), awaitToast());
        // isFinishing is true only if the screen closed itself after the toast, rather than
        // staying open with nothing to show.
        assertTrue(read.isFinishing());
    }
}
