package com.ixtetor.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.ixtetor.App;
import com.ixtetor.R;
import com.ixtetor.Screens;
import com.ixtetor.activity.ServerUrlActivity;
import com.ixtetor.boson.network.NetworkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import retrofit2.Retrofit;

/**
 * The debug screen that switches the server address (opened by its manifest entry, as nothing in
 * the app starts it): each row names its server, sets App.SERVER_URL and moves the Retrofit client
 * there. Nothing is asked of the addresses it names.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerUrlTest {

    /** The base URL of the Retrofit instance behind the shared ApiService. */
    private static String retrofitBaseUrl(NetworkUtil client) throws Exception {
        Object handler = Proxy.getInvocationHandler(client.getApiService());
        Field outer = handler.getClass().getDeclaredField("this$0");
        outer.setAccessible(true);
        return ((Retrofit) outer.get(handler)).baseUrl().toString();
    }

    private static void pick(int row, String url) throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ServerUrlActivity.class));
        NetworkUtil client = NetworkUtil.getInstance();
        screen.findViewById(row).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(url, App.SERVER_URL);
        assertEquals(url, retrofitBaseUrl(client));
    }

    @Test
    public void eachRowShowsItsServer() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ServerUrlActivity.class));
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.lw).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(Screens.texts(rows).toString(), 1, Screens.texts(rows.getChildAt(i)).size());
        }
    }

    @Test
    public void eachRowMovesTheClientToItsAddress() throws Exception {
        pick(R.id.zc, "http://192.168.0.102:18080/app-client/");
        pick(R.id.xs, "http://appserver.example:8080/app-client/");
    }
}
