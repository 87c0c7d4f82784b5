/*
 * Maps one flat gift card JSON object onto a GiftCardInfo for the brand plus a one-item
 * StoreLocation list for the card, both read from the same object. Values go into setters by
 * position rather than meaning: the brand image URL lands in the card balance, and the face and
 * cost values land in longitude and latitude, which GiftCardHelper reads back when filling the
 * success template. Missing keys fall back to empty strings, false, -1 or 0.0.
 */
package app.giftcard;

import app.giftcard.model.GiftCardInfo;
import app.giftcard.model.StoreLocation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftCardBrandParser extends GiftCardHelper {
    /**
     * Malformed text throws JSONException here; gcId is not read from the JSON but becomes the
     * image URL of the single StoreLocation.
     */
    public final GiftCardInfo parseGiftCard(String json, String gcId) throws JSONException {
        return buildGiftCardBrand(new JSONObject(json), gcId);
    }

    public final GiftCardInfo buildGiftCardBrand(JSONObject jsonObject, String str) {
        GiftCardInfo giftCardInfo;
        // A null or key-less object yields null rather than an empty GiftCardInfo, so callers must
        // check for it.
        if (jsonObject == null || jsonObject.length() <= 0) {
            giftCardInfo = null;
        } else {
            giftCardInfo = new GiftCardInfo();
            giftCardInfo.setCardType(jsonObject.optString("GiftCardBrandId", ""));
            giftCardInfo.setCardName(jsonObject.optString("GiftCardBrandName", ""));
            giftCardInfo.setCardBalance(jsonObject.optString("GiftCardBrandImageUrl", ""));
            giftCardInfo.setActive(jsonObject.optBoolean("IsValterixGiftCard", false));
            giftCardInfo.setPin(jsonObject.optString("GiftCardBrandDescriptor", ""));

            // With no fallback given, org.json returns an empty string for a missing key, matching
            // the other fields.
            giftCardInfo.setBarcode(jsonObject.optString("GiftCardIdGuid"));

            giftCardInfo.setStores(parseGiftCardItems(jsonObject, str));
        }
        return giftCardInfo;
    }


    /**
     * Always returns a list of exactly one StoreLocation; a missing GiftCardId gives -1 and
     * missing numeric fields give 0.0.
     */
    public final ArrayList<StoreLocation> parseGiftCardItems(JSONObject jsonObject, String str) {
        ArrayList<StoreLocation> arrayList = new ArrayList();
        StoreLocation storeLocation = new StoreLocation();
        storeLocation.setImageUrl(str);
        storeLocation.setStoreId(jsonObject.optLong("GiftCardId", -1L));
        storeLocation.setStoreName(jsonObject.optString("GiftCardTitle", ""));
        storeLocation.setLongitude(jsonObject.optDouble("FaceValue", 0.0d));
        storeLocation.setLatitude(jsonObject.optDouble("CostValue", 0.0d));
        storeLocation.setCity(jsonObject.optString("SuccessHtml", ""));
        storeLocation.setDistanceMiles(jsonObject.optDouble("DiscountPercentage", 0.0d));
        storeLocation.setRatingScore(jsonObject.optDouble("ValterixFeePercentage", 0.0d));
        storeLocation.setWalkingTimeMinutes(jsonObject.optDouble("FreeRibbonsInPercentage", 0.0d));
        storeLocation.setDrivingTimeMinutes(jsonObject.optDouble("FreeRibbonsMaxDiscountPercentage", 0.0d));
        storeLocation.setBoundsNorth(jsonObject.optDouble("PaidRibbonsMaxDiscountPercentage", 0.0d));
        storeLocation.setBoundsSouth(jsonObject.optDouble("PercentageDiscountAllowedForFreeValterixPrepaid", 0.0d));
        storeLocation.setBoundsEast(jsonObject.optDouble("PercentageDiscountAllowedForPaidValterixPrepaid", 0.0d));
        arrayList.add(storeLocation);
        return arrayList;
    }
}
