// Stand-in for FirebaseUI Auth's country picker (com.firebaseui:firebase-ui-auth is not served here): shows the
// selected country and its calling code (from libphonenumber); a tap offers every region to choose from.
package com.firebase.ui.auth.ui.phone;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import com.firebase.ui.auth.data.model.CountryInfo;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryListSpinner extends AppCompatTextView {
    private CountryInfo selectedCountryInfo;

    public CountryListSpinner(Context context) {
        this(context, null);
    }

    public CountryListSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showCountries());
    }

    /**
     * Selects the country named by "extra_country_code" (a region such as "AU", or a calling code such
     * as "61"); when it is empty or missing, the country of the default locale.
     */
    public void init(Bundle params) {
        String country = params == null ? null : params.getString("extra_country_code");
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        if (!TextUtils.isEmpty(country) && TextUtils.isDigitsOnly(country)) {
            country = util.getRegionCodeForCountryCode(Integer.parseInt(country));
        }
        if (TextUtils.isEmpty(country) || util.getCountryCodeForRegion(country) == 0) {
            country = Locale.getDefault().getCountry();
        }
        if (util.getCountryCodeForRegion(country) == 0) {
            country = Locale.US.getCountry();
        }
        select(country);
    }

    public CountryInfo getSelectedCountryInfo() {
        return selectedCountryInfo;
    }

    private void select(String region) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
        selectedCountryInfo = new CountryInfo(new Locale("", region), code);
        setText(selectedCountryInfo.toString());
    }

    private void showCountries() {
        List<String> regions = new ArrayList<>(PhoneNumberUtil.getInstance().getSupportedRegions());
        Collections.sort(regions, (a, b) -> new Locale("", a).getDisplayCountry().compareTo(new Locale("", b).getDisplayCountry()));
        String[] names = new String[regions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new CountryInfo(new Locale("", regions.get(i)), PhoneNumberUtil.getInstance().getCountryCodeForRegion(regions.get(i))).toString();
        }
        new AlertDialog.Builder(getContext())
                .setItems(names, (dialog, which) -> select(regions.get(which)))
                .show();
    }
}
