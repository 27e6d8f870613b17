/*
 * Takes a seeded draft of a short work from the template chooser to published. The editor refuses
 * to publish without a theme, so a theme and summary are chosen and saved first. The test polls
 * the server until the summary is stored. It then checks that a second account can't see the work
 * before publishing but gets it with its theme afterwards. Last, the edit button starts the
 * dialogue editor with the work's lines as an extra.
 */
package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.doujin.ShortEditDoujinDetailActivity;
import com.ixtetor.bean.DoujinResponse.FanChapterItemInfos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A short work kept as a draft: its name, summary and theme saved, then published, and its dialogue opened. */
@RunWith(RobolectricTestRunner.class)
public class ShortWorkTest extends CreateTestBase {

    @Test
    public void aDraftGetsAThemeAndIsPublishedForReaders() throws Exception {
        Activity chooser = SelfCreatedTest.openSelfCreated(logIn("13800000002", "654321"));
        // The writer's newest work is an unpublished draft, which the chooser marks as such.
        assertTrue(Screens.texts(chooser).contains("未发布"));
        Activity editor = Screens.tapThrough(chooser, R.id.ll_production);
        // The editor loads the draft's fields from the server, so the test waits for its name to
        // appear.
        Screens.until(() -> "画中人·续".equals(((TextView) editor.findViewById(R.id.et_name)).getText().toString()));

        // Publishing asks for a theme first.
        editor.findViewById(R.id.ll_push).performClick();
        // Publishing with no theme chosen is refused and nothing changes on the server.
        assertEquals("至少选择1个标签", awaitToast());
        Screens.tapText(editor.findViewById(R.id.mTagFlowLayout), "冒险");
        ((TextView) editor.findViewById(R.id.et_abstract)).setText("她从画里走了出来");
        // Saving is asynchronous; the loop polls the writer's view of the work until the new
        // summary is stored.
        editor.findViewById(R.id.tv_save).performClick();
        Screens.until(() -> {
            try {
                return call("fan/info", "account", "13800000002", "token", "seedtoken0002", "fId", "204")
                        .toString().contains("她从画里走了出来");
            } catch (java.io.IOException e) {
                // The lambda can't throw a checked exception, so a failed call becomes an
                // assertion failure.
                throw new AssertionError(e);
            }
        });
        // A different account, used to see the work as a reader would.
        String[] reader = {"account", "13800000001", "token", "seedtoken0001", "fId", "204"};
        // Before publishing, the other account gets result "1201" for the draft.
        assertEquals("1201", call("fan/info", reader).get("Result").getAsString());

        editor.findViewById(R.id.ll_push).performClick();
        // Publishing starts a screen; its intent is taken so that the next check runs after the
        // publish.
        Screens.nextStarted(editor);
        JsonObject work = call("fan/info", reader).getAsJsonObject("Data");
        // Published, the work carries addState "2" and the theme chosen above.
        assertEquals("2", work.get("addState").getAsString());
        assertEquals("冒险", work.getAsJsonObject("fanInfo").getAsJsonArray("fanThemes").get(0).getAsJsonObject().get("themeName").getAsString());
        assertEquals("已发布", ((TextView) editor.findViewById(R.id.tv_push)).getText().toString());

        editor.findViewById(R.id.ll_change).performClick();
        // The edit button starts the dialogue editor with the work's lines in the "conList" extra;
        // index 1 is the second line.
        Intent dialogue = Screens.nextStarted(editor);
        assertEquals(ShortEditDoujinDetailActivity.class.getName(), dialogue.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<FanChapterItemInfos> items = (List<FanChapterItemInfos>) dialogue.getSerializableExtra("conList");
        assertEquals("我回来了。", items.get(1).content);
    }
}
