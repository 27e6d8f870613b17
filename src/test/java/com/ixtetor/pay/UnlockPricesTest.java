/*
 * One Robolectric test sets a user's J-points and coupons on the test server and opens the "my"
 * tab. It waits until App.getUserInfo() holds the new balance, then checks that three unlock
 * dialogs show it. Those are the drama, episode and book-chapter dialogs, and the book popup also
 * shows the coupon count.
 */
package com.ixtetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.bean.NovelCapter;
import com.ixtetor.boson.common.view.dialog.DramUnlockDialog;
import com.ixtetor.dialog.BookPopupWindow;
import com.ixtetor.dialog.PayForEpisodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.User;

/** The unlock dialogs show the J-points and coupons the server last gave the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class UnlockPricesTest extends PayTestBase {

    /**
     * Reads the text of a TextView inside a shown dialog. The cast fails if the id belongs to a
     * view of another type.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theUnlockDialogsShowTheServersBalances() throws Exception {
        // The balances are written to the server-side record before the tab opens, so the client
        // can only learn them from the server's answer.
        User me = server.store().user("13800000001");
        me.jpoint = 345;
        me.coupon = 7;
        FragmentActivity main = openMine("13800000001");
        // Waits until the client's cached user info reports 345. Every dialog below reads from
        // that cache, not from the server.
        Screens.until(() -> App.getUserInfo().getJpoint() == 345);

        DramUnlockDialog drama = new DramUnlockDialog(main, "解锁全集", "100", "80", "5", null);
        drama.show();
        assertEquals("345", text(drama, R.id.tv_jpoint));
        assertEquals("7", text(drama, R.id.tv_coupon));

        PayForEpisodeDialog episode = new PayForEpisodeDialog(main, 100, "1", null);
        episode.show();
        // The episode dialog gets only a loose check: the joined string of its window texts must
        // contain "345" somewhere.
        assertTrue(Screens.texts(episode.getWindow().getDecorView()).toString().contains("345"));

        NovelCapter chapter = new NovelCapter();
        chapter.novelName = "山海食堂";
        chapter.firstTitle = "第2章";
        chapter.unlockPriceList = Arrays.asList("10", "10", "12");
        // Only the J-point balance is passed in. The coupon count the popup shows is not one of
        // its arguments.
        BookPopupWindow book = new BookPopupWindow(main, chapter, App.getUserInfo().getJpoint());
        book.show();
        // Both rows append a unit string, so 345 J-points reads as "345" followed by
        // R.string.jpoint.
        assertEquals("345" + main.getString(R.string.jpoint), text(book, R.id.tv_myjpoint));
        assertEquals("7" + main.getString(R.string.coupon), text(book, R.id.tv_mycuppon));
    }
}
