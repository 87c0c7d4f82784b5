/*
 * Helpers for the gift card flow: two-decimal money rounding through a shared DecimalFormat,
 * integer rate arithmetic that avoids division by zero, reading Message, ScreenRedirect or Title
 * from a JSON response body, and filling a success HTML template. buildSuccessMessage combines
 * them, deriving ribbons used and amount saved with the rate helpers and substituting these, the
 * StoreLocation values and the stored ribbon balance into placeholders.
 */
package app.giftcard;

import app.giftcard.model.ScanInfo;
import app.giftcard.model.StoreLocation;
import app.util.PreferencesStore;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParsePosition;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardHelper {
    public DecimalFormat formatter = new DecimalFormat("0.00");

    public GiftCardHelper() {
        formatter.setParseBigDecimal(true);
        formatter.setRoundingMode(RoundingMode.HALF_UP);
    }

    public double roundToCents(double value) {
        // Formats to two decimals and parses the text back, so 1.006 becomes "1.01" and then 1.01;
        // this relies on the HALF_UP and BigDecimal settings made in the constructor.
        return formatter.parse(formatter.format(value), new ParsePosition(0)).doubleValue();
    }

    public int toCents(double value) {
        // Rounding before the cast keeps binary error from dropping a cent: 0.29 * 100 is
        // 28.999999999999996, which formats as "29.00" and gives 29, where a plain cast would give
        // 28.
        return (int) roundToCents(value * 100);
    }

    public final int safeDivide(int dividend, int divisor) {
        if (divisor == 0) return 0;
        return dividend / divisor;
    }

    public int divideByRate(int value, int numerator, int denominator) {
        // The ratio is denominator / numerator, so divideByRate(1500, 2, 10) divides by 5 and
        // returns 300; a zero numerator makes the ratio -1 and negates the value.
        return safeDivide(value, safeRatio(numerator, denominator));
    }

    public String parseErrorMessage(String raw) {
        String message = "Currently unavailable, please try again tomorrow.";
        String json = null;
        try {
            if (raw != null) {
                json = new JSONObject(raw).optString("Message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Falls back to the fixed text when raw is null, is not valid JSON (logged and ignored),
        // or Message is missing, blank or the literal "null"; parseScreenRedirect and parseTitle
        // apply the same checks but return null instead.
        if (json != null && !json.trim().equalsIgnoreCase("") && !json.trim().equalsIgnoreCase("null")) {
            message = json;
        }
        return message;
    }

    public String parseScreenRedirect(String raw) {
        String redirect = null;
        String json = null;
        try {
            if (raw != null) {
                json = new JSONObject(raw).optString("ScreenRedirect");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null && !json.trim().equalsIgnoreCase("") && !json.trim().equalsIgnoreCase("null")) {
            redirect = json;
        }
        return redirect;
    }

    public String parseTitle(String raw) {
        String message = null;
        String json = null;
        try {
            if (raw != null) {
                json = new JSONObject(raw).optString("Title");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null && !json.trim().equalsIgnoreCase("") && !json.trim().equalsIgnoreCase("null")) {
            message = json;
        }
        return message;
    }

    // Returns -1 when the first argument is zero
    public final int safeRatio(int denominator, int divisor) {
        if (denominator == 0) return -1;
        // The first parameter is the divisor: safeRatio(2, 10) is 10 / 2 = 5, and safeRatio(3, 10)
        // truncates to 3.
        return divisor / denominator;
    }

    public int multiplyByRate(int value, int numerator, int denominator) {
        return value * safeRatio(numerator, denominator);
    }

    public final String replaceToken(String template, String token, String replacement) {
        return template.replace(token, replacement);
    }

    public String buildSuccessMessage(String successHtml, int openingBalance, int ribbonsEarned, ScanInfo scanInfo, DecimalFormat formatterRibbons, DecimalFormat formatterDecimal, StoreLocation giftCard, int totalFaceVal, int quantity) {
        int ribbonsRate = 0;
        int annualFee = 0;
        int amountSaved = 0;
        if (scanInfo != null) {
            ribbonsRate = scanInfo.getAmount();
            amountSaved = scanInfo.getMaxAmount();
            annualFee = scanInfo.getMinAmount();
        }

        // The template may hold two variants separated by "^^^^^"; the second one is used when openingBalance > 0
        String[] parts = successHtml.split("\\^\\^\\^\\^\\^");
        // With no separator, or nothing after it, split returns one element and the whole template
        // is used.
        String html = (parts.length > 1 && openingBalance > 0) ? parts[1] : parts[0];
        BigDecimal b1 = new BigDecimal("0.01");
        // With amount 2, maxAmount 10 and openingBalance 300 the ratio is 5 and ribbonsUsed is
        // 1500; the next line divides back to 300 for the saved amount. A null scanInfo leaves all
        // three values at 0.
        int ribbonsUsed = multiplyByRate(openingBalance, ribbonsRate, amountSaved);
        amountSaved = divideByRate(ribbonsUsed, ribbonsRate, amountSaved);
        html = replaceToken(html, "${RIBBONSEARNED}", formatterRibbons.format(ribbonsEarned));
        // Integer cents become currency through BigDecimal 0.01, so 300 becomes 3.0 before
        // formatting.
        html = replaceToken(html, "${AMOUNTSAVED}", formatterDecimal.format(new BigDecimal(String.valueOf(amountSaved)).multiply(b1).doubleValue()));
        html = replaceToken(html, "${QUANTITY}", "" + quantity);
        html = replaceToken(html, "${ITEMTITLE}", giftCard.getStoreName());
        html = replaceToken(html, "${ITEMFACEVAL}", formatterDecimal.format(giftCard.getLongitude()));
        html = replaceToken(html, "${ITEMCOSTVAL}", formatterDecimal.format(giftCard.getLatitude()));
        html = replaceToken(html, "${RIBBONSUSED}", formatterRibbons.format(ribbonsUsed));
        // The stored count is stripped of every non-digit ("1,250" becomes 1250) and parsed, so a
        // value with no digits makes parseInt throw NumberFormatException. The balance subtracts
        // openingBalance when ribbons are spent and otherwise adds annualFee.
        if (openingBalance > 0) {
            html = replaceToken(html, "${RIBBONSBALANCE}", formatterRibbons.format(Integer.parseInt(PreferencesStore.getRibbonsCount().replaceAll("\\D", "")) - openingBalance));
        } else {
            html = replaceToken(html, "${RIBBONSBALANCE}", formatterRibbons.format(Integer.parseInt(PreferencesStore.getRibbonsCount().replaceAll("\\D", "")) + annualFee));
        }
        html = replaceToken(html, "${AMOUNTSPENT}", formatterDecimal.format(new BigDecimal(String.valueOf(totalFaceVal)).multiply(b1).doubleValue()));
        return html;
    }
}
