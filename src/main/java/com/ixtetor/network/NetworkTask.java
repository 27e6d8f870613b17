package com.ixtetor.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A form-encoded POST of the builder's parameters to one URL. The answer goes to the listener on
 * the main thread: onSuccess with the body of a 2xx answer, onFailure on a non-2xx answer or on a
 * transport error once the retries are used up.
 */
public class NetworkTask implements INetworkTask {

    /** Shared by every request so that connections are pooled. */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(Builder.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(Builder.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(Builder.DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final Request request;
    private final INetworkListener listener;
    private int retriesLeft;

    private NetworkTask(Builder builder) {
        client = builder.timeoutMs == Builder.DEFAULT_TIMEOUT_MS ? CLIENT : CLIENT.newBuilder()
                .connectTimeout(builder.timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(builder.timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : builder.params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        request = new Request.Builder().url(builder.url).post(form.build()).build();
        listener = builder.listener;
        retriesLeft = builder.retry;
    }

    @Override
    public void execute() {
        send(client.newCall(request));
    }

    private void send(Call call) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0) {
                    retriesLeft--;
                    send(call.clone());
                } else {
                    deliverFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body() == null ? "" : response.body().string();
                    if (response.isSuccessful()) {
                        deliverSuccess(body);
                    } else {
                        deliverFailure(new IOException("HTTP " + response.code() + " from " + request.url()));
                    }
                } catch (IOException e) {
                    deliverFailure(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverSuccess(final String body) {
        if (listener != null) {
            MAIN.post(() -> listener.onSuccess(body));
        }
    }

    private void deliverFailure(final Exception e) {
        if (listener != null) {
            MAIN.post(() -> listener.onFailure(e));
        }
    }

    /**
     * Collects the URL, the form parameters, the listener, the retry count and the timeout.
     */
    public static class Builder {
        static final int DEFAULT_TIMEOUT_MS = 15000;
        static final int DEFAULT_RETRY = 1;

        private String url;
        private final Map<String, String> params = new LinkedHashMap<>();
        private INetworkListener listener;
        private int retry = DEFAULT_RETRY;
        private int timeoutMs = DEFAULT_TIMEOUT_MS;

        /**
         * The full URL to post to.
         */
        public Builder direct(String url) {
            this.url = url;
            return this;
        }

        /**
         * Adds a form field; a later value for the same key replaces the earlier one, and a null
         * value is not sent.
         */
        public Builder addParam(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * How many more times a request that failed in transport is sent again (default 1).
         */
        public Builder retry(int times) {
            this.retry = times;
            return this;
        }

        /**
         * Connect, read and write timeout, in milliseconds (default 15000).
         */
        public Builder timeout(int millis) {
            this.timeoutMs = millis;
            return this;
        }

        public Builder listen(INetworkListener listener) {
            this.listener = listener;
            return this;
        }

        public NetworkTask build() {
            return new NetworkTask(this);
        }
    }
}
