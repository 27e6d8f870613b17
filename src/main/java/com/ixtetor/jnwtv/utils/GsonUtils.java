package com.ixtetor.jnwtv.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for the app.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson instance() {
        return GSON;
    }

    /**
     * Parses the JSON into an object of the type (a class, or a TypeToken's type for a generic
     * list); the result type follows the assignment.
     * Malformed JSON throws Gson's JsonSyntaxException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        return (T) GSON.fromJson(json, type);
    }
}
