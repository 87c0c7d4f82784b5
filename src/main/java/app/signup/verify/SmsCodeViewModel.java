/*
 * Holds the SMS code step's state. onCodeChanged stores the typed code and sets codeValid when it
 * is six characters long, and submitCode sends it, with the mobile from loadArguments, through the
 * inherited verifyOtp. ResendTimer counts down 30 seconds in one-second ticks, publishing wait
 * text to timerTick and true to timerFinished at the end. startTimer builds and starts a fresh
 * timer, and cancelTimer stops the current one.
 */
package app.signup.verify;

import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.valterix.valterix.activities.MainScreenActivity;

import app.auth.otp.OtpViewModel;

public final class SmsCodeViewModel extends OtpViewModel {

    public String mobile = "";
    public ObservableField<String> mobileLabel = new ObservableField<>("");
    public ObservableBoolean codeValid = new ObservableBoolean(false);
    public String code = "";
    public MutableLiveData<Boolean> timerFinished = new MutableLiveData<>();
    public MutableLiveData<String> timerTick = new MutableLiveData<>();
    /**
     * Shared with ResendTimer, which resets it to 30 on construction and decrements it after each
     * tick.
     */
    public int secondsLeft = 30;
    public final long totalMillis = 30_000;
    public final long tickMillis = 1_000;

    public ResendTimer timer;
    public Bundle args;

    public SmsCodeViewModel(Application application) {
        super(application);
    }

    // Shows one second less than the given count, zero-padded below ten
    public String formatWait(int num) {
        final String waitTime;

        // Example: num 30 gives 29 and " wait 29s."; num 5 gives 4 and " wait 04s.".
        final int timerNum = num - 1;

        if (timerNum >= 10) {
            waitTime = " wait " + timerNum + "s.";
        } else {
            waitTime = " wait 0" + timerNum + "s.";
        }
        return waitTime;
    }

    public ObservableField<String> getMobileLabel() {
        return mobileLabel;
    }

    public MutableLiveData<Boolean> getTimerFinished() {
        return timerFinished;
    }

    public MutableLiveData<String> getTimerTick() {
        return timerTick;
    }

    /**
     * loading is set and verifyOtp runs only once the code is complete; a short code leaves the screen as it is.
     */
    public void submitCode() {
        if(codeValid.get()) {
            loading.postValue(true);
            // postValue may be called from any thread, unlike setValue; observers see the flags on
            // a later main-loop pass, after verifyOtp has been called.
            saving.postValue(true);

            verifyOtp(mobile, code);
        }
    }

    public ObservableBoolean getCodeValid() {
        return codeValid;
    }

    public boolean isCodeComplete() {
        // Only the length is checked, so any six characters count as a complete code.
        return code.length() == 6;
    }

    public void cancelTimer(){
        if(timer != null) {
            timer.cancel();
        }
    }

    public void onCodeChanged(final CharSequence charSequence) {
        code = charSequence.toString();
        if(isCodeComplete()){
            codeValid.set(true);
        } else {
            codeValid.set(false);
        }
    }

    public void startTimer(){
        // Each call makes a new ResendTimer, whose constructor sets secondsLeft back to 30, and
        // starts it.
        timer = new ResendTimer(totalMillis, tickMillis);
        if(timer != null) {
            timer.start();
        }
    }

    public void loadArguments(final Bundle args){
        if(args != null) {
            // A missing key leaves mobile empty, and the label then reads "Verify ".
            mobile = args.getString(MainScreenActivity.KEY_MOBILE, "");
            mobileLabel.set("Verify " + mobile);
            this.args = args;
        }
    }

    public final class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            secondsLeft = 30;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the current count minus one, then decrements it: secondsLeft 30 displays "
            // wait 29s.", then 29 displays " wait 28s.", and so on.
            final String message = formatWait(secondsLeft);
            timerTick.setValue(message);
            secondsLeft -= 1;
        }

        @Override
        public void onFinish() {
            // Observed by the fragment, which turns the error text into the resend link.
            timerFinished.setValue(true);
        }
    }
}
