/*
 * Turns timestamp strings of the form yyyy-MM-dd HH:mm:ss into either a long display date in the
 * device's zone or a running elapsed-time label, and splits an integer cent amount into a whole
 * part and a remainder. Both date methods parse with the one shared dateFormat, whose zone the
 * constructor sets to UTC, and map null or empty input to an empty string. The amount methods go
 * through centsToAmount, which relies on rounding and conversion helpers inherited from
 * GiftCardHelper.
 */
package app.payment.refund;

import app.giftcard.GiftCardHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class ReceiptFormatter extends GiftCardHelper {
  /**
   * Shared parser for the incoming pattern; the constructor switches it to UTC, so parsed strings
   * are read as UTC before either method converts them.
   */
  public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  public final String formatDate(String str) {
    String dateTime = str == null ? "" : str;

    if (dateTime.length() != 0) {
      Date createdDate;
      try {
        createdDate = this.dateFormat.parse(dateTime);
      } catch (ParseException e) {
        // A string that does not match the pattern escapes as the original ParseException,
        // unchecked, instead of producing a value.
        throw rethrowUnchecked(e);
      }
      // Rendered in the device's default zone with the full month name and a 12-hour clock, so the
      // same input shows different wall times on devices in different zones.
      SimpleDateFormat showFormat = new SimpleDateFormat("dd MMMM yyyy, hh:mm a");
      showFormat.setTimeZone(TimeZone.getDefault());
      dateTime = showFormat.format(createdDate);
    }
    return dateTime;
  }

  public final String formatElapsed(String string) {
    String elapsed = string == null ? "" : string;

    if (elapsed.length() != 0) {
      Date createdDate;
      try {
        createdDate = this.dateFormat.parse(elapsed);
      } catch (ParseException e) {
        throw rethrowUnchecked(e);
      }
      Calendar cal = Calendar.getInstance();
      cal.setTime(createdDate);
      // This difference is in milliseconds; the divisions below peel off days, hours, minutes and
      // seconds, so 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, shown as 01D : 01H :
      // 01M : 01S.
      long relSecs = Calendar.getInstance().getTimeInMillis() - cal.getTimeInMillis();
      long days = relSecs / 86400000L;
      long relHours = relSecs % 86400000L;
      long hours = relHours / 3600000L;
      long relMinutes = relHours % 3600000L;
      long minutes = relMinutes / 60000L;
      relMinutes %= 60000L;
      long seconds = relMinutes / 1000L;
      StringBuilder sb = new StringBuilder();
      // Once a larger unit is shown, all smaller units are shown too.
      boolean hr = false;
      // Values under 10 get a leading zero and larger ones are appended as is. If the creation
      // time is under a second ago or in the future, no unit is positive and the label comes out
      // empty.
      if (days > 0L) {
        sb.append(days < 10L?"0" + days:(Object)days);
        sb.append("D : ");
        hr = true;
      }
      if (hours > 0L || hr) {
        sb.append(hours < 10L?"0" + hours:(Object)hours);
        sb.append("H : ");
        hr = true;
      }
      if (minutes > 0L || hr) {
        sb.append(minutes < 10L?"0" + minutes: (Object)minutes);
        sb.append("M : ");
        hr = true;
      }
      if (seconds > 0L || hr) {
        sb.append(seconds < 10L?"0" + seconds: (Object)seconds);
        sb.append("S");
      }

      elapsed = sb.toString();
    }
    return elapsed;
  }

  public ReceiptFormatter() {
    this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  /**
   * Passes the cents through centsToAmount and truncates toward zero with an int cast; null counts
   * as 0.
   */
  public final int wholePoints(Integer n) {
    return (int)this.centsToAmount(n == null ? 0L: (long) n.intValue());
  }

  public final int remainderPoints(Integer n) {
    // Converts the truncated whole part back with the inherited toCents and subtracts that from n;
    // a null n returns 0.
    int whole = this.toCents((int)this.centsToAmount(n == null ? 0L: (long) n.intValue()));
    return n == null ? 0: (n.intValue() - whole);
  }

  /**
   * Scales by 0.01, so 1234 becomes about 12.34, then hands the product to the inherited
   * roundToCents.
   */
  public final double centsToAmount(long cents) {
    return this.roundToCents(0.01D * (double)cents);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
