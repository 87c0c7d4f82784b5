package account.profile.viewmodel;

import android.app.Application;

import app.core.NetworkUtil;
import app.auth.otp.OtpViewModel;
import app.parse.MobileValidator;

import c.p.p;

public final class MobileViewModel extends OtpViewModel {
    public p<Boolean> isMobileValid;
    public p<String> message;
    public String mobileInput;
    public final MobileValidator validator;

    public MobileViewModel(Application application) {
        super(application);
        this.validator = new MobileValidator();
        this.mobileInput = "";
        this.isMobileValid = new p<>();
        this.message = new p<>();
    }

    public final p<Boolean> getIsMobileValid() {
        return this.isMobileValid;
    }

    /**
     * Validity is recomputed on every change and stored beside the raw text.
     */
    public final void onMobileChanged(CharSequence charSequence) {
        String mobile = charSequence.toString();
        this.mobileInput = mobile;
        this.isMobileValid.l(this.validator.isValidMobile(mobile));
    }

    public final String getMobileInput() {
        return this.mobileInput;
    }

    public final p<String> getMessage() {
        return this.message;
    }

    public final void submitMobile() {
        this.loading.j(Boolean.TRUE);
        // Connectivity is checked first, so an offline user sees the connection alert even with an
        // invalid number.
        if (NetworkUtil.isNetworkAvailable()) {
            // A null value, before any input, counts as invalid, as does false.
            if (!Boolean.TRUE.equals(this.isMobileValid.e())) {
                showAlert("Error", "Please enter valid mobile");
                return;
            } else {
                this.message.l(this.mobileInput);
                return;
            }
        }
        showAlert("Unable to connect", "Please check your connection and try again.");
    }
}
