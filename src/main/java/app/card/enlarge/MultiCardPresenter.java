/*
 * Drives a screen that pages through several gift cards, with currentIndex choosing the card that
 * every action and query uses. restoreState brings the card list back from a saved Bundle, and
 * selectCard moves the index and asks the view to redraw. Menu ids from onActionSelected lead to
 * FAQ, terms or balance-info pages. These open either in an in-app web view or, with brand and
 * device parameters appended, through an external ACTION_VIEW intent. Texts and flags come from
 * the shared CardFormatter, and onResponse maps balance-update responses to view calls.
 */
package app.card.enlarge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.valterix.valterix.ValterixApplication;

import app.core.NetworkUtil;
import app.giftcard.model.CardDetail;
import app.giftcard.model.GiftCardConfig;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.UrlValidator;
import app.webview.UrlParamsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for gift card redemption with multiple cards.
 */
public class MultiCardPresenter implements ResponseListener {

    /**
     * Filled by restoreState. Every method that reads cards.get(currentIndex) needs it non-null
     * and currentIndex within range.
     */
    public ArrayList<CardDetail> cards;
    /**
     * Restored from the bundle alongside the list and read only by getCardPosition; currentIndex
     * is not set from it.
     */
    public int cardPosition;
    public CardView2 view;
    public Handler handler;
    public int currentIndex = 0;

    public CardFormatter formatter;
    public ErrorMessageParser requestHelper;

    public MultiCardPresenter(CardFormatter formatter, CardView2 view) {
        this.formatter = formatter;
        this.view = view;
        // The no-argument Handler binds to the Looper of the constructing thread, so the presenter
        // must be built on a thread that has one, normally the main thread. stopPopupTimer removes
        // popupRunnable from this handler.
        handler = new Handler();
        requestHelper = new ErrorMessageParser();
    }

