/*
 * Checks a raw reply before CartPresenter parses it. It returns "" when the text parses to a JSON
 * object with success true and a non-empty results object, and a fixed communication error message
 * otherwise.
 */
package app.cart;

import app.parse.JsonResponseParser;

import org.json.JSONObject;

public class ResponseChecker {
    public JsonResponseParser jsonResponseParser = new JsonResponseParser();

    public String validateResponse(String response) {
        JSONObject responseJson = jsonResponseParser.parseJsonObject(response);
        String errorMsg = "";
        if (responseJson == null || !responseJson.optBoolean("success") || responseJson.optJSONObject("results") == null
                || responseJson.optJSONObject("results").length() == 0) {
            errorMsg = "Network communication error.";
        }
        return errorMsg;
    }
}
