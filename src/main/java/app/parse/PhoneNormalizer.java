/*
 * Reduces a phone string to its national number with libphonenumber, dropping the country code and
 * any formatting.
 */
package app.parse;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public final class PhoneNormalizer {

	public final String normalizePhone(String phone) {
		String input = phone;
		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
		Long nationalNumber;
		try {
			// With no default region, only numbers written in international form with a leading +
			// parse. Any other input throws, and the original string is returned.
			Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phone, null);
			nationalNumber = phoneNumber != null ? phoneNumber.getNationalNumber() : null;
			if (nationalNumber != null) {
				String string = nationalNumber.toString();
				if (string != null) {
					input = string;
				}
			}
		} catch (Exception e) {
			// a number that can't be parsed is returned unchanged
		}
		return input;
	}
}
