/*
 * Drives an SMS code verification screen. Each edit goes through onCodeChanged, which clears the
 * error flag and marks the code valid only at exactly six characters. verifyCode and submitCode
 * then either post verified and call verifyOtp, or raise errorState. startSmsListener starts the
 * Play services SMS Retriever; once it is ready, it registers a listener on MySMSBroadcastReceiver
 * that fills the code field, unregisters itself and submits. A ResendTimer counts down from 30
 * seconds, publishing wait text each second through timerText and setting timerFinished at the
 * end; secondsLeft is shared by the timer and formatWaitText.
 */
package mobile.verification;

import android.app.Application;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.valterix.valterix.R;
import com.valterix.valterix.newsignup.verifymobile.MySMSBroadcastReceiver;

import app.ui.binding.FirebaseScreenBinding;
import app.auth.otp.OtpViewModel;
import app.parse.ErrorMessageParser;

import common.Logger;

import java.util.Locale;

public final class VerifyMobileViewModel extends OtpViewModel {

    public final ErrorMessageParser errorMapper = new ErrorMessageParser();

    public ResendTimer timer;
    /**
     * Thirty seconds at one-second ticks matches the 30 that ResendTimer's constructor writes into
     * secondsLeft; these are kept separately, so changing one without the other makes the wait
     * text and the finish time disagree.
     */
    public final long timerDurationMs = 30000;
    public final long timerTickMs = 1000;

    public MutableLiveData<Boolean> timerFinished;
    public MutableLiveData<String> timerText;
    public MutableLiveData<Boolean> errorState;
    public MutableLiveData<Boolean> codeValid;

    public int secondsLeft;
    public String mobile;
    public String enteredCode;
    /**
     * Holds the prompt sentence set by setMobileNumber, not the digits the user typed, which live
     * in enteredCode.
     */
    public ObservableField<String> code;
    public MutableLiveData<Boolean> verified;
    public MutableLiveData<Boolean> wrongNumber;


    public VerifyMobileViewModel(Application application) {
        super(application);
        secondsLeft = 30;
        mobile = "";
        enteredCode = "";
        code = new ObservableField<>("");
        timerFinished = new MutableLiveData<>();
        timerText = new MutableLiveData<>();
        codeValid = new MutableLiveData<>();
        errorState = new MutableLiveData<>();
        wrongNumber = new MutableLiveData<>();
        verified = new MutableLiveData<>();
    }

    public final MutableLiveData<Boolean> getWrongNumber() {
        return wrongNumber;
    }

    public final MutableLiveData<Boolean> getErrorState() {
        return errorState;
    }

    public final MutableLiveData<Boolean> getTimerFinished() {
        return timerFinished;
    }

    public final MutableLiveData<String> getTimerText() {
        return timerText;
    }

    public final MutableLiveData<Boolean> getVerified() {
        return verified;
    }

    public final void verifyCode() {
        submitCode(true);
    }

    /**
     * loading is posted in every case, but verification goes ahead only when onCodeChanged last
     * stored true; a null codeValid, before any input, counts as invalid. errorState uses
     * setValue, so this must be called on the main thread, while the other flags use postValue.
     */
    public final void submitCode(boolean showLoading) {
        loading.postValue(true);
        if (codeValid.getValue() != null && codeValid.getValue()) {
            if (showLoading) {
                saving.postValue(true);
            }
            verified.postValue(true);
            verifyOtp(mobile, enteredCode);
        } else {
            errorState.setValue(true);
        }
    }

    public final void setupPromptText(FirebaseScreenBinding binding, FragmentActivity activity) {
        TextAppearanceSpan grayStyle = new TextAppearanceSpan(activity, R.style.gray400);
        TextAppearanceSpan primaryStyle = new TextAppearanceSpan(activity, R.style.digital_blue);

        String body = "Enter the code we sent via SMS\nWrong number? ";
        String link = "Try again";
        final Spannable spannable = new SpannableStringBuilder(body + link);
        StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);

