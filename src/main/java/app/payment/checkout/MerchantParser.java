/*
 * Turns checkout and business responses into model objects: PaymentResult, LoyaltySettings and
 * RewardConfig. It also answers yes/no questions about a business. Each parser starts from a fresh
 * default model and copies fields with org.json opt getters, so a missing key becomes 0, an empty
 * string, NaN or a given default rather than an exception. Only parseRewardConfig lets a
 * JSONException escape. findMyPlace and isBusinessInMyPlaces scan the same place list with the
 * same case-insensitive id match, parseRewardConfig hands each ribbon entry to applyRibbonsConfig,
 * and centsToDollars relies on roundToCents. The only state is the jsonParser field, used by
 * parsePaymentResultText and parseBusinessDetails.
 */
package app.payment.checkout;

import com.valterix.valterix.activities.MainScreenActivity;

import app.giftcard.model.LoyaltySettings;
import app.parse.JsonResponseParser;
import app.util.StringConstants;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParsePosition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MerchantParser {

    /**
     * Reused across calls by parsePaymentResultText and parseBusinessDetails. The other parsing
     * methods build their own JsonResponseParser per call.
     */
    public final JsonResponseParser jsonParser = new JsonResponseParser();

    /**
     * Copies four fields from an already parsed response. A null response returns amount and
     * surcharge 0 with both ids null. A non-null response missing a key gives 0 or an empty string
     * instead, so an absent id may reach callers as either null or "". The transaction id is read
     * under paymentTypeIdKey.
     */
    public final PaymentResult parsePaymentResult(JSONObject jsonResponse) {
        PaymentResult paymentResult = new PaymentResult();
        if (jsonResponse != null) {
            paymentResult.setAmount(jsonResponse.optInt(StringConstants.amountKey));
            paymentResult.setSurcharge(jsonResponse.optInt(StringConstants.surchargeKey));
            paymentResult.setBusinessId(jsonResponse.optString(StringConstants.businessIdKey));
            paymentResult.setTransactionId(jsonResponse.optString(StringConstants.paymentTypeIdKey));
        }
        return paymentResult;
    }

    /**
     * Same shape as parsePaymentResult, but reads the object under "result" with literal keys. Text
     * that is not a JSON object, or a missing or empty "result", leaves every default in place.
     */
    public final PaymentResult parsePaymentResultText(String responseText) {
        JSONObject response = this.jsonParser.parseJsonObject(responseText);
        JSONObject jsonObject = response == null ? null : response.optJSONObject("result");
        PaymentResult paymentResult = new PaymentResult();
        // An empty result object counts as missing, so the ids stay null here rather than becoming
        // empty strings as they would from optString.
        if (jsonObject != null && jsonObject.length() > 0) {
            paymentResult.setAmount(jsonObject.optInt("Amount"));
            paymentResult.setSurcharge(jsonObject.optInt("Surcharge"));
            paymentResult.setBusinessId(jsonObject.optString("BusinessId"));
            paymentResult.setTransactionId(jsonObject.optString("TransactionId"));
        }
        return paymentResult;
    }

    /**
     * Returns the first entry whose business id passes the StringsKt.equals check against businessId. Later
     * duplicates are ignored. An empty list string, an unparseable list or no match all return a
     * blank LoyaltySettings, so callers cannot tell "not found" from the result alone.
     * isBusinessInMyPlaces answers that question.
     */
    public final LoyaltySettings findMyPlace(String myPlacesList, String businessId) {
        // Kotlin non-null checks: passing null for either argument throws before any parsing.
        Intrinsics.checkParameterIsNotNull(myPlacesList, "myPlacesList");
        Intrinsics.checkParameterIsNotNull(businessId, "businessId");
        LoyaltySettings place = new LoyaltySettings();
        // Exact comparison with the empty string, so whitespace-only text still goes on to the
        // parser.
        if (myPlacesList.equals("")) {
            return place;
        }
        JSONArray myPlacesArray = new JsonResponseParser().parseJsonArray(myPlacesList);
        if (myPlacesArray != null) {
            int index = 0;
            // Guards the loop below, which reads index 0 before it tests bounds. Without this
            // check an empty array would be read past its end.
            if (myPlacesArray.length() > 0) {
                while (true) {
                    JSONObject currentPlaceObject = myPlacesArray.optJSONObject(index);
                    // The third argument is ignoreCase true, so an id differing only in letter
                    // case still matches.
                    if (StringsKt.equals(currentPlaceObject.optString(MainScreenActivity.businessIdKey), businessId, true)) {
                        // Keys map onto setters with other names: idKey to timestamp,
                        // iconFileNameKey to subtitle, establishmentNameKey to title and
                        // FullAddress to iconUrl. Unlike parseBusinessDetails, this never sets
                        // name.
                        place.setTimestamp(currentPlaceObject.optLong(MainScreenActivity.idKey));
                        place.setSubtitle(currentPlaceObject.optString(MainScreenActivity.iconFileNameKey));
                        place.setTitle(currentPlaceObject.optString(StringConstants.establishmentNameKey));
                        place.setIconUrl(currentPlaceObject.optString("FullAddress"));
                        return place;
                    }
                    ++index;
                    // Bounds test comes after the increment. With 3 entries and no match, index
                    // reaches 3 after the third miss and the blank place is returned.
                    if (myPlacesArray.length() <= index) {
                        return place;
                    }
                }
            }
        }
        return place;
    }

    /**
     * Builds a LoyaltySettings from a business details response. BusinessId goes to name,
     * MerchantIconURL to subtitle and BusinessName to title. A one-line address assembled from
     * AddressFields goes to iconUrl. When parseJsonObject gives null, nothing is set.
     */
    public final LoyaltySettings parseBusinessDetails(String responseText) {
        LoyaltySettings place = new LoyaltySettings();
        JSONObject jsonObject = this.jsonParser.parseJsonObject(responseText);
        if (jsonObject != null) {
            place.setName(jsonObject.optString("BusinessId"));
            place.setSubtitle(jsonObject.optString("MerchantIconURL"));
            place.setTitle(jsonObject.optString("BusinessName"));
            // Read as text with an empty default. Whether the value is a nested object or a string
            // holding JSON, optString yields text that is reparsed below. An empty value skips the
            // address entirely and leaves iconUrl unset.
            String addressFields = jsonObject.optString("AddressFields", "");
            Intrinsics.checkExpressionValueIsNotNull(addressFields, "addressFields");
            if (addressFields.length() > 0) {
                // A JSONException from malformed AddressFields is caught and printed. Name,
                // subtitle and title are already set by then, but iconUrl is not.
                try {
                    JSONObject addressFieldJsonObject = new JSONObject(addressFields);
                    // Parts join in a fixed order: street name, street number, suburb, post code,
                    // state, each after a single space except the street name. Example: StreetName
                    // "Main St", StreetNumber "12", no Suburb, PostCode " 2000 " and State "NSW"
                    // build "Main St 12 2000 NSW".
                    StringBuilder stringBuilder = new StringBuilder();
                    // isNull is true both for an absent key and for a JSON null value, so either
                    // one skips this part.
                    if (!addressFieldJsonObject.isNull("StreetName")) {
                        String streetName = addressFieldJsonObject.optString("StreetName");
                        Intrinsics.checkExpressionValueIsNotNull(streetName, "addressFieldJsonObject.optString(\"StreetName\")");
                        // Trim characters up to ' ' from both ends
                        int start = 0;
                        int end = streetName.length() - 1;
                        boolean startFound = false;
                        // Two-phase scan: start moves right over chars at or below ' ' until a
                        // non-blank is found, then end moves left the same way. For "  ab " start
                        // stops at 2 and end at 3, giving "ab". An empty or all-blank string ends
                        // with start one past end, so the subsequence is empty.
                        while (start <= end) {
                            boolean isBlank = streetName.charAt(!startFound ? start : end) <= ' ';
                            if (!startFound) {
                                if (!isBlank) {
                                    startFound = true;
                                } else {
                                    start++;
                                }
                            } else {
                                if (!isBlank) {
                                    break;
                                }
                                end--;
                            }
                        }
                        // A part is added only if it is non-blank after trimming and fails the
                        // StringsKt.equals check against "null". The untrimmed value is what gets appended,
                        // so its edge blanks stay in the builder.
                        if ((streetName.subSequence(start, end + 1).toString()).length() > 0) {
                            String rawStreetName = addressFieldJsonObject.optString("StreetName");
                            if (!StringsKt.equals(rawStreetName, "null", true)) {
                                stringBuilder.append(addressFieldJsonObject.optString("StreetName"));
                            }
                        }
                    }

                    // The street number is prefixed with a space even when no street name was
                    // appended. The final trim below removes that leading space.
                    if (!addressFieldJsonObject.isNull("StreetNumber")) {
                        String streetNumber = addressFieldJsonObject.optString("StreetNumber");
                        Intrinsics.checkExpressionValueIsNotNull(streetNumber, "addressFieldJsonObject.optString(\"StreetNumber\")");
                        int start = 0;
                        int end = streetNumber.length() - 1;
                        boolean startFound = false;
                        while (start <= end) {
                            boolean isBlank = streetNumber.charAt(!startFound ? start : end) <= ' ';
                            if (!startFound) {
                                if (!isBlank) {
                                    startFound = true;
                                } else {
                                    start++;
                                }
                            } else {
                                if (!isBlank) {
                                    break;
                                }
                                end--;
                            }
                        }
                        if ((streetNumber.subSequence(start, end + 1).toString()).length() > 0) {
                            String rawStreetNumber = addressFieldJsonObject.optString("StreetNumber");
                            if (!StringsKt.equals(rawStreetNumber, "null", true)) {
                                stringBuilder.append(" ");
                                stringBuilder.append(addressFieldJsonObject.optString("StreetNumber"));
                            }
                        }
                    }

                    // Like the street parts, the suburb is appended untrimmed, so its own edge
                    // blanks can leave runs of spaces inside the result.
                    if (!addressFieldJsonObject.isNull("Suburb")) {
                        String suburb = addressFieldJsonObject.optString("Suburb");
                        Intrinsics.checkExpressionValueIsNotNull(suburb, "addressFieldJsonObject.optString(\"Suburb\")");
                        int start = 0;
                        int end = suburb.length() - 1;
                        boolean startFound = false;
                        while (start <= end) {
                            boolean isBlank = suburb.charAt(!startFound ? start : end) <= ' ';
                            if (!startFound) {
                                if (!isBlank) {
                                    startFound = true;
                                } else {
                                    start++;
                                }
                            } else {
                                if (!isBlank) {
                                    break;
                                }
                                end--;
                            }
                        }
                        if ((suburb.subSequence(start, end + 1).toString()).length() > 0) {
                            String rawSuburb = addressFieldJsonObject.optString("Suburb");
                            if (!StringsKt.equals(rawSuburb, "null", true)) {
                                stringBuilder.append(" ");
                                stringBuilder.append(addressFieldJsonObject.optString("Suburb"));
                            }
                        }
                    }

                    // Post code and state pass the same checks as the parts above, but their value
                    // is then trimmed again and only the trimmed text is appended.
                    if (!addressFieldJsonObject.isNull("PostCode")) {
                        String postCode = addressFieldJsonObject.optString("PostCode");
                        Intrinsics.checkExpressionValueIsNotNull(postCode, "addressFieldJsonObject.optString(\"PostCode\")");
                        int start = 0;
                        int end = postCode.length() - 1;
                        boolean startFound = false;
                        while (start <= end) {
                            boolean isBlank = postCode.charAt(!startFound ? start : end) <= ' ';
                            if (!startFound) {
                                if (!isBlank) {
                                    startFound = true;
                                } else {
                                    start++;
                                }
                            } else {
                                if (!isBlank) {
                                    break;
                                }
                                end--;
                            }
                        }
                        if ((postCode.subSequence(start, end + 1).toString()).length() > 0) {
                            String rawPostCode = addressFieldJsonObject.optString("PostCode");
                            if (!StringsKt.equals(rawPostCode, "null", true)) {
                                stringBuilder.append(" ");
                                // Trimmed separately from the check above; for " 2000 " this
                                // appends "2000" after the separating space.
                                String postCodeValue = addressFieldJsonObject.optString("PostCode");
                                Intrinsics.checkExpressionValueIsNotNull(postCodeValue, "addressFieldJsonObject.optString(\"PostCode\")");
                                int valueStart = 0;
                                int valueEnd = postCodeValue.length() - 1;
                                boolean valueStartFound = false;
                                while (valueStart <= valueEnd) {
                                    boolean isBlank = postCodeValue.charAt(
                                            !valueStartFound ? valueStart : valueEnd) <= ' ';
                                    if (!valueStartFound) {
                                        if (!isBlank) {
                                            valueStartFound = true;
                                        } else {
                                            valueStart++;
                                        }
                                    } else {
                                        if (!isBlank) {
                                            break;
                                        }
                                        valueEnd--;
                                    }
                                }

                                stringBuilder.append(postCodeValue.subSequence(valueStart, valueEnd + 1).toString());
                            }
                        }
                    }

                    // Same check-then-trim path as the post code.
                    if (!addressFieldJsonObject.isNull("State")) {
                        String state = addressFieldJsonObject.optString("State");
                        Intrinsics.checkExpressionValueIsNotNull(state, "addressFieldJsonObject.optString(\"State\")");
                        int start = 0;
                        int end = state.length() - 1;
                        boolean startFound = false;
                        while (start <= end) {
                            boolean isBlank = state.charAt(!startFound ? start : end) <= ' ';
                            if (!startFound) {
                                if (!isBlank) {
                                    startFound = true;
                                } else {
                                    start++;
                                }
                            } else {
                                if (!isBlank) {
                                    break;
                                }
                                end--;
                            }
                        }
                        if ((state.subSequence(start, end + 1).toString()).length() > 0) {
                            String rawState = addressFieldJsonObject.optString("State");
                            if (!StringsKt.equals(rawState, "null", true)) {
                                stringBuilder.append(" ");
                                String stateValue = addressFieldJsonObject.optString("State");
                                Intrinsics.checkExpressionValueIsNotNull(stateValue, "addressFieldJsonObject.optString(\"State\")");
                                int valueStart = 0;
                                int valueEnd = stateValue.length() - 1;
                                boolean valueStartFound = false;
                                while (valueStart <= valueEnd) {
                                    boolean isBlank = stateValue.charAt(
                                            !valueStartFound ? valueStart : valueEnd) <= ' ';
                                    if (!valueStartFound) {
                                        if (!isBlank) {
                                            valueStartFound = true;
                                        } else {
                                            valueStart++;
                                        }
                                    } else {
                                        if (!isBlank) {
                                            break;
                                        }
                                        valueEnd--;
                                    }
                                }

                                stringBuilder.append(stateValue.subSequence(valueStart, valueEnd + 1).toString());
                            }
                        }
                    }

                    // The final trim drops the leading space left when earlier parts were skipped,
                    // plus any outer blanks of untrimmed parts. With only Suburb " Town" present,
                    // the builder holds "  Town" and iconUrl becomes "Town"; with no parts,
                    // iconUrl is "".
                    CharSequence address = stringBuilder.toString();
                    Intrinsics.checkExpressionValueIsNotNull(address, "stringBuilder.toString()");
                    int start = 0;
                    int end = address.length() - 1;
                    boolean startFound = false;
                    while (start <= end) {
                        boolean isBlank = address.charAt(!startFound ? start : end) <= ' ';
                        if (!startFound) {
                            if (!isBlank) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else {
                            if (!isBlank) {
                                break;
                            }
                            end--;
                        }
                    }
                    place.setIconUrl(address.subSequence(start, end + 1).toString());
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }

        return place;
    }

    /**
     * The int is widened to double before multiplying, so no int overflow occurs. Rounding half up
     * to two places then returns 1999 as 19.99, even if the double product is not exact.
     */
    public final double centsToDollars(int cents) {
        return this.roundToCents(cents * 0.01D);
    }

    /**
     * Stores one rate chosen by RibbonsType, compared case-sensitively against five values. An
     * entry with IncludeInPendingTransaction false is skipped, and a missing flag counts as true.
     * An unknown or missing type leaves rates untouched. Paid reads PaidRibbonsInPercentage while
     * the other four read PercentageOfRibbons; a missing percentage stores NaN, the optDouble
     * default. Since parseRewardConfig calls this per entry, a later entry of the same type
     * overwrites an earlier one.
     */
    public final void applyRibbonsConfig(JSONObject itemObject, RibbonRates rates) {
        if (Intrinsics.areEqual(itemObject.optString("RibbonsType"), "Free")
                && itemObject.optBoolean("IncludeInPendingTransaction", true)) {
            rates.setFreeRibbonsPercentage(itemObject.optDouble("PercentageOfRibbons"));
        } else if (Intrinsics.areEqual(itemObject.optString("RibbonsType"), "Paid")
                && itemObject.optBoolean("IncludeInPendingTransaction", true)) {
            rates.setPaidRibbonsPercentage(itemObject.optDouble("PaidRibbonsInPercentage"));
        } else if (Intrinsics.areEqual(itemObject.optString("RibbonsType"), "Valterix")
                && itemObject.optBoolean("IncludeInPendingTransaction", true)) {
            rates.setValterixRibbonsPercentage(itemObject.optDouble("PercentageOfRibbons"));
        } else if (Intrinsics.areEqual(itemObject.optString("RibbonsType"), "BusinessPaid")
                && itemObject.optBoolean("IncludeInPendingTransaction", true)) {
            rates.setBusinessPaidRibbonsPercentage(itemObject.optDouble("PercentageOfRibbons"));
        } else if (Intrinsics.areEqual(itemObject.optString("RibbonsType"), "BusinessFree")
                && itemObject.optBoolean("IncludeInPendingTransaction", true)) {
            rates.setBusinessFreeRibbonsPercentage(itemObject.optDouble("PercentageOfRibbons"));
        }

    }

    /**
     * Fills a RewardConfig section by section, and each absent section leaves its fields at their
     * defaults. A null parse result returns the all-default config with an empty business id. Only
     * the Incentives step can throw: non-empty Incentives text that is not a JSON object raises
     * JSONException to the caller.
     */
    public final RewardConfig parseRewardConfig(String jsonResponse) throws JSONException {
        RewardConfig rewardConfig = new RewardConfig();
        JSONObject jsonObject = new JsonResponseParser().parseJsonObject(jsonResponse);
        if (jsonObject != null) {
            String businessId = jsonObject.optString("BusinessId");
            Intrinsics.checkExpressionValueIsNotNull(businessId, "jsonObject.optString(\"BusinessId\")");
            rewardConfig.setBusinessId(businessId);
            JSONArray earnRibbonConfig = jsonObject.optJSONArray("EarnRibbonsConfig");
            if (earnRibbonConfig != null) {
                for (int index = 0; index < earnRibbonConfig.length(); ++index) {
                    JSONObject ribbonConfig = earnRibbonConfig.optJSONObject(index);
                    // Every element must be an object. optJSONObject gives null for anything else,
                    // and this check then throws, aborting the whole parse.
                    Intrinsics.checkExpressionValueIsNotNull(ribbonConfig, "earnRibbonConfig.optJSONObject(index)");
                    // RewardConfig is passed as the RibbonRates that applyRibbonsConfig writes
                    // into.
                    applyRibbonsConfig(ribbonConfig, rewardConfig);
                }
            }

            JSONObject configObject = jsonObject.optJSONObject("SpendValterixPrepaidConfig");
            if (configObject != null) {
                // Both Valterix discounts take the same JSON value.
                rewardConfig.setValterixPrepaidDiscount(
                        configObject.optDouble("PercentageDiscountAllowedForValterixPrepaid"));
                rewardConfig.setValterixSpendDiscount(
                        configObject.optDouble("PercentageDiscountAllowedForValterixPrepaid"));
            }

            configObject = jsonObject.optJSONObject("SpendBusinessPrepaidConfig");
            if (configObject != null) {
                rewardConfig.setBusinessPrepaidDiscount(
                        configObject.optDouble("PercentageDiscountAllowedForBusinessPrepaid"));
            }

            JSONArray prepaidRewards = jsonObject.optJSONArray("BusinessPrepaidRewards");
            if (prepaidRewards != null ? prepaidRewards.length() > 0 : false) {
                // Only the first prepaid reward is read and further entries are ignored. Its
                // Threshold goes to prepaidThreshold on RewardConfig, not to rewardThreshold.
                configObject = prepaidRewards.optJSONObject(0);
                if (configObject != null ? configObject.length() > 0 : false) {
                    rewardConfig.setPrepaidRewardAmount(configObject.optInt("Amount"));
                    rewardConfig.setPrepaidThreshold(configObject.optInt("Threshold"));
                }
            }

            // A missing Incentives gives "" and skips this block. A nested object is read as its
            // text and then reparsed by the JSONObject constructor.
            String incentives = jsonObject.optString("Incentives");
            Intrinsics.checkExpressionValueIsNotNull(incentives, "incentives");
            if (incentives.length() > 0) {
                JSONObject jsonObjectIncentives = new JSONObject(incentives);
                if (jsonObjectIncentives.length() > 0) {
                    // Missing key gives "", which is stored as the marketing panel id.
                    String marketingPanelId = jsonObjectIncentives.optString("MarketingDalroRiaId");
                    Intrinsics.checkExpressionValueIsNotNull(marketingPanelId,
                            "jsonObjectIncentives.optString(\"MarketingDalroRiaId\")");
                    rewardConfig.setMarketingPanelId(marketingPanelId);
                }
            }
        }

        return rewardConfig;
    }

    /**
     * Returns true at the first entry passing the same StringsKt.equals check as findMyPlace. Returns false
     * for an empty string, an unparseable or empty array, or no match.
     */
    public final boolean isBusinessInMyPlaces(String myPlacesResult, String businessId) {
        Intrinsics.checkParameterIsNotNull(myPlacesResult, "myPlacesResult");
        Intrinsics.checkParameterIsNotNull(businessId, "businessId");
        if (!myPlacesResult.equals("")) {
            JSONArray myPlacesArray = new JsonResponseParser().parseJsonArray(myPlacesResult);
            if (myPlacesArray != null) {
                int index = 0;
                if (myPlacesArray.length() > 0) {
                    while (true) {
                        JSONObject currentPlaceObject = myPlacesArray.optJSONObject(index);
                        if (StringsKt.equals(currentPlaceObject.optString(MainScreenActivity.businessIdKey), businessId, true)) {
                            // A match breaks out to the true return below; otherwise the loop ends
                            // only through the false return after the last index.
                            break;
                        }

                        ++index;
                        if (myPlacesArray.length() <= index) {
                            return false;
                        }
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only an explicit IsOnline false counts as offline. A null parse result or a missing flag is
     * treated as online. Example: {"IsOnline":false} returns true, while {} returns false.
     */
    public final boolean isBusinessOffline(String jsonObject) {
        JSONObject businessObject = (new JsonResponseParser()).parseJsonObject(jsonObject);
        return !(businessObject != null ? businessObject.optBoolean("IsOnline", true) : true);
    }

    /**
     * Rounds half up to two places by formatting and then reparsing; for example, 0.125 becomes
     * 0.13. The text is parsed back with the same format, so any locale's separator reads.
     */
    public final double roundToCents(double number) {
        DecimalFormat currencyFormat = new DecimalFormat("0.00");
        // Parsing into BigDecimal keeps the two-place text exact until the single doubleValue
        // conversion.
        currencyFormat.setParseBigDecimal(true);
        // Replaces DecimalFormat's default HALF_EVEN, under which a tie such as 0.125 would round
        // to the even digit, giving 0.12.
        currencyFormat.setRoundingMode(RoundingMode.HALF_UP);
        return currencyFormat.parse(currencyFormat.format(number), new ParsePosition(0)).doubleValue();
    }
}
