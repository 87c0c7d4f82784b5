/*
 * Matches the whole input, case-insensitively, against MainScreenActivity's card number pattern;
 * null is rejected.
 */
package app.parse;

import com.valterix.valterix.activities.MainScreenActivity;

import java.util.regex.Pattern;

public class PatternValidator {
    
    public boolean matchesPattern(String input){
        return (input != null && Pattern.compile(MainScreenActivity.cardNumberPattern, Pattern.CASE_INSENSITIVE).matcher(input).matches());
    }
}
