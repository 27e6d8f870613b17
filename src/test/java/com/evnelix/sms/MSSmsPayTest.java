/*
 * Walks carrier SMS pay step by step. Init of the component asks the SdkServiceHull service to
 * start the SDK. sendPay starts the service again, with the pay's "res" extra on the intent.
 * Robolectric only records started services, so the test creates that service and runs its start
 * command itself. After the main looper idles, the callback holds 400.
 */
package com.evnelix.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.evnelix.component.MSComponentMananger;
import com.evnelix.proxy.IMSMdoProxy;
import com.evnelix.proxy.MSPayInfo;
import com.evnelix.proxy.kr.shell.SdkServiceHull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Carrier SMS pay: the config's carrier pay component pays through the SdkServiceHull service. */
@RunWith(RobolectricTestRunner.class)
public class MSSmsPayTest {

    @Test
    public void anSmsPayWithoutACarrierModuleEndsUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MSComponentMananger components = MSComponentMananger.getInstance();
        components.init(activity);
        // The carrier pay component is looked up by its key's offset from the MSKeyPayDF key.
        IMSMdoProxy smsPay = (IMSMdoProxy) components.getPayComponent(MSComponentMananger.MSKeyPayCM - MSComponentMananger.MSKeyPayDF);
        smsPay.init(activity);
        assertEquals(SdkServiceHull.ACTION_INIT_SDK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());

        final int[] paid = {0};
        MSPayInfo pay = new MSPayInfo();
        Bundle extra = new Bundle();
        // The "res" value must reach the service intent unchanged; the assertion below checks it.
        extra.putString("res", "001");
        pay.setExtra(extra);
        smsPay.sendPay(activity, pay, (result, data) -> paid[0] = result);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("001", start.getStringExtra("res"));
        Robolectric.buildService(SdkServiceHull.class, start).create().startCommand(0, 1);
        // Idling the main looper lets the service's answer reach the pay callback before the value
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, paid[0]);
    }
}
