/*
 * Holds the phone-number entry state for a data-bound screen. Each text change goes through
 * onMobileChanged, which stores the text and sets mobileValid from MobileValidator. submit, or
 * onSubmit, then reads that flag and the network state and either publishes the number through
 * mobileResult or shows an error dialog from OtpViewModel.
 */
package app.phone.entry;

import android.app.Application;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import app.core.NetworkUtil;
import app.auth.otp.OtpViewModel;
import app.parse.MobileValidator;

public final class MobileNumberViewModel extends OtpViewModel {

    public String mobile = "";
    /**
     * Recomputed on each onMobileChanged call; submit relies on it and does not validate mobile
     * again.
     */
    public ObservableBoolean mobileValid = new ObservableBoolean();
    public MutableLiveData<String> mobileResult = new MutableLiveData<>();
    public final MobileValidator validator = new MobileValidator();

    public MobileNumberViewModel(final Application application) {
        super(application);
    }

    public void onSubmit() {
        submit();
    }

    public ObservableBoolean getMobileValid() {
        return mobileValid;
    }

    public void onMobileChanged(final CharSequence charSequence) {
        mobile = charSequence.toString();
        final boolean isValid = validator.isValidMobile(mobile);
        if(isValid) {
            mobileValid.set(true);
        } else {
            mobileValid.set(false);
        }
    }

    public String getMobile() {
        return mobile;
    }

    public MutableLiveData<String> getMobileResult() {
        return mobileResult;
    }

    /**
     * loading is set only for a valid number sent online; a dialog shown instead leaves the screen usable.
     */
    public void submit() {
        if (NetworkUtil.isNetworkAvailable()) {
            if(mobileValid.get()) {
                loading.postValue(true);
                // setValue delivers to observers at once and must run on the main thread, unlike
                // the postValue used for loading just above.
                mobileResult.setValue(mobile);
            } else {
                showDialog("Error", "Please enter valid mobile");
            }
        } else {
            showDialog("Unable to connect", "Please check your connection and try again.");
        }
    }
}
