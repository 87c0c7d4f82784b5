package app.screen.flow;

import app.cards.CardFeedFragment;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.StringConstants;
import app.webview2.EventSink;

import org.json.JSONObject;

/**
 * Sends a screen request and routes the response either to an optional panel,
 * to the fallback callback or to the host fragment.
 */
public class ScreenController {

    /**
     * These fields are static. A later openPanelWithCallback replaces the host, panelId and
     * callback that a request still in flight will use.
     */
    public static ResponseListener eventListener;
    public static ScreenDataParser parser;
    public static ErrorMessageParser requestHandler;
    public static JsonResponseParser responseCache;
    public static EventSink fallbackCallback;

    public static CardFeedFragment host;
    public static String panelId;

    static {
        responseCache = new JsonResponseParser();
        parser = new ScreenDataParser();
        requestHandler = new ErrorMessageParser();
        eventListener = new ResponseListener() {

            @Override
            public void onResponse(String response, int requestId, int responseStatus) {
                // Only responses tagged with request id 92 are handled.
                if (requestId == 92) {
                    // A status whose decimal text starts with "2" counts as success, for example
                    // 200.
                    if (String.valueOf(responseStatus).startsWith("2")) {
                        JSONObject screenData = getResponseCache().parseJsonObject(response);
                        if (screenData != null) {
                            // The screen name is compared ignoring case. A body that is not a JSON
                            // object yields an empty name and takes the other branch.
                            if (getParser().parseScreenName(response).equalsIgnoreCase("DalroRia")) {
                                String screenId = getParser().parseScreenId(screenData);
                                // A missing or empty ScreenData id cannot open a panel, so it
                                // takes the error path instead.
                                if (screenId != null && screenId.length() > 0) {
                                    if (getFallbackCallback() != null) {
                                        getFallbackCallback().recordError(response, responseStatus);
                                    }
                                    // The id from the response becomes the panel request id. The
                                    // stored panelId is passed on as the screen id for the panel
                                    // data. No list refresh happens here; PanelLauncher refreshes
                                    // it when its own response arrives.
                                    PanelLauncher.open(screenId, getHost(), getPanelId());
                                } else {
                                    // Every branch follows the same rule. When a fallback callback
                                    // is set, it receives the response and the host shows no
                                    // message. The list is refreshed in every branch except the
                                    // one that opens a panel.
                                    if (getFallbackCallback() != null) {
                                        getFallbackCallback().logEvent(response, responseStatus);
                                    } else {
                                        getHost().showSubtitle(StringConstants.msgSomethingWentWrong);
                                    }
                                    getHost().refreshList();
                                }
                            } else {
                                if (getFallbackCallback() != null) {
                                    getFallbackCallback().logEvent(response, responseStatus);
                                } else {
                                    getHost().showPair(getParser().parseTitle(response), getParser().parseMessage(response));
                                }
                                getHost().refreshList();
                            }
                        } else {
                            if (getFallbackCallback() != null) {
                                getFallbackCallback().logEvent(response, responseStatus);
                            } else {
                                getHost().showSubtitle(StringConstants.msgSomethingWentWrong);
                            }
                            getHost().refreshList();
                        }
                    } else {
                        if (getFallbackCallback() != null) {
                            getFallbackCallback().logEvent(response, responseStatus);
                        } else {
                            // For a non-2xx status, the message is built from the status and body.
                            // An empty message shows nothing.
                            String message = getRequestHandler().getStatusErrorMessageFallback(responseStatus, response);
                            if (message.length() > 0) {
                                getHost().showSubtitle(message);
                            }
                        }
                        getHost().refreshList();
                    }
                }
            }
        };
    }

    public static JsonResponseParser getResponseCache() {
        return responseCache;
    }

    public static ScreenDataParser getParser() {
        return parser;
    }

    public static EventSink getFallbackCallback() {
        return fallbackCallback;
    }

    public static CardFeedFragment getHost() {
        return host;
    }

    public static String getPanelId() {
        return panelId;
    }

    public static ErrorMessageParser getRequestHandler() {
        return requestHandler;
    }

    /**
     * Same as {@link #openPanelWithCallback} without a fallback callback.
     *
     * @param screenId Value sent with the request.
     * @param host     Fragment that receives the result.
     * @param panelId  Screen id passed on when an optional panel is opened.
     */
    public static void openPanel(String screenId, CardFeedFragment host, String panelId) {
        openPanelWithCallback(screenId, host, panelId, null);
    }

    /**
     * Sends the request; when a fallback callback is set it receives the response
     * instead of the host's messages.
     *
     * @param screenId          Value sent with the request.
     * @param host              Fragment that receives the result.
     * @param panelId           Screen id passed on when an optional panel is opened.
     * @param fallbackCallback  Optional callback for the response.
     */
    public static void openPanelWithCallback(String screenId,
                                              CardFeedFragment host,
                                              String panelId,
                                              EventSink fallbackCallback) {
        // The callback may be null. openPanel passes null, which clears any callback left by an
        // earlier call instead of reusing it.
        ScreenController.fallbackCallback = fallbackCallback;
        ScreenController.host = host;
        // The loading indicator is hidden before the request goes out.
        host.hideLoading();
        ApiClient.redeemPromoCode(screenId, eventListener);
        ScreenController.panelId = panelId;
    }
}
