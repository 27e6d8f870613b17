package com.ixtetor.util;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking POST of a JSON body, for callers that already run on a worker thread.
 */
public class HttpHelper {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Posts {@code json} as the request body (application/json in {@code charset}); the map's
     * pairs go into the URL as query parameters. Returns the body of the answer.
     *
     * @throws IOException on a transport error or a non-2xx answer
     */
    public static String doPost(String url, Map<String, String> params, String json, String charset) throws IOException {
        HttpUrl.Builder target = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            target.addQueryParameter(param.getKey(), param.getValue());
        }
        MediaType type = MediaType.parse("application/json; charset=" + charset);
        Request request = new Request.Builder()
                .url(target.build())
                .post(RequestBody.create(type, json.getBytes(charset)))
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return response.body() == null ? "" : response.body().string();
        }
    }
}
