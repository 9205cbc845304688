/*
 * Holds the running Application in a static field so non-UI code can reach resources, preferences
 * and package info.
 */
package com.peltaria.basecompat.util;

import android.app.Application;

/**
 * The running Application, set once by the app's Application class in onCreate.
 */
public class Globals {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        // Returns null until setApplication has run.
        return application;
    }
}
