/*
 * Robolectric tests of the free-traffic event screen, opened with a busiId extra after sign-in.
 * The first test walks the claim flow: the phone field prefilled from the account, a short number
 * refused, a first claim granted and a repeat claim answered with an already-claimed toast. The
 * second opens an id that gets the "活动不存在" toast.
 */
package com.ixtetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.JnwtvSendtrafficActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The free-traffic event, as a home banner of type 9 opens it with its busiId. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest extends PayTestBase {

    /**
     * Sign-in comes before the screen opens because the first test expects the phone field to hold
     * this same number. The intent carries only busiId, and Screens.open returns the started
     * activity.
     */
    private static Activity openEvent(String busiId) throws Exception {
        signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JnwtvSendtrafficActivity.class);
        intent.putExtra("busiId", busiId);
        return Screens.open(intent);
    }

    @Test
    public void aUserGetsTheTrafficOnce() throws Exception {
        Activity event = openEvent("t1");
        // Screens.until polls until the event's text is on screen, so the phone assertion below
        // runs only after the screen has loaded.
        Screens.until(() -> Screens.texts(event).contains("绑定手机号即可免费领取500M流量"));
        TextView phone = (TextView) event.findViewById(R.id.et_traffic_phone);
        assertEquals("13800000001", phone.getText().toString());

        // Seven digits are too short for a phone number, so the click only shows the
        // invalid-number toast.
        phone.setText("1380000");
        event.findViewById(R.id.btn_traffic_get).performClick();
        assertEquals(event.getString(R.string.please_enter_a_correct_phone_number), awaitToast());

        phone.setText("13800000001");
        event.findViewById(R.id.btn_traffic_get).performClick();
        assertEquals(event.getString(R.string.get_success), awaitToast());
        // A second click with the same number must be refused, so each user can claim the traffic
        // only once.
        event.findViewById(R.id.btn_traffic_get).performClick();
        assertEquals("您已领取过该流量", awaitToast());
    }

    @Test
    public void anUnknownEventIsRefused() throws Exception {
        Activity event = openEvent("t9");
        assertEquals("活动不存在", awaitToast());
        // The refusal of an unknown id leaves the claim button enabled.
        assertTrue(event.findViewById(R.id.btn_traffic_get).isEnabled());
    }
}