        // The body is 45 characters long (30 for the first sentence, one newline, 14 for "Wrong
        // number? "), so 0 to 45 is styled gray and 45 to 54 covers the nine characters of "Try
        // again"; changing either string means updating these offsets.
        spannable.setSpan(grayStyle, 0, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(primaryStyle, 45, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(bss, 45, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Tapping "Try again" only posts wrongNumber, and the underline is removed so the link
        // reads as styled text.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                wrongNumber.postValue(true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

        }, 45, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (binding != null && binding.tvPhoneHeader != null) {
            // LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
            // highlight stops a selection colour from flashing on press; a null binding or header
            // skips all three steps.
            binding.tvPhoneHeader.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (binding != null && binding.tvPhoneHeader != null) {
            binding.tvPhoneHeader.setHighlightColor(Color.TRANSPARENT);
        }
        if (binding != null && binding.tvPhoneHeader != null) {
            binding.tvPhoneHeader.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

    public final MutableLiveData<Boolean> getCodeValid() {
        return codeValid;
    }

    public final boolean isCodeComplete() {
        // Only a length of exactly six passes; "12345" and "1234567" both fail, and the characters
        // are not checked to be digits.
        return enteredCode.length() == 6;
    }

    public final void cancelTimer() {
        if (timer != null) {
            if (timer != null)
                timer.cancel();
        }
    }

    public final void onCodeChanged(CharSequence charSequence) {
        errorState.setValue(false);
        // Every edit clears a shown error first, then recomputes validity from the whole current
        // text.
        enteredCode = charSequence.toString();
        if (isCodeComplete()) {
            codeValid.setValue(true);
        } else {
            codeValid.setValue(false);
        }
    }

    public final void startSmsListener(FirebaseScreenBinding binding, FragmentActivity activity) {
        if (activity != null) {
            // The listener is registered only after the retriever reports it has started; a null
            // activity skips everything and a start failure is only printed.
            SmsRetriever.getClient(activity).startSmsRetriever().addOnSuccessListener(v -> onSmsClientReady(binding, this, v))
            .addOnFailureListener(e -> logError(e));
        }
    }

    /**
     * Static, so the view model is passed in; the registered listener holds binding and viewModel
     * until stopSmsListener clears it.
     */
    public static final void onSmsClientReady(FirebaseScreenBinding binding, VerifyMobileViewModel viewModel, Void v) {
        MySMSBroadcastReceiver.setListener(new SmsCodeListener() {
            @Override
            public void onSmsCodeReceived(String code) {
                // Messages of nine characters or fewer are ignored; extractOtpCode pulls the code
                // out of longer ones.
                if (code == null || code.length() <= 9) return;

                if (binding != null) {
                    if (binding.loginUsername != null) {
                        binding.loginUsername.setText(viewModel.extractOtpCode(code));
                    }
                }

                if (binding != null) {
                    if (binding.loginUsername != null) {
                        binding.loginUsername.setSelection(binding.loginUsername.length());
                    }
                }

                // Clearing the listener before verifying stops later messages from submitting
                // again; verifyCode still proceeds only if codeValid was already set true by
                // onCodeChanged.
                viewModel.stopSmsListener();
                viewModel.verifyCode();
            }

            @Override
            public void onSmsError(String error) {
                if (error != null) {
                    Logger.e(error);
                }
            }
        });
    }

    public static final void logError(Exception e) {
        e.printStackTrace();
    }

    public final void startTimer() {
        // Cancelling first stops an earlier countdown from ticking on and decrementing the shared
        // secondsLeft alongside the new one.
        cancelTimer();
        timer = new ResendTimer(timerDurationMs, timerTickMs);
        if (timer != null) {
            timer.start();
        }
    }

    public final void stopSmsListener() {
        // Null detaches the static listener registered in onSmsClientReady.
        MySMSBroadcastReceiver.setListener(null);
    }

    public final void setMobileNumber(String number) {
        this.mobile = number;
        code.set("Enter the code we sent via SMS to " + number + ". Did you enter the wrong number? ");
    }

    public final String formatWaitText(int secondsLeft) {
        // Shows one less than secondsLeft and pads single digits: 30 gives " wait 29s.", 10 gives
        // " wait 09s." and 1 gives " wait 00s.".
        if (secondsLeft - 1 < 10) {
            return " wait 0" + (secondsLeft - 1) + "s.";
        } else {
            return " wait " + (secondsLeft - 1) + "s.";
        }
    }

    public final String formatMobileNumber() {
        String formattedMobileNumber;
        // A "+61" number with nine digits after the prefix loses the prefix, gains a leading 0 to
        // make ten digits and is formatted as Australian; every other number is formatted for the
        // device's default country.
        if (mobile.startsWith("+61")) {
            formattedMobileNumber = mobile.replace("+61", "");
            if (formattedMobileNumber.length() == 9) {
                formattedMobileNumber = "0" + formattedMobileNumber;
            }
            formattedMobileNumber = PhoneNumberUtils.formatNumber(formattedMobileNumber, "AU");
        } else {
            formattedMobileNumber = PhoneNumberUtils.formatNumber(mobile, Locale.getDefault().getCountry());
        }
        return formattedMobileNumber;
    }

    public final class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Seconds left should be set 30
            secondsLeft = 30;
        }

        @Override
        public void onTick(long l) {
            // The text is built before the decrement, so the first tick after the constructor
            // reset shows " wait 29s.".
            String text = formatWaitText(secondsLeft);
            timerText.setValue(text);
            secondsLeft--;
        }

        @Override
        public void onFinish() {
            // timerText keeps its last value; only timerFinished marks the end of the countdown.
            timerFinished.setValue(true);
        }
    }
}
