/*
 * Turns a message bundle into one on-screen action: dispatch reads a JSON string from the bundle,
 * asks the MessageTypeResolver for its type, and calls the matching NativeActionListener method
 * with the title, subtitle or URL fields.
 */
package app.base;

import android.os.Bundle;

import com.valterix.valterix.activities.MainScreenActivity;

import org.json.JSONObject;

public class MessageDispatcher {

    public NativeActionListener listener;
    public MessageTypeResolver resolver;

    public MessageDispatcher(NativeActionListener listener, MessageTypeResolver resolver) {
        this.listener = listener;
        this.resolver = resolver;
    }

    /**
     * Acts only when the bundle exists, its handled flag is false or absent, and it carries a
     * message string; dispatch never sets that flag itself. Parse errors and any other exception
     * are printed and swallowed, so nothing is shown.
     */
    public void dispatch(Bundle bundle) {
        try {
            if (bundle != null && !bundle.getBoolean(MainScreenActivity.handledKey) && bundle.getString(MainScreenActivity.messageKey) != null) {
                JSONObject json = new JSONObject(bundle.getString(MainScreenActivity.messageKey));
                if (json.length() > 0) {
                    String type = resolver.resolveType(json);
                    String title = json.optString(MainScreenActivity.titleKey);
                    String text = json.optString(MainScreenActivity.subtitleKey);
                    String url = json.optString(MainScreenActivity.urlKey);
                    if (type.equalsIgnoreCase(MainScreenActivity.textKey)) {
                        listener.showText(title, text);
                    } else if (type.equalsIgnoreCase(MainScreenActivity.imageKey)) {
                        listener.showImage(url);
                    } else if (type.equalsIgnoreCase(MainScreenActivity.webViewKey)) {
                        listener.openWebView(url, title);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
