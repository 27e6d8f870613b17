/*
 * Builds a long work from a template through the screens and then checks the result on the server.
 * The test logs in, opens the template chooser, picks a template, writes two lines of dialogue
 * with say, and passes the refused save to reach the info screen. There it fills in the name,
 * summary and theme and opens the detail screen. The ids in that screen's extras are then used to
 * read back the chapter's items, roles and theme with call.
 */
package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.doujin.DoujinDetailActivity;
import com.ixtetor.bean.DoujinResponse.FanInfos;
import com.ixtetor.bean.FanChapterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Writing a long work from a template: the first chapter's dialogue, then the work's name, summary and theme. */
@RunWith(RobolectricTestRunner.class)
public class LongWorkTest extends CreateTestBase {

    /** Says the text as the role at the position of the role bar (1 = the narrator). */
    static void say(Activity editor, int role, String text) {
        // The role bar's adapter position picks the speaker; findViewHolderForAdapterPosition
        // returns null for a position that isn't laid out, so the click would then fail on a null
        // holder.
        RecyclerView roles = (RecyclerView) editor.findViewById(R.id.hori_listview);
        roles.findViewHolderForAdapterPosition(role).itemView.performClick();
        // Lets the role click take effect first, so the line sent next belongs to the chosen role.
        Screens.idle();
        ((TextView) editor.findViewById(R.id.edit)).setText(text);
        // Sending reads the edit field at this moment, so the text has to be set before the click.
        editor.findViewById(R.id.btn_send).performClick();
        Screens.idle();
    }

    @Test
    public void aTemplatesRolesSpeakTheFirstChapterAndTheWorkIsMadeOnTheServer() throws Exception {
        // openSelfCreated returns only once the templates have arrived, so the template's title
        // can be tapped right away.
        Activity chooser = SelfCreatedTest.openSelfCreated(logIn("13800000001", "123456"));
        Screens.tapText(chooser.getWindow().getDecorView(), "校园日常");
        Activity editor = Screens.open(Screens.nextStarted(chooser));

        say(editor, 1, "午后的教室很安静。");
        // With one line written, saving is refused and stays on the editor.
        editor.findViewById(R.id.tv_save).performClick();
        assertEquals("请至少输入两条对话", awaitToast());
        say(editor, 2, "你在看什么书？");
        assertTrue(Screens.texts(editor).toString(), Screens.texts(editor.findViewById(R.id.ry_edit)).contains("你在看什么书？"));
        // The second line makes two, so the same save button now leads on to the info screen.
        Activity info = Screens.tapThrough(editor, R.id.tv_save);

        // The name comes first; then the summary and a theme.
        info.findViewById(R.id.tv_save).performClick();
        // The name is checked before anything else, even with the summary and theme still empty.
        assertEquals("你还没有填写名称哦", awaitToast());
        ((TextView) info.findViewById(R.id.et_name)).setText("教室的午后");
        ((TextView) info.findViewById(R.id.et_abstract)).setText("同桌之间的小事");
        Screens.tapText(info.findViewById(R.id.mTagFlowLayout), "日常");
        info.findViewById(R.id.tv_save).performClick();
        Activity detail = Screens.open(Screens.nextStarted(info));
        assertTrue(detail instanceof DoujinDetailActivity);

        // The detail screen gets the new work and its first chapter as serialized extras; their
        // ids drive the server queries below.
        FanInfos work = (FanInfos) detail.getIntent().getSerializableExtra("fanInfos");
        FanChapterInfo chapter = (FanChapterInfo) detail.getIntent().getSerializableExtra("fanItemInfos");
        assertEquals("教室的午后", work.fanName);
        // A chapter saved this way is expected to carry addState "1".
        assertEquals("1", chapter.getAddState());
        // The account and token are passed so the server answers for the work's writer.
        JsonObject items = call("fan/chapteriteminfo", "account", "13800000001", "token", "seedtoken0001",
                "fId", work.fId, "fcId", chapter.getFcId()).getAsJsonObject("Data");
        // Two items are expected, the narrator's line and the second role's line, in the order
        // they were sent, so index 1 is the second line.
        assertEquals(2, items.getAsJsonArray("fanChapterItemInfoList").size());
        assertEquals("你在看什么书？", items.getAsJsonArray("fanChapterItemInfoList").get(1).getAsJsonObject().get("content").getAsString());
        // Index 1 of the role list is expected to be the template role that spoke the second line.
        assertEquals("同桌", items.getAsJsonArray("fanRoleList").get(1).getAsJsonObject().get("roleName").getAsString());
        JsonObject theme = call("fan/info", "account", "13800000001", "token", "seedtoken0001", "fId", work.fId)
                .getAsJsonObject("Data").getAsJsonObject("fanInfo").getAsJsonArray("fanThemes").get(0).getAsJsonObject();
        assertEquals("日常", theme.get("themeName").getAsString());
    }
}
