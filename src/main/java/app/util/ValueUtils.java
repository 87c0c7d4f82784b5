package app.util;

import java.util.List;

import org.json.JSONArray;

/**
 * Utility class for checking whether a value is empty or null.
 * Supports String, List, and JSONArray types.
 */
public class ValueUtils {

    /**
     * Checks if a value is not null and not an empty string or collection.
     * @param value Object to check (String, List, JSONArray)
     * @return true if value is valid and has content
     */
    public static boolean isNotEmpty(Object value) {
        // A whitespace-only string counts as not empty here, unlike isBlank.
        if (value == null) {
            return false;
        }
        if (value instanceof String) {
            return !((String) value).isEmpty();
        } else if (value instanceof List) {
            return !((List<?>) value).isEmpty();
        } else if (value instanceof JSONArray) {
            return ((JSONArray) value).length() > 0;
        }
        // Any other non-null type, such as an Integer 0 or a Map, counts as having content.
        return true;
    }

    /**
     * Checks if a value is blank, i.e., null or empty after trimming.
     * @param value Object to check (String, List, JSONArray)
     * @return true if value is null or empty
     */
    public static boolean isBlank(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof String) {
            // Strings are trimmed, so "  " is blank here but isNotEmpty("  ") is true. For
            // strings, the two methods are not exact opposites.
            return ((String) value).trim().isEmpty();
        } else if (value instanceof List) {
            return ((List<?>) value).isEmpty();
        } else if (value instanceof JSONArray) {
            return ((JSONArray) value).length() <= 0;
        }
        // Any other non-null type counts as not blank.
        return false;
    }
}
