/*
 * Callbacks through which dispatched messages and action JSON reach the screen; the interface
 * extends OrderListView, and NativeActionHandler implements it by forwarding to its host activity.
 */
package app.base;

import app.cards.CardFeedFragment;
import app.cards.OrderListView;

import org.json.JSONObject;

public interface NativeActionListener extends OrderListView {
    void showImage(String url);
    void showText(String title, String text);
    void openWebView(String url, String message);
    void handleAction(JSONObject json, String title, CardFeedFragment listView);
    void hasLocationPermission();
}
