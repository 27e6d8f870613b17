/*
 * Drives MSGameProxy through initSdk, setUserListener, login, sendPay and exit on a bare
 * Robolectric activity, as a host would, and checks what each call leads to. Login reports
 * failure. The pay starts KRPayActivity, and once that screen is opened and waited on, the pay
 * ends with result 400 and the order id under "cporderid" in the result data. The second test
 * shows that a pay without an order id starts no screen and leaves the callback's result at 0.
 */
package com.evnelix.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnelix.kr.ui.KRPayActivity;
import com.ixtetor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The README's example of a host calling the layer's public face, MSGameProxy. */
@RunWith(RobolectricTestRunner.class)
public class MSGameProxyTest {

    @Test
    public void theReadmeExampleRuns() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the anonymous listener and the lambdas store results that the
        // test reads afterwards.
        final String[] login = {null};
        final int[] paid = {0};
        final HashMap<String, String> payData = new HashMap<>();

        // The calls of README.md, "The com.evnelix layer":
        MSGameProxy proxy = MSGameProxy.getInstance();
        proxy.initSdk(activity);
        proxy.setUserListener(activity, new IMSUserListener() {
            public void onLoginSuccess(Object user, Object params) {
                login[0] = "success";
            }

            public void onLoginFailed(String reason, Object params) {
                login[0] = "failed";
            }

            public void onLogout(Object params) {
            }
        });
        proxy.login(activity, null);

        MSPayInfo pay = new MSPayInfo();
        pay.setOrderId("order-1");
        pay.setProductName("60金币");
        pay.setAmount(600);
        pay.setCount(1);
        proxy.sendPay(activity, pay, (result, data) -> {
            paid[0] = result;
            payData.putAll(data);
        });

        proxy.exit(activity, activity::finish);

        // No user component ships, so login fails; the pay goes to KR pay's screen, whose pay
        // server can't be had, so it ends unpaid.
        assertEquals("failed", login[0]);
        Intent krPay = shadowOf(activity).getNextStartedActivity();
        assertEquals(KRPayActivity.class.getName(), krPay.getComponent().getClassName());
        // The pay result only arrives once KR pay's screen is opened, so the wait comes after
        // opening it.
        Screens.open(krPay);
        Screens.until(() -> paid[0] != 0);
        assertEquals(400, paid[0]);
        assertEquals("order-1", payData.get("cporderid"));
    }

    @Test
    public void aPayWithoutOrderIdIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] paid = {0};
        MSGameProxy proxy = MSGameProxy.getInstance();
        proxy.initSdk(activity);
        MSPayInfo pay = new MSPayInfo();
        pay.setProductName("60金币");
        pay.setAmount(600);
        proxy.sendPay(activity, pay, (result, data) -> paid[0] = result);
        // The pay is refused before any screen starts, so Robolectric has no started activity to
        // return.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, paid[0]);
    }
}
