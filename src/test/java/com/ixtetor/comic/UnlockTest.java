package com.ixtetor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ChargeActivity;
import com.ixtetor.dialog.CartoonLockDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/** Unlocking paid chapters in the reader: one with J-points, automatically, all at once; too few points. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest extends ComicTestBase {

    /** The lock dialog of the chapter shown, once it is up. */
    static Dialog lockDialog(Activity reader) throws InterruptedException {
        Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_sing_unlock) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int pages(Activity reader) {
        return ((ViewGroup) reader.findViewById(R.id.cartoon_page_container)).getChildCount();
    }

    @Test
    public void aChapterBoughtWithJPointsThenAutomaticallyAndTooFewPointsOpenTheTopUp() throws Exception {
        User user = signIn("13800000002");
        Activity page = openWork("星河旅人");
        Screens.until(() -> Screens.texts(page).contains("第1话"));
        Activity reader = ReadEpisodeTest.openChapter(page, "流浪者");
        Dialog lock = lockDialog(reader);
        assertEquals(1, pages(reader));
        assertEquals("单集解锁 20剧点", text(lock, R.id.bt_sing_unlock));
        assertEquals("30", text(lock, R.id.tv_jpoint));
        assertEquals("60剧点", text(lock, R.id.tv_original_price));
        assertEquals("48剧点", text(lock, R.id.tv_vip_price));

        ((CheckBox) lock.findViewById(R.id.cb_automatic_unlock)).setChecked(true);
        tapForToast(lock.findViewById(R.id.bt_sing_unlock), "解锁成功，继续阅读吧");
        Screens.until(() -> pages(reader) == 3);
        assertEquals(10, user.jpoint);
        assertEquals(10, App.getUserInfo().getJpoint());

        // The next chapter costs more than is left: automatic unlocking cannot pay, the tap opens the top-up.
        ShadowDialog.reset();
        reader.findViewById(R.id.next_page).performClick();
        Dialog second = lockDialog(reader);
        assertEquals("10", text(second, R.id.tv_jpoint));
        second.findViewById(R.id.bt_sing_unlock).performClick();
        Intent charge = Screens.nextStarted(reader);
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(20, charge.getIntExtra("price", 0));
        assertEquals(10, charge.getIntExtra("balance", 0));

        // Topped up (the top-up screen's job), the chapter opened again is bought by itself.
        user.jpoint += 40;
        second.dismiss();
        reader.findViewById(R.id.previous_page).performClick();
        Screens.until(() -> Screens.texts(reader).contains("第3话 流浪者"));
        tapForToast(reader.findViewById(R.id.next_page), "购买成功，已解锁本章");
        Screens.until(() -> Screens.texts(reader).contains("第4话 风暴") && pages(reader) == 2);
        assertEquals(30, user.jpoint);
        assertTrue(user.unlocked.contains("1014"));
    }

    @Test
    public void theWholeCartoonBoughtAtOnceCostsLessAndUnlocksEveryChapter() throws Exception {
        User user = signIn("13800000001");
        Activity page = openWork("猫咪侦探");
        Screens.until(() -> Screens.texts(page).contains("第1话"));
        Activity reader = ReadEpisodeTest.openChapter(page, "失踪的鱼");
        Dialog lock = lockDialog(reader);
        assertEquals("24剧点", text(lock, R.id.tv_vip_price));
        tapForToast(lock.findViewById(R.id.tv_all_unlock), "解锁成功，继续阅读吧");
        Screens.until(() -> pages(reader) == 2);
        assertEquals(96, user.jpoint);

        ShadowDialog.reset();
        reader.findViewById(R.id.next_page).performClick();
        Screens.until(() -> Screens.texts(reader).contains("第3话 雨夜") && pages(reader) == 2);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CartoonLockDialog);
    }
}
