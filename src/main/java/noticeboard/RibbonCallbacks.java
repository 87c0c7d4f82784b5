/*
 * Declares callbacks, extending NativeActionListener, by which ribbon logic drives a view: it
 * passes numbers, text, merchant details, a web view fragment or a parsed JSON object for display,
 * and asks the view to refresh or update its title.
 */
package noticeboard;

import app.base.NativeActionListener;
import app.webview.WebViewFragment;

import org.json.JSONObject;

public interface RibbonCallbacks extends NativeActionListener {
    void setColor(int opaque);

    void showError(String string);

    void showAction(WebViewFragment webViewFragment);

    void showToast(String string);

    void setProgress(int gone);

    void setRibbonAmount(int amount);

    void setChecked(boolean b);

    void setPoints(int i);

    void onResponse(JSONObject jsonObject);

    void showMessage(String string);

    void setBalance(int amount);

    void refresh();

    void showMerchantName(String merchantName);

    void showMerchantAddress(String merchantAddress);

    void updateTitle();
}
