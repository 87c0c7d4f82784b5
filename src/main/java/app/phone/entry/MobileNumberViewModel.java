package app.phone.entry;

import android.app.Application;

import c.l.i_2;
import c.p.p;

import app.core.NetworkUtil;
import app.auth.otp.OtpViewModel;
import app.parse.MobileValidator;

public final class MobileNumberViewModel extends OtpViewModel {

    public String mobile = "";
    public i_2 mobileValid = new i_2();
    public p<String> mobileResult = new p<>();
    public final MobileValidator validator = new MobileValidator();

    public MobileNumberViewModel(final Application application) {
        super(application);
    }

    public void onSubmit() {
        submit();
    }

    public i_2 getMobileValid() {
        return mobileValid;
    }

    /**
     * Revalidates on every edit, so mobileValid tracks the current text rather than the value at
     * submit time.
     */
    public void onMobileChanged(final CharSequence charSequence) {
        mobile = charSequence.toString();
        final boolean isValid = validator.isValidMobile(mobile);
        if(isValid) {
            mobileValid.k(true);
        } else {
            mobileValid.k(false);
        }
    }

    public String getMobile() {
        return mobile;
    }

    public p<String> getMobileResult() {
        return mobileResult;
    }

    /**
     * loading is set before any check, so it is raised even when a dialog is shown instead.
     */
    public void submit() {
        loading.j(true);
        // The network check comes first. Offline, the validity error never shows, and only a valid
        // number reaches mobileResult.
        if (NetworkUtil.isNetworkAvailable()) {
            if(mobileValid.h()) {
                mobileResult.l(mobile);
            } else {
                showDialog("Error", "Please enter valid mobile");
            }
        } else {
            showDialog("Unable to connect", "Please check your connection and try again.");
        }
    }
}
