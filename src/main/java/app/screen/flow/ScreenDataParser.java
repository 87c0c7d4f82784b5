/*
 * Reads fields out of screen response JSON. Every method except isValidBox returns an empty string
 * rather than throwing when the text is malformed or a field is missing. parseTitle and
 * parseMessage parse the raw text again on each call; parseScreenId works on an already parsed
 * object.
 */
package app.screen.flow;

import app.parse.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenDataParser {

    public String parseScreenId(JSONObject responseData) {
        JSONObject jData;
        String id = "";
        // ScreenData must be present, not JSON null and not the literal text "null" before it is
        // parsed.
        if (responseData.has("ScreenData") && !responseData.isNull("ScreenData") && !responseData.optString("ScreenData").equalsIgnoreCase("null")) {
            try {
                // optString turns a nested object into its JSON text, so both object and string
                // forms parse; example {"ScreenData":{"Id":"x"}} gives "x".
                jData = new JSONObject(responseData.optString("ScreenData", "{}"));
                id = jData.optString("Id", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public String parseScreenName(String response) {
        JSONObject responseData;
        String name = "";
        try {
            responseData = new JSONObject(response);
            name = responseData.optString("ScreenName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return name;
    }

    public String parseTitle(String response) {
        JsonResponseParser cache = new JsonResponseParser();
        JSONObject responseData = cache.parseJsonObject(response);
        if (responseData == null) {
            return "";
        }
        return responseData.optString("Title").length() > 0 ? responseData.optString("Title") : "";
    }

    public String parseMessage(String response) {
        JsonResponseParser cache = new JsonResponseParser();
        JSONObject responseData = cache.parseJsonObject(response);
        if (responseData == null) {
            return "";
        }
        return responseData.optString("Message").length() > 0 ? responseData.optString("Message") : "";

    }

    public boolean isValidBox(JSONObject response) {
        // Only key presence is checked; a key whose value is JSON null still counts.
        return response.has("BoxWidth") && response.has("BoxHeight") && response.has("ContentType");
    }
}
