/*
 * Parses response strings with org.json and pulls out the common "success", "msg", "results" and
 * title fields. Every helper goes through parseJsonObject, so null or malformed input yields null
 * or a default message instead of an exception.
 */
package app.parse;

import app.net.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser {

	public JSONArray getResultsArray(String response) {
		JSONObject jsonObject = parseJsonObject(response);
		if (jsonObject != null) {
			// optJSONArray returns null when "results" exists but is not an array.
			if (jsonObject.has("results") && jsonObject.opt("results") != null) {
				return jsonObject.optJSONArray("results");
			}
		}
		return null;
	}

	public JSONObject parseJsonObject(String response) {
		JSONObject json = null;
		try {
			if (response != null) {
				json = new JSONObject(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public String getResponseMessage(String response) {
		JSONObject json = parseJsonObject(response);
		String message = "Network communication error.";
		if (json != null) {
			// optBoolean defaults to false, so a body with no "success" counts as a failure. A
			// failure without a non-empty "msg" keeps the default, and a success returns an empty
			// string.
			if (json.optBoolean("success") == false) {
				if (json.optString("msg").length() > 0) {
					message = json.optString("msg");
				}
			} else {
				message = "";
			}
		}
		return message;
	}

	public JSONArray parseJsonArray(String response) {
		JSONArray json = null;
		try {
			json = new JSONArray(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public JSONObject getResultsObject(String response) {
		JSONObject jsonObject = parseJsonObject(response);
		if (jsonObject != null) {
			if (jsonObject.has("results") && jsonObject.opt("results") != null) {
				return jsonObject.optJSONObject("results");
			}
		}
		return null;
	}

	/**
	 * Gives "msg" only when "success" is true; otherwise, or when parsing fails, it gives an empty
	 * string.
	 */
	public String getSuccessMessage(String response) {
		JSONObject json = parseJsonObject(response);
		String message = "";
		if (json != null) {
			if (json.optBoolean("success") == true) {
				message = json.optString("msg");
			}
		}
		return message;
	}

	public String getMessageOrDefault(String resultString, String defaultMessage) {
		JSONObject json = parseJsonObject(resultString);
		String message = defaultMessage;
		if (json != null) {
			// An empty or missing title leaves defaultMessage in place.
			if (json.optString(ApiClient.titleKey).length() == 0) {
			} else {
				message = json.optString(ApiClient.titleKey);
			}
		}
		return message;
	}
}
