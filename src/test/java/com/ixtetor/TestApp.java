package com.ixtetor;

import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;
import com.ixtetor.boson.network.NetworkUtil;
import com.ixtetor.network.NetworkTask;
import com.ixtetor.videoModel.EventBus;

import org.robolectric.TestLifecycleApplication;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The app as the tests run it: Robolectric gives the app no native library folder, so Fresco's
 * SoLoader is put in its test mode before the app starts Fresco. The tests of all classes share
 * the app's static state: after each test the screens it left on the app's event bus are dropped
 * (they would answer the events of later tests), and FileProvider forgets the file roots of the
 * test's own folder (it keeps the first ones it saw for good); ButterKnife's clicks, which pause
 * after each one until the looper runs on, are let through again. Answers still on their way are
 * awaited, so that they reach the looper before Robolectric clears it, not the next test's start.
 */
public class TestApp extends App implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            awaitCalls();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            synchronized (FileProvider.class) {
                ((Map<?, ?>) cache.get(null)).clear();
            }
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the requests on the app's two HTTP clients are answered and their answers posted to the looper. */
    public static void awaitCalls() throws ReflectiveOperationException, InterruptedException {
        Field tasks = NetworkTask.class.getDeclaredField("CLIENT");
        tasks.setAccessible(true);
        awaitCalls((OkHttpClient) tasks.get(null));
        Field util = NetworkUtil.class.getDeclaredField("instance");
        util.setAccessible(true);
        if (util.get(null) != null) {
            Field client = NetworkUtil.class.getDeclaredField("client");
            client.setAccessible(true);
            awaitCalls((OkHttpClient) client.get(util.get(null)));
        }
    }

    private static void awaitCalls(OkHttpClient client) throws InterruptedException {
        Dispatcher calls = client.dispatcher();
        for (int i = 0; i < 250 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
    }
}
