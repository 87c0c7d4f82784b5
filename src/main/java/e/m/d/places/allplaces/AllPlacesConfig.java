package e.m.d.places.allplaces;

import com.valterix.valterix.ValterixApplication;

import app.core.FeatureFlagManager;
import app.webview.UrlParamsBuilder;

public final class AllPlacesConfig {

    /** Return the All Places web page URL from its feature flag, with the extra URL parameters appended. */
    public final String getWebPageUrl(FeatureFlagManager launchDarklyLocal)
    {
        // The page URL comes from a string flag, and extra parameters including the device id are
        // appended to it.
        return new UrlParamsBuilder().appendParamsDefault(launchDarklyLocal.getString("capp-all-places-webpage-url"), ValterixApplication.getAndroidId());
    }

    public final boolean isNativeEnabled(FeatureFlagManager launchDarklyLocal)
    {
        // Defaults to false, so the web view is used unless the flag enables native panels.
        return launchDarklyLocal.getBoolean("capp-enable-native-all-places", false);
    }
}
