/*
 * Maps between JSON and bean classes by reflection. parsejson creates the class through its no-arg
 * constructor and fills each declared field from the JSON key with the same name, recursing into
 * the nested bean and list types it knows. parseObj2JsonObj and parseObj2Json work the other way,
 * putting each declared field's value under its field name. A failure on one field is logged and
 * skipped, leaving that field at its default; a failure to create the object gives null.
 * KRPayRequestManager uses the String form of parsejson on decrypted responses and the
 * object-to-JSON methods on its request beans.
 */
package com.evnelix.kr.utils;

import com.evnelix.kr.model.KRAlipayResBean;
import com.evnelix.kr.model.KRMDOResBean;
import com.evnelix.kr.model.KRNowWechatResBean;
import com.evnelix.kr.model.KRPayListRes;
import com.evnelix.kr.model.KRPayListResItem;
import com.evnelix.kr.model.KRPayListResItemUrls;
import com.evnelix.kr.model.KRPayListSwitches;
import com.evnelix.kr.model.KRUniconResBean;
import com.evnelix.kr.model.KRWechatResBean;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * clz needs an accessible no-arg constructor, because newInstance is used. Field types are
     * matched by class name, so each nested bean type needs its own branch here to be parsed
     * recursively.
     */
    public static Object parsejson(JSONObject jsonObject, Class<?> clz) {
        Object obj = null;
        try {
            obj = clz.newInstance();
            Field[] fields = clz.getDeclaredFields();
            for (Field tmp : fields) {
                tmp.setAccessible(true);
                try {
                    if (tmp.getType().getName().equals(KRPayListRes.class.getName())) {
                        // A KRPayListRes field is filled from a JSON array, and each element is
                        // parsed as a KRPayListResItem.
                        tmp.set(obj, parseKRListRes(jsonObject.getJSONArray(tmp.getName())));
                    } else if (tmp.getType().getName().equals(KRPayListSwitches.class.getName())) {
                        tmp.set(obj, parsejson(jsonObject.getJSONObject(tmp.getName()), KRPayListSwitches.class));
                    } else if (tmp.getType().getName().equals(KRPayListResItemUrls.class.getName())) {
                        tmp.set(obj, parseKRPayListResItemUrls(jsonObject.getJSONArray(tmp.getName())));
                    } else if (tmp.getType().getName().equals("int")) {
                        // getInt also turns numeric strings into ints, so "12" and 12 both give
                        // 12; a missing key throws, is logged, and the field stays 0.
                        tmp.set(obj, jsonObject.getInt(tmp.getName()));
                    } else if (tmp.getType().getName().equals(KRAlipayResBean.class.getName())) {
                        tmp.set(obj, parsejson(jsonObject.getJSONObject(tmp.getName()), KRAlipayResBean.class));
                    } else if (tmp.getType().getName().equals(KRWechatResBean.class.getName())) {
                        tmp.set(obj, parsejson(jsonObject.getJSONObject(tmp.getName()), KRWechatResBean.class));
                    } else if (tmp.getType().getName().equals(KRUniconResBean.class.getName())) {
                        tmp.set(obj, parsejson(jsonObject.getJSONObject(tmp.getName()), KRUniconResBean.class));
                    } else if (tmp.getType().getName().equals(KRNowWechatResBean.class.getName())) {
                        tmp.set(obj, parsejson(jsonObject.getJSONObject(tmp.getName()), KRNowWechatResBean.class));
                    } else if (tmp.getType().getName().equals(KRMDOResBean.class.getName())) {
                        tmp.set(obj, parsejson(jsonObject.getJSONObject(tmp.getName()), KRMDOResBean.class));
                    } else if (tmp.getType().getName().equals("JSONObject")) {
                        tmp.set(obj, jsonObject.getJSONObject(tmp.getName()));
                    } else {
                        // Any other field gets the raw JSON value. If the value's type doesn't fit
                        // the field, for example a JSON number 5 (an Integer) going into a String
                        // field, set throws, the error is logged and the field stays null.
                        tmp.set(obj, jsonObject.get(tmp.getName()));
                    }
                } catch (Exception e) {
                    LogUtils.writeException(e);
                }
            }
        } catch (Exception e) {
            LogUtils.writeException(e);
            obj = null;
        }
        return obj;
    }

    /**
     * Each element is read with getString. An element that fails is logged and skipped, so the
     * list can be shorter than the array.
     */
    private static Object parseKRPayListResItemUrls(JSONArray jsonArray) {
        ArrayList<String> urls = new KRPayListResItemUrls();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                urls.add(jsonArray.getString(i));
            } catch (Exception e) {
                LogUtils.writeException(e);
            }
        }
        return urls;
    }

    /**
     * Items are parsed one by one, so a bad item is logged without dropping the rest of the list.
     */
    private static Object parseKRListRes(JSONArray jsonArray) {
        KRPayListRes mRes = new KRPayListRes();
        ArrayList<KRPayListResItem> listResItems = new ArrayList<KRPayListResItem>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                listResItems.add((KRPayListResItem) parsejson(jsonArray.getJSONObject(i), KRPayListResItem.class));
            } catch (Exception e) {
                LogUtils.writeException(e);
            }
        }
        mRes.setResItems(listResItems);
        return mRes;
    }

    /**
     * Entry point for raw text: malformed JSON is logged and gives null.
     */
    public static Object parsejson(String json, Class<?> clz) {
        Object obj = null;
        try {
            obj = parsejson(new JSONObject(json), clz);
        } catch (Exception e) {
            LogUtils.writeException(e);
        }
        return obj;
    }

    /**
     * Takes every declared field, including static ones, with its current value. A null value is
     * left out, because JSONObject.put removes the key for null. A null obj throws, and the method
     * returns null.
     */
    public static JSONObject parseObj2JsonObj(Object obj) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field tmp : fields) {
                tmp.setAccessible(true);
                try {
                    object.put(tmp.getName(), tmp.get(obj));
                } catch (Exception e) {
                    LogUtils.writeException(e);
                }
            }
        } catch (Exception e) {
            LogUtils.writeException(e);
            object = null;
        }
        return object;
    }

    /**
     * Builds the same JSON as parseObj2JsonObj but returns its text, or "" when obj is null or
     * building fails.
     */
    public static String parseObj2Json(Object obj) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field tmp : fields) {
                tmp.setAccessible(true);
                try {
                    jsonObject.put(tmp.getName(), tmp.get(obj));
                } catch (Exception e) {
                    LogUtils.writeException(e);
                }
            }
            result = jsonObject.toString();
        } catch (Exception e) {
            LogUtils.writeException(e);
        }
        return result;
    }
}
