package com.ixtetor.boson.common.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Gson conversions. Malformed JSON throws Gson's JsonSyntaxException.
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T parseJSON(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** Reads JSON of a generic type, e.g. {@code new TypeToken<ArrayList<X>>(){}.getType()}. */
    public static <T> T parseJSON(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /** The JSON array as a list of objects of that class. */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, clazz));
        }
        return list;
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
