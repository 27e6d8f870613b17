/*
 * Covers the gifts a signed-in user received, against the stub server. A user thanks a giver from
 * the reply screen by text, by voice through the shadowed microphone, or by a gift, and each
 * answer is then read back from the showcase and from the giver's messages. The showcase helper
 * opens the list from the "my" tab and waits for it to load. The answer helper taps a giver's row
 * and waits for the dialog fragment tagged "reply", and press holds the record button by idling
 * the main looper between a down and an up event. One test shows the received-gift dialog directly
 * for a listed gift; another walks the week's givers rank and the top fans.
 */
package com.ixtetor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ixtetor.Microphone;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.bean.UserGift;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwtv.dialog.GiftMessageDialog;
import com.ixtetor.jnwtv.dialog.ReceiveGiftDialog;
import com.ixtetor.jnwxv.controller.replygift.dialog.ImageMessageDialog;
import com.ixtetor.jnwxv.controller.replygift.dialog.TextMessageDialog;
import com.ixtetor.jnwxv.controller.replygift.dialog.VoiceMessageDialog;
import com.ixtetor.jnwxv.controller.usergift.UserGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The gifts a user received: the showcase, thanking a giver by text, voice or a gift and seeing the
 * answer, the received-gift dialog, the week's givers and the visitor, the top fans.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest extends ProfileTestBase {

    /** Holds the record button for the time, as a finger does, and lets go on it. */
    private static void press(View mic, long millis) {
        // Both events land at the button's centre so the touch stays inside it; the down time is
        // reused in the up event so both belong to one gesture.
        float x = mic.getWidth() / 2f;
        float y = mic.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper moves the clock on by the given time. So 400 ms makes a press too
        // short and 2500 ms one long enough in the tests below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The event time is read again after idling, so the up event comes the held time after the
        // down.
        mic.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The showcase from the "my" tab, once it shows the newest gift's giver. */
    private static RecyclerView showcase(View tab) throws Exception {
        // Each call starts a fresh showcase screen, so the list shows the server's state after
        // earlier replies.
        RecyclerView list = (RecyclerView) tapThrough(tab, R.id.giftLinearLayout).findViewById(R.id.recycler_view);
        awaitTexts(list, "林深");
        return list;
    }

    /** Taps the giver's row of the showcase and returns the answer that shows. */
    private static DialogFragment answer(RecyclerView list, String giver) throws InterruptedException {
        Screens.scrollTo(list, giver).performClick();
        FragmentActivity screen = (FragmentActivity) list.getContext();
        // The dialog is added through the fragment manager and may appear only after pending work
        // runs; polling for the tag keeps it from being read too early.
        Screens.until(() -> screen.getSupportFragmentManager().findFragmentByTag("reply") != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("reply");
    }

    @Test
    public void aUserOpensAGiftAndThanksItsGiver() throws Exception {
        View tab = myTab("13800000001", "123456");
        Activity showcase = tapThrough(tab, R.id.giftLinearLayout);
        RecyclerView list = (RecyclerView) showcase.findViewById(R.id.recycler_view);
        Screens.until(() -> Screens.texts(list).contains("糖果屋") && Screens.texts(list).contains("林深"));

        Screens.scrollTo(list, "糖果屋").performClick();
        Activity reply = Screens.open(Screens.nextStarted(showcase));
        // The reply screen shows the gift's greeting, and on failure the message lists every text
        // the screen shows.
        assertTrue(Screens.texts(reply).toString(), Screens.texts(reply).stream().anyMatch(text -> text.contains("你的画真好看")));
        // With the edit text still empty, sending is refused with a tip toast; only the second
        // send, after text is set, finishes the screen.
        reply.findViewById(R.id.send_button).performClick();
        awaitToast(reply.getString(R.string.media_player_tanmu_tips));
        ((EditText) reply.findViewById(R.id.edit_text)).setText("谢谢你的玫瑰");
        reply.findViewById(R.id.send_button).performClick();
        Screens.until(reply::isFinishing);

        RecyclerView shown = showcase(tab);
        // A replied giver's row carries the my-response label, and a giver without a reply lacks
        // it.
        assertTrue(Screens.texts(Screens.scrollTo(shown, "糖果屋")).contains(main.getString(R.string.my_response)));
        assertTrue(!Screens.texts(Screens.scrollTo(shown, "林深")).contains(main.getString(R.string.my_response)));
        DialogFragment text = answer(shown, "糖果屋");
        assertTrue(text instanceof TextMessageDialog);
        assertEquals("谢谢你的玫瑰", ((TextView) text.getView().findViewById(R.id.message)).getText().toString());

        // The giver finds the thanks among the messages, under the greeting it sent.
        AccountTestBase.signIn(server.store().user("13800000014"));
        // Signing in as ...14 and opening a new main screen runs the rest as the giver, on the
        // same store.
        Activity giver = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tapText(giver.getWindow().getDecorView(), giver.getString(R.string.tab_message));
        RecyclerView messages = (RecyclerView) giver.findViewById(R.id.massage_recyclerView);
        awaitTexts(messages, "感谢你送的玫瑰");
        Screens.scrollTo(messages, "感谢你送的玫瑰").performClick();
        // The message row opens a GiftMessageDialog, whose texts must hold both the giver's
        // greeting and the thanks.
        Screens.until(() -> ShadowDialog.getLatestDialog() instanceof GiftMessageDialog);
        List<String> said = Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(said.toString(), said.containsAll(Arrays.asList("你的画真好看", "谢谢你的玫瑰")));
    }

    /**
     * A voice thanks (a press too short is refused first) and a gift given back, from the reply
     * screen; the showcase then shows each answer.
     */
    @Test
    @Config(shadows = Microphone.class)
    public void aUserThanksByVoiceAndByAGiftAndSeesTheAnswers() throws Exception {
        View tab = myTab("13800000001", "123456");
        RecyclerView list = showcase(tab);
        Activity showcase = (Activity) list.getContext();
        Screens.scrollTo(list, "夏小满").performClick();
        Activity reply = Screens.open(Screens.nextStarted(showcase));
        View mic = reply.findViewById(R.id.mic_view);
        // The 400 ms press is refused as too short; the 2500 ms press sends the voice reply and
        // finishes the screen.
        press(mic, 400);
        awaitToast(reply.getString(R.string.the_key_time_too_short));
        press(mic, 2500);
        awaitToast(reply.getString(R.string.reply_to_success));
        Screens.until(reply::isFinishing);

        Screens.scrollTo(list, "林深").performClick();
        Activity back = Screens.open(Screens.nextStarted(showcase));
        // Gives the first gift page with a greeting; the success toast ends with the intimacy
        // gained, 1 here.
        give(giftPicker(back.findViewById(R.id.replyGift)), 0, "也送你一颗糖");
        awaitToast(back.getString(R.string.gifts_to_send_success_increase_intimacy) + 1);
        Screens.until(back::isFinishing);

        RecyclerView shown = showcase(tab);
        // A gift answer shows the return-message label rather than the response label.
        assertTrue(Screens.texts(Screens.scrollTo(shown, "林深")).contains(main.getString(R.string.my_return_message)));
        DialogFragment gift = answer(shown, "林深");
        assertTrue(gift instanceof ImageMessageDialog);
        assertEquals("棒棒糖", ((TextView) gift.getView().findViewById(R.id.name)).getText().toString());
        // Cancelling and idling removes the tagged fragment, so the next answer call finds the new
        // dialog and not this one.
        gift.getView().findViewById(R.id.cancel).performClick();
        Screens.idle();
        assertTrue(answer(shown, "夏小满") instanceof VoiceMessageDialog);

        // Turned, the screen is made again with the answer it showed, which still plays.
        tab.findViewById(R.id.giftLinearLayout).performClick();
        // Builds the screen by hand from the intent the tap started, so the controller can
        // recreate it as a configuration change would.
        ActivityController<UserGiftActivity> turned = Robolectric.buildActivity(UserGiftActivity.class, Screens.nextStarted(main)).setup();
        RecyclerView again = (RecyclerView) turned.get().findViewById(R.id.recycler_view);
        awaitTexts(again, "林深");
        answer(again, "林深");
        // After recreation the fragment manager restores the shown dialog under the same tag,
        // which must still hold the gift's name.
        turned.recreate();
        Screens.idle();
        View image = ((DialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("reply")).getView();
        assertEquals("棒棒糖", ((TextView) image.findViewById(R.id.name)).getText().toString());
        image.findViewById(R.id.cancel).performClick();
        Screens.idle();
        // The list is looked up again on the recreated screen, since the earlier views belong to
        // the destroyed one.
        answer((RecyclerView) turned.get().findViewById(R.id.recycler_view), "夏小满");
        turned.recreate();
        Screens.idle();
        View voice = ((DialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("reply")).getView();
        voice.findViewById(R.id.voice_image).performClick();
        // Tapping the voice image on the restored dialog starts playback, which shows as the
        // loading view turning visible.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.loading).getVisibility());
    }

    /**
     * The received-gift dialog, which nothing in the app shows (README), over the main screen for
     * a gift that the server lists: it opens the gift, asks for the microphone, and sends a
     * voice thanks.
     */
    @Test
    @Config(shadows = Microphone.class)
    public void theReceivedGiftDialogOpensTheGiftAndSendsAVoiceThanks() throws Exception {
        // Signs in as ...02 only so that main is set; the tab view itself is not used.
        myTab("13800000002", "654321");
        // Reads the first showcase item straight from the server and turns it into the dialog's
        // UserGift with Gson.
        JsonObject item = new JsonParser().parse(ask("gift/showcase", "13800000002")).getAsJsonObject()
                .getAsJsonObject("Data").getAsJsonArray("giftShowCaseVOs").get(0).getAsJsonObject();
        assertEquals("N", item.get("haveOpend").getAsString());
        ReceiveGiftDialog dialog = new ReceiveGiftDialog(main, true, new Gson().fromJson(item, UserGift.class));
        dialog.show();
        // The header joins the giver's name, the sent-you text and the gift's name, and the
        // greeting shows below it.
        awaitTexts(dialog.getWindow().getDecorView(), "白夜" + main.getString(R.string.sent_you_1) + "玫瑰", "新年快乐");
        // Showing the dialog marks the gift opened, so the showcase is read again until haveOpend
        // turns Y. A failing read becomes an AssertionError inside the lambda.
        Screens.until(() -> {
            try {
                return ask("gift/showcase", "13800000002").contains("\"haveOpend\":\"Y\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        View mic = dialog.findViewById(R.id.mic_view);
        press(mic, 2500);
        // Without the RECORD_AUDIO permission a long press gives the no-sound toast; only after
        // granting it does the same press send.
        awaitToast(main.getString(R.string.the_microphone_no_sound));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        press(mic, 2500);
        awaitToast(main.getString(R.string.reply_to_success));
        assertEquals(main.getString(R.string.thank_you_you_have_sent_to_each_other),
                ((TextView) dialog.findViewById(R.id.tv_gift_message)).getText().toString());
        String answered = ask("gift/showcase", "13800000002");
        // The stored reply must be marked as replied, and its message must point under the stub
        // server's base URL.
        assertTrue(answered, answered.contains("\"haveReply\":\"Y\"") && answered.contains("\"replyMsg\":\"" + server.baseUrl() + "qiniu/GA"));
    }

    @Test
    public void aUserPicksAVisitorAmongTheWeeksGiversAndSeesTheTopFans() throws Exception {
        View tab = myTab("13800000001", "123456");
        Activity mine = tapThrough(tab, R.id.layout_personal);
        // This text shows while no visitor is chosen for tonight.
        Screens.until(() -> Screens.texts(mine).contains(mine.getString(R.string.tonight_you_are_not_good_friend)));
        mine.findViewById(R.id.plagued_linear_layout).performClick();
        Activity rank = Screens.open(Screens.nextStarted(mine));
        RecyclerView givers = (RecyclerView) rank.findViewById(R.id.mRecyclerView);
        Screens.until(() -> Screens.texts(givers).contains("糖果屋"));
        List<String> texts = Screens.texts(givers);
        // The week's givers are ordered, so ...14's row comes before ...11's, and ...12 does not
        // appear at all.
        assertTrue(texts.toString(), texts.indexOf("糖果屋") < texts.indexOf("林深"));
        assertTrue(!texts.contains("夏小满"));
        Screens.scrollTo(givers, "林深").findViewById(R.id.tv_visit).performClick();
        awaitToast(rank.getString(R.string.linqing_success));
        // Once the visit is taken, the personal screen names the chosen visitor after the tonight
        // text.
        Screens.until(() -> Screens.texts(mine).contains(mine.getString(R.string.tonight_lingxing) + "林深"));

        mine.findViewById(R.id.love_fen).performClick();
        Activity fans = Screens.open(Screens.nextStarted(mine));
        Screens.until(() -> Screens.texts(fans).contains("夏小满"));
        texts = Screens.texts(fans);
        // The top fans list orders all three givers, with ...12 first.
        assertTrue(texts.toString(), texts.indexOf("夏小满") < texts.indexOf("糖果屋") && texts.indexOf("糖果屋") < texts.indexOf("林深"));
    }
}
