package app.mobile.core.cardlist;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.PreferencesStore;

/**
 * Presenter for loading cards from server and from the stored list
 */
public class CardListPresenter implements ResponseListener {

    public CardListView view;

    public CardListHolder state;

    public JsonResponseParser cardApi;

    public ErrorMessageParser errorMapper;

    public CardListPresenter(CardListView store, CardListHolder holder) {
        view = store;
        state = holder;
        cardApi = new JsonResponseParser();
        errorMapper = new ErrorMessageParser();
    }

    /**
     * Stored cards are always shown, online or not. A later server response may replace them.
     */
    public void load() {
        if (NetworkUtil.isNetworkAvailable()) {
            //Request cards from server when online
            ApiClient.getPatronQrcodeList(this);
        }
        //Show stored cards
        view.showCards(PreferencesStore.getRecentQrCodes());
    }

    @Override
    public void onResponse(String response, int reqType, int responseCode) {
        String statusCode = String.valueOf(responseCode);
        // Any 2xx status counts as success, e.g. 200 or 204. A 304 takes the error branch.
        if (statusCode.startsWith("2")) { //Check if request returned successful response code
            //Card list request
            if (reqType == 24) {
                // The raw response is saved only after it parses, so a malformed body never
                // overwrites the stored list.
                if (cardApi.parseJsonObject(response) != null) {
                    //Save qr code list only when successfully parsed
                    PreferencesStore.saveQrCodeList(response);
                    //Refresh list only if cards were not shown yet
                    if (!CardListFragment.hasCards) {
                        view.showCards(PreferencesStore.getRecentQrCodes());
                    }
                } else {
                    view.showSubtitle("Network communication error.");
                }
            }
        } else { //Error response received
            //Get error message for the response
            String message = errorMapper.getStatusErrorMessageFallback(responseCode, response);
            // An empty mapped message shows nothing.
            if (message.length() > 0) { //Check if message is not empty
                view.showMessage(message);
            }
        }
    }
}
