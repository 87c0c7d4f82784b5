/*
 * Drives the enlarged view of one prepaid card. It exposes the card's formatted texts and
 * redemption flags through CardFormatter and runs a keypad that builds an amount digit by digit.
 * That amount goes out as cents in a balance update whose result returns through onResponse. Key
 * codes from onKeyPressed reach appendDigit, onBackspace, submitBalanceRequest or checkBalance,
 * and each amount change refreshes the limit warning and the display. FAQ, trouble-scan and terms
 * links open in-app or through an external intent with tracking parameters, and tracking events
 * carry the JSON from buildRequestParams. The card field must be set, by restoreState or directly,
 * before most methods run.
 */
package app.card.enlarge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.valterix.valterix.ValterixApplication;

import com.google.zxing.BarcodeFormat;
import common.Logger;
import app.core.NetworkUtil;
import app.giftcard.model.CardDetail;
import app.giftcard.model.GiftCardConfig;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.UrlValidator;
import app.webview.UrlParamsBuilder;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepaidCardPresenter implements ResponseListener {

    /**
     * The single card for the whole screen; most getters dereference it without a null check.
     */
    public CardDetail card;
    public ErrorMessageParser requestHelper;
    public CardFormatter formatter;
    public CardView2 view;

    /**
     * Built on the constructing thread's Looper; stopPopupTimer removes popupRunnable from it.
     */
    public Handler handler;

    public PrepaidCardPresenter(CardFormatter formatter, CardView2 view) {
        this.formatter = formatter;
        this.view = view;
        handler = new Handler();
        requestHelper = new ErrorMessageParser();
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A null bundle leaves card unchanged.
            card = savedInstanceState.getParcelable("cardDetail");
        }
    }

    // Amount value
    public double amount;

    /**
     * Sends the event at once with no network or view check, unlike popupRunnable, which checks
     * both when it runs.
     */
    public void logPopupDisplayed() {
        ApiClient.trackAppEvent("Prepaid Cards", "popup_displayed - " + getBrandName() + " - " + formatBalance(card.getAvailableBalance()), buildRequestParams(), null);
    }

    /**
     * Logs the popup displayed TrackEvent when run.
     */
    public Runnable popupRunnable = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtil.isNetworkAvailable() && view.isViewActive()) {
                ApiClient.trackAppEvent("Prepaid Cards", "popup_displayed - " + getBrandName() + " - " + formatBalance(card.getAvailableBalance()), buildRequestParams(), null);
            }
        }
    };

    /**
     * Stops the runnable if still running.
     */
    public void stopPopupTimer() {
        if (handler != null) handler.removeCallbacks(popupRunnable);
    }

    /**
     * Removes the last cent digit through the formatter, e.g. 123.45 -> 12.34, then refreshes the
     * limit warning and display just as appendDigit does.
     */
    public final void onBackspace() {
        //Applies logic for handling backspace.
        amount = formatter.removeLastDigit(amount);

        // The limit is only a warning: amounts of 1000 or more are kept and just show the limit
        // message.
        if (amount < 1000) {
            view.hideAmountLimit();
        } else {
            view.showAmountLimitReached();
        }

        view.setAmountDisplay(amount);
    }

    /**
     * Uses the trouble-scan link. The URL goes to the browser only when isTroubleScanExternal
     * reports an external webview type. Otherwise it opens in the app with the FAQ title. Invalid
     * URLs do nothing.
     */
    public void onInStoreAction() {
        // The external route is labelled with the trouble-scan title, while the in-app page uses
        // the FAQ title.
        String secondaryUrl = formatter.getTroubleScanUrl(card);
        String label = formatter.getTroubleScanTitle(card);
        boolean external = formatter.isTroubleScanExternal(card);

        UrlValidator urlValidator = new UrlValidator();
        if (urlValidator.isValidUrl(secondaryUrl)) {
            if (external) {//Open in the browser
                openRedemption(secondaryUrl, external, label);
            } else {//Open in the webview
                String faqTitle = formatter.getFaqTitle(card);
                view.openCodeUrl(faqTitle, secondaryUrl);
            }
        }
    }

    /**
     * Same flow as onInStoreAction, but uses the FAQ URL and isFaqExternal.
     */
    public final void onOnlineAction() {
       String url = formatter.getFaqUrl(card);
       // The external route takes the terms title here, and the in-app page the FAQ title.
       String title = formatter.getTncTitle(card);
       boolean external = formatter.isFaqExternal(card);

        UrlValidator urlValidator = new UrlValidator();
        if (urlValidator.isValidUrl(url)) {
            if (external) {//Open in the browser
                openRedemption(url, external, title);
            } else {//Open in the webview
                String faqTitle = formatter.getFaqTitle(card);
                view.openCodeUrl(faqTitle, url);
            }
        }
    }

    public void onOnlineClicked() {
        onOnlineAction();
    }

    public void onKeyPressed(int key) {
        // Keys 0-9 are digits, 100 is backspace, 101 submits the typed amount and 102 checks the
        // balance with zero cents. Any other key is ignored.
        if (key >= 0 && key <= 9) {//If digit
            appendDigit(key);
        } else if (key == 100) {
            onBackspace();
        } else if (key == 101) {
            submitBalanceRequest();
        } else if (key == 102) {
            checkBalance();
        }
    }

    public final void appendDigit(int digit){//Applies digit to amount here
        amount = formatter.appendDigit(amount, digit);

        // Digits are still appended at or above 1000. Example: 99.99 then 9 gives 999.99 and hides
        // the warning; one more 9 gives 9999.99 and shows it.
        if (amount < 1000) {
            view.hideAmountLimit();
        } else {
            view.showAmountLimitReached();
        }

        view.setAmountDisplay(amount);
    }

    public final void checkBalance() {
        if (NetworkUtil.isNetworkAvailable()) {
            // Sends 0 cents rather than the typed amount. Progress is hidden straight away whether
            // or not a request went out.
            ApiClient.updateGiftCardBalance(formatter.getCardIdString(card), 0, this);
        }
        view.hideProgress();
    }

    public void clearAmount() {
        // Only the display is set to zero; the amount field keeps its value.
        view.setAmountDisplay(0);
    }

    public void recordPopupDisplayed(){
        //Track enlarge card popups displays
        ValterixApplication.logEvent("prepaid-card", "popup_displayed", ""+getBrandName());
        Logger.i("~~EnlargeCardTracking", "prepaid-card popup_displayed "+ getBrandName());
    }

    public void trackInStoreSegmentSelected() {
        // The three segment and copy trackers share one shape: a server event with the request
        // parameters, then a local logged event, both keyed by the raw brand name.
        ApiClient.trackAppEvent("Prepaid Card", "instore_segment_selected - " + card.getBrandName(), buildRequestParams(), null);
        ValterixApplication.logEvent("prepaid-card", "instore_segment_selected", ""+card.getBrandName());
    }

    public void trackOnlineCodeCopied() {
        ApiClient.trackAppEvent("Prepaid Card", "online_code_copied - " + card.getBrandName(), buildRequestParams(), null);
        ValterixApplication.logEvent("prepaid-card", "online_code_copied", ""+card.getBrandName());
    }

    public void trackOnlineSegmentSelected() {
        ApiClient.trackAppEvent("Prepaid Card", "online_segment_selected - " + card.getBrandName(), buildRequestParams(), null);
        ValterixApplication.logEvent("prepaid-card", "online_segment_selected", ""+card.getBrandName());
    }

    // amount is the balance requested
    public final void submitBalanceRequest() {

        // Errors are cleared before the network check, so a stale error disappears even when the
        // offline message follows.
        view.resetErrors();

        if (NetworkUtil.isNetworkAvailable()) {
            view.showProgress();
            // Progress is shown only on this path. The amount goes as whole cents, e.g. 12.50 ->
            // 1250, and the result returns to onResponse.
            ApiClient.updateGiftCardBalance(formatter.getCardIdString(card), formatter.toCents(amount), this);
        } else {
            view.showPair("Unable to connect", "Please check your connection and try again.");
        }
    }

    /**
     * When external is true, the URL gets a scheme and tracking parameters and opens in an
     * external app through ACTION_VIEW. When false, the raw URL opens in the in-app web page.
     */
    public final void openRedemption(String tncUrl, boolean external, String redeemTitle) {
        UrlValidator urlValidator = new UrlValidator();
        if (urlValidator.isValidUrl(tncUrl)) {
            if (external) {//Launch the browser
                // buildHttpUrl adds a scheme when needed, plus the brand and device parameters.
                String httpUrl = buildHttpUrl(tncUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl));
                view.startExternalActivity(intent);
            } else {
                view.openWebPage(tncUrl, redeemTitle);
            }
        }
    }

    public void onRedeemClick() {//Coming from the redeem button below GC render
        if (hasOnlineUrl()) {
            view.openRedeemScreen();
        } else {
            view.showRedeemUnavailable();
        }
    }

    public String buildBrandUrl(String codeUrl) {
        UrlParamsBuilder paramsBuilder = new UrlParamsBuilder();

        HashMap<String, String> userParams = new HashMap<>();
        // Uses the raw brand name, not the isBlank-filtered one, for the brandname parameter.
        userParams.put("brandname", card.getBrandName());

        String controlledHttpUrl = paramsBuilder.appendQuery(codeUrl, userParams);
        controlledHttpUrl = paramsBuilder.appendParamsDefault(controlledHttpUrl, ValterixApplication.getAndroidId());

        return controlledHttpUrl;
    }

    public final String buildHttpUrl(String codeUrl) {

        if (!codeUrl.startsWith("http://") && !codeUrl.startsWith("https://")) {
            codeUrl = "http://" + codeUrl;
        }

        return buildBrandUrl(codeUrl);

    }

    // Get the card code number text
    public String getCardCodeText() {
        // Blank numbers become "" and dashes become spaces.
        return formatter.formatCodeText(card.getCardNumber());
    }

    // Get the online code text
    public String getFormattedNumber() {
        return formatter.formatNumberText(card.getOnlineCode());
    }

    public String getCardName() {
        return card.getBrandName();
    }

    public String getBrandName() {
        return formatter.getBrandName(card);
    }

    public String getBrandNameSafe() {
        return formatter.getBrandNameSafe(card);
    }

    public String getDisplayCardNumber() {
        return formatter.getDisplayCardNumber(card);
    }

    public String getCardNumber() {
        return formatter.getCardNumber(card);
    }

    public float getBalanceFloat() {
        // Narrowing the balance to float can lose precision on large values.
        return (float) card.getBalance();
    }

    public final String formatBalance(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    public double getAmount() {
        // Returns the card's stored balance, not the amount typed on the keypad; getAmountValue
        // returns that.
        return card.getBalance();
    }

    public double getAmountValue() {
        return amount;
    }

    public int getCardColor() {
        return formatter.getColor(card);
    }

    public BarcodeFormat getBarcodeFormat() {
        BarcodeFormat barcodeFormat = null;
        try {
            // CODE_128 is returned for every card; the configured code type is not consulted here.
            barcodeFormat = BarcodeFormat.CODE_128;
        } catch (IllegalArgumentException iae) {
            // Handle unsupported format types
            iae.printStackTrace();
        }
        return barcodeFormat;
    }

    public String getCopiedMessage() {
        return formatter.getCopiedMessage(card);
    }

    public String getCopyHint() {
        return formatter.getCopyHint(card);
    }

    public String getClipboardMessage() {
        return formatter.getClipboardMessage(card);
    }

    public String getHelpText() {
        return formatter.getHelpText(card);
    }

    public boolean hasOnlineUrl() {
        GiftCardConfig config = card.getConfig();
        // Needs a non-null card. The presence of a terms URL, as judged by isBlank, is all that
        // onRedeemClick checks.
        return config != null && !formatter.isBlank(config.getTncUrl());
    }

    public boolean isQrCode() {
        // Code-type matches ignore case, and a null card or config makes isQrCode and isNoneType
        // false.
        return card != null && card.getConfig() != null && "qrcode".equalsIgnoreCase(card.getConfig().getCodeType());
    }

    public boolean isNoneType() {
        return card != null && card.getConfig() != null && "none".equalsIgnoreCase(card.getConfig().getCodeType());
    }

    public boolean hasInStoreAndOnline() {
        return formatter.hasInStoreAndOnline(card);
    }

    public final boolean supportsInStore() {
        return formatter.supportsInStore(card);
    }

    public boolean supportsOnline() {
        return formatter.hasOnlineRedemption(card);
    }

    public String getInStoreLabel() {
        return formatter.getInStoreLabel(card);
    }

    public String getOnlineLabel() {
        return formatter.getOnlineLabel(card);
    }

    public String getScanFallbackText() {
        return formatter.getCashierFallbackText(card);
    }

    public String getTermsText() {
        return formatter.getTermsText(card);
    }

    public boolean isPinEmpty() {
        // A PIN that is null, whitespace or the text "null" counts as empty.
        return formatter.isBlank(getPin());
    }

    public String getOnlineCode() {
        return card.getOnlineCode();
    }

    public String getPin() {
        return card.getPin();
    }

    public boolean hasCardName() {
        return !formatter.isBlank(card.getBrandName());
    }

    public final JSONObject buildRequestParams() {

        JSONObject params = new JSONObject();

        // Parameters are added only for a signed-in user with a non-empty ID; otherwise the empty
        // object is returned.
        if (ValterixApplication.userSession != null && ValterixApplication.userSession.getUserId() != null && ValterixApplication.userSession.getUserId().length() > 0) {
            try {
                // Add the card ID
                params.put("GiftCardTokenId", card.getCardId());

                // Add email if available
                if (ValterixApplication.userSession != null && ValterixApplication.userSession.getEmail() != null && ValterixApplication.userSession.getEmail().length() > 0) {
                    params.put("email", ValterixApplication.userSession.getEmail());
                }

                // Add card number based on type
                if (isNoneType()) {
                    // Selected segment 0 sends gcnumber, 1 sends gcnumberonline, and any other
                    // value sends neither. Cards with a single segment prefer the online code.
                    if (hasInStoreAndOnline()) {
                        // Gets the selected segment from the slider, and sets the card number based on the current segment
                        int segment = view.getSelectedSegment();
                        if (segment ==0) {
                            params.put("gcnumber", card.getCardNumber());
                        } else if (segment == 1) {
                            params.put("gcnumberonline", card.getOnlineCode());
                        }
                    } else {
                        if (supportsOnline()) {
                            // Add the online code as the card number
                            params.put("gcnumberonline", card.getOnlineCode());
                        } else if (supportsInStore()) {
                            // Add the normal card number
                            params.put("gcnumber", card.getCardNumber());
                        }
                    }
                } else {
                    // Add the normal card number
                    params.put("gcnumber", card.getCardNumber());
                }

                // All cases have a PIN
                params.put("pin", card.getPin());
            } catch (JSONException e) {
                // The partly filled object is still returned after a JSONException.
                e.printStackTrace();
            }
        }


        return params;
    }


    @Override
    public void onResponse(String response, int requestCode, int responseCode) {
        // Mirrors the multi-card handler. Request code 77 is the balance update, and a status
        // whose text starts with "2" is success. 400 and 500 show the generic error; other
        // statuses show the parser's message when it is non-empty.
        if (requestCode == 77) {//Balance update request
            if ((String.valueOf(responseCode)).startsWith("2")) {
                view.onRequestSuccess();
            } else {
                if (responseCode == 400 || responseCode == 500) {
                    view.showServerError();
                } else {
                    String errorDescription = requestHelper.getStatusErrorMessageFallback(responseCode, response);//Match a message to the status code
                    if (errorDescription.length() > 0) {//Show a message if one is returned
                        view.showMessage(errorDescription);
                    }
                }
            }
        }
        // Called after every response, whatever the request code or status.
        view.refreshList();
    }
}
