/*
 * Reads the body of an HttpURLConnection as one string and maps its status code. A 400 reply with
 * invalid_grant becomes the app-specific code 101 or 102. resolveResponseCode uses
 * readResponseBody and the JsonResponseParser field.
 */
package app.parse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONObject;

import common.Logger;
import app.util.PreferencesStore;

public class HttpResponseReader {

	public JsonResponseParser jsonParser = new JsonResponseParser();

	public String readResponseBody(HttpURLConnection connection) {
		BufferedReader reader;
		try {
			// HttpURLConnection throws IOException from getInputStream for error statuses, so the
			// error stream is read instead.
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		} catch (IOException e) {
			reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
		}
		try {
			return readAllLines(reader);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final String readAllLines(BufferedReader reader) {
		String responseLine;
		String response = "";
		try {
			StringBuilder responseBuilder = new StringBuilder();
			// Lines are joined without separators, so line breaks are lost. A read error returns
			// an empty string.
			while ((responseLine = reader.readLine()) != null) {
				responseBuilder.append(responseLine);
			}
			response = responseBuilder.toString();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * The body is read from the connection only when resultString is null. An "invalid_grant"
	 * error, compared case-insensitively, turns push off and returns 102 if push was on; otherwise
	 * it returns 101. A second call with the same reply therefore gives 101.
	 */
	public int resolveResponseCode(HttpURLConnection connection, String resultString) throws IOException {
		int resultCode = connection.getResponseCode();
		if (resultCode == 400) {
			if (resultString == null) {
				resultString = readResponseBody(connection);
			}
			Logger.i("~RESPONSE WITH CODE", "400" + resultString);
			JSONObject errorJson = jsonParser.parseJsonObject(resultString);
			if (errorJson != null && errorJson.has("error") && errorJson.optString("error").equalsIgnoreCase("invalid_grant")) {
				if (PreferencesStore.isPushEnabled()) {
					PreferencesStore.setPushEnabled(false);
					return 102;
				}
				return 101;
			}
		}
		return resultCode;
	}
}
