/*
 * Runs the add-card screen on top of CardPaymentBase. onCreate builds the presenter, and
 * onCreateView binds the views, attaches watchers and listeners, then lets the presenter restore
 * the arguments and start the passcode flow. Keystrokes flow from the watchers into the presenter,
 * which validates them and calls back through the AddCardView methods to change the icon, hint,
 * focus and save button. Card scanning runs as a separate activity whose result fills in the
 * number and expiry. Leaving the screen depends on the canGoBack and shouldExit flags, which are
 * checked shortly after each resume, and on completeAndExit, which picks the next screen by host
 * activity.
 */
package app.payment2;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.PaymentOptionsActivity;

import app.base.NativeActionHandler;
import app.orders.tabs.OrderAheadTabsFragment;
import app.ui.binding.SignUpFormBinding;
import app.util.PreferencesStore;
import app.util.UiUtils;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.Objects;

/**
 * Add-card screen: collects card number, expiry, security code and label, and hands validation and
 * submission to CardPaymentBase, which drives the screen back through AddCardView. The fragment
 * is also the TextWatcher for the security code and label fields, so any edit there re-runs
 * validation.
 */
public class AddCardFragment extends NativeActionHandler
        implements View.OnClickListener,
        TextView.OnEditorActionListener, AddCardView, TextWatcher {
    public EditText labelField;
    public EditText cardNumberField;
    public AnimatorSet flipToRightAnimator;
    public AnimatorSet flipToLeftAnimator;
    public EditText expiryField;
    public TextView expiryDisplayText;
    public EditText securityCodeField;
    public RelativeLayout termsLayout;
    public TextView saveButton;
    public TextView termsText;
    public ImageView cardImage;
    /**
     * Request code for the card scanner; onActivityResult only handles results that carry this
     * code.
     */
    public static int scanRequestCode=5656;
    public Handler handler;
    /**
     * Icon currently shown on cardImage, 0 until setCardIcon first runs; setCardIcon compares
     * against it to skip repeat animations.
     */
    public int cardIconRes;
    /**
     * Set by the presenter through allowBack and read by navigateBackDelayed; while it is false,
     * resuming the screen never navigates away.
     */
    public boolean canGoBack;
    /**
     * Set through enableExit; when true, navigateBackDelayed ends the flow through the presenter
     * instead of pressing back.
     */
    public boolean shouldExit;
    public SignUpFormBinding binding;
    public CardPaymentBase presenter;
    public final TextWatcher expiryWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // The presenter processes the new expiry text before the form is revalidated, so
            // validation runs on the state that processing leaves.
            presenter.onTextChanged(s);
            presenter.validateCardFields();
        }
    };
    public final View.OnFocusChangeListener expiryFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Every focus change, whether gained or lost, puts the cursor at the end of the expiry
            // text.
            expiryField.setSelection(expiryField.getText().length());
            // An empty field shows the presenter's hint, which depends on whether the field now
            // has focus; non-empty text keeps its current display.
            if (expiryField.getText().length() <= 0) {
                expiryDisplayText.setText(presenter.getExpiryHint(hasFocus));
            }
        }
    };
    public final View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.submitCardDetails();
        }
    };

    public final View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onRefresh();
        }
    };

    // Regroups the card number into blocks of four digits while keeping the cursor in place
    public final TextWatcher cardNumberWatcher = new TextWatcher() {
        // True when the edit about to happen replaces exactly one space, as when backspace removes
        // a group separator.
        private boolean ignoreNextSpace;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            final CharSequence region = s.subSequence(start, start + count);
            ignoreNextSpace = " ".equals(region.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Detached while the text is rewritten, otherwise setText would call this watcher
                // again and recurse.
                cardNumberField.removeTextChangedListener(this);
                int cursorPosition = cardNumberField.getSelectionStart();
                final String formatted = formatDigits(s.toString());
                cardNumberField.setText(formatted);
                // The cursor shifts by the number of spaces formatting added or removed: typing a
                // fifth digit turns "41111" with the cursor at 5 into "4111 1", so the cursor
                // moves to 6.
                int updatedCursorPosition = cursorPosition + (formatted.length() - s.length());
                if (updatedCursorPosition < 0) {
                    cardNumberField.setSelection(0);
                } else if(updatedCursorPosition > 19){
                    cardNumberField.setSelection(19);
                } else {
                    cardNumberField.setSelection(cursorPosition + (formatted.length() - s.length()));
                }
                // Formatting puts a deleted space back, so the cursor steps one further left:
                // backspacing the space in "4111 1" leaves "41111" with the cursor at 4,
                // formatting gives "4111 1" with the cursor at 5, and this step moves it back to
                // 4, before the space.
                if (ignoreNextSpace) {
                    cardNumberField.setSelection(cardNumberField.getSelectionStart() - 1);
                    ignoreNextSpace = false;
                }
                cardNumberField.addTextChangedListener(this);
                // The presenter receives the text as displayed, spaces included, before it updates
                // the maximum length.
                presenter.setCardBrand(cardNumberField.getText().toString());
                presenter.updateMaxLength();
                // A complete, valid number moves focus on to the expiry field.
                if (presenter.isValidCardNumber(formatted)) {
                    expiryField.requestFocus();
                }
            } catch(IndexOutOfBoundsException e){
                e.printStackTrace();
                cardNumberField.removeTextChangedListener(this);
                cardNumberField.addTextChangedListener(this);
            }
        }
    };
    public final TextWatcher securityCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Moves on to the label once the code reaches the brand's length: three digits for
            // most cards, four when the number starts with 34 or 37.
            if (s.length() == 3 && !(new CardValidator().isAmex(getCardNumber()))) {
                labelField.requestFocus();
            } else if (s.length() == 4 && (new CardValidator().isAmex(getCardNumber()))) {
                labelField.requestFocus();
            }
        }
    };
    /**
     * Runs 500 ms after bindViews, so it checks that the activity and view still exist before
     * focusing and raising the keyboard.
     */
    private void requestCardNumberFocus () {
        if (!UiUtils.isActivityUnusable(getActivity()) && cardNumberField != null && getView() != null) {
            cardNumberField.requestFocus();
            showKeyboard();
        }
    }
    /**
     * Only the Done action is consumed, after showEmptyState; returning false for other actions
     * leaves their default handling in place.
     */
    private boolean handleDoneAction (TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            showEmptyState();
            return true;
        }
        return false;
    }
    /**
     * Posted 200 ms after each resume. It does nothing until the presenter has called allowBack,
     * then either ends the flow or presses back, depending on whether enableExit was called.
     */
    private void navigateBackDelayed() {
        if (canGoBack) {
            if (shouldExit) {
                presenter.finishFlow();
            } else {
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        }
    }
    /**
     * Flags the order tabs for a refresh first, so the static flag is set whichever path
     * completeAndExit takes.
     */
    private void onDialogOkClicked(DialogInterface dialog, int which) {
        OrderAheadTabsFragment.needsRefresh = true;
        completeAndExit();
    }
    private void showDialog (AlertDialog.Builder builder) {
        // The dialogs built in showErrorDialog cannot be cancelled, so this OK button is their
        // only way out and always leads to completeAndExit.
        builder.setPositiveButton("OK", this::onDialogOkClicked);
        builder.show();
    }
    /**
     * Swaps the card image partway through the flip; setCardIcon posts it.
     */
    public final Runnable iconFlipRunnable = new Runnable() {
        @Override
        public void run() {
            cardImage.setImageResource(cardIconRes);
        }
    };

    @Override
    public void allowBack() {
        canGoBack = true;
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    @Override
    public String getExpiryText() {
        return expiryField.getText().toString();
    }

    @Override
    public void setCardIcon(int iconRes) {
        // An unchanged icon returns early, so the flip does not replay on each keystroke.
        if (cardIconRes == iconRes) {
            return;
        }
        // Returning to the generic icon flips one way; any brand icon flips the other.
        if (iconRes == R.drawable.ic_othercard) {
            flipToLeftAnimator.start();
        } else {
            flipToRightAnimator.start();
        }
        // The image change is delayed by the half-rotation duration so it lands mid-flip;
        // cardIconRes is updated right away, and the runnable reads it when it fires.
        handler.postDelayed(iconFlipRunnable, getResources().getInteger(R.integer.cardRotationDurationhalf));
        this.cardIconRes = iconRes;
    }

    @Override
    public void setExpirySelection(int position) {
        expiryField.setSelection(position);
    }

    @Override
    public void setSecurityCodeMaxLength(int length) {
        // Replaces every filter on the field with a single length limit.
        securityCodeField.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(length) });
    }

    @Override
    public void focusSecurityCode() {
        securityCodeField.requestFocus();
    }

    @Override
    public void enableExit() {
        shouldExit = true;
    }

    @Override
    public String getCardNumber() {
        // Strips spaces and any other non-digit, so "4111 1111" gives "41111111".
        return cardNumberField.getText().toString().replaceAll("[^0-9]", "");
    }

    @Override
    public void finishWithResult(Intent data) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            // No enter animation; the closing screen slides out to the right.
            activity.overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    @Override
    public String getLabel() {
        return labelField.getText().toString().trim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a null intent are ignored, and a result without the scan extra
        // or with an empty number changes nothing.
        if (requestCode == scanRequestCode && data != null) {
            if (data.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");
                if (scanResult != null && scanResult.cardNumber != null && scanResult.cardNumber.length() > 0) {
                    // The scanned number is grouped the same way as typed input; setting it also
                    // fires cardNumberWatcher, and the focus chosen below comes after that.
                    String number = formatDigits(scanResult.cardNumber);
                    cardNumberField.setText(number);
                    cardNumberField.setSelection(number.length());
                    if (scanResult.expiryMonth > 0 && scanResult.expiryYear > 0) {
                        // Months below 10 get a leading zero, so month 3 and year 27 become
                        // "03/27", which the presenter receives as if it were typed.
                        if (scanResult.expiryMonth < 10) {
                            presenter.onTextChanged("0" + scanResult.expiryMonth + "/" + scanResult.expiryYear);
                        } else {
                            presenter.onTextChanged(scanResult.expiryMonth + "/" + scanResult.expiryYear);
                        }
                        // With an expiry present, focus skips to the security code; without one it
                        // goes to the expiry field.
                        securityCodeField.requestFocus();
                    } else {
                        expiryField.requestFocus();
                    }
                    showKeyboard();
                }
            }
        }
    }

    /**
     * When a passcode is asked for and no customer email is stored, the host picks the next
     * screen: MainScreenActivity ends the flow and then opens its next screen,
     * PaymentOptionsActivity shows the payment detail screen, and any other host gets no
     * navigation. In every other case the presenter ends the flow.
     */
    public final void completeAndExit() {
        showEmptyState();
        if (presenter.isAskPasscode()) {
            if (!PreferencesStore.hasCustomerEmail()) {
                final Bundle data = new Bundle();
                // Tells the next screen it was reached from payment.
                data.putBoolean(MainScreenActivity.EXTRA_FROM_PAYMENT, true);
                if (getActivity() instanceof MainScreenActivity) {
                    presenter.finishFlow();
                    ((MainScreenActivity) getActivity()).openNextScreen(data);
                } else if (getActivity() instanceof PaymentOptionsActivity) {
                    ((PaymentOptionsActivity) getActivity()).showPaymentDetailScreen(data);
                }
            } else {
                presenter.finishFlow();
            }
        } else {
            presenter.finishFlow();
        }
    }

    @Override
    public void setExpiryDisplayText(SpannableString expiryDisplayText) {
        // Compares plain text, so a hint that differs only in styling does not replace the one
        // shown; null is ignored.
        if (expiryDisplayText != null && !expiryDisplayText.toString().equals(this.expiryDisplayText.getText().toString())) {
            this.expiryDisplayText.setText(expiryDisplayText);
        }
    }

    /**
     * Keeps only digits and puts a space before the 5th, 9th, 13th and every later fourth digit:
     * "4111-1111 1111111" becomes "4111 1111 1111 111".
     */
    public final String formatDigits(CharSequence input) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0, count = 0; i < input.length(); i += 1) {
            if (Character.isDigit(input.charAt(i))) {
                if (count % 4 == 0 && count > 0) {
                    builder.append(" ");
                }
                builder.append(input.charAt(i));
                count += 1;
            }
        }
        return builder.toString();
    }

    public final void bindViews(final View view) {
        cardNumberField = view.findViewById(R.id.etCardNumber);
        // Focus is requested half a second later, through a check that the fragment still has a
        // view.
        new Handler().postDelayed(this::requestCardNumberFocus, 500);
        expiryField = view.findViewById(R.id.etExpiryDate1);
        expiryField.addTextChangedListener(expiryWatcher);
        expiryField.setOnFocusChangeListener(expiryFocusListener);
        // Expiry takes Done on the keyboard, numeric input and at most five characters, the length
        // of "MM/YY".
        expiryField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        expiryField.setOnEditorActionListener(this::handleDoneAction);
        expiryField.setInputType(InputType.TYPE_CLASS_NUMBER);
        expiryField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        expiryDisplayText = view.findViewById(R.id.tvExpireTextDisplay);
        securityCodeField = view.findViewById(R.id.etSecurityCode);
        // The fragment itself watches the security code and label, so editing either one
        // revalidates the form through afterTextChanged.
        securityCodeField.addTextChangedListener(this);
        view.findViewById(R.id.imgCircleInfo).setOnClickListener(infoClickListener);
        labelField = view.findViewById(R.id.etLabel);
        labelField.addTextChangedListener(this);
        cardImage = view.findViewById(R.id.imgCard);
        termsText = view.findViewById(R.id.txtTermCondition);
        saveButton = view.findViewById(R.id.btnSave);
        // Save stays disabled until the presenter enables it through setSaveEnabled.
        saveButton.setEnabled(false);
        termsLayout = view.findViewById(R.id.rlTermsCondition);
        ScrollView scrollView = view.findViewById(R.id.scrollView);
        UiUtils.applyOverscrollTint(getContext(), scrollView, ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.digital_blue));
        // Both flip animations target the card image, and setCardIcon starts them.
        flipToRightAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.card_rotation_left_to_right);
        flipToRightAnimator.setTarget(cardImage);
        flipToLeftAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.card_rotation_right_to_left);
        flipToLeftAnimator.setTarget(cardImage);
        // The scan icon routes through onClick; binding must already be assigned, as onCreateView
        // does before calling this.
        binding.firstIcon.setOnClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        presenter.validateCardFields();
    }
    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler and presenter exist before onCreateView, which registers watchers that call
        // the presenter.
        handler = new Handler();
        presenter = new CardPaymentBase(this, new CardValidator());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValterixApplication.logScreenView(getActivity(), "Add Payment", AddCardFragment.class.getSimpleName());
        // Views are bound before setupListeners and setupTermsText use them, and the presenter
        // restores state from the arguments before the passcode flow starts from the same
        // arguments.
        binding = DataBindingUtil.inflate(inflater, R.layout.add_payment_screen, container, false);
        bindViews(binding.getRoot());
        setupListeners();
        setupTermsText();
        onReturnedTo();
        presenter.onRestoreState(getArguments());
        presenter.startPasscodeFlow(getArguments());
        // Toolbar styling applies only when MainScreenActivity is the host.
        if (getActivity() instanceof MainScreenActivity) {
            ((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
            ((MainScreenActivity) getActivity()).setBackIconForState(0);
            ((MainScreenActivity) getActivity()).setToolbarForProfile();
            ((MainScreenActivity) getActivity()).setToolbarClose();
        }
        return binding.getRoot();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void launchCardScanner() {
            // Asks the scanner for the expiry but not the CVV or postal code, with manual entry
            // and the confirmation screen suppressed; the result comes back to onActivityResult
            // under scanRequestCode.
            Intent intent = new Intent(getActivity(), CardIOActivity.class);
            intent.putExtra("io.card.payment.requireExpiry", true);
            intent.putExtra("io.card.payment.requireCVV", false);
            intent.putExtra("io.card.payment.requirePostalCode", false);
            intent.putExtra("io.card.payment.suppressManual", true);
            intent.putExtra("io.card.payment.suppressScan", false);
            intent.putExtra("io.card.payment.suppressConfirmation", true);
            intent.putExtra("io.card.payment.hideLogo", true);
            intent.putExtra("io.card.payment.scanOverlayLayoutId", R.layout.scan_overlay);
            intent.putExtra("io.card.payment.scanExpiry", true);
            startActivityForResult(intent, scanRequestCode);
    }

    public final void setupListeners() {
        // The security code now has two watchers: this one moves focus, and the fragment itself
        // revalidates. The label and card number share onEditorAction.
        securityCodeField.addTextChangedListener(securityCodeWatcher);
        labelField.setOnEditorActionListener(this);
        cardNumberField.addTextChangedListener(cardNumberWatcher);
        termsLayout.setOnClickListener(this);
        cardNumberField.setOnEditorActionListener(this);
        saveButton.setOnClickListener(saveClickListener);
    }

    public final void setupTermsText() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            final TextAppearanceSpan span1 = new TextAppearanceSpan(activity, R.style.textGray);
            final TextAppearanceSpan span2 = new TextAppearanceSpan(activity, R.style.digital_blue);
            final SpannableStringBuilder builder = new SpannableStringBuilder(
                    " By adding a card to make future purchases easier, you agree to " + "User Terms. Learn more.");
            final StyleSpan bold = new StyleSpan(Typeface.BOLD);
            // The offsets match the two literals: the first is 64 characters and the second 23,
            // ending at 87. Changing the text means changing these numbers, because setSpan throws
            // when a span runs past the end.
            builder.setSpan(span1, 0, 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(span2, 64, 87, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(bold, 64, 87, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsText.setText(builder, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public String getSecurityCode() {
        return securityCodeField.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Matches by view id: the terms row starts payment, and the scan icon launches the
        // scanner.
        if (termsLayout.getId() == v.getId()) {
            presenter.startPayment();
        }else if(binding.firstIcon.getId() == v.getId()){
            showEmptyState();
            launchCardScanner();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Go, from the card number or label keyboard, submits; other actions fall through to
        // default handling.
        if ((actionId == EditorInfo.IME_ACTION_GO)) {
            presenter.submitCardDetails();
            return true;
        }
        return false;
    }

    @Override
    public void onReturnedTo() {
        setScreenTitle("Payment");
        if (getActivity() instanceof MainScreenActivity) {
            ((MainScreenActivity) getActivity()).setToolbarClose();
        } else if (getActivity() instanceof PaymentOptionsActivity) {
            ((PaymentOptionsActivity) getActivity()).setCloseIcon();
        }
    }

    @Override
    public void showErrorDialog(String title, String message) {
        final Activity activity = getActivity();
        // Nothing is shown when the activity is unusable; runOnUiThread lets this be called from
        // any thread.
        if (!UiUtils.isActivityUnusable(activity)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);
            if (!UiUtils.isActivityUnusable(activity)) {
                activity.runOnUiThread(() -> showDialog(builder));
            }
        }
    }

    @Override
    public void showSecurityCodeInfo() {
        showPair(getString(R.string.securityCodeInfoTitle), getString(R.string.securityCodeInfoMessage));
    }

    @Override
    public void hasLocationPermission() {
        // Without a host activity nothing happens; MainScreenActivity defers to the base handler,
        // and any other host has the presenter return the selected option.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof MainScreenActivity) {
                super.hasLocationPermission();
            } else {
                presenter.returnSelectedOption(activity);
            }
        }
    }

    @Override
    public void setExpiryDate(String expiryText) {
        // Skipping identical text keeps setText from firing expiryWatcher, and so the presenter,
        // again for no change; the cursor then goes to the end.
        if (expiryText != null && !expiryText.equals(expiryField.getText().toString())) {
            expiryField.setText(expiryText);
            expiryField.setSelection(expiryText.length());
        }
    }

    @Override
    public void clearErrors() {
        // Only the three validated fields are cleared; the label field's error is left as it is.
        cardNumberField.setError(null);
        expiryField.setError(null);
        securityCodeField.setError(null);
    }

    @Override
    public void hideProgress() {
        // Dismisses the shared progress dialog that CardPaymentBase opened with hideLoading().
        refreshList();
    }

    @Override
    public void dismissView() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void openPaymentOptions() {
        // Only PaymentOptionsActivity is marked for a refresh; other hosts are left as they are.
        final FragmentActivity activity = getActivity();
        if (activity instanceof PaymentOptionsActivity) {
            ((PaymentOptionsActivity) activity).setRefreshPending();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs 200 ms later and reads canGoBack and shouldExit as they are at that
        // moment.
        handler.postDelayed(this::navigateBackDelayed, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        showEmptyState();
    }

    /**
     * Only afterTextChanged matters for the fields this fragment watches.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
