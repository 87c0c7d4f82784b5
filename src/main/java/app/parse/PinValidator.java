/*
 * Treats a PIN as invalid when it is null, not exactly four characters long, or "0000".
 */
package app.parse;

public class PinValidator {
    public final int pinLength;

    public PinValidator() {
        this.pinLength = 4;
    }

    public boolean isInvalidPin(String pin) {
        return pin == null || pin.length() != this.pinLength || pin.equalsIgnoreCase("0000");
    }
}
