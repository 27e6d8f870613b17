/*
 * Tests the path of a WeChat pay response into the KR pay layer. A listener is swapped into
 * WxPayment's static callBack through reflection, and it records every result code it gets. A
 * fresh WXPayEntryActivity then receives each PayResp and must finish. The test checks that a
 * repeated success reaches the listener once, and how WeChat's error codes map to listener
 * results.
 */
package com.ixtetor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evnelix.kr.thirdpay.IThirdPayListener;
import com.evnelix.kr.thirdpay.wxpay.WxPayment;
import com.ixtetor.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** WeChat hands a pay's result to the pay entry, which passes it on to the KR pay that sent it. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayResultTest {

    /** The KR pay's listener for the pay it sent through WxPayment. */
    private static List<Integer> awaitResult() throws Exception {
        List<Integer> results = new ArrayList<>();
        // callBack is a static field, so setting it replaces the listener of any earlier pay. Each
        // call returns a new list that collects only the results that follow.
        Field callBack = WxPayment.class.getDeclaredField("callBack");
        callBack.setAccessible(true);
        callBack.set(null, (IThirdPayListener) results::add);
        return results;
    }

    private static void weChatAnswers(int errCode) {
        // A new entry activity serves each response, and onResp is called directly, as WeChat's
        // SDK would call it.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void paidCancelledAndFailedReachThePayOnce() throws Exception {
        List<Integer> results = awaitResult();
        // Two success answers for the same pay yield one result, so the listener reaches the pay
        // only once.
        weChatAnswers(0);
        weChatAnswers(0);
        assertEquals(Collections.singletonList(0), results);

        results = awaitResult();
        // WeChat's errCode -2 arrives as result 2, and -1 as result 1, as the assertions show.
        weChatAnswers(-2);
        assertEquals(Collections.singletonList(2), results);

        results = awaitResult();
        weChatAnswers(-1);
        assertEquals(Collections.singletonList(1), results);
    }
}
