// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth is not served here): a country and its
// calling code, as chosen in CountryListSpinner.
package com.firebase.ui.auth.data.model;

import java.util.Locale;

public final class CountryInfo {
    private final Locale locale;
    private final int countryCode;

    public CountryInfo(Locale locale, int countryCode) {
        this.locale = locale;
        this.countryCode = countryCode;
    }

    /** The calling code, e.g. 61 for Australia. */
    public int getCountryCode() {
        return countryCode;
    }

    @Override
    public String toString() {
        return locale.getDisplayCountry() + " +" + countryCode;
    }
}
