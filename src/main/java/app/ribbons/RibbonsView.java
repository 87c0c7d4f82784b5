/*
 * Callbacks RibbonsPresenter uses to switch content, load the page, and forward panel actions.
 */
package app.ribbons;

import app.base.NativeActionListener;

public interface RibbonsView extends NativeActionListener {
    void showNativeContent();
    void showWebView();
    void showRibbonsUrl(String url);
    void onRibbonsVisible();
    void onRibbonAction(String panelId, String payload);
}
