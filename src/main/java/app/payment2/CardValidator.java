/*
 * Card-form rules with no view code: field checks that return an error message or an empty string,
 * expiry parsing and formatting, brand detection by number prefix with a matching icon, and a
 * regrouping of the number's digits. The fragment hands one instance to CardPaymentBase and
 * creates others inline for the Amex check.
 */
package app.payment2;

import com.valterix.valterix.R;

import com.stripe.android.model.Card;

public class CardValidator {
    private final String ERROR_CARD_NUMBER = "The card number that you entered is invalid";
    private final String ERROR_EXPIRATION_DATE = "The expiration date that you entered is invalid";
    private final String ERROR_SECURITY_CODE = "The CVC code that you entered is invalid";
    private final String ERROR_GENERIC = "The card details that you entered are invalid";

    /**
     * Checks the number, expiry and CVC, then the whole card, on the Stripe Card, returning the
     * message for the first failure or an empty string when all pass.
     */
    public String getCardError(Card validationResult) {
        return !validationResult.validateNumber() ? ERROR_CARD_NUMBER : !validationResult.validateExpiryDate() ? ERROR_EXPIRATION_DATE :
                !validationResult.validateCVC() ? ERROR_SECURITY_CODE : !validationResult.validateCard() ? ERROR_GENERIC : "";
    }

    /**
     * Checks run in order and stop at the first failure; an empty result means the fields passed.
     * Numbers starting with 34 or 37 need a four-character code, all others three, and a code
     * containing "-" fails either way.
     */
    public String validateCardDetails(String cardNumber, String expiryDate, String securityCode) {
        String errorMessage = "";
        if (cardNumber.equalsIgnoreCase("")) {
            errorMessage = "Please enter Card number";
        } else if (expiryDate.equalsIgnoreCase("")) {
            errorMessage = "Please select expiration date";
        } else if (!isAmex(cardNumber) && (securityCode.length() != 3 || securityCode.contains("-"))) {
            errorMessage = "Please enter valid 3 digit cvc number";
        } else if (isAmex(cardNumber) && (securityCode.length() != 4 || securityCode.contains("-"))) {
            errorMessage = "Please enter valid 4 digit cvc number";
        }
        return errorMessage;
    }

    /**
     * "08/27" gives 8; null or text shorter than two characters gives -1, and a non-numeric month
     * makes parseInt throw NumberFormatException.
     */
    public int parseExpiryMonth(String expiry) {
        int month = -1;
        if (expiry != null && expiry.length() > 1) {
            String[] split = expiry.split("/");
            if (split[0].length() > 0) {
                month = Integer.parseInt(split[0]);
            }
        }
        return month;
    }

    /**
     * Text of four or more characters is split on the slash: "08/27" gives 27 and "08/2" gives 2;
     * shorter or null text gives -1.
     */
    public int parseExpiryYear(String expiry) {
        int year = -1;
        if (expiry != null && expiry.length() > 3) {
            String[] split = expiry.split("/");
            if (split[1].length() > 0) {
                year = Integer.parseInt(split[1]);
            }
        }
        return year;
    }

    // Splits the number into four groups of four (a short group is padded with "5") and reorders them
    public String rearrangeGroups(String cardNumber) {
        final String[] groups = new String[4];
        int startIndex = 0;
        for (int i = 0; i < 4; i++) {
            int endIndex = startIndex + 4;
            try {
                groups[i] = cardNumber.substring(startIndex, endIndex);
            } catch (StringIndexOutOfBoundsException e) {
                groups[i] = cardNumber.substring(startIndex) + "5";
            }
            startIndex = endIndex;
        }
        // "1111222233334444" yields "4444222211113333": group four, then groups two, one and
        // three.
        return groups[3] + groups[1] + groups[0] + groups[2];
    }
    public int getCardIconFor(String cardNumber) {
        // Amex is tested before the single-digit prefixes; an empty number or any other prefix
        // keeps the generic icon, the one setCardIcon flips back to.
        int iconRes = R.drawable.ic_othercard;
        if (!cardNumber.isEmpty()) {
            if (isAmex(cardNumber)) {
                iconRes = R.drawable.ic_americanexpress;
            } else if (cardNumber.startsWith("4")) {
                iconRes = R.drawable.ic_visa_rc;
            } else if (cardNumber.startsWith("5")) {
                iconRes = R.drawable.ic_mastercard_rca;
            }
        }
        return iconRes;
    }

    public String formatExpiry(String expiryText) {
        // Removes every slash and puts one back after the first two characters once there are more
        // than two: "0827" gives "08/27", "082" gives "08/2", and "08" stays "08". Commas then
        // become " / ".
        String formattedExpiry = "";
        try {
            final String text = expiryText.replace("/", "");
            formattedExpiry = text;
            int cursorPos = formattedExpiry.length();
            if (cursorPos > 2) {
                formattedExpiry = text.substring(0, 2) + "/" + text.substring(2);
            }
        } catch (NumberFormatException e) { }
        return formattedExpiry.replace(",", " / ");
    }

    /**
     * Brand test by prefix alone, used for the icon choice and the security-code length.
     */
    public boolean isAmex(String cardNumber) {
        return cardNumber.startsWith("34") || cardNumber.startsWith("37");
    }
}
