/*
 * Turns form checks into user-facing error strings, where an empty string means the input passed.
 * It also supplies the text comparisons and dialog wording the presenter uses. Email and postcode
 * checks are delegated to EmailValidator and PinValidator.
 */
package app.profile.edit;

import app.parse.EmailValidator;
import app.parse.JsonResponseParser;
import app.parse.PinValidator;

import java.util.Locale;

public class InputValidator {
    public JsonResponseParser textHelper;
    public PinValidator postcodeChecker;

    public InputValidator() {
        textHelper = new JsonResponseParser();
        postcodeChecker = new PinValidator();
    }

    public String validateEmail(String email) {
        String validText;
        if (new EmailValidator().isValidEmail(email)) {
            validText = "";
        } else {
            validText = "Please enter a valid email.";
        }
        return validText;
    }

    /**
     * An empty postcode counts as valid, so the field is optional; only non-empty text is passed
     * to the pin check.
     */
    public String validatePostcode(String postcode) {
        String userInput = postcode;
        String validText;


        if (userInput.length() > 0) {
            if (postcodeChecker.isInvalidPin(userInput)) {
                validText = "Please enter a valid postcode.";
            } else {
                validText = "";
            }
        } else {
            validText = "";
        }
        return validText;
    }

    public String validatePostcodeInput(String postcode) {
        String userInput = postcode;
        String validText;

        if (userInput.length() > 0) {
            if (postcodeChecker.isInvalidPin(userInput)) {
                validText = "Please enter a valid postcode.";
            } else {
                validText = "";
            }

        } else {
            validText = "";
        }
        return validText;
    }

    /**
     * Upper-cases only the first character with US locale rules, so "john" gives "John"; null or
     * empty input gives "".
     */
    public String capitalizeText(String input) {
        String output = "";

        if (input != null && input.length() > 0) {
            output = input.substring(0, 1).toUpperCase(Locale.US) +
                    (input.length() > 1 ? input.substring(1) : "");
        }

        return output;
    }

    public boolean isSameText(String val1, String val2) {
        return isSameValue(val1, val2, true);
    }

    /**
     * val1 must be non-null. A null val2 matches any blank val1, for example "  ", and otherwise
     * applyCase chooses between exact and case-insensitive equality.
     */
    public boolean isSameValue(String val1, String val2, boolean applyCase) {
        if (val2 == null && val1.trim().length() == 0) {
            return true;
        }

        return applyCase ?
                val1.equals(val2) : val1.equalsIgnoreCase(val2);
    }

    public String unsavedChangesMessage() {
        return "You have unsaved changes. Are you sure you want to go back?";
    }

    public String unsavedChangesTitle() {
        return "Unsaved Changes";
    }
}
