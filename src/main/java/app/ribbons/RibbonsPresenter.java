/*
 * Decides what the ribbons screen shows and reacts to bridge messages from its web page.
 * refreshIfEnabled reads the native UI flag from the session manager. When the flag is on it asks
 * for native content; otherwise it shows the web view and loads the configured page URL with
 * parameters appended. Bridge messages can forward a panel action, trigger that refresh, or ask
 * the view to load its native panels.
 */
package app.ribbons;

import com.valterix.valterix.ValterixApplication;

import app.webview.UrlParamsBuilder;
import app.util.MessageUtils;

public class RibbonsPresenter {

    public final RibbonsFeatureFlags flags;
    public final RibbonsView view;
    public final UrlParamsBuilder urlBuilder;

    public RibbonsPresenter(RibbonsView view) {
        this.view = view;
        this.flags = new RibbonsFeatureFlags();
        this.urlBuilder = new UrlParamsBuilder();
    }

    /**
     * Returns silently when the session has no non-blank ribbons URL; otherwise appends the
     * default parameters built from the Android ID before handing the URL to the view.
     */
    public final void loadRibbonsUrl() {
        String rawUrl = ValterixApplication.sessionManager
                .getString("ribbons-webpage-url");
        if (rawUrl == null || rawUrl.trim().isEmpty()) {
            return;
        }
        String finalUrl = urlBuilder.appendParamsDefault(rawUrl, ValterixApplication.getAndroidId());
        view.showRibbonsUrl(finalUrl);
    }

    // Message type 4 carries a panel action, type 1 an app action.
    public void handleBridgeMessage(String message, int messageType) {
        if (messageType == 4) {
            String panelId = MessageUtils.getDalroRiaId(message);
            String location = MessageUtils.getLocation(message);
            String payload = MessageUtils.getPayload(message);
            // Panel actions are passed on only when their location is "ribbons", ignoring case.
            if ("ribbons".equalsIgnoreCase(location)) {
                view.onRibbonAction(panelId, payload);
            }
        } else if (messageType == 1) {
            String apiName = MessageUtils.getApiName(message);
            // Unknown API names are ignored; a null name makes the switch throw
            // NullPointerException.
            switch (apiName) {
                case "UpdatePatron":
                    refreshIfEnabled();
                    break;
                case "DalroRia":
                    String dalroRiaLocation = MessageUtils.getLocationType(message);
                    // The view still runs its own checks before loading any panels.
                    if (dalroRiaLocation.equalsIgnoreCase("ribbons")) {
                        view.onRibbonsVisible();
                    }
                    break;
            }
        }
    }

    public void refreshIfEnabled() {
        if (isNativeEnabled()) {
            view.showNativeContent();
        } else {
            view.showWebView();
            loadRibbonsUrl();
        }
    }

    public boolean isNativeEnabled() {
        return flags.isNativeUiEnabled(ValterixApplication.sessionManager);
    }
}
