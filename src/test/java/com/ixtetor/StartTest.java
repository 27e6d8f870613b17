package com.ixtetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

    @Test
    public void firstRunShowsTheAgreementFirst() throws Exception {
        Activity start = Robolectric.buildActivity(PictureActivity.class).setup().get();
        assertEquals(AgreementPrivacyActivity.class.getName(), Screens.nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void aTouristReachesTheMainScreen() throws Exception {
        Activity main = StartProgram.walkToMain(line -> { });
        assertTrue(main instanceof MainActivity);
        assertEquals("2", App.getUserInfo().getWay());
        assertTrue(server.store().userByToken(App.getUserInfo().getAccount(), App.getUserInfo().getToken()) != null);
    }
}
