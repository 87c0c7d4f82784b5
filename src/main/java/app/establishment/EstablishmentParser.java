/*
 * Turns server JSON for an establishment into a LoyaltySettings object and derives a status string
 * from that object's flags. parseResults pulls out the "results" array, which parseEstablishment
 * and the two cache methods then use. getStatusMessage and isEstablishmentOpen only read flags
 * that parseEstablishment set. The cache methods write the results text into numbered OrderCache
 * slots for an establishment id. Apart from the shared JsonResponseParser, the methods keep no
 * state between calls.
 */
package app.establishment;

import com.valterix.valterix.activities.MainScreenActivity;

import app.giftcard.model.LoyaltySettings;
import app.parse.JsonResponseParser;
import app.util.MessageUtils;
import app.util.StringConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstablishmentParser {

    /**
     * Shared parser that loadCachedResults uses to read a response's message and
     * fetchCachedResults uses to parse a response into an object.
     */
    public JsonResponseParser cache = new JsonResponseParser();

    /**
     * Returns an empty string unless the enabled, compact or sound flag is set. When one is set,
     * the first matching branch picks a MerchantRewardsPresenter constant. Example: auto refresh
     * on, showBarcode on, page index 3 and sort order 2 give STATUS_OPEN_WITH_TOTAL_ORDER, and
     * sort order 0 with the same flags gives STATUS_OPEN_FOR_ORDERING.
     */
    public String getStatusMessage(LoyaltySettings settings) {
        String message = "";
        if (settings.isEnabled() || settings.isCompact() || settings.isSound()) {
            if (!settings.isAutoRefresh()) {
                message = MerchantRewardsPresenter.STATUS_ORDERING_DISABLED;
            } else if (settings.isShowBarcode() && settings.getPageIndex() != 0) {
                message = settings.getSortOrder() > 0 ? MerchantRewardsPresenter.STATUS_OPEN_WITH_TOTAL_ORDER : MerchantRewardsPresenter.STATUS_OPEN_FOR_ORDERING;
            } else if (!settings.isShowBarcode() && settings.getSortOrder() > 0) {
                message = MerchantRewardsPresenter.STATUS_CLOSED_WITH_EXISTING_ORDER;
            } else if (!settings.isShowBarcode() && settings.getPageIndex() != 0 && settings.getSortOrder() == 0) {
                message = MerchantRewardsPresenter.STATUS_ORDERING_OFFLINE;
            } else if (!settings.isShowBarcode() || settings.getPageIndex() == 0) {
                message = MerchantRewardsPresenter.STATUS_CLOSED_IN_AVAILABILITY;
            }
        }
        return message;
    }

    /**
     * Reports the flag that parseEstablishment copied from the "IsPrepaidOny" key.
     */
    public boolean isEstablishmentOpen(LoyaltySettings settings) {
        return settings.isOffline();
    }

    /**
     * Reads only the first object in the array, and gcCode becomes the name. A null array returns
     * null. An empty array also returns null, because getJSONObject(0) throws and the catch leaves
     * settings unset. Missing keys take the opt defaults (0, false or an empty string) unless a
     * default is passed.
     */
    public LoyaltySettings parseEstablishment(JSONArray resultArray, String gcCode) {
        if (resultArray == null) return null;
        LoyaltySettings settings = null;
        JSONObject item = null;
        try {
            item = resultArray.getJSONObject(0);
            settings = new LoyaltySettings();
            settings.setName(gcCode);
            settings.setTimestamp(item.optLong(MainScreenActivity.timestampKey));
            settings.setSubtitle(item.optString(MainScreenActivity.subtitleKey));
            settings.setFooter(item.optString(MainScreenActivity.footerKey, "Last visited today"));
            settings.setRetryCount(item.optInt(MainScreenActivity.retryCountKey));
            settings.setTitle(item.optString("establishmentname"));
            settings.setVibrate(item.optBoolean("allowredeemonphone"));
            settings.setCaption(item.optString("phonenumber"));
            settings.setHeader(item.optString(MainScreenActivity.headerKey));
            settings.setNotes(item.optString(MainScreenActivity.notesKey));
            settings.setIconUrl(item.optString(MainScreenActivity.iconUrlKey));
            settings.setEnabled(item.optBoolean(MainScreenActivity.enabledKey));
            settings.setCompact(item.optBoolean(MainScreenActivity.compactKey));
            settings.setDark(item.optBoolean(MainScreenActivity.darkKey));
            settings.setOffline(item.optBoolean("IsPrepaidOny"));
            settings.setAutoRefresh(item.optBoolean("IsOrderingEnabled"));
            settings.setLabel(item.optString("norewardsimage"));
            settings.setVisible(item.optBoolean("hiderewardpnl"));
            settings.setRank(item.optInt(MainScreenActivity.rankKey));
            // A missing "rtout" value gives a count of 120.
            settings.setCount(item.optInt( "rtout",120));
            // A hint is kept only when its value is a JSON array, and it is stored as that array's
            // text. A missing, null, empty or non-array hint stores the code instead. If the code
            // key is absent, getString throws, and the outer catch returns the object with every
            // later field left unset.
            if (item.isNull(MainScreenActivity.hintKey) || item.optString(MainScreenActivity.hintKey).equalsIgnoreCase("")) {
                settings.setCode(item.getString(MainScreenActivity.codeKey));
            } else {
                try {
                    item.getJSONArray(MainScreenActivity.hintKey);
                    settings.setHint(item.optString(MainScreenActivity.hintKey));
                } catch (JSONException e) {
                    settings.setCode(item.getString(MainScreenActivity.codeKey));
                }
            }
            try {
                // Uses StringConstants.amount when the score is missing or not numeric.
                settings.setScore(item.optDouble(MainScreenActivity.scoreKey, StringConstants.amount));
            } catch (Exception e) {
                e.printStackTrace();
            }
            settings.setShowBarcode(item.optBoolean(MainScreenActivity.showBarcodeKey));
            settings.setPageIndex(item.optInt(MainScreenActivity.pageIndexKey));
            settings.setSortOrder(item.optInt("cntoip"));
            settings.setLevel(item.optInt("seennotifications"));
            settings.setLimit(item.optInt("unseennotifications"));
            settings.setReference(item.optString(MainScreenActivity.referenceKey));
            settings.setLocked(item.optBoolean("enabletopupprepaid"));
            settings.setVersion(item.optString("topupprepaidcontent"));
            settings.setSound(item.optBoolean(MainScreenActivity.soundKey));
            settings.setStatus(item.optString(MainScreenActivity.statusKey));
            settings.setMessage(item.optString(MainScreenActivity.messageKey));
            settings.setTag(item.optString(MainScreenActivity.tagKey));
            settings.setToken(item.optString(MainScreenActivity.tokenKey));
            settings.setRegion(item.optString(MainScreenActivity.regionKey));
            settings.setLocale(item.optString(MainScreenActivity.localeKey));
            settings.setCached(item.optBoolean("iskioskonline", false));
            settings.setCategory(item.optString("onlinesince", ""));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return settings;
    }

    /**
     * Returns the "results" array. It returns null when the text is not a JSON object, or when
     * "results" is missing or is not an array.
     */
    public JSONArray parseResults(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            return getResultsArray(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final JSONArray getResultsArray(JSONObject jsonObject) {
        return jsonObject.optJSONArray("results");
    }

    /**
     * The comparison is inclusive: 5 of 5 gives true and 4 of 5 gives false.
     */
    public boolean isAtLeast(int currentCount, int total) {
        return currentCount >= total;
    }

    /**
     * Works on OrderCache slot 0 for the establishment. A non-empty response message counts as the
     * error: the slot is cleared and that message is returned. Otherwise the results array is
     * stored as text, and "cacheAvailable" is returned only when setField returns true. A response
     * with no results array clears the slot and returns an empty string.
     */
    public String loadCachedResults(String result, long establishmentId) {
        String errorMessage = "";
        String message = cache.getResponseMessage(result);
        if (!message.equalsIgnoreCase("")) {
            OrderCache.getInstance().setField(establishmentId, 0, "");
            errorMessage = message;
        } else {
            JSONArray resultsArray = parseResults(result);
            if (resultsArray == null) {
                OrderCache.getInstance().setField(establishmentId, 0, "");
            } else {
                if (OrderCache.getInstance().setField(establishmentId, 0, resultsArray.toString()))
                    errorMessage = "cacheAvailable";
            }
        }
        return errorMessage;
    }

    /**
     * Uses the same pattern on OrderCache slot 2, but decides on the "success" flag. An unparsable
     * response, or success set to false, clears the slot and returns "error". A successful
     * response with no results array leaves the slot as it was and returns an empty string.
     */
    public String fetchCachedResults(String s, long establishmentId) {
        String errorMessage = "";
        JSONObject jsonObject = cache.parseJsonObject(s);
        if (jsonObject != null && jsonObject.optBoolean("success")) {
            JSONArray resultsArray = parseResults(s);
            if (resultsArray != null) {
                if (OrderCache.getInstance().setField(establishmentId, 2, resultsArray.toString()))
                    errorMessage = "cacheAvailable";
            }
        } else {
            OrderCache.getInstance().setField(establishmentId, 2, "");
            errorMessage = "error";
        }
        return errorMessage;
    }


    /**
     * Passes the text to MessageUtils.getApiName and returns its result unchanged.
     */
    public String sanitize(String queryParameters) {
        return MessageUtils.getApiName(queryParameters);
    }
}
