/*
 * Tests binding a mobile number to an account that has none. The setup adds that account to the
 * server's store and signs it in. Each test goes from the profile screen's phone row to the bind
 * screen, asks for a code for the typed number and reads that code back with awaitCode. The
 * results are checked against the screen, the app's user info and the stored user. The stored user
 * is shared, so the last test sets its mobile back to null.
 */
package com.ixtetor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.task.PhoneBindActivity;
import com.ixtetor.activity.user.AmendUserInfoActivity;
import com.ixtetor.jnwxv.controller.countryselect.CountrySelectActivity;
import com.ixtetor.model.PhoneAreaCodeEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Store;
import server.User;

/** Binding a phone number from the profile screen's phone row. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest extends AccountTestBase {

    /** An account without a phone, as a third-party login makes one. */
    @Before
    public void signInWithoutPhone() {
        // The user is added only when the store lacks it, because the store can still hold it from
        // an earlier case and this setup runs before every test.
        if (server.store().user("qq_7f3a") == null) {
            User user = new User();
            user.account = "qq_7f3a";
            // A fresh token from Store.newToken lets signIn open a session for this account, which
            // has no phone and no password set here.
            user.token = Store.newToken();
            user.nick = "企鹅";
            user.way = "1";
            user.sex = "1";
            user.imgurl = "res/avatar.png";
            user.userSn = "SNqq_7f3a";
            server.store().addUser(user);
        }
        signIn("qq_7f3a");
    }

    /** The profile screen, its phone row tapped: the bind screen it opens, a code asked for the phone. */
    private static Activity openBinding(Activity[] profile, String phone) throws Exception {
        // The one-element array carries the profile screen back to the caller, which needs that
        // same screen later to receive the bind result.
        profile[0] = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AmendUserInfoActivity.class));
        profile[0].findViewById(R.id.rl_phone).performClick();
        // nextStarted gives the intent that the phone row's click started, and Screens.open
        // launches it as the bind screen.
        Activity binding = Screens.open(Screens.nextStarted(profile[0]));
        type(binding, R.id.et_phone, phone);
        // This tap asks the server to issue a code for the typed number, so the caller's awaitCode
        // has something to wait for.
        binding.findViewById(R.id.tv_identify).performClick();
        return binding;
    }

    @Test
    public void aUserBindsAPhoneNumber() throws Exception {
        Activity[] profile = new Activity[1];
        Activity binding = openBinding(profile, "13700000001");
        // awaitCode waits for the code that the server issued for this exact number.
        type(binding, R.id.et_identify, awaitCode("13700000001"));
        binding.findViewById(R.id.btn).performClick();
        // The confirm button's request completes off the test thread, so the test polls until the
        // bind screen finishes rather than asserting at once.
        Screens.until(binding::isFinishing);
        // 101 is the result code the bind screen finishes with here, and the profile screen is
        // handed that same code below.
        assertEquals(101, shadowOf(binding).getResultCode());
        // Robolectric does not deliver results between screens on its own, so receiveResult feeds
        // the bind screen's result intent into the profile screen, as if it came back from
        // PhoneBindActivity.
        shadowOf(profile[0]).receiveResult(new Intent(profile[0], PhoneBindActivity.class), 101, shadowOf(binding).getResultIntent());
        assertEquals("13700000001", text(profile[0], R.id.phone_num));
        assertEquals("13700000001", App.getUserInfo().getMobile());
        assertEquals("13700000001", server.store().user("qq_7f3a").mobile);
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        Activity binding = openBinding(new Activity[1], "13700000002");
        String code = awaitCode("13700000002");
        // This picks a code sure to differ from the issued one: if the server sent "0000" the test
        // types "1111", and otherwise it types "0000".
        type(binding, R.id.et_identify, "0000".equals(code) ? "1111" : "0000");
        binding.findViewById(R.id.btn).performClick();
        assertEquals("验证码错误", awaitToast());
        // After the refusal the stored user must still have no mobile.
        assertNull(server.store().user("qq_7f3a").mobile);
    }

    /** A Hong Kong number, eight digits long, is bound once its area is picked. */
    @Test
    public void aNumberOfAnotherAreaIsBound() throws Exception {
        Activity profile = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AmendUserInfoActivity.class));
        profile.findViewById(R.id.rl_phone).performClick();
        Activity binding = Screens.open(Screens.nextStarted(profile));
        // The area_id tap starts the country picker. Its intent is caught below and answered
        // directly instead of opening the country list.
        binding.findViewById(R.id.area_id).performClick();
        Intent pick = Screens.nextStarted(binding);
        PhoneAreaCodeEntity hongKong = new PhoneAreaCodeEntity();
        hongKong.setAreaCode("+852");
        hongKong.setAreaAbbreviation("HK");
        // The picked area comes back as a PhoneAreaCodeEntity under CountrySelectActivity.KEY with
        // code "+852", which lets the bind screen accept the eight-digit number.
        shadowOf(binding).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(CountrySelectActivity.KEY, hongKong));
        type(binding, R.id.et_phone, "51234567");
        binding.findViewById(R.id.tv_identify).performClick();
        type(binding, R.id.et_identify, awaitCode("51234567"));
        binding.findViewById(R.id.btn).performClick();
        Screens.until(binding::isFinishing);
        // The server stores the number as typed, "51234567", without the "+852" prefix.
        assertEquals("51234567", server.store().user("qq_7f3a").mobile);
        // The account is phoneless again for the other cases.
        server.store().user("qq_7f3a").mobile = null;
    }
}
