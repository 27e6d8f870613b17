package com.evnelix.kr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnelix.kr.ui.KRPayActivity;
import com.ixtetor.Screens;
import com.ixtetor.boson.Bean.zrmh.Order;
import com.ixtetor.boson.common.util.zhenrenmanhua.MorePayUtil;
import com.ixtetor.jnwtv.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pay screens' "more pay": MorePayUtil hands the server's order to the layer's KR pay. */
@RunWith(RobolectricTestRunner.class)
public class MorePayTest {

    private final int[] result = {0};

    /** Hands an order to KR pay as the pay screens do; returns the intent of KR pay's screen. */
    private Intent pay() {
        Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
        Order order = GsonUtils.fromJson("{\"cporderid\":\"kr-1\",\"amount\":600,\"pname\":\"60金币\",\"count\":1}", Order.class);
        MorePayUtil.pay(payScreen, order, code -> result[0] = code);
        Intent next = shadowOf(payScreen).getNextStartedActivity();
        assertEquals(KRPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kr-1", KRPlatorms.getInstance().getPayInfo().getCporderid());
        assertEquals(600, KRPlatorms.getInstance().getPayInfo().getAmount());
        return next;
    }

    @Test
    public void withoutTheChannelPayServerThePaymentEndsUnpaid() throws Exception {
        Activity krPay = Screens.open(pay());
        Screens.until(() -> result[0] != 0);
        assertEquals(400, result[0]);
        assertTrue(krPay.isFinishing());
    }

    @Test
    public void backWhileThePayTypesLoadCancels() {
        // Created only: the main looper does not run, so the pay list's answer waits.
        KRPayActivity krPay = Robolectric.buildActivity(KRPayActivity.class, pay()).create().get();
        krPay.onBackPressed();
        assertEquals(401, result[0]);
    }
}
