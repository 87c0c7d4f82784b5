/*
 * Checks and formats dates for the birthday screen. validateInput checks the text only once it
 * reaches 14 characters, then parses the three parts and runs validateBirthDate. That method needs
 * a real calendar date, not in the future, at least 18 years before now and no more than 256 years
 * before now. The format methods turn numeric parts into zero-padded strings, and addSeparators
 * rebuilds the "DD / MM / YYYY" shape from the digits typed so far.
 */
package app.birthday;

import com.valterix.valterix.ValterixApplication;

import java.util.Calendar;

public class DateValidator {

    public DateValidator() {
    }

    /**
     * Returns "" for text shorter than the template and null for a valid date, so callers can tell
     * unfinished input from a date that passed.
     */
    public String validateInput(String s) {
        String errorMessage;

        if (s.length() < 14) {
            errorMessage = "";
        } else {
            String[] dateCredential = s.split(" / ");
            int day = Integer.parseInt(dateCredential[0]);
            int month = Integer.parseInt(dateCredential[1]);
            int year = Integer.parseInt(dateCredential[2]);
            errorMessage = validateBirthDate(day, month, year);
            if ("".equals(errorMessage)) {
                errorMessage = null;
            }
        }
        return errorMessage;
    }

    /**
     * An empty string means valid. The limit starts 18 years before now, and a date on or after it
     * gets the age message. The limit then moves back another 238 years, and a date before that
     * keeps the generic message.
     */
    public String validateBirthDate(int day, int month, int year) {
        String errorMessage = "Please enter a valid date.";
        boolean validDate = isValidDate(day, month, year);
        if (validDate) {
            Calendar enteredDate = Calendar.getInstance();
            enteredDate.set(Calendar.DAY_OF_MONTH, day);
            enteredDate.set(Calendar.MONTH, month - 1);
            enteredDate.set(Calendar.YEAR, year);

            Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.YEAR, -18);
            minDate.add(Calendar.MILLISECOND, 15);

            if (!enteredDate.before(minDate)) {
                errorMessage = "You must be 18yrs or older to use " + ValterixApplication.getAppName();
            } else {
                minDate.add(Calendar.YEAR, -238);
                if (!enteredDate.before(minDate)) {
                    errorMessage = "";
                }
            }
        }
        return errorMessage;
    }

    public final boolean isValidDate(int day, int month, int year) {
        // Gregorian leap rule: 2000 is a leap year, 1900 is not.
        boolean isLeap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        return isDayValidForMonth(day, month, isLeap) && !isInFuture(day, month, year);
    }

    /**
     * The entered date keeps the current time of day, so today's date does not count as in the
     * future.
     */
    public final boolean isInFuture(int day, int month, int year) {
        Calendar enteredDate = Calendar.getInstance();
        enteredDate.set(Calendar.DAY_OF_MONTH, day);
        enteredDate.set(Calendar.MONTH, month - 1);
        enteredDate.set(Calendar.YEAR, year);
        return enteredDate.after(Calendar.getInstance());
    }

    /**
     * Rejects days below 1 or above 31, caps 30-day months at 30 and February at 29 or 28, and
     * fails any month outside 1 to 12.
     */
    public final boolean isDayValidForMonth(int day, int month, boolean isLeap) {
        final int DEC = 12;
        final int JAN = 1;
        final int FEB = 2;
        final int MAR = 3;
        final int APR = 4;
        final int MAY = 5;
        final int JUN = 6;
        final int JUL = 7;
        final int AUG = 8;
        final int SEP = 9;
        final int OCT = 10;
        final int NOV = 11;

        if (day > 31 || day <= 0) {
            return false;
        }

        switch (month) {
            case JAN:
            case MAR:
            case MAY:
            case JUL:
            case AUG:
            case OCT:
            case DEC:
                return true;

            case APR:
            case JUN:
            case SEP:
            case NOV:
                return day < 31;

            case FEB:
                return isLeap ? day <= 29 : day <= 28;

            default:
                return false;

        }
    }

    /**
     * Returns null when any part is null, which getFormattedDate treats as nothing to show.
     */
    public String joinDate(String dayString, String monthString, String yearString) {
        String dateText = null;
        if (dayString != null && monthString != null && yearString != null) {
            String format = "%s / %s / %s";
            dateText = String.format(format, dayString, monthString, yearString);
        }
        return dateText;
    }

    /**
     * Example: 7 gives "07", while 0 gives null.
     */
    public String formatDay(int d) {
        String dayString = null;
        if (d > 0) {
            dayString = String.valueOf(d);
            if (d < 10) {
                dayString = "0" + d;
            }
        }
        return dayString;
    }

    /**
     * Takes a zero-based month: 0 gives "01" and 11 gives "12", while -1 or less gives null.
     */
    public String formatMonth(int m) {
        String monthString = null;
        m += 1;
        if (m > 0) {
            monthString = String.valueOf(m);
            if (m < 10) {
                monthString = "0" + m;
            }
        }
        return monthString;
    }

    public String formatYear(int y) {
        String yearString = null;
        if (y > 0) {
            yearString = String.valueOf(y);
        }
        return yearString;
    }

    /**
     * Strips any separators and puts them back after the 2nd and 4th digit: "0512" gives "05 / 12"
     * and "05121990" gives "05 / 12 / 1990"; two or fewer digits come back unchanged.
     */
    public String addSeparators(String s) {
        String newText = "";
        try {
            newText = s.replace(" / ", "");
            if (newText.length() > 4) {
                newText = newText.substring(0, 2) + " / " + newText.substring(2, 4) + " / " + newText.substring(4);
            } else if (newText.length() > 2) {
                newText = newText.substring(0, 2) + " / " + newText.substring(2);
            }
        } catch (java.lang.NumberFormatException ex) {
        }
        //replace all Commas with slashes
        newText = newText.replace(",", " / ");
        return newText;
    }
}
