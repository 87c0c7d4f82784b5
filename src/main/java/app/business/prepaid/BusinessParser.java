/*
 * Turns a business JSON string into a BusinessAccount with its prepaid entries, and converts its
 * cent balance into a dollar amount and a timestamp label for display. The opt* getters put "" or
 * 0 in place of missing keys, so a partial object still yields an account.
 */
package app.business.prepaid;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessParser {

    /**
     * On malformed JSON the exception is caught and printed, and the returned account has only the
     * fields set before the failure; all the rest stay null or 0.
     */
    public BusinessAccount parseBusiness(String businessJson){
        BusinessAccount business = new BusinessAccount();
        try {
            JSONObject businessObj = new JSONObject(businessJson);
            business.setId(businessObj.optString("BusinessId"));
            business.setName(businessObj.optString("BusinessName"));
            business.setColor(businessObj.optString("Color"));
            business.setTotalBalance(businessObj.optInt("TotalBalance"));
            business.setPrepaids(parsePrepaids(businessObj.optJSONArray("BusinessPrepaids")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return business;
    }

    /**
     * Goes through BigDecimal built from the decimal string, so 12345 multiplies exactly to 123.45
     * before the final conversion to double.
     */
    public final double centsToDollars(int cents){
        BigDecimal centsBigDecimal = new BigDecimal(String.valueOf(cents));
        return centsBigDecimal.multiply(new BigDecimal("0.01")).doubleValue();
    }

    public ArrayList<PrepaidEntry> parsePrepaids(JSONArray array){
        ArrayList<PrepaidEntry> prepaids = new ArrayList<>();
        // A null array, as when "BusinessPrepaids" is absent, yields an empty list rather than
        // null.
        for(int i = 0; array != null && i < array.length(); i++){
            PrepaidEntry entry = new PrepaidEntry();
            JSONObject prepaidObj = array.optJSONObject(i);
            entry.setType(prepaidObj.optString("Type"));
            entry.setBalance(prepaidObj.optInt("Balance"));
            entry.setExpiryDate(prepaidObj.optString("ExpiryDate"));

            prepaids.add(entry);
        }

        return prepaids;
    }

    public double toAmount(BusinessAccount business) {
        return business == null ? 0 : centsToDollars(business.getTotalBalance());
    }

    public String formatAsAt() {
        // Uses the device's current time, not any time from the JSON; Locale.US keeps the month
        // abbreviation in English on every device.
        return String.format("As at %s", new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US).format(new Date()));
    }
}
