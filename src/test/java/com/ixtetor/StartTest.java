package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import com.ixtetor.activity.PictureActivity;
import com.ixtetor.home.MainActivity;
import com.ixtetor.jnwxv.controller.useragreement.AgreementPrivacyActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("server.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, until the activity starts another one;
     * the requests run on other threads meanwhile.
     */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started after " + activity.getClass().getSimpleName());
    }

    @Test
    public void firstRunShowsTheAgreementFirst() throws Exception {
        Activity start = Robolectric.buildActivity(PictureActivity.class).setup().get();
        Intent next = nextStarted(start);
        assertEquals(AgreementPrivacyActivity.class.getName(), next.getComponent().getClassName());
    }
}
