/*
 * Contract for a screen that can load a URL and handle native actions.
 */
package app.webview;

import app.base.NativeActionListener;

public interface WebPageLoader extends NativeActionListener {
    void loadUrl(String url);
}
