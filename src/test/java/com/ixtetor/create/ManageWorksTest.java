/*
 * Drives a writer's management of their works and checks the server after each step. The first
 * test deletes one work from the works list, then opens the other work. In it, the second chapter
 * is withdrawn, renamed and released, the first chapter is deleted and the work is marked
 * finished. Each change is read back with chapters() or a fan/info call. The second test opens the
 * works list with no active network, so nothing loads. It then restores the network and triggers
 * the refresh callback directly.
 */
package com.ixtetor.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.doujin.MyDoujinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Managing one's works: the list of them, deleting one, a work's chapters withdrawn, renamed, released, deleted, the work finished. */
@RunWith(RobolectricTestRunner.class)
public class ManageWorksTest extends CreateTestBase {
    /**
     * Key and value pairs, in order, for call's varargs; chapters() passes them one by one before
     * the work id.
     */
    private static final String[] WRITER = {"account", "13800000014", "token", "seedtoken0014"};

    /**
     * Each call reads the list fresh from the server, so every assertion sees the state after the
     * step just taken; while both chapters exist, index 1 is the second one.
     */
    private static JsonArray chapters() throws Exception {
        return call("fan/chapterinfolist", WRITER[0], WRITER[1], WRITER[2], WRITER[3], "fId", "201")
                .getAsJsonObject("Data").getAsJsonArray("chapterInfoList");
    }

    /**
     * Must run right after the tap that opened a dialog, because it acts on the most recently
     * shown dialog, whatever that is.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_tv_general_sure).performClick();
    }

    @Test
    public void aWritersWorksAndChaptersChangeOnTheServer() throws Exception {
        Activity chooser = SelfCreatedTest.openSelfCreated(logIn("13800000014", "141414"));
        // Tapping the line with the work count opens the writer's works list.
        Screens.tapText(chooser.getWindow().getDecorView(), "作者共有2部作品 >");
        Activity mine = Screens.open(Screens.nextStarted(chooser));
        ViewGroup works = (ViewGroup) mine.findViewById(R.id.ry);
        EditChapterTest.row(works, "猫咪侦探外传").findViewById(R.id.tv_delete).performClick();
        confirm();
        // The other work's row is looked up before checking that the deleted title has gone from
        // the list.
        EditChapterTest.row(works, "星河旅人·番外");
        assertTrue(!Screens.texts(works).contains("猫咪侦探外传"));
        // Asked about the deleted work, the server gives result "1201", the same code the template
        // screen test expects after a deletion.
        assertEquals("1201", call("fan/info", "fId", "202").get("Result").getAsString());

        Screens.tapText(works, "星河旅人·番外");
        Activity work = Screens.open(Screens.nextStarted(mine));
        ViewGroup list = (ViewGroup) work.findViewById(R.id.my_lv);

        // The second chapter is withdrawn, renamed and released again.
        View second = EditChapterTest.row(list, "第二站");
        // Tapping the released label withdraws the chapter once the dialog is confirmed.
        Screens.tapText(second, "已发布");
        confirm();
        // The row is looked up again and polled, because its label only changes after the server
        // replies.
        Screens.until(() -> Screens.texts(EditChapterTest.rowNow(list, "第二站")).contains("发布"));
        // A withdrawn chapter is expected to have addState "1".
        assertEquals("1", chapters().get(1).getAsJsonObject().get("addState").getAsString());
        EditChapterTest.rowNow(list, "第二站").findViewById(R.id.iv_pen).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.jj_name_dailog_edit)).setText(" ");
        name.findViewById(R.id.jj_dialog_ok).performClick();
        assertEquals("内容不能为空", awaitToast());
        ((TextView) name.findViewById(R.id.jj_name_dailog_edit)).setText("沙丘上的脚印");
        name.findViewById(R.id.jj_dialog_ok).performClick();
        assertEquals("提交成功", awaitToast());
        assertEquals("沙丘上的脚印", chapters().get(1).getAsJsonObject().get("chapterTitle").getAsString());
        // After the rename the row is found under its new title; its release label releases it
        // again.
        Screens.tapText(EditChapterTest.row(list, "沙丘上的脚印"), "发布");
        // Releasing starts a screen; taking its intent here keeps it from being seen by later
        // checks.
        Screens.nextStarted(work);
        // Released again, the chapter is back to addState "2".
        assertEquals("2", chapters().get(1).getAsJsonObject().get("addState").getAsString());

        // The first chapter goes; the work is marked finished.
        EditChapterTest.row(list, "第一站").findViewById(R.id.ll_delete).performClick();
        confirm();
        Screens.until(() -> !Screens.texts(list).contains("第一站"));
        // Of the two chapters, one remains.
        assertEquals(1, chapters().size());
        work.findViewById(R.id.tv_end).performClick();
        // The finished banner shows only after the server accepts the change, hence the polling.
        Screens.until(() -> work.findViewById(R.id.rl_end).getVisibility() == View.VISIBLE);
        JsonObject info = call("fan/info", "fId", "201").getAsJsonObject("Data").getAsJsonObject("fanInfo");
        // The finished work reports updateState "1", and totalEpisode counts the single chapter
        // left.
        assertEquals("1", info.get("updateState").getAsString());
        assertTrue(info.get("totalEpisode").getAsString().equals("1"));
    }

    /** Opened offline, my works show none; back online, a pull to refresh loads them. */
    @Test
    public void myWorksOpenedOfflineLoadOnARefreshOnline() throws Exception {
        Activity chooser = SelfCreatedTest.openSelfCreated(logIn("13800000014", "141414"));
        // The active network info is kept so that it can be restored after the offline opening.
        ConnectivityManager network = (ConnectivityManager) chooser.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        chooser.findViewById(R.id.tv_other_fan).performClick();
        // The network is cleared after the tap but before the screen is created, so its first load
        // runs with no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        MyDoujinActivity mine = (MyDoujinActivity) Screens.open(Screens.nextStarted(chooser));
        assertEquals(mine.getString(R.string.network_not_connected), awaitToast());
        shadowOf(network).setActiveNetworkInfo(online);
        // onRefresh is the pull-to-refresh callback; calling it directly reloads the list now that
        // a connection is back.
        mine.onRefresh();
        EditChapterTest.row((ViewGroup) mine.findViewById(R.id.ry), "星河旅人·番外");
    }
}
