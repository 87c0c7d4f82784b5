/*
 * Turns account amounts held in cents into dollars and expiry timestamps into short display text.
 * BigDecimal is used for the conversion, and a fixed fallback text replaces missing or unparseable
 * dates.
 */
package ui.overlay.prepaid;

import app.business.prepaid.BusinessAccount;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PrepaidFormatter {

    /**
     * The int passes through its decimal string into BigDecimal and is scaled by 0.01 before
     * doubleValue. Example: 1999 gives 19.99, and -250 gives -2.5.
     */
    public final double centsToDollars(int centValue) {
        BigDecimal hundredth = new BigDecimal("0.01");
        BigDecimal dollarValue = new BigDecimal(String.valueOf(centValue));
        return dollarValue.multiply(hundredth).doubleValue();
    }

    public double toDollars(int amount) {
        return centsToDollars(amount);
    }

    public double balanceOf(BusinessAccount card) {
        if (card == null) {
            return 0d;
        }

        return centsToDollars(card.getTotalBalance());
    }

    /**
     * Input must match "yyyy-MM-dd HH:mm:ss" and comes out as "Expiry: " plus day, short month
     * name and year in US English. Null, empty or unparseable input gives the placeholder text.
     */
    public String formatExpiry(String expiryDate) {
        if(expiryDate != null && expiryDate.length() > 0) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                Date expiryDt = dateFormatter.parse(expiryDate);
                SimpleDateFormat prettyFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                return String.format("Expiry: %s", prettyFormat.format(expiryDt));
            } catch (ParseException e) {
                e.printStackTrace();
                return "Expiry: 00 00 0000";
            }
        }
        return "Expiry: 00 00 0000";
    }
}
