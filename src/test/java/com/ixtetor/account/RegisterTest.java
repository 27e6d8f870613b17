/*
 * Tests registering with a phone number, a password and an SMS code, and resetting a forgotten
 * password the same way. openRegisterForm opens the login screen, waits until area codes are
 * stored and taps through to the register form. receiveSms builds a one-PDU SMS broadcast so the
 * app's SMS receiver can fill the code field. The outcomes are checked on the opened screen, the
 * app's user info and the stub server's stored users.
 */
package com.ixtetor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.login.LoginActivity;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwxv.core.config.AppSetting;
import com.ixtetor.jnwxv.core.util.sms.SmsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Registering with a phone number and an SMS code, and resetting a forgotten password by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

    /** The login screen once its version check has stored the area codes, then its register form. */
    private static Activity openRegisterForm() throws Exception {
        // RECEIVE_SMS is granted before any screen opens, so the app's SMS receiver may take the
        // code broadcast later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        Activity login = Screens.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        Screens.until(() -> AppSetting.getAllPhoneAreaCode() != null);
        return Screens.tapThrough(login, R.id.register);
    }

    /** The phone receives the SMS: a GSM SMS-DELIVER in UCS-2 from 10086. */
    private static void receiveSms(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The body is encoded as UTF-16BE, two bytes per character for these texts. A body of ten
        // characters gives 20 bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The head's entries are fixed except the last, which is the encoded body's length in
        // bytes. ByteArrayOutputStream.write(int) writes the low byte of each entry.
        int[] head = {0x00, 0x04, 0x05, 0x81, 0x01, 0x80, 0xF6, 0x00, 0x08, 0x42, 0x20, 0x10, 0x11, 0x00, 0x00, 0x00, text.length};
        for (int b : head) {
            pdu.write(b);
        }
        pdu.write(text, 0, text.length);
        Intent sms = new Intent(SmsReceiver.SMS_RECEIVED);
        // The "pdus" extra is an array holding one PDU, in the form the SMS_RECEIVED broadcast
        // uses.
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Idling runs the broadcast receiver on the main looper before the test reads the code
        // field.
        Screens.idle();
    }

    @Test
    public void aNewUserRegistersWithTheCountryCodeAndTheSmsCode() throws Exception {
        Activity form = openRegisterForm();
        form.findViewById(R.id.area_id).performClick();
        Intent pick = Screens.nextStarted(form);
        Activity countries = Screens.open(pick);
        // Tapping the row titled "中国香港" makes the country list finish with its result, which the
        // form receives just below.
        Screens.tapText(countries.getWindow().getDecorView(), "中国香港");
        shadowOf(form).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("+852", text(form, R.id.area_number_text));

        type(form, R.id.phone_edit, "51230009");
        type(form, R.id.password_edit, "abcdef");
        form.findViewById(R.id.get_verifition_but).performClick();
        String code = awaitCode("51230009");
        // Only the SMS carries the code to the form. The receiver pulls it out of this body, and
        // the next line checks that it landed in verification_code_edit.
        receiveSms("【剧点】你的验证码是" + code + "，5分钟内有效");
        assertEquals(code, text(form, R.id.verification_code_edit));

        // tapThrough taps the register button and opens the screen that tap started, here the main
        // screen.
        Activity main = Screens.tapThrough(form, R.id.register_but);
        assertTrue(main instanceof MainActivity);
        assertEquals("51230009", App.getUserInfo().getAccount());
        assertEquals("abcdef", server.store().user("51230009").password);
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        Activity form = openRegisterForm();
        type(form, R.id.phone_edit, "13900000008");
        type(form, R.id.password_edit, "abcdef");
        form.findViewById(R.id.get_verifition_but).performClick();
        String code = awaitCode("13900000008");
        // The code typed is sure to differ from the issued one, as "1111" when the code is "0000"
        // and "0000" otherwise.
        type(form, R.id.verification_code_edit, "0000".equals(code) ? "1111" : "0000");
        form.findViewById(R.id.register_but).performClick();
        assertEquals("验证码错误", awaitToast());
        // A refused code must leave no user stored under the number.
        assertNull(server.store().user("13900000008"));
    }

    @Test
    public void aForgottenPasswordIsResetBySms() throws Exception {
        // The forget link turns the password form into the reset form, which uses the same phone,
        // password, code and register_but ids as registering.
        Activity form = LoginTest.openPasswordForm();
        form.findViewById(R.id.login_bottom_forget).performClick();
        type(form, R.id.phone_edit, "13800000002");
        type(form, R.id.password_edit, "newpass1");
        form.findViewById(R.id.get_verifition_but).performClick();
        type(form, R.id.verification_code_edit, awaitCode("13800000002"));
        Activity main = Screens.tapThrough(form, R.id.register_but);
        assertTrue(main instanceof MainActivity);
        assertEquals("newpass1", server.store().user("13800000002").password);
    }
}
