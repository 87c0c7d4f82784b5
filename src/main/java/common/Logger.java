/*
 * Thin static facade over android.util.Log in which every method makes exactly one Log call.
 * debug, log, logd, d and b write at debug level; info, logi and i write at info level; warn and
 * verbose write at their own levels; and error, e, f and logException write at error level. The
 * overloads that take only a message use DEFAULT_TAG, and all the others take the tag from the
 * caller.
 */
package common;

import android.util.Log;

/**
 * App-wide logging helper over android.util.Log. A message is written with String.valueOf, so a
 * null message prints "null" instead of throwing.
 */
public final class Logger {
    /**
     * Tag used by debug(String), log(String), info(String) and e(String).
     */
    public static final String DEFAULT_TAG = "Valterix";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void debug(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void log(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
    }

    public static void info(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, Object message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void verbose(String tag, Object message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void error(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, Object message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /**
     * The message is the throwable's own toString text, and the throwable is also passed to Log.e
     * so its stack trace is written; a null throwable gives the message "null".
     */
    public static void logException(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void logd(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logi(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(DEFAULT_TAG, String.valueOf(message));
    }

    /**
     * Despite the short name this writes at error level, the same as error(String, Object).
     */
    public static void f(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Writes at debug level, the same as d.
     */
    public static void b(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }
}
