/*
 * Stand-in for the Lebo (hpplay) Lelink source SDK, the screen-cast SDK that no Maven registry serves.
 * The SDK's log helper (com.hpplay.common.utils.LeLog), writing to the Android log.
 */
package com.hpplay.common.utils;

import android.util.Log;

public final class LeLog {

    private LeLog() {
    }

    public static void w(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }
}
