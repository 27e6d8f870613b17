package com.evnelix.http;

import com.evnelix.proxy.utils.MSLog;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds the SDK layer's HTTP requests and runs them on the calling thread (callers use their
 * own worker threads).
 */
public final class OkHttpUtil {

    private static final String Tag = "OkHttpUtil";

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtil() {
    }

    /**
     * A POST whose body is the given text, sent as is.
     */
    public static Request obtainPostRequest(String url, String body) {
        return new Request.Builder()
                .url(url)
                .post(RequestBody.create(TEXT, body))
                .build();
    }

    public static Request obtainGetRequest(String url) {
        return new Request.Builder()
                .url(url)
                .get()
                .build();
    }

    /**
     * Executes the request synchronously and returns the response body as text. Returns ""
     * when the request fails or the server does not answer with a 2xx code, never null.
     */
    public static String toString(Request request) {
        Response response = null;
        try {
            response = CLIENT.newCall(request).execute();
            if (!response.isSuccessful() || response.body() == null) {
                MSLog.w(Tag, request.url() + " answered " + response.code());
                return "";
            }
            return response.body().string();
        } catch (IOException e) {
            MSLog.w(Tag, request.url() + " failed: " + e.toString());
            return "";
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
