/*
 * Thin static wrappers over android.util.Log: log and debug write at debug level and info at info
 * level, under the fixed tag unless the caller passes its own.
 */
package app.common.util.log;

import android.util.Log;

/**
 * The app's log helper over android.util.Log.
 */
public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
