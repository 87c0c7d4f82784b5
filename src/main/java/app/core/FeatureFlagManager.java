package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.valterix.valterix.ValterixApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Feature flags read from local settings: the SharedPreferences file {@link #PREFS_NAME}, where a
 * flag is stored under its key (as a boolean, number or string). A flag that is not stored gives
 * the caller's default, or false, 0 or "" when the caller has none.
 */
public class FeatureFlagManager {
    public static final String PREFS_NAME = "feature_flags";

    public final Map<String, Object> flags = new HashMap<>();
    public boolean loaded;

    /** Loads the flags. The second argument is kept for callers that ask for a blocking load. */
    public void initialize(Application application, boolean wait) {
        load(application);
    }

    /** Reloads the flags, for example after the user signs out. */
    public void reinit(Application application) {
        load(application);
    }

    public synchronized void load(Context context) {
        flags.clear();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            flags.putAll(preferences.getAll());
            loaded = true;
        }
    }

    public synchronized Object getValue(String key) {
        if (!loaded) {
            load(ValterixApplication.appContext);
        }
        return flags.get(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = getValue(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean(((String) value).trim());
        }
        return defaultValue;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        Object value = getValue(key);
        return value != null ? String.valueOf(value) : defaultValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return (int) getLong(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        Object value = getValue(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
