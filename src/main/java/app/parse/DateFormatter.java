/*
 * Converts date strings between fixed SimpleDateFormat patterns and extracts day, month and year
 * numbers from them. Every pattern uses Locale.US, so month abbreviations stay English. Each
 * method parses with one pattern and formats with another. On a parse failure it prints the stack
 * trace and returns an empty string or 0 instead of throwing. The four static formats are shared
 * by every instance, and formatDateParts chains into dashToDisplay.
 */
package app.parse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    public SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    public final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public static SimpleDateFormat dashDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static SimpleDateFormat spacedSlashDateFormat = new SimpleDateFormat("dd / MM / yyyy", Locale.US);

    /**
     * Parses "dd MMM yyyy" input and emits "yyyy-MM-dd HH:mm:ss", with the time always 00:00:00
     * because the input carries none.
     */
    public String dateTimeToDisplay(String dateTime) {
        String result = "";
        try {
            Date date = displayDateFormat.parse(dateTime);
            result = dateTimeFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Month is 1-based here. Day 5, month 3 builds "5-3-<year>". The parse and format round trip
     * pads it to "05-03-<year>", and dashToDisplay turns that into "05 Mar <year>".
     */
    public String formatDateParts(int day, int month, int year) {
        String result = "";
        try {
            String dateString = day + "-" + month + "-" + year;
            result = dashToDisplay(dashDateFormat.format(dashDateFormat.parse(dateString)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String dashToDisplay(String dateTime) {
        String result = "";
        try {
            Date date = dashDateFormat.parse(dateTime);
            result = displayDateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Input must match "yyyy-MM-dd HH:mm:ss". The time part is dropped, leaving eight digits in
     * yyyyMMdd order.
     */
    public String dateTimeToCompact(String displayDate) {
        String result = "";
        try {
            Date date = dateTimeFormat.parse(displayDate);
            result = compactDateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String dateTimeToDisplayShort(String dateTime) {
        String result = "";
        try {
            Date date = dateTimeFormat.parse(dateTime);
            result = displayDateFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String dashToDateTime(String dateString) {
        String result = "";
        try {
            Date dashDate = dashDateFormat.parse(dateString);
            result = dateTimeFormat.format(dashDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The three getters expect "dd MMM yyyy" input and return 0 when it fails to parse.
     */
    public int getDayOfMonth(String dateTimeString) {
        int result = 0;
        try {
            Date date = displayDateFormat.parse(dateTimeString);
            // Date.getDate gives the 1-based day of the month.
            result = date.getDate();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getMonthOfYear(String dateTimeString) {
        int result = 0;
        try {
            Date date = displayDateFormat.parse(dateTimeString);
            // Date.getMonth is zero-based, so "Mar" gives 2, not 3.
            result = date.getMonth();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getYearOfDate(String dateTimeString) {
        int result = 0;
        try {
            Date date = displayDateFormat.parse(dateTimeString);
            // Date.getYear counts from 1900, so 1900 is added back to get the full year.
            result = date.getYear() + 1900;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
