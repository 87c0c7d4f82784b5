/*
 * Tracks a typed mobile number, revalidating it with MobileValidator on each change and publishing
 * the result in isMobileValid. submitMobile checks the network and that flag. When both pass, it
 * posts the number to message for observers to continue the OTP flow; otherwise it raises a dialog
 * through the inherited showDialog.
 */
package account.profile.viewmodel;

import android.app.Application;

import app.core.NetworkUtil;
import app.auth.otp.OtpViewModel;
import app.parse.MobileValidator;

import androidx.lifecycle.MutableLiveData;

public final class MobileViewModel extends OtpViewModel {
    public MutableLiveData<Boolean> isMobileValid;
    public MutableLiveData<String> message;
    public String mobileInput;
    public final MobileValidator validator;

    public MobileViewModel(Application application) {
        super(application);
        this.validator = new MobileValidator();
        this.mobileInput = "";
        this.isMobileValid = new MutableLiveData<>();
        this.message = new MutableLiveData<>();
    }

    public final MutableLiveData<Boolean> getIsMobileValid() {
        return this.isMobileValid;
    }

    /**
     * Stores the raw text and revalidates on every change. setValue must be called on the main
     * thread.
     */
    public final void onMobileChanged(CharSequence charSequence) {
        String mobile = charSequence.toString();
        this.mobileInput = mobile;
        this.isMobileValid.setValue(this.validator.isValidMobile(mobile));
    }

    public final String getMobileInput() {
        return this.mobileInput;
    }

    public final MutableLiveData<String> getMessage() {
        return this.message;
    }

    /**
     * Loading is set to true on every path and is not cleared here. A null isMobileValid, which is
     * the state before any input, counts as invalid.
     */
    public final void submitMobile() {
        this.loading.postValue(Boolean.TRUE);
        if (NetworkUtil.isNetworkAvailable()) {
            if (!Boolean.TRUE.equals(this.isMobileValid.getValue())) {
                showDialog("Error", "Please enter valid mobile");
                return;
            } else {
                this.message.setValue(this.mobileInput);
                return;
            }
        }
        showDialog("Unable to connect", "Please check your connection and try again.");
    }
}
