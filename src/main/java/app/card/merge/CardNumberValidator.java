/*
 * Accepts a value only when it is non-null, begins with "07" and also passes PatternValidator's
 * matchesPattern.
 */
package app.card.merge;

import app.parse.PatternValidator;

public class CardNumberValidator {

    public boolean isValid(String value) {
        if (value != null) {
            return value.startsWith("07") && new PatternValidator().matchesPattern(value);
        }

        return false;
    }
}
