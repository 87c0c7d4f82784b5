/*
 * Maps the message-type field of a message JSON object onto one of three lowercase type names.
 */
package app.base;

import com.valterix.valterix.activities.MainScreenActivity;

import org.json.JSONObject;

public class MessageTypeResolver {

    /**
     * Matches case-insensitively against the text, image and web-view keys; a missing field, an
     * empty value or no match all leave the result empty.
     */
    public String resolveType(JSONObject json) {
        String resolvedType = "";
        String messageType = json.optString(MainScreenActivity.messageTypeKey);
        if (messageType != null) {
            if (messageType.length() > 0) {
                if (messageType.equalsIgnoreCase(MainScreenActivity.textKey)) {
                    resolvedType = "text";
                } else if (messageType.equalsIgnoreCase(MainScreenActivity.imageKey)) {
                    resolvedType = "image";
                } else if (messageType.equalsIgnoreCase(MainScreenActivity.webViewKey)) {
                    resolvedType = "webview";
                }
            }
        }

        return resolvedType;
    }

}
