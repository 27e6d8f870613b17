package com.ixtetor.create;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetor.account.AccountTestBase;
import com.ixtetor.home.MainActivity;
import com.ixtetor.home.RankTest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The stub server for the fan-work tests, and the login that the writers' screens need. */
abstract class CreateTestBase extends AccountTestBase {

    static MainActivity logIn(String phone, String password) throws Exception {
        return RankTest.logIn(phone, password);
    }

    /** What the server answers to a form post of the name-value pairs to path (as the app posts). */
    static JsonObject call(String path, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
