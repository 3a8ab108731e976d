/*
 * Clears GroupThemes' cached theme ids before PApp starts, giving each test the state of a fresh
 * process.
 */
package com.alvoro.photogram;

import com.alvoro.photogram.datastruct.GroupThemes;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application of every test (robolectric.properties names it): the tests share one JVM, so the
 * theme list GroupThemes kept from the test before is dropped first, as a new process has none.
 */
public class TestPApp extends PApp {
    @Override
    public void onCreate() {
        // Cleared before super.onCreate, so PApp's start-up finds no leftover list.
        ReflectionHelpers.setStaticField(GroupThemes.class, "themeIds", null);
        super.onCreate();
    }
}
