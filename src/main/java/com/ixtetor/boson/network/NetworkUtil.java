package com.ixtetor.boson.network;

import com.ixtetor.App;
import com.ixtetor.boson.network.api.ApiService;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit {@link ApiService} for {@link App#SERVER_URL}. Every form request it sends
 * also carries the signed-in user's account and token, which the presenters leave out of their
 * parameter maps.
 */
public class NetworkUtil {

    private static NetworkUtil instance;

    private final OkHttpClient client;
    private ApiService apiService;
    /** The App.SERVER_URL that apiService was built for. */
    private String baseUrl;

    private NetworkUtil() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new CommonParams())
                .build();
        apiService = create();
    }

    /**
     * The shared instance; its service is rebuilt when App.SERVER_URL is no longer the address it
     * was built for (an App started anew with another server, as each test does).
     */
    public static synchronized NetworkUtil getInstance() {
        if (instance == null) {
            instance = new NetworkUtil();
        } else if (App.SERVER_URL != null && !App.SERVER_URL.equals(instance.baseUrl)) {
            instance.changeIp();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Rebuilds the service for the current App.SERVER_URL (after the server address changed).
     * Presenters created afterwards use the new address.
     */
    public void changeIp() {
        apiService = create();
    }

    private ApiService create() {
        baseUrl = App.SERVER_URL;
        return new Retrofit.Builder()
                .baseUrl(App.SERVER_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Adds the signed-in user's account and token to form bodies that do not already have them.
     */
    private static class CommonParams implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!(request.body() instanceof FormBody)) {
                return chain.proceed(request);
            }
            FormBody body = (FormBody) request.body();
            FormBody.Builder form = new FormBody.Builder();
            Set<String> names = new HashSet<>();
            for (int i = 0; i < body.size(); i++) {
                form.addEncoded(body.encodedName(i), body.encodedValue(i));
                names.add(body.name(i));
            }
            addIfAbsent(form, names, "account", App.getUserInfo().getAccount());
            addIfAbsent(form, names, "token", App.getUserInfo().getToken());
            return chain.proceed(request.newBuilder().method(request.method(), form.build()).build());
        }

        private static void addIfAbsent(FormBody.Builder form, Set<String> names, String name, String value) {
            if (value != null && !names.contains(name)) {
                form.add(name, value);
            }
        }
    }
}
