/*
 * Pins CardValidator. validateCardDetails reports the first failing field in the order number,
 * expiry, CVC, and returns "" once all pass. The required CVC length follows the card number: the
 * 15-digit number starting 37 needs four digits, while the 16-digit number starting 4 needs three.
 * It also pins how the expiry is formatted and read.
 */
package app.payment2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The card form's checks that AddCardFragment and CardPaymentBase rest on. */
public class CardValidatorTest {
    private final CardValidator validator = new CardValidator();

    @Test
    public void reportsTheFirstMissingOrWrongField() {
        assertEquals("Please enter Card number", validator.validateCardDetails("", "07/25", "123"));
        assertEquals("Please select expiration date", validator.validateCardDetails("4242424242424242", "", "123"));
        assertEquals("Please enter valid 3 digit cvc number", validator.validateCardDetails("4242424242424242", "07/25", "12"));
        assertEquals("Please enter valid 4 digit cvc number", validator.validateCardDetails("371449635398431", "07/25", "123"));
        assertEquals("", validator.validateCardDetails("371449635398431", "07/25", "1234"));
    }

    @Test
    public void readsAndFormatsTheExpiry() {
        // The slash goes after the two-digit month. The year is read back as the two digits 25,
        // not a four-digit year, and a missing year gives -1.
        assertEquals("07/25", validator.formatExpiry("0725"));
        assertEquals(7, validator.parseExpiryMonth("07/25"));
        assertEquals(25, validator.parseExpiryYear("07/25"));
        assertEquals(-1, validator.parseExpiryYear("07/"));
    }
}
