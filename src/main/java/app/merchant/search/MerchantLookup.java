/*
 * Extracts one string from a JSON search response: the RESULT_KEY field of the first entry in its
 * "results" array.
 */
package app.merchant.search;

import com.valterix.valterix.activities.MainScreenActivity;

import app.cards.ConnectionErrors;
import app.parse.JsonResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantLookup extends ConnectionErrors {

    public JsonResponseParser httpClient = new JsonResponseParser();

    public String getFirstResult(String responseStr) {
        JSONObject jsonObject = httpClient.parseJsonObject(responseStr);

        JSONArray resultArray = jsonObject.optJSONArray("results");
        // A missing or empty "results" array yields "", and optString also gives "" when the first
        // entry lacks the key.
        if (resultArray != null && resultArray.length() > 0) {
            JSONObject firstItem = resultArray.optJSONObject(0);
            return firstItem.optString(MainScreenActivity.RESULT_KEY);
        } else return "";
    }
}
