// Stand-in for the Bugfender remote-logging service: the served 0.8.4 build fails the JVM's
// bytecode verifier, and the service can't be reached here. It keeps the device strings and writes
// them to logcat when logcat logging is on; nothing is sent anywhere.
package com.bugfender.sdk;

import android.content.Context;
import android.util.Log;
import java.util.HashMap;
import java.util.Map;

public class Bugfender {
    private static final Map<String, String> deviceStrings = new HashMap<>();
    private static boolean logcat;

    public static void init(Context context, String appKey, boolean debug) {
        logcat = debug;
    }

    public static void enableLogcatLogging() {
        logcat = true;
    }

    public static void setDeviceString(String key, String value) {
        deviceStrings.put(key, value);
        if (logcat) {
            Log.d("Bugfender", key + " = " + value);
        }
    }
}
