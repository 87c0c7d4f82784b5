/*
 * Checks the three outcomes of DateValidator.validateInput on "DD / MM / YYYY" text. A complete
 * valid adult date gives null, an unfinished year gives an empty string, and anything else gives a
 * message. The day-in-month and future-date helpers are checked too.
 */
package app.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valterix.valterix.AppTestRunner;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The birthday rules of sign-up and edit details: "DD / MM / YYYY", real dates, 18 or older. */
@RunWith(AppTestRunner.class)
public class DateValidatorTest {
    private final DateValidator validator = new DateValidator();

    @Test
    public void acceptsAnAdultAndWaitsForAnUnfinishedDate() {
        assertNull(validator.validateInput("05 / 03 / 1980"));
        assertEquals("", validator.validateInput("05 / 03 / 19"));
    }

    @Test
    public void refusesUnderEighteenImpossibleDaysAndTheFuture() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(validator.validateInput("01 / 01 / " + (year - 10)).startsWith("You must be 18yrs or older"));
        // April has 30 days, so day 31 is refused. 1900 is divisible by 100 but not by 400, so it
        // is not a leap year and has no 29 February.
        assertEquals("Please enter a valid date.", validator.validateInput("31 / 04 / 1980"));
        assertEquals("Please enter a valid date.", validator.validateInput("29 / 02 / 1900"));
        assertFalse(validator.isDayValidForMonth(29, 2, false));
        assertTrue(validator.isDayValidForMonth(29, 2, true));
        assertTrue(validator.isInFuture(1, 1, year + 1));
    }
}
