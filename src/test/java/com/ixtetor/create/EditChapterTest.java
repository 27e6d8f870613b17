package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtetor.R;
import com.ixtetor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Editing a chapter not yet released: its dialogue items (add, move, delete) and a role's name and head. */
@RunWith(RobolectricTestRunner.class)
public class EditChapterTest extends CreateTestBase {

    /** The row of the list that shows the text, once it shows. */
    static View row(ViewGroup list, String text) throws InterruptedException {
        Screens.until(() -> rowNow(list, text) != null);
        return rowNow(list, text);
    }

    /** The row of the list that shows the text, or null. */
    static View rowNow(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** From the create tab to the writer's newest work and its chapters. */
    static Activity openNewestWork(String phone, String password) throws Exception {
        Activity chooser = SelfCreatedTest.openSelfCreated(logIn(phone, password));
        return Screens.tapThrough(chooser, R.id.ll_production);
    }

    /** Taps the pen of the dialogue item at the position and then the popup's entry. */
    static void itemAction(Activity editor, int position, int action) throws InterruptedException {
        RecyclerView items = (RecyclerView) editor.findViewById(R.id.ry_edit);
        items.scrollToPosition(position);
        Screens.until(() -> items.findViewHolderForAdapterPosition(position) != null);
        View row = items.findViewHolderForAdapterPosition(position).itemView;
        row.findViewById(R.id.iv_pen).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(action).performClick();
        Screens.idle();
    }

    static List<String> contents(JsonObject chapter) {
        List<String> contents = new ArrayList<>();
        for (com.google.gson.JsonElement item : chapter.getAsJsonArray("fanChapterItemInfoList")) {
            contents.add(item.getAsJsonObject().get("content").getAsString());
        }
        return contents;
    }

    @Test
    public void theItemsAndRolesOfAChapterChangeOnTheServerAsTheWriterEditsThem() throws Exception {
        Activity work = openNewestWork("13800000001", "123456");
        ViewGroup chapters = (ViewGroup) work.findViewById(R.id.my_lv);
        row(chapters, "第二道菜").findViewById(R.id.ll_edit).performClick();
        Activity editor = Screens.open(Screens.nextStarted(work));
        String fcId = editor.getIntent().getStringExtra("fcId");
        String[] chapter = {"account", "13800000001", "token", "seedtoken0001", "fId", "203", "fcId", fcId};

        // The first item cannot move up; it can move down.
        itemAction(editor, 0, R.id.tv_shift_up);
        assertEquals("当前已是第一条，不能上移", awaitToast());
        itemAction(editor, 0, R.id.tv_shift_down);
        Screens.until(() -> {
            try {
                return contents(call("fan/chapteriteminfo", chapter).getAsJsonObject("Data")).get(0).equals("火候还差一点。");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });

        // The boss says a new line; the last line goes.
        LongWorkTest.say(editor, 2, "好了，开饭！");
        Screens.until(() -> Screens.texts(editor.findViewById(R.id.ry_edit)).contains("好了，开饭！"));
        itemAction(editor, 2, R.id.tv_delete);
        Screens.until(() -> !Screens.texts(editor.findViewById(R.id.ry_edit)).contains("闻起来就很好吃！"));
        JsonObject data = call("fan/chapteriteminfo", chapter).getAsJsonObject("Data");
        assertEquals("[火候还差一点。, 汤在锅里咕嘟作响。, 好了，开饭！]", contents(data).toString());

        // The boss gets a new name and a head drawn from the server's heads.
        itemAction(editor, 0, R.id.tv_change_dis);
        Dialog role = ShadowDialog.getLatestDialog();
        ((TextView) role.findViewById(R.id.et_name)).setText(" ");
        role.findViewById(R.id.btn).performClick();
        assertEquals("名称不能为空", awaitToast());
        role.findViewById(R.id.iv_change).performClick();
        // The heads come from the server; the dialog shows no sign of their arrival.
        for (int i = 0; i < 25; i++) {
            Screens.idle();
            Thread.sleep(20);
        }
        ((TextView) role.findViewById(R.id.et_name)).setText("大厨");
        role.findViewById(R.id.btn).performClick();
        Screens.until(() -> !role.isShowing());
        JsonArray roles = call("fan/chapteriteminfo", chapter).getAsJsonObject("Data").getAsJsonArray("fanRoleList");
        assertEquals("大厨", roles.get(1).getAsJsonObject().get("roleName").getAsString());
        assertTrue(roles.toString(), roles.get(1).getAsJsonObject().get("roleHeadImg").getAsString().startsWith("res/role_head_"));
    }
}
