/*
 * Reads display values from a LoyaltyCard with fallbacks: most accessors give "" for missing text,
 * and getColor gives 0xFFFFFF when there is no card. It also checks a user's gift cards for an
 * offer with balance. Two blank tests are used here. One is StringUtils.isBlank, and the other is
 * the local isBlank, which also treats the text "null", in any case, as blank.
 */
package app.card.detail;

import app.giftcard.model.CardDetail;
import app.giftcard.model.LoyaltyCard;
import app.parse.StringUtils;
import app.util.UiUtils;

import java.util.ArrayList;

public class CardFieldReader {

    public CardFieldReader(){
    }

    /**
     * Without a card the color is 0xFFFFFF, and a card's own color is returned as it is.
     */
    public int getColor(LoyaltyCard card){
        int color = 0xFFFFFF;

        if (card != null){
            color = card.getColor();
        }

        return color;
    }

    public String getBarcode(LoyaltyCard card){
        String barcode = "";

        if (card != null) {
            String c = card.getBarcode();

            if (!StringUtils.isBlank(c)){
                barcode = c;
            }
        }

        return barcode;
    }

    /**
     * Unlike getBarcode, the result goes through UiUtils.stripNonAlphanumeric whenever a card is
     * given, even when the barcode fell back to "".
     */
    public String getFormattedBarcode(LoyaltyCard card){
        String barcode = "";

        if (card != null) {
            if (!StringUtils.isBlank(card.getBarcode())){
                barcode = card.getBarcode();
            }

            barcode = UiUtils.stripNonAlphanumeric(barcode);
        }

        return barcode;
    }

    /**
     * The caller must pass a non-null card, since only the URL field is checked with isBlank.
     */
    public String getLogoUrl(LoyaltyCard card) {
        return isBlank(card.getLogoImageUrl()) ? "" : card.getLogoImageUrl();
    }

    public String getBrandName(LoyaltyCard card) {
        return isBlank(card.getCardType()) ? "" : card.getCardType();
    }

    /**
     * Returns the description field. Besides StringUtils.isBlank, only the exact lowercase "null"
     * is rejected here.
     */
    public String getWebUrl(LoyaltyCard card){
        String url = "";

        if (card != null){
            String c = card.getDescription();

            if (!StringUtils.isBlank(c) && !"null".equals(c)){
                url = c;
            }
        }

        return url;
    }

    public String getTitle(LoyaltyCard card) {
        String title = "";

        if (card != null){
            String c = card.getCardName();

            if (!StringUtils.isBlank(c)){
                title = c;
            }
        }

        return title;
    }

    /**
     * Returns the back image URL field, or "" when there is no card or the field is blank by
     * isBlank.
     */
    public String getMessage(LoyaltyCard card) {
        if(card != null && !isBlank(card.getBackImageUrl())){
            return card.getBackImageUrl();
        } else {
            return "";
        }
    }

    /**
     * Returns the front image URL field, with the same fallback rules as getMessage.
     */
    public String getFooterUrl(LoyaltyCard card) {
        if(card != null && !isBlank(card.getFrontImageUrl())) {
            return card.getFrontImageUrl();
        } else {
            return "";
        }
    }

    /**
     * Examples: null, "", "   " and "NULL" are blank. " null " is not, because the "null" test
     * uses the untrimmed text.
     */
    public boolean isBlank(String str){
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str);
    }

    /**
     * Case-insensitive match against "external_webview", and a null display type gives false.
     */
    public boolean isExternalWebview(String displayType) {
        return "external_webview".equalsIgnoreCase(displayType);
    }

    /**
     * Example: merchant "Brand" matches a stored card named "BRAND" with balance 5, but not one
     * with balance 0. A null list or a null name gives false.
     */
    public boolean hasActiveOffer(String merchantName, ArrayList<CardDetail> userGiftCards){

        if (userGiftCards != null && merchantName != null){
            for (CardDetail card : userGiftCards) {
                if (card.getBrandName().equalsIgnoreCase(merchantName) && card.getBalance() > 0) {
                    return true;
                }
            }
        }

        return false;
    }
}
