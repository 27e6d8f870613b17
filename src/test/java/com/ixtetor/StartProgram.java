package com.ixtetor;

import android.app.Activity;
import android.view.View;

import com.ixtetor.activity.PictureActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import server.StubServer;

/**
 * The program's start as a user runs it: `mvn -q test -Dtest=StartProgram` starts the stand-in
 * server, launches the app from its launcher and goes on to the main screen, printing what each
 * screen shows. On a first run that is the agreement, the permission notice and the login screen,
 * where it goes on as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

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
    public void start() throws Exception {
        walkToMain(System.out::println);
    }

    /** Goes from the launcher to the main screen, telling out what each screen shows. */
    public static Activity walkToMain(Consumer<String> out) throws Exception {
        Activity screen = Robolectric.buildActivity(PictureActivity.class).setup().get();
        show(screen, out);
        screen = Screens.open(Screens.nextStarted(screen));
        show(screen, out);
        screen = Screens.tapThrough(screen, R.id.btn_ag_agree);
        show(screen, out);
        screen = Screens.tapThrough(screen, R.id.btn_know);
        // 随便看看 shows once the login screen's version check allows it.
        View casually = screen.findViewById(R.id.casually);
        Screens.until(() -> casually.getVisibility() == View.VISIBLE);
        show(screen, out);
        screen = Screens.tapThrough(screen, R.id.casually);
        Screens.idle();
        show(screen, out);
        return screen;
    }

    private static void show(Activity screen, Consumer<String> out) {
        out.accept("== " + screen.getClass().getSimpleName());
        for (String text : Screens.texts(screen)) {
            out.accept("   " + text);
        }
    }
}
