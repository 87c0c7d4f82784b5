package e.m.d.places.allplaces;

import com.valterix.valterix.ValterixApplication;

import app.core.FeatureFlagManager;
import app.main.client.webview.WebViewService;

public final class AllPlacesConfig {

    /** Return the All Places web page URL from its feature flag, with the extra URL parameters appended. */
    public final String getWebPageUrl(FeatureFlagManager launchDarklyLocal)
    {
        // The page URL comes from a string flag, and extra parameters including the device id are
        // appended to it.
        String urlWithParams = new WebViewService().appendExtraParametersToURL(launchDarklyLocal.getFeatureFlagStringValue("capp-all-places-webpage-url"), ValterixApplication.getUDID());
        return urlWithParams;
    }

    public final boolean isNativeEnabled(FeatureFlagManager launchDarklyLocal)
    {
        // Defaults to false, so the web view is used unless the flag enables native panels.
        return launchDarklyLocal.getBoolFlagOr("capp-enable-native-all-places", false);
    }
}
