/*
 * Sends debug and error lines to Android's Log under one shared tag.
 */
package com.fenrorex.logger;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Fenrorex";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
