/*
 * Drives an add-card screen through the AddCardView it is given: it styles the MM/YY expiry text,
 * validates the card fields with CardValidator, and on submit builds a Stripe Card and derives
 * paymentToken from the card number. It then registers the card with Stripe, and also with Pin
 * Payments and Braintree when their session flags are on. Each gateway token is forwarded to
 * ApiClient together with paymentToken, so the token must be derived first. Only the Stripe path
 * passes this object as the listener, so only its backend reply reaches onResponse. A 202 reply
 * there schedules a delayed card-list reload, whose reply is cached and ends in a success dialog.
 * Saved state decides whether a passcode is asked and whether closing raises an alert on the main
 * screen's web view.
 */
package app.payment2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.PaymentOptionsActivity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.models.PaymentMethodNonce;
import app.crypto.CryptoUtil;
import common.Logger;
import app.core.UserTracker;
import app.base.MessageDispatcher;
import app.base.MessageTypeResolver;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.HttpResponseReader;
import app.parse.ErrorMessageParser;
import app.util.PreferencesStore;
import app.util.StringConstants;
import app.core.NetworkUtil;
import app.model.PaymentType;
import app.orders.tabs.OrderAheadTabsFragment;
import app.webview.WebViewFragment;
import app.payment.icons.PaymentOptionFactory;
import app.payment.data.PaymentOption;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPaymentBase implements ResponseListener {

    /**
     * Screen that supplies the entered text and receives every error, dialog, icon and styled
     * text; all methods here read from it or write to it.
     */
    public final AddCardView view;
    /**
     * Source of the card rules: validation messages (an empty string means valid), brand icons,
     * Amex detection, and expiry parsing and formatting.
     */
    public final CardValidator formValidator;
    /**
     * Built without a looper argument, so the delayed card-list reload in scheduleRefresh runs on
     * the thread that constructed this object.
     */
    public final Handler handler;
    /**
     * Turns non-2xx status codes and response bodies into dialog text in onResponse.
     */
    public final ErrorMessageParser cardHelper;

    /**
     * Set by generatePaymentToken and sent to ApiClient with each gateway token; stays null until
     * a submit reaches that step.
     */
    public String paymentToken;
    /**
     * Starts as true and is replaced from saved state in onRestoreState.
     */
    public boolean askPasscode = true;
    /**
     * When true, finishFlow flags the web view to show its close alert.
     */
    public boolean fromMainScreen;


    public CardPaymentBase(AddCardView view, CardValidator formValidator) {
        this.view = view;
        this.formValidator = formValidator;
        this.cardHelper = new ErrorMessageParser();
        this.handler = new Handler();
    }


    /**
     * Maps a detected brand name to an icon resource through the validator and shows that icon.
     */
    public void setCardBrand(String detectedBrand) {
        int icon = formValidator.getCardIconFor(detectedBrand);
        view.setCardIcon(icon);
    }

    /**
     * Grays every character from startIndex to the end of the text.
     */
    public final void applyGraySpan(SpannableString spannable, int startIndex) {
        spannable.setSpan(
                new TextAppearanceSpan(view.getContext(), R.style.textGray),
                startIndex,
                spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

    /**
     * Blackens only index 2, the slash of a five-character MM/YY string; formatExpiryText always
     * passes exactly five characters here.
     */
    public final void applyBlackSlashSpan(SpannableString spannable) {
        spannable.setSpan(
                new TextAppearanceSpan(view.getContext(), R.style.black),
                2,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }


    public boolean isAskPasscode() {
        return askPasscode;
    }

    /**
     * Hands the intent extras to a new MessageDispatcher built around the view and a
     * MessageTypeResolver.
     */
    public void startPasscodeFlow(Bundle extras) {
        MessageDispatcher dispatcher = new MessageDispatcher(view, new MessageTypeResolver());
        dispatcher.dispatch(extras);
    }


    public void onRefresh() {
        view.showSecurityCodeInfo();
    }

    /**
     * Submits no card. With no network it shows the connection dialog; otherwise it asks a
     * MainScreenActivity host to reload its current screen, or a PaymentOptionsActivity host to
     * show its first fragment, and does nothing for any other host.
     */
    public void startPayment() {
        view.clearErrors();

        Activity host = view.getHostActivity();
        // A view with no host activity stops here, after the errors have already been cleared.
        if (host == null) return;

        if (!NetworkUtil.isNetworkAvailable()) {
            view.showErrorDialog("Unable to connect", "Please check your connection and try again.");
        } else {
            if (host instanceof MainScreenActivity) {
                ((MainScreenActivity) host).reloadCurrentScreen();
            } else if (host instanceof PaymentOptionsActivity) {
                ((PaymentOptionsActivity) host).showInitialFragment();
            }
        }
    }

    /**
     * Pulls the four text fields and the host activity from the view and runs the whole
     * submitPayment path.
     */
    public void submitCardDetails() {
        submitPayment(
                view.getCardNumber(),
                view.getExpiryText(),
                view.getSecurityCode(),
                view.getLabel(),
                view.getHostActivity()
        );
    }

    /**
     * Enables save only when validateCardDetails returns an empty message; a non-empty message
     * disables save without being shown.
     */
    public void validateCardFields() {
        String cardNumber = view.getCardNumber();
        String expiryDate = view.getExpiryText();
        String securityCode = view.getSecurityCode();
        String error = formValidator.validateCardDetails(
                cardNumber,
                expiryDate,
                securityCode
        );
        // The validator must return a non-null string, with the empty string meaning valid.
        view.setSaveEnabled(error.equalsIgnoreCase(""));
    }

    /**
     * Amex numbers allow a four-digit security code and all other numbers three, so this should
     * run again whenever the card number changes.
     */
    public void updateMaxLength() {
        if (formValidator.isAmex(view.getCardNumber())) {
            view.setSecurityCodeMaxLength(4);
        } else {
            view.setSecurityCodeMaxLength(3);
        }
    }


    // Falls back to the signed-in user's first and last name when no cardholder name was entered.
    public final String buildCardholderName(String providedName) {
        StringBuilder builder = new StringBuilder();
        // A non-blank name is kept and gets " ." appended, so "Card Owner" becomes "Card Owner .";
        // the session names are then ignored.
        if (providedName != null && providedName.trim().length() > 0) {
            builder.append(providedName);
            builder.append(" .");
        } else {
            // The first and last names are checked separately, so a session with only a first name
            // yields that name followed by " N'A", and no session yields "N'A N'A".
            if (ValterixApplication.userSession != null
                    && ValterixApplication.userSession.getFirstName() != null
                    && ValterixApplication.userSession.getFirstName().length() > 0) {
                builder.append(ValterixApplication.userSession.getFirstName());
            } else {
                builder.append("N'A");
            }
            builder.append(" ");

            if (ValterixApplication.userSession != null
                    && ValterixApplication.userSession.getSurName() != null
                    && ValterixApplication.userSession.getSurName().length() > 0) {
                builder.append(ValterixApplication.userSession.getSurName());
            } else {
                builder.append("N'A");
            }
        }
        return builder.toString();
    }


    /**
     * Copies only the number, the cardholder name and the expiry from the Stripe Card into a
     * Braintree card request. The expiry is month and year joined by an unpadded slash, so 4 and
     * 27 give "4/27".
     */
    public final void payWithBraintree(Card card, final Activity activity) {
        String cardNumber = card.getNumber();
        com.braintreepayments.api.models.CardBuilder braintreeRequest = new com.braintreepayments.api.models.CardBuilder()
                .cardNumber(cardNumber)
                .cardholderName(buildCardholderName(card.getName()))
                .expirationDate(card.getExpMonth() + "/" + card.getExpYear());

        try {
            // The cast requires the host to be an AppCompatActivity.
            BraintreeFragment braintreeClient = BraintreeFragment.newInstance(
                    (androidx.appcompat.app.AppCompatActivity) activity,
                    "YOUR_BRAINTREE_TOKENIZATION_KEY"
            );

            com.braintreepayments.api.Card.tokenize(braintreeClient, braintreeRequest);
            // The listener is added after tokenize starts and forwards each created nonce to
            // onPaymentNonce.
            braintreeClient.addListener((com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener) nonce -> {
                CardPaymentBase.this.onPaymentNonce(nonce);
            });
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins three segments into the cards endpoint and posts on a new thread, because Android
     * forbids network I/O on the main thread.
     */
    public final void payWithPin(Card card) {
        String path1 = String.format("%s/%s/%s", "https://api.pinpayments.com", "1", "cards");
        new Thread(() -> postCardToPinApi(card, path1)).start();
    }


    /**
     * Form-encodes the key, number, expiry, CVC and cardholder name, then POSTs them. When the
     * JSON reply holds response.token, that token goes with paymentToken to
     * ApiClient.addPinPaymentCard with no listener. Every failure is only printed.
     */
    private void postCardToPinApi(Card card, String path1) {
        try {
            String cardNumber = card.getNumber();
            String params = "publishable_api_key=" + URLEncoder.encode("YOUR_PIN_PAYMENTS_PUBLISHABLE_KEY", "UTF-8") +
                    "&number=" + URLEncoder.encode(cardNumber, "UTF-8") +
                    "&expiry_month=" + URLEncoder.encode(card.getExpMonth() + "", "UTF-8") +
                    "&expiry_year=" + URLEncoder.encode(card.getExpYear() + "", "UTF-8") +
                    "&cvc=" + URLEncoder.encode(card.getCvc(), "UTF-8") +
                    "&name=" + URLEncoder.encode(buildCardholderName(card.getName()), "UTF-8");

            URL url = new URL(path1);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                // try-with-resources closes the request body stream before the response is read.
                try (OutputStreamWriter writer = new OutputStreamWriter(
                        conn.getOutputStream(),
                        StandardCharsets.UTF_8
                )) {
                    writer.write(params);
                    writer.flush();
                }

                // Has no effect here, because getOutputStream has already connected;
                // HttpURLConnection ignores connect on an open connection.
                conn.connect();
                String result = new HttpResponseReader().readResponseBody(conn);
                try {
                    // The status code is only logged; what happens next depends only on whether
                    // the body contains response.token.
                    Logger.info("~RESPONSE WITH CODE", String.valueOf(conn.getResponseCode()));
                    JSONObject jsonResponse = new JSONObject(result);
                    JSONObject respData = jsonResponse.optJSONObject("response");
                    if (respData != null && respData.has("token")) {
                        ApiClient.addPinPaymentCard(respData.optString("token"), paymentToken, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } finally {
                // Releases the connection whether the write, the read or the parsing failed.
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the Pin path, this passes no listener, so the backend reply never reaches onResponse.
     */
    private void onPaymentNonce(PaymentMethodNonce nonce) {
        ApiClient.addBraintreeCard(nonce.getNonce(), paymentToken, null);
    }



    /**
     * Rearranges the card number's digit groups through the validator, strips the whitespace, and
     * passes the result together with the card number to CryptoUtil.encrypt. The output is stored
     * in paymentToken, which every payWith method sends, so this must run before them.
     */
    public final void generatePaymentToken(String cardNumber) throws Exception {
        String keyChecksum = formValidator.rearrangeGroups(cardNumber);
        String sanitized = ApiClient.stripWhitespace(keyChecksum);
        paymentToken = CryptoUtil.encrypt(sanitized, cardNumber);
    }

    /**
     * Requests the saved card list with this object as the listener, so the reply comes back
     * through onResponse.
     */
    private void showPaymentLoaded() {
        ApiClient.getCreditCards(this);
    }

    /**
     * Waits 2000 ms before reloading the card list; within this class it runs only after a 202
     * add-card reply.
     */
    public final void scheduleRefresh() {
        handler.postDelayed(this::showPaymentLoaded, 2000);
    }

    /**
     * Styles a fixed "MM/YY": indices 0–1 gray, the slash at index 2 black, and indices 3–4 gray.
     */
    public final SpannableString createExpiryHint() {
        SpannableString hint = new SpannableString("MM/YY");
        hint.setSpan(
                new TextAppearanceSpan(view.getContext(), R.style.textGray),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        hint.setSpan(
                new TextAppearanceSpan(view.getContext(), R.style.black),
                2,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        hint.setSpan(
                new TextAppearanceSpan(view.getContext(), R.style.textGray),
                3,
                5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return hint;
    }

    /**
     * With editPaymentNew set, returns the styled MM/YY hint; otherwise returns an empty string
     * with a gray span starting at index 0.
     */
    public SpannableString getExpiryHint(boolean editPaymentNew) {
        SpannableString hint;
        if (editPaymentNew) {
            hint = createExpiryHint();
        } else {
            hint = new SpannableString("");
            applyGraySpan(hint, 0);
        }
        return hint;
    }

    /**
     * fromMainScreen is assigned only when the saved flag is true, so a restore can switch it on
     * but never back off. askPasscode falls back to true when its key is missing.
     */
    public void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(MainScreenActivity.isCallByWebViewKey))
                fromMainScreen = savedInstanceState.getBoolean(MainScreenActivity.isCallByWebViewKey);
            askPasscode = savedInstanceState.getBoolean("shouldAskPasscode", true);
        }
    }

    /**
     * Blackens the first length characters.
     */
    public final void applyBlackSpan(SpannableString spannable, int length) {
        spannable.setSpan(
                new TextAppearanceSpan(view.getContext(), R.style.black),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

    // Typed characters are shown in black, the remaining "MM/YY" placeholder in gray.
    public final SpannableString formatExpiryText(String userInput) {
        String placeholder = "MM/YY";
        // Pads the typed text with the rest of the placeholder, so "12" becomes "12/YY" with "12"
        // black and "/YY" gray, and a black span is then added over the slash. Input longer than
        // five characters makes substring throw.
        String builtString = userInput + placeholder.substring(userInput.length());
        Logger.debug("~~stringToShow", "stringToShow =" + builtString);

        SpannableString spannable = new SpannableString(builtString);
        applyBlackSpan(spannable, userInput.length());
        applyGraySpan(spannable, userInput.length());
        applyBlackSlashSpan(spannable);

        return spannable;
    }

    /**
     * Rebuilds the payment options and returns them through the view only when one of them is
     * checked. The host must be a PaymentOptionsActivity. A null list reports the cached card JSON
     * as an error instead.
     */
    public void returnSelectedOption(Activity host) {
        PaymentOptionFactory optionFactory = new PaymentOptionFactory();
        ArrayList<PaymentOption> paymentOptions = optionFactory.buildPaymentOptions();

        if (paymentOptions != null) {
            PaymentOption selected = null;
            for (int i2 = 0; i2 < paymentOptions.size(); i2++) {
                if (paymentOptions.get(i2).isChecked()) {
                    selected = paymentOptions.get(i2);
                    break;
                }
            }

            if (selected != null) {
                PaymentOptionsActivity paymentActivity = (PaymentOptionsActivity) host;
                // When coming from ordering with a refresh requested and prepaid or prepaid top-up
                // enabled, this appends an unchecked, non-default PREPAID option. Its id is the
                // list size before the append, for example 3 when three options exist, and it
                // carries the balance from PreferencesStore.
                if (paymentActivity.isComingFromOrdering
                        && paymentActivity.shouldRefreshFragment
                        && (OrderAheadTabsFragment.checkoutState.isPrepaidEnabled()
                        || OrderAheadTabsFragment.checkoutState.isPrepaidTopUpEnabled())) {
                    PaymentOption option = new PaymentOption();
                    option.setChecked(false);
                    option.setDefault(false);
                    option.setPaymentId(paymentOptions.size());
                    option.setPaymentType(PaymentType.PREPAID);
                    option.setBalance(PreferencesStore.getValterixGCBalance());
                    paymentOptions.add(option);
                }

                Intent data = new Intent();
                data.putExtra("paymentOptions", paymentOptions);
                view.finishWithResult(data);
            }
        } else {
            UserTracker.reportError(
                    "Credit card list GET error : " + PreferencesStore.getSavedCreditCardsJson()
            );
        }
    }


    /**
     * If the flow started from the main screen, flags the web view alert first, then opens payment
     * options and dismisses this view.
     */
    public void finishFlow() {
        if (fromMainScreen)
            WebViewFragment.pendingCloseAlert = true;
        view.openPaymentOptions();
        view.dismissView();
    }

    /**
     * On each change, redraws the styled hint from the raw text and writes the validator's
     * formatted expiry back with the cursor at its end. Once that expiry reaches five characters,
     * a full MM/YY, focus moves to the security code.
     */
    public void onTextChanged(CharSequence s) {
        view.setExpiryDisplayText(formatExpiryText(s.toString()));
        String formattedExpiry = formValidator.formatExpiry(s.toString());
        view.setExpiryDate(formattedExpiry);
        view.setExpirySelection(formattedExpiry.length());
        if (formattedExpiry.length() == 5) {
            view.focusSecurityCode();
        }
    }

    /**
     * Checks only the length of the entered string, 18 characters for Amex and 19 for other cards;
     * the digits themselves are not checked.
     */
    public boolean isValidCardNumber(String userInput) {
        return formValidator.isAmex(userInput)
                ? userInput.length() == 18
                : userInput.length() == 19;
    }


    /**
     * Creates a Stripe PaymentMethod from the card; on success its id and paymentToken go to
     * ApiClient.addStripeCard with this object as the listener. With no network it shows the
     * connection dialog and returns before touching the view's errors.
     */
    public final void payWithPaymentSdk(Card cardDetails, final Activity activity) {
        if (!NetworkUtil.isNetworkAvailable()) {
            view.showErrorDialog("Unable to connect", "Please check your connection and try again.");
            return;
        }

        view.clearErrors();
        view.hideLoading();
        Stripe client = new Stripe(
                activity,
                ApiClient.stripePublishableKey
        );
        com.stripe.android.model.PaymentMethodCreateParams.Card.Builder gatewayBuilder = new com.stripe.android.model.PaymentMethodCreateParams.Card.Builder();
        gatewayBuilder.setNumber(cardDetails.getNumber());
        gatewayBuilder.setExpiryMonth(cardDetails.getExpMonth());
        gatewayBuilder.setExpiryYear(cardDetails.getExpYear());
        gatewayBuilder.setCvc(cardDetails.getCvc());
        com.stripe.android.model.PaymentMethod.BillingDetails billingDetails = new com.stripe.android.model.PaymentMethod.BillingDetails.Builder().setName(cardDetails.getName()).build();
        client.createPaymentMethod(
                com.stripe.android.model.PaymentMethodCreateParams.create(
                        gatewayBuilder.build(),
                        billingDetails,
                        null
                ),
                new com.stripe.android.ApiResultCallback<com.stripe.android.model.PaymentMethod>() {
                    @Override
                    public void onError(Exception e) {
                        // Gateway errors show the exception's localized message and never reach
                        // onResponse.
                        view.hideProgress();
                        view.showError(e.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(com.stripe.android.model.PaymentMethod gatewayResponse) {
                        String token = gatewayResponse.id;
                        ApiClient.addStripeCard(token, paymentToken, CardPaymentBase.this);
                    }
                }
        );
    }


    /**
     * Validates the raw fields first and then the built Card, and shows the first non-empty error
     * without sending anything. Once both pass, it derives paymentToken, always submits to Stripe,
     * and also submits to Pin Payments and Braintree when their session flags, which default to
     * false, are true.
     */
    public void submitPayment(String cardNumber,
                              String expiryDate,
                              String securityCode,
                              String cardholderName,
                              Activity activity) {
        String communiqueError = formValidator.validateCardDetails(
                cardNumber,
                expiryDate,
                securityCode
        );
        if (communiqueError.equalsIgnoreCase("")) {
            int month = formValidator.parseExpiryMonth(expiryDate);
            int year = formValidator.parseExpiryYear(expiryDate);

            Card cardDetails = new Card.Builder(
                    cardNumber,
                    month,
                    year,
                    securityCode
            ).name(cardholderName).build();
            String valErr = formValidator.getCardError(cardDetails);
            if (valErr.equalsIgnoreCase("")) {
                try {
                    // Must come before the gateway calls; any exception thrown synchronously by it
                    // or by them shows a generic error.
                    generatePaymentToken(cardNumber);

                    payWithPaymentSdk(cardDetails, activity);

                    if (ValterixApplication.sessionManager
                            .getBoolean("capp-enable-pin-payments", false)) {
                        payWithPin(cardDetails);
                    }
                    if (ValterixApplication.sessionManager
                            .getBoolean("capp-enable-braintree-payments", false)) {
                        payWithBraintree(cardDetails, activity);
                    }
                } catch (Exception e) {
                    view.showError("Something went wrong. Please try again later.");
                }
            } else {
                view.showError(valErr);
            }
        } else {
            view.showError(communiqueError);
        }
    }

    // Request tag 21 is the card list reload after adding, 20 the add-card request itself.
    @Override
    public void onResponse(String response, int requestTag, int statusCode) {
        // Success means the decimal code starts with 2, as 200 or 202 do; a success carrying any
        // other tag is ignored.
        if (String.valueOf(statusCode).startsWith("2")) {
            if (requestTag == 21) {
                view.hideProgress();
                // Caches the fresh card list before showing the success dialog.
                PreferencesStore.saveCardsResponse(response, statusCode);
                view.enableExit();
                view.showErrorDialog(
                        "Card added successfully",
                        "You can now use this card as a payment method."
                );
            } else if (requestTag == 20) {
                // Only 202 is treated as accepted: it starts the delayed list reload and allows
                // going back without hiding the progress. Any other 2xx code, such as 200, is
                // shown as a failure.
                if (statusCode == 202) {
                    scheduleRefresh();
                    view.allowBack();
                } else {
                    view.hideProgress();
                    view.showErrorDialog(
                            "Could not save card",
                            StringConstants.msgSomethingWentWrong
                    );
                }
            }
        } else {
            view.hideProgress();
            String errorMessage = cardHelper.getStatusErrorMessageFallback(
                    statusCode,
                    response
            );
            // Falls back to the generic message when the parser returns empty text.
            if (errorMessage.length() > 0) {
                view.showErrorDialog("Could not save card", errorMessage);
            } else {
                view.showErrorDialog(
                        "Could not save card",
                        StringConstants.msgSomethingWentWrong
                );
            }
        }
    }
}
