package app.parse;

import android.util.Patterns;

public class EmailValidator {

	/**
	 * Checks the address against the platform's email pattern; null is rejected.
	 */
	public boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
