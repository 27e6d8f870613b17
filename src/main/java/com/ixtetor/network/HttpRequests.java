package com.ixtetor.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking form-encoded POST, for callers that already run on a worker thread.
 */
public class HttpRequests {

    /**
     * Posts the map as form fields and returns the body of the answer.
     *
     * @throws IOException on a transport error or a non-2xx answer
     */
    public static String post(String url, Map<String, String> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = NetworkTask.CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return response.body() == null ? "" : response.body().string();
        }
    }
}
