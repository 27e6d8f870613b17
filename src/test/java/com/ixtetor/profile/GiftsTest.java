package com.ixtetor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixtetor.R;
import com.ixtetor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The gifts a user received: the showcase and thanking a giver, the week's givers and the visitor, the top fans. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest extends ProfileTestBase {

    @Test
    public void aUserOpensAGiftAndThanksItsGiver() throws Exception {
        View tab = myTab("13800000001", "123456");
        Activity showcase = tapThrough(tab, R.id.giftLinearLayout);
        RecyclerView list = (RecyclerView) showcase.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(list).contains("糖果屋") && Screens.texts(list).contains("林深"));

        Screens.scrollTo(list, "糖果屋").performClick();
        Activity reply = Screens.open(Screens.nextStarted(showcase));
        assertTrue(Screens.texts(reply).toString(), Screens.texts(reply).stream().anyMatch(text -> text.contains("你的画真好看")));
        reply.findViewById(R.id.send_button).performClick();
        awaitToast(reply.getString(R.string.media_player_tanmu_tips));
        ((EditText) reply.findViewById(R.id.edit_text)).setText("谢谢你的玫瑰");
        reply.findViewById(R.id.send_button).performClick();
        Screens.until(reply::isFinishing);

        Activity again = tapThrough(tab, R.id.giftLinearLayout);
        RecyclerView shown = (RecyclerView) again.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(shown).contains("糖果屋"));
        assertTrue(Screens.texts(Screens.scrollTo(shown, "糖果屋")).contains(again.getString(R.string.my_response)));
        assertTrue(!Screens.texts(Screens.scrollTo(shown, "林深")).contains(again.getString(R.string.my_response)));
    }

    @Test
    public void aUserPicksAVisitorAmongTheWeeksGiversAndSeesTheTopFans() throws Exception {
        View tab = myTab("13800000001", "123456");
        Activity mine = tapThrough(tab, R.id.layout_personal);
        Screens.until(() -> Screens.texts(mine).contains(mine.getString(R.string.tonight_you_are_not_good_friend)));
        mine.findViewById(R.id.plagued_linear_layout).performClick();
        Activity rank = Screens.open(Screens.nextStarted(mine));
        RecyclerView givers = (RecyclerView) rank.findViewById(R.id.mRecyclerView);
        Screens.until(() -> Screens.texts(givers).contains("糖果屋"));
        List<String> texts = Screens.texts(givers);
        assertTrue(texts.toString(), texts.indexOf("糖果屋") < texts.indexOf("林深"));
        assertTrue(!texts.contains("夏小满"));
        Screens.scrollTo(givers, "林深").findViewById(R.id.tv_visit).performClick();
        awaitToast(rank.getString(R.string.linqing_success));
        Screens.until(() -> Screens.texts(mine).contains(mine.getString(R.string.tonight_lingxing) + "林深"));

        mine.findViewById(R.id.love_fen).performClick();
        Activity fans = Screens.open(Screens.nextStarted(mine));
        Screens.until(() -> Screens.texts(fans).contains("夏小满"));
        texts = Screens.texts(fans);
        assertTrue(texts.toString(), texts.indexOf("夏小满") < texts.indexOf("糖果屋") && texts.indexOf("糖果屋") < texts.indexOf("林深"));
    }
}
