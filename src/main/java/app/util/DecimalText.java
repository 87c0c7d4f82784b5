/*
 * Formats a float to two decimals with a dot separator; 2.5f gives "2.50".
 */
package app.util;

import java.util.Locale;

public class DecimalText {
    public static String formatTwoDecimals(float number) {
        return String.format(Locale.US, "%.2f", number);
    }
}
