/*
 * True for null, empty, or strings made only of characters that trim removes.
 */
package app.parse;

public class StringUtils {

	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}
}
