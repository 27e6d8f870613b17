package com.ixtetor.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.bean.NovelCapter;
import com.ixtetor.booknovel.BookList;
import com.ixtetor.booknovel.ReadActivity;
import com.ixtetor.dialog.BookPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import server.User;

/** Reading a novel's chapters, paid ones unlocked with J-points first. */
@RunWith(RobolectricTestRunner.class)
public class ReadChapterTest extends NovelTestBase {

    /** The unlock dialog, once shown. */
    private static Dialog unlockDialog() throws InterruptedException {
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof BookPopupWindow && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The reader that the screen opens, with the chapter it was handed and that chapter's text. */
    private static Activity reader(Activity from, String title, String words) throws Exception {
        Intent intent = started(from, ReadActivity.class);
        assertEquals(title, ((NovelCapter) intent.getSerializableExtra("data")).title);
        String path = ((BookList) intent.getSerializableExtra("bookList")).getBookpath();
        assertTrue(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).contains(words));
        return Screens.open(intent);
    }

    @Test
    public void aReaderUnlocksAPaidChapterFromTheListAndTheNextOneFromTheReader() throws Exception {
        User user = server.store().user("13800000002");
        Activity detail = detail(categories("13800000002", "654321"), "雾港旧事", "第三章 灯塔");
        int points = user.jpoint;
        Screens.tapText(detail.getWindow().getDecorView(), "第三章 灯塔");
        Dialog unlock = unlockDialog();
        TextView count = (TextView) unlock.findViewById(R.id.et_num);
        // Chapters 3 and 4 are locked; asking for more than that is cut back to two.
        assertEquals("2", count.getText().toString());
        count.setText("9");
        assertEquals("2", count.getText().toString());
        count.setText("1");
        unlock.findViewById(R.id.btn_lock).performClick();
        Activity read = reader(detail, "第三章 灯塔", "灯塔守人已经三天没有点灯");
        assertEquals(points - 5, user.jpoint);
        assertEquals(points - 5, App.getUserInfo().getJpoint());

        // The reader's contents list the novel's chapters.
        read.findViewById(R.id.tv_list).performClick();
        RecyclerView contents = (RecyclerView) read.findViewById(R.id.ry_chart);
        Screens.until(() -> Screens.texts(contents).containsAll(Arrays.asList("第一章 雾起", "第四章 回航")));

        // In the reader, the unlock button offers the chapters still locked after this one.
        read.findViewById(R.id.tv_lock).performClick();
        Dialog next = unlockDialog();
        assertEquals("1", ((TextView) next.findViewById(R.id.et_num)).getText().toString());
        next.findViewById(R.id.btn_lock).performClick();
        reader(read, "第四章 回航", "一艘本该沉没的船");
        assertEquals(points - 10, user.jpoint);
    }
}
