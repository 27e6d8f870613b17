/*
 * Builds payment requests from device identifiers and a KRPayInfo, turns them into JSON with
 * JsonUtils, XXTEA-encrypts them to Base64 and posts them from a new background thread. Responses
 * are Base64-decrypted with the same key and parsed. getPayList fetches the list of payment
 * options from a fixed endpoint; getOrderInfo posts an order to a caller-supplied URL and picks
 * the response type from payType. Both report through KRPayRequestListener.onRequestResult, with 1
 * and a result on success or 2 and null on failure. That callback runs on the worker thread,
 * except when building or encrypting the request throws, when it runs at once on the caller's
 * thread.
 */
package com.evnelix.kr.ui.contorl;

import android.content.Context;
import android.text.TextUtils;

import com.cooee.statisticmob.StatMob;
import com.cooee.statisticmob.global.InitParams;
import com.evnelix.http.OkHttpUtil;
import com.evnelix.kr.KRPayInfo;
import com.evnelix.kr.model.KRAlipayResponseBean;
import com.evnelix.kr.model.KRNowWechatResponseBean;
import com.evnelix.kr.model.KROrderBean;
import com.evnelix.kr.model.KRPayList;
import com.evnelix.kr.model.KRPayListRequestBean;
import com.evnelix.kr.model.KRRequestBean;
import com.evnelix.kr.model.KRSDKInfoBean;
import com.evnelix.kr.model.KRUniconResponseBean;
import com.evnelix.kr.model.KRWechatResponseBean;
import com.evnelix.kr.utils.CooeeAccountUtils;
import com.evnelix.kr.utils.JsonUtils;
import com.evnelix.kr.utils.LogUtils;
import com.evnelix.kr.utils.ManifestUtils;
import com.evnelix.kr.utils.StatMobUtils;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.util.common.MSSdkUtil;
import com.evnelix.util.encrypt.XXTEA;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import okhttp3.Request;

import org.json.JSONObject;

public class KRPayRequestManager {

    private final static String Tag = "KRMS" + KRPayRequestManager.class.getSimpleName();

    /**
     * Used both to encrypt request bodies and to decrypt responses, so both directions depend on
     * this one value.
     */
    private final static String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";

