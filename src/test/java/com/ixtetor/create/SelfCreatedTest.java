package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.doujin.EditDoujinDetailActivity;
import com.ixtetor.bean.DoujinResponse.FanModelItem;
import com.ixtetor.fragment.FanfictionFragment;
import com.ixtetor.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Starting a work from the create tab's pen: the user's newest work, deleting it, the templates and picking one. */
@RunWith(RobolectricTestRunner.class)
public class SelfCreatedTest extends CreateTestBase {

    /** From the create tab's pen to the screen of templates, once they arrived. */
    static Activity openSelfCreated(MainActivity main) throws Exception {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // The screens that the arrival opened (the guide) are left behind.
        }
        FanfictionFragment tab = CreateTabTest.openCreateTab(main);
        tab.getView().findViewById(R.id.rl_pen).performClick();
        Activity screen = Screens.open(Screens.nextStarted(main));
        Screens.until(() -> Screens.texts(screen).contains("校园日常"));
        return screen;
    }

    @Test
    public void theWritersNewestWorkCanGoAndATemplateStartsTheEditorWithItsRoles() throws Exception {
        Activity screen = openSelfCreated(logIn("13800000014", "141414"));
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.contains("猫咪侦探外传") && texts.contains("星际冒险") && texts.contains("古风江湖"));
        assertTrue(texts.toString(), texts.contains("作者共有2部作品 >"));

        // Searching for nothing is refused; a word keeps the templates that hold it.
        ((TextView) screen.findViewById(R.id.et_search)).setText(" ");
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入搜索内容", awaitToast());
        // Clearing the field reloaded every template, the button off until that reply is in;
        // a search sent meanwhile could be answered first and then overwritten.
        Screens.until(() -> screen.findViewById(R.id.btn_search).isEnabled());
        ((TextView) screen.findViewById(R.id.et_search)).setText("星际");
        screen.findViewById(R.id.btn_search).performClick();
        Screens.until(() -> !Screens.texts(screen).contains("古风江湖"));
        assertTrue(Screens.texts(screen).contains("星际冒险"));

        // Deleting the newest work shows the one before it.
        screen.findViewById(R.id.tv_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_tv_general_sure).performClick();
        Screens.until(() -> Screens.texts(screen).contains("星河旅人·番外"));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_other_fan).getVisibility());
        assertEquals("1201", call("fan/info", "fId", "202").get("Result").getAsString());

        // A template opens the editor with its three roles.
        Screens.tapText(screen.getWindow().getDecorView(), "星际冒险");
        Intent editor = Screens.nextStarted(screen);
        assertEquals(EditDoujinDetailActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("2", editor.getStringExtra("fmiId"));
        @SuppressWarnings("unchecked")
        List<FanModelItem> roles = (List<FanModelItem>) editor.getSerializableExtra("modelInfo");
        assertEquals(3, roles.size());
        assertEquals("舰长", roles.get(1).roleName);
    }
}
