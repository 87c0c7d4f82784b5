/*
 * Static helpers for Android UI and push-message handling. They convert dp and sp to pixels, turn
 * server timestamps read as UTC into display strings in a caller's zone, read fields out of
 * message JSON text, and track gift and loyalty card JSON in preferences. Every timestamp
 * formatter except formatDateWithPattern parses with the one shared serverFormat and sets its zone
 * to UTC on each call. The JSON readers catch parse errors and fall back to an empty string, false
 * or -1.
 */
package app.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.parse.JsonResponseParser;

import com.valterix.valterix.MyFirebaseMessagingService;
import com.valterix.valterix.ValterixApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUtils {

    /**
     * Used by hasNoItems, whose code treats a null result from parseJsonObject as nothing to
     * record.
     */
    public static final JsonResponseParser helper = new JsonResponseParser();

    /**
     * The single d still accepts two-digit days when parsing. Because this one instance is shared,
     * each formatter sets its time zone to UTC before parsing.
     */
    public static final SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-d HH:mm:ss", Locale.US);

    /**
     * Twelve-hour clock with seconds and an AM/PM marker.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("h:mm:ss a", Locale.US);

    // Convert dp to px
    public static float dpToPx(Resources resources, float dp) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The added 0.5 makes a later cast to int round to nearest. Example: 3dp at density 2.625
        // gives 7.875 + 0.5 = 8.375, which casts to 8.
        return (dp * displayMetrics.density) + 0.5f;
    }

    // Convert sp to px
    public static float spToPx(Resources resources, float sp) {
        // scaledDensity includes the user's font-size setting, so the same sp yields more pixels
        // at a larger font scale. No rounding offset is added here, unlike dpToPx.
        return resources.getDisplayMetrics().scaledDensity * sp;
    }

    // Format date/time
    public static String formatDateTime(String dateTime, TimeZone timeZone) {

        SimpleDateFormat sdf_Date_Time = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US);
        sdf_Date_Time.setTimeZone(timeZone);

        // Parsing as UTC lets the output formatter shift the time into timeZone: for example,
        // 14:30 server time shows as 16:30 for a UTC+2 zone.
        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date dateD = serverFormat.parse(dateTime);
            return sdf_Date_Time.format(dateD);
        } catch (ParseException e) {
            // Text that does not match the server pattern is logged, and the method falls through
            // to return an empty string rather than null.
            e.printStackTrace();
        }

        return "";
    }

    // Format date/time
    public static String formatDateWithPattern(String dateTime, String pattern, TimeZone timeZone) {

        SimpleDateFormat sdf_Date_Time = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US);
        sdf_Date_Time.setTimeZone(timeZone);

        // This local shadows the shared serverFormat, so the caller's pattern reads the input and
        // the shared parser is left untouched.
        SimpleDateFormat serverFormat = new SimpleDateFormat(pattern, Locale.US);
        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date dateD = serverFormat.parse(dateTime);
            return sdf_Date_Time.format(dateD);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    // Format date/time
    public static String formatDateLong(String dateTime, TimeZone timeZone) {

        // Spelled-out month name and a 12-hour clock, so a UTC 14:05 shown in a UTC zone reads
        // 2:05 PM.
        SimpleDateFormat sdf_Date_Time = new SimpleDateFormat("d MMMM yyyy, h:mm aa", Locale.US);
        sdf_Date_Time.setTimeZone(timeZone);
        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date dateD = serverFormat.parse(dateTime);
            return sdf_Date_Time.format(dateD);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    // Format date/time
    public static String formatDateShort(String dateTime, TimeZone timeZone) {

        // Same as formatDateLong but without the year.
        SimpleDateFormat sdf_Date_Time = new SimpleDateFormat("d MMMM, h:mm aa", Locale.US);
        sdf_Date_Time.setTimeZone(timeZone);
        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            Date dateD = serverFormat.parse(dateTime);
            return sdf_Date_Time.format(dateD);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static int getColor(int colorId) {
        // Resolves the color against the application context, so no activity is needed.
        return androidx.core.content.ContextCompat.getColor(ValterixApplication.appContext, colorId);
    }

    public static String getCurrentDateTime() {
        // UTC with a zero-padded day, in a form serverFormat can parse back.
        SimpleDateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormatUTC.format(new Date());
    }

    public static String getCurrentDate() {
        // No zone is set, so this uses the device's default zone, unlike getCurrentDateTime. Near
        // midnight the two can name different days.
        SimpleDateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return dateFormatUTC.format(new Date());
    }

    public static String getTimeZoneId() {
        // Get local default time zone
        return TimeZone.getDefault().getID();
    }

    /**
     * Walks MessageData and then MetaData. A null response or a missing level keeps the ""
     * default, and optString also gives "" when the key is absent.
     */
    public static String getLocationType(String response) {
        String locationType = "";

        if (response != null)
            try {
                JSONObject jsonObject = new JSONObject(response);
                jsonObject = jsonObject.optJSONObject("MessageData");
                if (jsonObject != null)
                    jsonObject = jsonObject.optJSONObject("MetaData");
                if (jsonObject != null) {
                    locationType = jsonObject.optString("LocationType");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        return locationType;
    }

    /**
     * -1 means MetaData was never reached: a null or unparseable response, or a missing object. A
     * MetaData without MerchantId returns 0 from optLong, so callers see two different absent
     * values.
     */
    public static long getMerchantId(String response) {
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                jsonObject = jsonObject.optJSONObject("MessageData");
                if (jsonObject != null)
                    jsonObject = jsonObject.optJSONObject("MetaData");
                if (jsonObject != null) {
                    return jsonObject.optLong("MerchantId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Reads ActionName directly from MessageData, one level above the MetaData fields.
     */
    public static String getActionName(String response) {
        String actionName = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.optJSONObject("MessageData");
            if (jsonObject != null)
                actionName = jsonObject.optString("ActionName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return actionName;
    }

    /**
     * Reads ApiName directly from MessageData. A null response, bad JSON or a missing MessageData
     * all give "".
     */
    public static String getApiName(String response) {
        if (response != null)
            try {
                JSONObject jsonObject = new JSONObject(response);
                jsonObject = jsonObject.optJSONObject("MessageData");
                if (jsonObject != null)
                    return jsonObject.optString("ApiName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return "";
    }

    /**
     * Reads Location from MessageData.MetaData, falling back to "".
     */
    public static String getLocation(String response) {
        String location = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.optJSONObject("MessageData");
            if (jsonObject != null)
                jsonObject = jsonObject.optJSONObject("MetaData");
            if (jsonObject != null)
                location = jsonObject.optString("Location");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return location;
    }

    /**
     * The explicit "" fallback matches what optString returns by default.
     */
    public static String getBusinessId(String response) {
        String businessId = "";

        if (response != null)
            try {
                JSONObject jsonObject = new JSONObject(response);
                jsonObject = jsonObject.optJSONObject("MessageData");
                if (jsonObject != null)
                    jsonObject = jsonObject.optJSONObject("MetaData");
                if (jsonObject != null) {
                    businessId = jsonObject.optString("BusinessId", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        return businessId;
    }

    /**
     * Reads Payload from MessageData.MetaData. Each missing level leaves the "" default.
     */
    public static String getPayload(String response) {
        String payload = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.optJSONObject("MessageData");
            if (jsonObject != null) {
                jsonObject = jsonObject.optJSONObject("MetaData");
                if (jsonObject != null) {
                    payload = jsonObject.optString("Payload");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return payload;
    }

    /**
     * Reads this key directly from MessageData, not from MetaData.
     */
    public static String getDalroRiaId(String response) {
        String dalroRiaId = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject = jsonObject.optJSONObject("MessageData");
            if (jsonObject != null)
                dalroRiaId = jsonObject.optString("DalroRiaId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dalroRiaId;
    }


    /**
     * True only when the top-level message-type field equals the ribbons update type, ignoring
     * case. A missing field reads as "" and so gives false.
     */
    public static boolean isMessageOfType(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            return jsonObject.optString(MyFirebaseMessagingService.messageTypeKey)
                    .equalsIgnoreCase(MyFirebaseMessagingService.ribbonsUpdateType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * ids must be JSON array text such as ["A1","b2"], and each element is compared ignoring case,
     * so "a1" matches. Null or empty ids, bad JSON, or a null businessId give false.
     */
    public static boolean listContains(String businessId, String ids) {
        if (ids != null && ids.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(ids);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (jsonArray.optString(i).equalsIgnoreCase(businessId))
                            return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * A text that is not a JSON array throws to the caller, and nothing is stored.
     */
    public static void storeArray(String jsonArray) throws JSONException {
        JSONArray cardArray = new JSONArray(jsonArray);
        PreferencesStore.setUserGiftCards(cardArray);
    }

    /**
     * With saved loyalty cards, the result is whether json matches them. Otherwise it is true only
     * when an Items array exists and is empty: {"Items":[]} gives true, and {} gives false. An
     * unparseable json returns false and saves nothing.
     */
    public static boolean hasNoItems(String json) {
        boolean isEmpty = false;
        // Parse json
        JSONObject jsonObject = helper.parseJsonObject(json);

        if (jsonObject != null) {
            // Check if no items is true
            if (PreferencesStore.hasSavedLoyaltyCards()) {
                isEmpty = PreferencesStore.matchesSavedLoyaltyCards(json);
            } else
                isEmpty = jsonObject.optJSONArray("Items") != null && jsonObject.optJSONArray("Items").length() < 1;

            // Saved after the comparison, so each check compares against the previous payload.
            // Saving first would make every later call compare the payload with itself.
            PreferencesStore.setSavedLoyaltyCards(json);
        }

        return isEmpty;
    }
}
