/*
 * Runs the SMS code step: onCreateView inflates the binding, gets SmsCodeViewModel and loads the
 * mobile argument, then onViewCreated starts the 30-second resend countdown, observes the view
 * model and starts the SMS Retriever. Once the retriever starts, a listener on
 * MySMSBroadcastReceiver's static hook fills the code field from an incoming message and submits
 * it. When the countdown ends, the error text becomes a resend link, and a confirmed resend
 * restarts both retriever and countdown. A successful verification refreshes the list and goes
 * back two screens, and onDestroy clears the listener and cancels the timer.
 */
package app.signup.verify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.newsignup.verifymobile.MySMSBroadcastReceiver;

import app.net.api.ApiClient;
import app.base.NativeActionHandler;
import app.ui.binding.MobileNumberVerificationBinding;
import app.util.MessageUtils;
import app.util.UiUtils;
import mobile.verification.SmsCodeListener;
import common.Logger;

/**
 * Also handles keyboard actions for the code input, where setupViews registers it.
 */
public final class MobileVerificationFragment extends NativeActionHandler implements TextView.OnEditorActionListener
{
    /**
     * Null until onCreateView inflates it, hence the repeated null checks before views are
     * touched.
     */
    @Nullable
    public MobileNumberVerificationBinding binding;
    public SmsCodeViewModel viewModel;

    /**
     * Created once per fragment and attached to errorText only while resend is allowed;
     * showResendWait detaches it again.
     */
    public View.OnClickListener resendListener = MobileVerificationFragment.this::onResendClicked;

    @Nullable
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MobileNumberVerificationBinding.inflate(inflater, container, false);
        // The same instance goes into the superclass field and this one, both set before
        // super.onCreateView runs; a ViewModelProvider scoped to this fragment hands back the
        // existing instance when the fragment is recreated, so mobile and the typed code are kept.
        super.viewModel = viewModel = new ViewModelProvider(this).get(SmsCodeViewModel.class);
        super.onCreateView(inflater, container, savedInstanceState);
        binding.setViewModel(viewModel);
        updateToolbar();
        setupViews();
        if(viewModel != null) {
            // Supplies the mobile number used for verification and for the label; with no
            // arguments, mobile stays empty.
            viewModel.loadArguments(getArguments());
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(viewModel != null)
        {
            // Starts the countdown that first blocks resend; showResendWait starts it again after
            // each resend.
            viewModel.startTimer();
        }
        observeViewModel();
        // Starts listening for the code SMS each time the view is created; the listener itself is
        // installed only once the retriever task succeeds.
        requestSmsCode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener from the static receiver hook, which would otherwise keep a
        // reference to this destroyed fragment through the anonymous listener.
        stopSmsListener();
        if(viewModel != null){
            viewModel.cancelTimer();
        }
    }

