/*
 * Accepts only strings longer than eight characters; null input throws.
 */
package app.parse;

public final class MobileValidator {
    
    public final boolean isValidMobile(String mobile) {
        boolean isNotEmpty = mobile.length() > 0;
        return isNotEmpty && mobile.length() > 8;
    }
}
