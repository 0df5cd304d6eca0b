/*
 * Resolves string resources through the application context, so it works only after
 * FenrorexApplication.onCreate.
 */
package com.fenrorex.education.common.util;

import com.fenrorex.universal.app.FenrorexApplication;

public final class UIUtils {
    public static final UIUtils INSTANCE = new UIUtils();

    public String getString(int resId) {
        return FenrorexApplication.getFenrorexContext().getString(resId);
    }
}
