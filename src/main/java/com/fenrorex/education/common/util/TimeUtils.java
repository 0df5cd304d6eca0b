/*
 * Process-wide click gate keyed to elapsedRealtime.
 */
package com.fenrorex.education.common.util;

import android.os.SystemClock;

public final class TimeUtils {
    public static final TimeUtils INSTANCE = new TimeUtils();

    private long mLastClick;

    /**
     * True for a click within ms of the last one that was let through.
     */
    public boolean dblClick(long ms) {
        long now = SystemClock.elapsedRealtime();
        // Blocked clicks do not move mLastClick: with ms 500, clicks at 1000, 1300 and 1600 give
        // false, true, false.
        if (mLastClick != 0 && now - mLastClick < ms) {
            return true;
        }
        mLastClick = now;
        return false;
    }
}
