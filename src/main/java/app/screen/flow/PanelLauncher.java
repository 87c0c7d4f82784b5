package app.screen.flow;

import android.app.Activity;

import app.analytics.PanelParser;
import app.cards.CardFeedFragment;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.util.StringConstants;
import app.util.UiUtils;

import org.json.JSONObject;

/**
 * Fetches an optional panel and hands the response to the host fragment
 * once it holds a valid box definition.
 */
public class PanelLauncher {

    /**
     * These fields are static and shared by every call. open() overwrites host and screenId, so a
     * response is delivered to whichever target was set last.
     */
    public static ScreenDataParser parser = new ScreenDataParser();
    public static ErrorMessageParser requestHandler = new ErrorMessageParser();
    public static CardFeedFragment host;
    public static String screenId;

    public static ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onResponse(String response, int requestId, int httpStatus) {
            // Only responses tagged with request id 91 are handled here; any other id is ignored.
            if (requestId == 91) {
                // The list refresh runs before the status check, so it happens on both success and
                // error.
                getHost().refreshList();
                // Any status whose decimal text starts with "2" counts as success, for example 200
                // or 204.
                if (String.valueOf(httpStatus).startsWith("2")) {
                    handleResponse(response, getHost(), getScreenId());
                } else {
                    String message = getRequestHandler().getStatusErrorMessageFallback(httpStatus, response);
                    // An empty fallback message shows nothing to the user.
                    if (message.length() > 0) {
                        getHost().showSubtitle(message);
                    }
                }
            }
        }
    };

    public static CardFeedFragment getHost() {
        return host;
    }

    public static String getScreenId() {
        return screenId;
    }

    public static ErrorMessageParser getRequestHandler() {
        return requestHandler;
    }

    /**
     * Requests the optional panel and delivers the result to the given host.
     *
     * @param panelId        Id of the panel to fetch.
     * @param host           Fragment that receives the loaded panel.
     * @param targetScreenId Screen id passed on with the panel data.
     */
    public static void open(String panelId, CardFeedFragment host, String targetScreenId) {
        // Both fields are set before the request is sent, so the listener finds them when the
        // response arrives.
        PanelLauncher.screenId = targetScreenId;
        PanelLauncher.host = host;
        ApiClient.getDalroRia(panelId, responseListener);
    }

    /**
     * Each failed check shows the generic error and stops. The host receives the raw response only
     * after parsing, box validation and panel parsing have all succeeded.
     */
    public static void handleResponse(String jsonResponse, CardFeedFragment host, String screenId) {
        JSONObject response = requestHandler.parseJsonObject(jsonResponse);
        if (response == null) {
            host.showSubtitle(StringConstants.msgSomethingWentWrong);
            return;
        }

        if (!parser.isValidBox(response)) {
            host.showSubtitle(StringConstants.msgSomethingWentWrong);
            return;
        }

        if (new PanelParser().parsePanel(response, screenId) == null) {
            host.showSubtitle(StringConstants.msgSomethingWentWrong);
            return;
        }

        if (host != null) {
            Activity activity = host.getActivity();
            if (!UiUtils.isActivityUnusable(activity)) {
                activity.runOnUiThread(() -> host.onCardDataReceived(jsonResponse, screenId));
            }
        }
    }
}
