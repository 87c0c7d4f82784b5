/*
 * Pins DateFormatter's conversions between the "05 Mar 2021" display form, the dashed date-time
 * form and the compact digits-only form. It also checks that unreadable input yields an empty
 * string or zero instead of throwing.
 */
package app.parse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The date conversions that the birthday and order screens rest on. */
public class DateFormatterTest {
    private final DateFormatter formatter = new DateFormatter();

    @Test
    public void convertsBetweenDisplayDashAndDateTimeForms() {
        assertEquals("05 Mar 2021", formatter.formatDateParts(5, 3, 2021));
        assertEquals("2021-03-05 00:00:00", formatter.dateTimeToDisplay("05 Mar 2021"));
        assertEquals("20210305", formatter.dateTimeToCompact("2021-03-05 10:00:00"));
        // March gives 2, so months come back zero-based while the year comes back as written.
        assertEquals(2, formatter.getMonthOfYear("05 Mar 2021"));
        assertEquals(2021, formatter.getYearOfDate("05 Mar 2021"));
    }

    @Test
    public void unparseableInputGivesEmptyOrZero() {
        assertEquals("", formatter.dashToDisplay("not a date"));
        // A dashed date is not the form getDayOfMonth reads, so it gives 0 rather than 5.
        assertEquals(0, formatter.getDayOfMonth("2021-03-05"));
    }
}