    /**
     * A null bundle leaves cards unchanged, so on a fresh start the list must be assigned some
     * other way before use.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            cards = savedInstanceState.getParcelableArrayList("cardDetail");
            cardPosition = savedInstanceState.getInt("cardPosition");
        }
    }

    /**
     * Logs the popup displayed TrackEvent when run.
     */
    public Runnable popupRunnable = new Runnable() {

        @Override
        public void run() {
            // Network and view state are checked when the runnable runs, not when it is posted.
            // The event names the current card's brand and its available balance with two
            // decimals.
            if (NetworkUtil.isNetworkAvailable() && view.isViewActive()) {
                ApiClient.trackAppEvent("Prepaid Cards", "popup_displayed - " + getCurrentBrandName() + " - " + formatBalance(cards.get(currentIndex).getAvailableBalance()), buildRequestParams(), null);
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
     * Ids without a case, such as 2, 3 or 5, are ignored.
     */
    public void onActionSelected(int id){
        switch (id) {
            case 1:
                onInStoreAction();
                break;
            case 4:
                view.showBalanceInfo();
                break;
            case 6:
                openBalanceInfo();
                break;
            case 7:
                openCurrentRedemption();
                break;
        }
    }

    /**
     * Uses the current card's FAQ URL and isFaqExternal. It goes to the browser when external, and
     * otherwise opens in the app with the FAQ title.
     */
    public final void onInStoreAction() {
        String url = formatter.getFaqUrl(cards.get(currentIndex));
        // Two titles are in play: the terms title labels the external route, while the in-app page
        // gets the FAQ title.
        String title = formatter.getTncTitle(cards.get(currentIndex));
        boolean external = formatter.isFaqExternal(cards.get(currentIndex));

        UrlValidator urlValidator = new UrlValidator();
        // An invalid URL ends the action silently, with no message to the user.
        if (urlValidator.isValidUrl(url)) {
            if (external) {//Open in the browser
                openRedemption(url, external, title);
            } else {//Open in the webview
                String faqTitle = formatter.getFaqTitle(cards.get(currentIndex));
                view.openCodeUrl(faqTitle, url);
            }
        }
    }



    public final void openBalanceInfo() {
        UrlValidator urlValidator = new UrlValidator();
        // The fixed URL is still passed through the validator, and it opens in-app with an empty
        // title.
        if (urlValidator.isValidUrl ("https://patrons.example/web/info/prepaidbalance.html")) {
            view.openCodeUrl("", "https://patrons.example/web/info/prepaidbalance.html");
        }
    }

    public final void openCurrentRedemption() {
        // Does nothing when the config is null. Whether to leave the app comes from the config's
        // general external-webview flag rather than a per-link webview type.
        GiftCardConfig config = cards.get(currentIndex).getConfig();

        if (config != null) {

            String url = config.getTncUrl();//Extract the tnc url from the api

            String title = formatter.getTncTitle(cards.get(currentIndex));
            boolean external = config.isExternalWebview();

            UrlValidator urlValidator = new UrlValidator();
            if (urlValidator.isValidUrl(url)) {
                if (external) {//Open in the browser
                    openRedemption(url, external, title);
                } else {//Open in the webview
                    view.openCodeUrl(title, url);
                }
            }
        }
    }

    /**
     * Validates again so it can be called on its own. External URLs get a scheme and tracking
     * parameters from buildHttpUrl; in-app URLs are passed unchanged.
     */
    public final void openRedemption(String tncUrl, boolean external, String redeemTitle) {
        UrlValidator urlValidator = new UrlValidator();
        if (urlValidator.isValidUrl(tncUrl)) {
            if (external) {//Launch the browser
                String httpUrl = buildHttpUrl(tncUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl));
                view.startExternalActivity(intent);
            } else {
                view.openWebPage(tncUrl, redeemTitle);
            }
        }
    }

    public void onRedeemClick() {//Coming from the redeem button below GC render
        // Availability depends only on a terms URL that isBlank accepts, not on the card's
        // redemption segments.
        if (hasOnlineUrl()) {
            view.openRedeemScreen();
        } else {
            view.showRedeemUnavailable();
        }
    }

    public String getCurrentBrandName(){
        return formatter.getBrandName(cards.get(currentIndex));
    }

    /**
     * Adds the current card's raw brand name as a brandname query parameter, then the default
     * parameters keyed to the device's Android ID, in that order.
     */
    public String buildBrandUrl(String codeUrl) {
        UrlParamsBuilder paramsBuilder = new UrlParamsBuilder();

        HashMap<String, String> userParams = new HashMap<>();
        userParams.put("brandname", cards.get(currentIndex).getBrandName());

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

    public final String formatBalance(double value) {
        // Locale.US forces a "." decimal point whatever the device locale, e.g. 7.5 -> "7.50", so
        // the tracked event text is the same everywhere.
        return String.format(Locale.US, "%.2f", value);
    }

    public void selectCard(int position) {
        // The position must lie within the list, since later lookups use it unchecked. refreshView
        // lets the view re-read the getters for the new card.
        currentIndex = position;
        view.refreshView();
    }

    public CardDetail getCard(int position) {
        return cards.get(position);
    }

    public int getCardCount() {
        return cards.size();
    }

    public int getCardPosition() {
        return cardPosition;
    }

    public final boolean hasInStoreAndOnline() {
        return formatter.hasInStoreAndOnline(cards.get(currentIndex));
    }

    public final boolean supportsInStore() {
        return formatter.supportsInStore(cards.get(currentIndex));
    }

    public final boolean supportsOnline() {
        return formatter.hasOnlineRedemption(cards.get(currentIndex));
    }

    public final boolean hasOnlineUrl() {
        GiftCardConfig config = cards.get(currentIndex).getConfig();
        return config != null && !formatter.isBlank(config.getTncUrl());
    }

    public final boolean isNoneType() {
        // Code type "none" is matched ignoring case, and it decides which card number
        // buildRequestParams sends.
        return cards.get(currentIndex) != null && cards.get(currentIndex).getConfig() != null && "none".equalsIgnoreCase(cards.get(currentIndex).getConfig().getCodeType());
    }

    public boolean isFirstCard() {
        return currentIndex == 0;
    }

    public boolean isLastCard() {
        // With an empty list the last index is -1, so this is false at index 0 while isFirstCard
        // is true.
        return currentIndex == (cards.size() -1);
    }


    /*App data and track methods*/

    public final JSONObject buildRequestParams() {

        JSONObject params = new JSONObject();

        // Stays an empty object unless a signed-in user with a non-empty ID exists. Unlike the
        // single-card presenter, no card ID is added.
        if (ValterixApplication.userSession != null && ValterixApplication.userSession.getUserId() != null && ValterixApplication.userSession.getUserId().length() > 0) {

            try {

                // Add email if available
                if (ValterixApplication.userSession != null && ValterixApplication.userSession.getEmail() != null && ValterixApplication.userSession.getEmail().length() > 0) {
                    params.put("email", ValterixApplication.userSession.getEmail());
                }

                // Add card number based on type
                if (isNoneType()) {
                    // When both segments exist, the view's selected segment decides. Segment 0
                    // sends the in-store number as gcnumber, 1 sends the online code as
                    // gcnumberonline, and any other value sends neither. With only one segment,
                    // online takes precedence over in-store.
                    if (hasInStoreAndOnline()) {
                        // Gets the selected segment from the slider, and sets the card number based on the current segment
                        int segment = view.getSelectedSegment();
                        if (segment == 0) {
                            params.put("gcnumber", cards.get(currentIndex).getCardNumber());
                        } else if (segment == 1) {
                            params.put("gcnumberonline", cards.get(currentIndex).getOnlineCode());
                        }
                    } else {
                        if (supportsOnline()) {
                            // Add the online code as the card number
                            params.put("gcnumberonline", cards.get(currentIndex).getOnlineCode());
                        } else if (supportsInStore()) {
                            // Add the normal card number
                            params.put("gcnumber", cards.get(currentIndex).getCardNumber());
                        }
                    }
                } else {
                    // Add the normal card number
                    params.put("gcnumber", cards.get(currentIndex).getCardNumber());
                }

                // All cases have a PIN
                params.put("pin", cards.get(currentIndex).getPin());
            } catch (JSONException e) {
                // A JSONException stops the filling, and the partly filled object is still
                // returned.
                e.printStackTrace();
            }
        }


        return params;
    }

    @Override
    public void onResponse(String response, int requestCode, int responseCode) {
        // Only request code 77, the balance update, is interpreted; any other code goes straight
        // to refreshList.
        if (requestCode == 77) {//Balance update request
            // Any status whose decimal text starts with "2" counts as success, e.g. 200 or 204.
            if ((String.valueOf(responseCode)).startsWith("2")) {
                view.onRequestSuccess();
            } else {
                // 400 and 500 share the generic server error. Every other failure asks the parser
                // for a message, and nothing is shown when it returns empty text.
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
        // Runs after every response, success or failure, so the list is refreshed in all cases.
        view.refreshList();
    }
}
