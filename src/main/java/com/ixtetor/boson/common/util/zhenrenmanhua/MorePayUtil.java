package com.ixtetor.boson.common.util.zhenrenmanhua;

import android.app.Activity;
import android.content.Context;

import com.evnelix.kr.IKRPayListener;
import com.evnelix.kr.KRPayInfo;
import com.evnelix.kr.KRPlatorms;
import com.ixtetor.boson.Bean.zrmh.Order;

/**
 * Hands a server order to the SDK layer's KR ("more pay") payment, which opens its pay screen and
 * reports to the listener: 200 paid, 401 cancelled, anything else failed. The context is the
 * paying Activity (all callers pass one).
 */
public class MorePayUtil {

    public static void pay(Context context, Order order, IKRPayListener listener) {
        KRPayInfo payInfo = new KRPayInfo();
        payInfo.setCporderid(order.getCporderid());
        payInfo.setAmount(order.getAmount());
        payInfo.setPname(order.getPname());
        payInfo.setPdesc(order.getPdesc());
        payInfo.setCount(order.getCount());
        payInfo.setCbinfo(order.getCbinfo());
        payInfo.setCburl(order.getCburl());
        KRPlatorms.getInstance().pay((Activity) context, payInfo, listener);
    }
}
