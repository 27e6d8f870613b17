package com.ixtetor.account;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.jnwtv.AppContext;
import com.ixtetor.model.JnwUserInfo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import server.StubServer;
import server.User;

/** The stub server for the account tests, and what a user does on the account screens. */
public abstract class AccountTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("server.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The user lets the app read the phone state when it asks (login and registering do). */
    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** Stores the seed account as the logged-in user, as a login leaves it. */
    public static User signIn(String account) {
        User user = server.store().user(account);
        signIn(user);
        return user;
    }

    /** Stores the user as the logged-in one, as a login leaves it. */
    public static void signIn(User user) {
        JnwUserInfo info = new JnwUserInfo();
        info.setAccount(user.account);
        info.setToken(user.token);
        info.setUsernick(user.nick);
        info.setWay(user.way);
        info.setMobile(user.mobile);
        info.setJpoint(user.jpoint);
        App.daoManager.getUserDao().save(info);
        App.reloadUserInfo();
        AppContext.setAdministrator(App.context, user.isManager);
    }

    /** What the server answers to a form post of the name-value pairs to path (as the app posts). */
    protected static JsonObject call(String path, String... pairs) throws IOException {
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

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The text of the first toast shown from now on (the requests answer meanwhile). */
    public static String awaitToast() throws InterruptedException {
        Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The code that the stub's SMS gateway sends the phone. */
    protected static String awaitCode(String phone) throws InterruptedException {
        Screens.until(() -> server.store().lastCode(phone) != null);
        return server.store().lastCode(phone);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the one-button dialog (BaseActivity.confirm) shown last. */
    public static String confirmMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }
}