    /**
     * Returns at once; the result arrives later through callback, usually on a worker thread, so a
     * listener that touches views must switch to the main thread itself.
     */
    public void getPayList(Context mCtx, final KRPayRequestListener callback, KRPayInfo payInfo) {
        final KRPayListRequestBean mRequestBean = new KRPayListRequestBean();
        mRequestBean.setDeviceid(StatMobUtils.getDeviceId(mCtx));
        mRequestBean.setImsi(InitParams.getIMSI1(mCtx));
        mRequestBean.setImei(InitParams.getImei(mCtx, 0));
        mRequestBean.setIccid(InitParams.getIccid(mCtx, 0));
        mRequestBean.setAppver(InitParams.getAppVersion(mCtx));
        mRequestBean.setAppvercode(InitParams.getVerCode(mCtx));
        // sdkinfo and payInfo are stored as JSONObjects, so they nest as objects rather than
        // quoted strings when the bean is turned into JSON below.
        mRequestBean.setSdkinfo(JsonUtils.parseObj2JsonObj(new KRSDKInfoBean(mCtx)));
        mRequestBean.setPayInfo(JsonUtils.parseObj2JsonObj(payInfo));

        mRequestBean.setCpchannel(MSSdkUtil.getSubChannel(mCtx));
        InitParams.getCooeeChannelId();
        mRequestBean.setPtype("" + payInfo.getPtype());

        try {
            // The bean is turned into JSON twice, once for this log line and once for encryption;
            // a null field is left out of both, because JSONObject.put drops null values.
            LogUtils.w(Tag, "getPayList， " + JsonUtils.parseObj2Json(mRequestBean));
            // Encryption happens before the thread starts, so an exception here reaches the outer
            // catch and is reported synchronously with code 2.
            final String txt = XXTEA.encryptToBase64(JsonUtils.parseObj2Json(mRequestBean), ENCRYPT_KEY);
            // The network call runs on its own thread because Android rejects network access on
            // the main thread.
            new Thread(new Runnable() {
                public void run() {
                    MSLog.d(Tag, "Thread start ");
                    Request req = OkHttpUtil.obtainPostRequest("http://pay.example:8000/custompackage/qorder/qpayment.php", txt);
                    // An empty or null body counts as failure and goes to the else branch below.
                    String content = OkHttpUtil.toString(req);
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            content = XXTEA.decryptFromBase64(content, ENCRYPT_KEY);
                            MSLog.d(Tag, "decrypt getPayList:" + content);
                            KRPayList obj = (KRPayList) JsonUtils.parsejson(content, KRPayList.class);
                            //解析返回列表里的extInfo
                            try {
                                // extinfo is read separately from the raw decrypted JSON and is
                                // optional: if the key is missing or is not an object, the
                                // exception is ignored and the list is still delivered.
                                obj.setExtInfo(new JSONObject(content).getJSONObject("extinfo"));
                            } catch (Exception e) {
                            }
                            callback.onRequestResult(1, obj);
                        } catch (Exception e1) {
                            // Decryption or parsing errors end here, and the listener gets code 2
                            // with no data.
                            MSLog.e(Tag, StatMob.getTrace(e1));
                            callback.onRequestResult(2, null);
                        }
                    } else {
                        MSLog.w(Tag, "decrypt getPayList == null");
                        callback.onRequestResult(2, null);
                    }
                }
            }).start();
        } catch (Exception e) {
            LogUtils.writeException(e);
            callback.onRequestResult(2, null);
        }
    }

    /**
     * url is captured by the worker thread, so it must not be reassigned in this method. payType
     * decides how the decrypted response is parsed, and payInfo provides the order fields.
     */
    public void getOrderInfo(Context mCtx, String url, final int payType, final JSONObject extInfo, final KRPayInfo payInfo, final KRPayRequestListener callback) {
        final KRRequestBean mRequestBean = new KRRequestBean();
        mRequestBean.setDeviceid(StatMobUtils.getDeviceId(mCtx));
        mRequestBean.setImsi(InitParams.getIMSI1(mCtx));
        mRequestBean.setImei(InitParams.getImei(mCtx, 0));
        mRequestBean.setIccid(InitParams.getIccid(mCtx, 0));
        mRequestBean.setAmount(payInfo.getAmount());
        mRequestBean.setCbinfo(payInfo.getCbinfo());
        mRequestBean.setCburl(payInfo.getCburl());
        // cid and appid come from the app manifest, not from payInfo.
        mRequestBean.setCid(ManifestUtils.getChannelid(mCtx));
        mRequestBean.setCount(payInfo.getCount());
        mRequestBean.setPdesc(payInfo.getPdesc());
        mRequestBean.setCporderid(payInfo.getCporderid());
        mRequestBean.setPname(payInfo.getPname());
        mRequestBean.setPtype(payType);
        mRequestBean.setAppid(ManifestUtils.getAppid(mCtx));
        mRequestBean.setFp(payInfo.getFp());
        mRequestBean.setSdkversion("kr_1.1.011");

        mRequestBean.setSubchannel(MSSdkUtil.getSubChannel(mCtx));
        mRequestBean.setAppver(InitParams.getAppVersion(mCtx));
        mRequestBean.setAppvercode(InitParams.getVerCode(mCtx));

        final KROrderBean orderbean = new KROrderBean();
        orderbean.setDeviceid(StatMobUtils.getDeviceId(mCtx));
        // The full request bean is nested as the orderinfo object inside the outer order bean,
        // next to the device id, the account user id, the caller's user id and extInfo.
        orderbean.setOrderinfo(JsonUtils.parseObj2JsonObj(mRequestBean));
        orderbean.setUserid(CooeeAccountUtils.getCooeeUserid(mCtx));
        orderbean.setCpuserid(payInfo.getUserid());
        orderbean.setExtinfo(extInfo);

        LogUtils.w(Tag, "OrderInfo, " + JsonUtils.parseObj2Json(orderbean));

        try {
            final String txt = XXTEA.encryptToBase64(JsonUtils.parseObj2Json(orderbean), ENCRYPT_KEY);
            new Thread(new Runnable() {
                public void run() {
                    Request req = OkHttpUtil.obtainPostRequest(url, txt);
                    String content = OkHttpUtil.toString(req);
                    LogUtils.w(Tag, "getOrderInfo:" + content);
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            content = XXTEA.decryptFromBase64(content, ENCRYPT_KEY);
                            LogUtils.w(Tag, "decrypt getPayList getOrderInfo:" + content);
                            // Dispatch on payType: 801, 802, 803 and 805/806 parse into their own
                            // response beans, while 808/809 and the ranges 901–999, 700–799 and
                            // 600–699 hand back the decrypted text unparsed. Any other value
                            // fails; for example 800, 804, 807, 900 and 1000 all reach the final
                            // else and give code 2.
                            if (payType == 801) {
                                KRAlipayResponseBean krAlipayResponseBean = (KRAlipayResponseBean) JsonUtils.parsejson(content, KRAlipayResponseBean.class);
                                // Status 0 means the server refused the order; any other status
                                // counts as success. If parsing returned null, getStatus throws
                                // and the catch below reports code 2.
                                if (krAlipayResponseBean.getStatus() == 0) {
                                    callback.onRequestResult(2, null);
                                } else {
                                    callback.onRequestResult(1, krAlipayResponseBean);
                                }
                            } else if (payType == 802) {
                                KRWechatResponseBean krWechatResponseBean = (KRWechatResponseBean) JsonUtils.parsejson(content, KRWechatResponseBean.class);
                                if (krWechatResponseBean.getStatus() == 0) {
                                    callback.onRequestResult(2, null);
                                } else {
                                    callback.onRequestResult(1, krWechatResponseBean);
                                }
                            } else if (payType == 803) {
                                KRUniconResponseBean krUniconResponseBean = (KRUniconResponseBean) JsonUtils.parsejson(content, KRUniconResponseBean.class);
                                if (krUniconResponseBean.getStatus() == 0) {
                                    callback.onRequestResult(2, null);
                                } else {
                                    callback.onRequestResult(1, krUniconResponseBean);
                                }
                            } else if (payType == 805 || payType == 806) {
                                KRNowWechatResponseBean krNowWechatResponseBean = (KRNowWechatResponseBean) JsonUtils.parsejson(content, KRNowWechatResponseBean.class);
                                if (krNowWechatResponseBean.getStatus() == 0) {
                                    callback.onRequestResult(2, null);
                                } else {
                                    callback.onRequestResult(1, krNowWechatResponseBean);
                                }
                            } else if (payType == 808 || payType == 809) {
                                // These types pass the decrypted JSON string as is, so the
                                // listener must parse it itself.
                                callback.onRequestResult(1, content);
                            } else if (payType > 900 && payType < 1000) {
                                callback.onRequestResult(1, content);
                            } else if (payType >= 700 && payType < 800) {
                                callback.onRequestResult(1, content);
                            } else if (payType >= 600 && payType < 700) {
                                callback.onRequestResult(1, content);
                            } else {
                                callback.onRequestResult(2, null);
                            }
                        } catch (Exception e) {
                            LogUtils.writeException(e);
                            callback.onRequestResult(2, null);
                        }
                    } else {
                        callback.onRequestResult(2, null);
                    }
                }
            }).start();
        } catch (Exception e) {
            // Only request building and encryption failures reach here, and they are reported on
            // the calling thread.
            callback.onRequestResult(2, null);
        }
    }

    /**
     * Reads the whole stream into memory in 1 KB chunks and decodes it with the platform default
     * charset. It closes the stream itself, even on error, so the caller must not reuse it.
     * Returns "" for a null stream or on any read failure.
     */
    public String parseStream2String(InputStream is) {

        String content = "";
        if (is == null) {
            return content;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int rs = 0;
            while ((rs = is.read(buf)) != -1) {
                baos.write(buf, 0, rs);
            }
            baos.flush();
            is.close();
            content = new String(baos.toByteArray());
            LogUtils.w(Tag, "content=" + content);
            baos.close();
        } catch (Exception e) {
            LogUtils.writeException(e);
            content = "";
            try {
                is.close();
            } catch (Exception e2) {
            }
        }

        return content;
    }

}
