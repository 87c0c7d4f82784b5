/*
 * Turns an HTTP status code and a JSON error body into a message for the user. It uses the
 * inherited parseJsonObject, so a null or unparseable body leaves the default text. Codes 400 and
 * 409 take the message from the first element of the failures array; the other handled codes read
 * a top-level field. The two status methods differ in what they return when a field or a code is
 * missing. The conflict method only handles 409 and otherwise gives a fixed apology.
 */
package app.parse;

import app.net.api.ApiClient;

import com.valterix.valterix.activities.MainScreenActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorMessageParser extends JsonResponseParser {
    
    
    
    /**
     * A null response and malformed JSON both yield null; the parse error is only printed.
     */
    public JSONArray parseArraySafely(String response) {
        JSONArray json = null;
        try {
            if (response != null) {
                json = new JSONArray(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Codes with no branch here, 200 included, keep the "Network communication error." default.
     */
    public String getStatusErrorMessage(int responseCode, String responseBody) {
        String errorMessage = "Network communication error.";
        if (responseCode == 404) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null) {
                // optString returns "" when the key is absent, so a parsed body without this field
                // replaces the default with an empty string. The same holds for the other
                // top-level reads in this method.
                errorMessage = jsonObject.optString(MainScreenActivity.messageCapKey);
            }

        } else if (responseCode == 400) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            // has() is checked first, but optJSONArray still returns null when failures is not an
            // array, and the next check covers that.
            if (jsonObject != null && jsonObject.has(ApiClient.failuresKey)) {
                JSONArray failureArray = jsonObject.optJSONArray(ApiClient.failuresKey);
                if (failureArray != null && failureArray.length() > 0) {
                    // Only the first failure's message is used; later entries are ignored.
                    errorMessage = failureArray.optJSONObject(0).optString(MainScreenActivity.messageCapKey);
                }
            }
        } else if (responseCode == 403) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null) {
                errorMessage = jsonObject.optString(MainScreenActivity.messageCapKey);
            }
        } else if (responseCode == 500) { // Internal Server Error
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null) {
                errorMessage = jsonObject.optString(MainScreenActivity.messageCapKey);
            }
        } else if (responseCode == 502) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null) {
                // 502 is the one code that reads messageKey instead of messageCapKey.
                errorMessage = jsonObject.optString(MainScreenActivity.messageKey);
            }
        } else if (responseCode == 409) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null && jsonObject.has(ApiClient.failuresKey)) {
                JSONArray failureArray = jsonObject.optJSONArray(ApiClient.failuresKey);
                if (failureArray != null && failureArray.length() > 0) {
                    errorMessage = failureArray.optJSONObject(0).optString(MainScreenActivity.messageCapKey);
                }
            }
        } else if (responseCode == 401) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null) {
                errorMessage = jsonObject.optString(MainScreenActivity.messageCapKey);
            }
        }

        return errorMessage;
    }

    /**
     * Each top-level read is guarded by has(), so a body missing the field keeps the default text.
     * A code with no branch here, 502 included, returns an empty string.
     */
    public String getStatusErrorMessageFallback(int responseCode, String responseBody) {
        String errorMessage = "Network communication error.";
        if (responseCode == 404) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null && jsonObject.has(MainScreenActivity.messageCapKey)) {
                errorMessage = jsonObject.optString(MainScreenActivity.messageCapKey);
            }

        } else if (responseCode == 401) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            // Here a 401 body is read from "msg", not from messageCapKey as in
            // getStatusErrorMessage.
            if (jsonObject != null && jsonObject.has("msg")) {
                errorMessage = jsonObject.optString("msg");
            }
        } else if (responseCode == 400) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null && jsonObject.has(ApiClient.failuresKey)) {
                JSONArray failureArray = jsonObject.optJSONArray(ApiClient.failuresKey);
                if (failureArray != null && failureArray.length() > 0) {
                    errorMessage = failureArray.optJSONObject(0).optString(MainScreenActivity.messageCapKey);
                }
            }
        } else if (responseCode == 403) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null && jsonObject.has(MainScreenActivity.messageCapKey)) {
                errorMessage = jsonObject.optString(MainScreenActivity.messageCapKey);
            }
        } else if (responseCode == 500) { // Internal Server Error
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null && jsonObject.has(MainScreenActivity.messageCapKey)) {
                errorMessage = jsonObject.optString(MainScreenActivity.messageCapKey);
            }
        } else if (responseCode == 409) {
            JSONObject jsonObject = parseJsonObject(responseBody);
            if (jsonObject != null && jsonObject.has(ApiClient.failuresKey)) {
                JSONArray failureArray = jsonObject.optJSONArray(ApiClient.failuresKey);
                if (failureArray != null && failureArray.length() > 0) {
                    errorMessage = failureArray.optJSONObject(0).optString(MainScreenActivity.messageCapKey);
                }
            }
        } else {
            // This empty string differs from the default, which is only returned for handled codes
            // whose body lacks the expected field.
            errorMessage = "";
        }
        return errorMessage;
    }

    /**
     * Returns the first failure's message only for a 409 whose failures array gives a non-empty
     * message. Every other code or body shape gets the fixed apology text.
     */
    public String getConflictErrorMessage(int responseCode, String responseBody) {
        if (responseCode == 409) {
                JSONObject jsonObject = parseJsonObject(responseBody);
                if (jsonObject != null && jsonObject.has(ApiClient.failuresKey)) {
                    JSONArray failureArray = jsonObject.optJSONArray(ApiClient.failuresKey);
                    if (failureArray != null && failureArray.length() > 0) {
                        JSONObject errorMessageObj = failureArray.optJSONObject(0);
                        if (errorMessageObj.optString(MainScreenActivity.messageCapKey).length() > 0) {
                            return errorMessageObj.optString(MainScreenActivity.messageCapKey);
                        }
                    }
                }
        }
        return "Looks like there is a problem at our end.  We have been alerted.  Please try again later";
    }
}
