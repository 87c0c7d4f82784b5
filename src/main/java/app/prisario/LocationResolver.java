/*
 * Turns a scan-sync response body into a status string: "U" when the call succeeded and the first
 * result has a positive numeric id, "A_" plus a message when the scan needs attention, and "F"
 * when the body is null or not a JSON object.
 */
package app.prisario;

import com.valterix.valterix.activities.MainScreenActivity;

import app.parse.JsonResponseParser;

import org.json.JSONObject;

public class LocationResolver {

    public JsonResponseParser requester = new JsonResponseParser();

    public String resolveStatus(String apiResponse) {
        // Kept when success is true but no positive id is found; the controller splits stored
        // statuses on "_" to show this message.
        String status = "A_Unable to find location.\n" +
                "This scan will be discarded.";
        if (apiResponse != null) {
            JSONObject json = requester.parseJsonObject(apiResponse);
            if (json != null) {
                boolean successful = json.optBoolean("success", false);
                if (successful) {
                    // Get the first result's value from the API response json
                    JSONObject firstResult = json.optJSONArray("results") != null ? json.optJSONArray("results").optJSONObject(0) : null;
                    String resultValue = firstResult != null ? firstResult.optString(MainScreenActivity.RESULT_ID) : "";

                    try {
                        // A missing result gives an empty string, which throws and keeps the
                        // default; zero or negative ids also keep it.
                        long parsedValue = Long.parseLong(resultValue);
                        if (parsedValue > 0) {
                            status = "U";
                        }
                    } catch (NumberFormatException nfe) {
                        // Not a number: the scan is discarded
                    }
                } else {
                    String message = json.optString("msg");
                    status = "A_" + message + "\n" +
                            "This scan will be discarded.";
                }
                return status;
            }
        }

        // Only a null or unparseable body lands here, and the list then shows the row as "Tap to
        // try again".
        return "F";
    }
}
