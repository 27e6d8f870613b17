package com.ixtetor.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON conversions with Gson. Malformed JSON throws Gson's JsonSyntaxException.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** The object of that class read from the JSON. */
    public static <T> T Json2T(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** The JSON array read as a list of objects of that class; null JSON gives an empty list. */
    public static <T> List<T> Json2List(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (json == null) {
            return list;
        }
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    public static String Object2Json(Object object) {
        return GSON.toJson(object);
    }

    /** The list as a JSON array, e.g. ["a","b"]. */
    public static String list2json(List<?> list) {
        return GSON.toJson(list);
    }

    /** The list as a JSON array, like list2json, but objects in it keep their null fields. */
    public static String list2JsonSerial(List<?> list) {
        return new GsonBuilder().serializeNulls().create().toJson(list);
    }
}
