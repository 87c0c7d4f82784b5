/*
 * Reads the fragment's argument bundle for WebPageLoader. It builds the URL to load with the brand
 * name and app parameters, supplies the current URL for titles, sends the bundle to
 * MessageDispatcher and shows any error message.
 */
package app.webview;

import android.os.Bundle;

import com.valterix.valterix.activities.MainScreenActivity;

import app.base.MessageDispatcher;
import app.base.MessageTypeResolver;

/**
 * Controller to retrieve data from bundles
 * Populate the UI
 * Determine UI state
 */
public class WebViewController {

    public WebPageLoader view;
    public UrlParamsBuilder paramsBuilder;

    public WebViewController(WebPageLoader view,
                             UrlParamsBuilder paramsBuilder) {
        this.view = view;
        this.paramsBuilder = paramsBuilder;
    }

    public void handleErrorMessage(Bundle extras) {
        //error message

        if (extras != null) {
            String message = extras.getString(MainScreenActivity.ERROR_MESSAGE_KEY);
            // A null or empty message shows nothing.
            if (message != null && message.length() > 0) {
                view.showError(message);
            }
        }
    }

    /**
     * Url operations
     */
    public void loadUrlWithParams(Bundle extras, String patronPreferenceCode) {

        if (extras != null) {
            String url;

            // A missing account id reads as 0, and a missing op id reads as "".
            long accountId = extras.getLong(MainScreenActivity.ACCOUNT_ID_KEY);
            String opId = extras.getString(MainScreenActivity.OP_ID_KEY,"");
            String brandName = extras.getString("brandname", null);

            url = extras.getString(MainScreenActivity.URL_KEY);

            if (brandName != null) {
                // append the brand name
                String brandNameQuery = "brandname=" + brandName;
                // Adds "&" when the URL already has a "?" and "?" otherwise. For example,
                // "h/a?b=1" becomes "h/a?b=1&brandname=X".
                url += (url != null && url.indexOf('?') >= 0 ? "&" : "?") + brandNameQuery;
            }

            // When DoNotAppendExtraData is true, the URL is loaded with at most the brand name
            // added.
            boolean donoAppendExtraData = extras.getBoolean("DoNotAppendExtraData", false);
            if (!donoAppendExtraData) {
                url = paramsBuilder.appendParamsWithOpIdText(url, accountId, patronPreferenceCode, opId);
            }
            view.loadUrl(url);
        }
    }

    public String getUrlFromBundle(Bundle extras) {
        //view states
        String currentUrl = "";
        if (extras != null) {
            // Returns "" only for a null bundle. A missing key gives getString's null.
            currentUrl = extras.getString(MainScreenActivity.CURRENT_URL_KEY);
        }
        return currentUrl;

    }

    public void processBundle(Bundle extra) {
        // incoming bundle
        new MessageDispatcher(view, new MessageTypeResolver()).dispatch(extra);

    }

}
