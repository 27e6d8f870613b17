package com.ixtetor;

import com.facebook.soloader.SoLoader;

/**
 * The app as the tests run it: Robolectric gives the app no native library folder, so Fresco's
 * SoLoader is put in its test mode before the app starts Fresco.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
