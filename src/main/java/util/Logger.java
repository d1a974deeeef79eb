/*
 * The app's log: every line goes to android.util.Log under the tag "acmeads". i, d and w are the
 * short names of info, debug and warn.
 */
package util;

import android.util.Log;

public final class Logger {

    public static final String TAG = "acmeads";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void i(String message) {
        info(message);
    }

    public static void d(String message) {
        debug(message);
    }

    public static void w(String message) {
        warn(message);
    }
}