    public void setupViews() {
        if(binding != null
                && binding.errorText != null) {
            // errorText starts out not clickable; it gets a click listener only when
            // showResendButton attaches resendListener.
            binding.errorText.setOnClickListener(null);
        }
        setupHintSpans();
        if(binding != null
                && binding.headingText != null) {
            binding.headingText.setEnabled(false);
        }
        if(binding != null) {
            if(binding.mobileNumberInput != null) {
                // Lets the keyboard's Go action submit the code through onEditorAction.
                binding.mobileNumberInput.setOnEditorActionListener(this);
            }
        }
        // The focus request is posted to the main looper with a 100 ms delay, so it runs after
        // onCreateView has returned rather than inside it.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            binding.mobileNumberInput.requestFocus();
        }, 100);
        if(getActivity() != null)
            ((MainScreenActivity)getActivity()).showKeyboard();
        ValterixApplication.logScreenView(getActivity(), "Profile Mobile Verification", MobileVerificationFragment.class.getSimpleName());
    }

    /**
     * Builds the footer: the first sentence in the dark style, and "wrong number?" in blue, bold
     * and clickable, where a tap goes back one screen and logs the event.
     */
    public void setupHintSpans() {

        final TextAppearanceSpan darkSpan = new TextAppearanceSpan(getActivity(), R.style.dark_wall_desc_color);
        final TextAppearanceSpan blueSpan = new TextAppearanceSpan(getActivity(), R.style.digital_blue);

        final String footer1 = "We\u2019ve sent you an SMS, it should arrive shortly. Did you enter the ";
        final String footer2 = "wrong number?";
        final String footer = footer1 + footer2;
        final SpannableStringBuilder footerBuilder = new SpannableStringBuilder(footer);

        final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        // Every range comes from the lengths of footer1 and footer2, so editing either string
        // keeps the styles aligned; the second part runs from footer1.length() to the end of
        // footer.
        footerBuilder.setSpan(darkSpan, 0, footer1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        footerBuilder.setSpan(blueSpan, footer1.length(), footer1.length()+footer2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        footerBuilder.setSpan(boldSpan, footer1.length(), footer1.length()+footer2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click target covers exactly the same range as the blue and bold spans.
        footerBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                // Back is pressed only while the activity is still usable, but the two analytics
                // events below are logged either way.
                if(!UiUtils.isActivityUnusable(getActivity())) {
                    if(getActivity() != null)
                        getActivity().onBackPressed();
                }

                ValterixApplication.logEvent("Screen Navigation", "Wrong_Number_Button_Pressed", "Profile Mobile Verification");
                ApiClient.trackEvent("Profile Mobile Verification", "Wrong_Number_Button_Pressed", null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);

                // The superclass call applies the link colour and an underline; these lines
                // override both, and the colour is skipped when the activity is unusable.
                if(!UiUtils.isActivityUnusable(getActivity()))
                    ds.setColor(ContextCompat.getColor(ValterixApplication.appContext, R.color.digital_blue));

                ds.setUnderlineText(false);
            }
        }, footer1.length(), footer1.length()+footer2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpan receive taps; the transparent highlight hides
        // the colour that would otherwise flash on the pressed text.
        if(binding != null && binding.footerText != null)
            binding.footerText.setMovementMethod(LinkMovementMethod.getInstance());

        if(binding != null && binding.footerText != null)
            binding.footerText.setHighlightColor(Color.TRANSPARENT);

        if(binding != null && binding.footerText != null)
            binding.footerText.setText(footerBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Each call starts a new SMS Retriever session; nothing is registered with the receiver until
     * the task reports success, and a failure is only printed.
     */
    public void requestSmsCode() {

        if(getActivity() != null){
            final Task<Void> task = SmsRetriever.getClient(getActivity()).startSmsRetriever();
            task.addOnSuccessListener(this::startSmsListener);
            task.addOnFailureListener(MobileVerificationFragment::logError);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void startSmsListener(Void ignored) {

        MySMSBroadcastReceiver.setListener(new SmsCodeListener() {
            @Override
            public void onSmsCodeReceived(@Nullable String smsCode) {
                // Messages of 9 characters or fewer are ignored, and the listener stays registered
                // to wait for another message.
                if(smsCode != null && smsCode.length() > 9){
                    if(binding != null && binding.mobileNumberInput != null)
                    {
                        // extractOtpCode, from the OTP base view model, pulls the code out of the
                        // full message text.
                        binding.mobileNumberInput.setText(viewModel != null ? viewModel.extractOtpCode(smsCode) : null);
                    }
                    if(binding != null && binding.mobileNumberInput != null)
                    {
                        // Puts the cursor after the inserted code.
                        binding.mobileNumberInput.setSelection(binding != null && binding.mobileNumberInput != null ? binding.mobileNumberInput.length() : 0);
                    }
                    stopSmsListener();
                    if(viewModel != null) {
                        // submitCode does nothing unless codeValid is true, which requires
                        // onCodeChanged to have seen a six-character code.
                        viewModel.submitCode();
                    }
                }

            }

            @Override
            public void onSmsError(@Nullable String error) {
                // Errors are only logged; the screen is unchanged and the user can still type the
                // code by hand.
                if(error != null) {
                    Logger.e(error);
                }
            }

        });
    }

    public void stopSmsListener() {
        MySMSBroadcastReceiver.setListener(null);
    }

    /**
     * Each observer is tied to the view lifecycle, so it detaches when the view is destroyed and
     * is added again if the view is recreated.
     */
    public void observeViewModel() {
        if(viewModel != null) {
            final MutableLiveData<Boolean> timerFinished = viewModel.getTimerFinished();
            if(timerFinished != null) {
                //noinspection ConstantConditions
                timerFinished.observe(getViewLifecycleOwner(), this::onCanResendChanged);
            }
        }
        if(viewModel != null) {
            final MutableLiveData<String> timerTick = viewModel.getTimerTick();
            if(timerTick != null) {
                //noinspection ConstantConditions
                timerTick.observe(getViewLifecycleOwner(), this::onMessageChanged);
            }
        }

        if(viewModel != null) {
            final LiveData<Boolean> phoneSent = viewModel.getPhoneSent();
            if(phoneSent != null) {
                //noinspection ConstantConditions
                phoneSent.observe(getViewLifecycleOwner(), this::onSmsSent);
            }
        }
        if(viewModel != null) {
            final LiveData<Boolean> loginSuccess = viewModel.getLoginSuccess();
            if(loginSuccess != null) {
                //noinspection ConstantConditions
                loginSuccess.observe(getViewLifecycleOwner(), this::onUpdateFinished);
            }
        }
    }

    /**
     * Called on each countdown tick with text such as " wait 29s." and applied on the UI thread
     * through showActionText.
     */
    private void onMessageChanged(String s) {
        showActionText(s);
    }

    /**
     * A false value is ignored; only showResendWait switches the resend link off.
     */
    private void onCanResendChanged(boolean canResend) {
        if(canResend){
            showResendButton();
        }
    }

    /**
     * When phoneSent turns true, a new retriever session starts and resend is locked again behind
     * a fresh countdown.
     */
    private void onSmsSent(boolean sent) {
        if(sent) {
            requestSmsCode();
            showResendWait();
        }
    }

    /**
     * Reached only through resendListener, which is attached only while showResendButton has
     * enabled resend.
     */
    private void onResendClicked(View view) {
        ValterixApplication.logEvent("MobileSMS_Resent", "Clicked", "Profile Mobile Verification - Resend SMS - "+UiUtils.getSimOperatorName());
        ApiClient.trackEvent("Signup Mobile Verification", "Resend_SMS_Button_Pressed-"+UiUtils.getSimOperatorName(), null);

        // A missing or empty mobile argument sends nothing, and saving is left unchanged.
        final Bundle args = getArguments();
        final String mobile = args != null ? args.getString(MainScreenActivity.KEY_MOBILE, "") : null;

        if(viewModel != null
                && getActivity() != null
                && mobile != null && mobile.length() > 0){
            // saving is raised before sendOtp so progress shows while the request runs.
            MutableLiveData<Boolean> progress = viewModel.saving;
            if(progress != null) {
                progress.setValue(Boolean.TRUE);
            }
            viewModel.sendOtp(mobile);
        }
    }

    /**
     * Hides the countdown text and turns errorText blue and clickable, so it acts as the resend
     * link.
     */
    public void showResendButton() {
        if(binding != null
                && binding.actionText != null) {
            binding.actionText.setVisibility(View.GONE);
        }
        if(binding != null
                && binding.errorText != null) {
            binding.errorText.setTextColor(MessageUtils.getColor(R.color.digital_blue));
        }
        if(binding != null
                && binding.errorText != null) {
            binding.errorText.setOnClickListener(resendListener);
        }
    }

    @SuppressLint("SetTextI18n")
    public void showResendWait() {
        if(binding != null
                && binding.errorText != null) {
            binding.errorText.setTextColor(MessageUtils.getColor(R.color.dark_wall_desc_color));
        }
        if(binding != null
                && binding.errorText != null) {
            binding.errorText.setOnClickListener(null);
        }
        if(binding != null
                && binding.actionText != null) {
            binding.actionText.setVisibility(View.VISIBLE);
        }
        if(binding != null
                && binding.actionText != null) {
            binding.actionText.setText(", wait 30s.");
        }
        if(viewModel != null)
        {
            // startTimer stores a new 30-second ResendTimer in the timer field and resets
            // secondsLeft.
            viewModel.startTimer();
        }
    }

    /**
     * runOnUiThread runs the update at once when already on the main thread and posts it
     * otherwise; with no activity attached, the text is dropped.
     */
    public void showActionText(String s) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if(binding != null
                        && binding.actionText != null) {
                    binding.actionText.setText(s);
                }
            });
        }
    }

    /**
     * On a true value, refreshList runs first, then back is pressed twice to leave this screen and
     * the one before it; each press checks getActivity separately.
     */
    private void onUpdateFinished(Boolean isUpdated) {
        if(isUpdated) {
            refreshList();
            if (getActivity() != null)
                getActivity().onBackPressed();
            if (getActivity() != null)
                getActivity().onBackPressed();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        if(actionId == EditorInfo.IME_ACTION_GO) {
            if(viewModel != null) {
                viewModel.submitCode();
            }
            return false;
        }
        return true;
    }

    /**
     * Only prints the failure; no listener is installed, so the code must be typed by hand.
     */
    private static void logError(Exception e){
        e.printStackTrace();
    }

    @Nullable
    public MobileNumberVerificationBinding getBinding() {
        return binding;
    }

    /**
     * Makes no toolbar change when the activity is unusable; otherwise it shows the toolbar with a
     * back button and the "Verify Mobile" title.
     */
    public void updateToolbar()
    {
        if(!UiUtils.isActivityUnusable(getActivity()))
        {
            final MainScreenActivity act = (MainScreenActivity) getActivity();
            if(act != null)
                act.showToolbar();
            if(act != null)
                act.setToolbarBack();
            if(act != null)
                act.updateTitle("Verify Mobile");
        }
    }
}
