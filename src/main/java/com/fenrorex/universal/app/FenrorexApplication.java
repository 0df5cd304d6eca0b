/*
 * Keeps the application context in a static field set in onCreate; getFenrorexContext returns null
 * before that.
 */
package com.fenrorex.universal.app;

import android.app.Application;
import android.content.Context;

public class FenrorexApplication extends Application {
    private static Context sContext;

    public static Context getFenrorexContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }
}
