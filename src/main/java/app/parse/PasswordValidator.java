/*
 * Returns a user-facing error text for a password, or an empty string when it passes.
 */
package app.parse;

public class PasswordValidator {
	public int minLength = 5;

	public String validateNotEmpty(String password) {
		return password.length() == 0 ? "Please enter your password." : "";
	}

	public String validatePassword(String password) {
		if (password.length() == 0) {
			return "Please enter your password.";
		}
		if (!isLongEnough(password)) {
			return "Password must be at least 6 characters";
		}
		return "";
	}

	/**
	 * Strictly greater than minLength, so with 5 six characters are needed.
	 */
	public final boolean isLongEnough(String password) {
		return password.length() > this.minLength;
	}
}
