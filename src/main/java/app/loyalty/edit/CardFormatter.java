/*
 * Turns possibly missing LoyaltyCard fields into values the edit screen can show directly. Each
 * method returns an empty string, or a fixed color, when the card or the field is absent, so
 * callers never receive null from these getters.
 */
package app.loyalty.edit;

import app.giftcard.model.LoyaltyCard;
import app.parse.StringUtils;

public class CardFormatter {

	public int getCardColor(LoyaltyCard cardInfo) {
		// A null card gives the fixed value 0xffffff instead of the card's color.
		return cardInfo != null ? cardInfo.getColor() : 0xffffff;
	}

	public String getBarcode(LoyaltyCard cardInfo) {
		String barcode = "";
		if (cardInfo != null) {
			barcode = cardInfo.getBarcode();
			barcode = StringUtils.isBlank(barcode) ? "" : barcode;
		}
		return barcode;
	}

	public String getName(LoyaltyCard cardInfo) {
		String name = "";
		if (cardInfo != null) {
			name = cardInfo.getCardName();
			name = StringUtils.isBlank(name) ? "" : name;
		}
		return name;
	}
	public String getDescription(LoyaltyCard cardInfo){
		String desc = "";
		if (cardInfo != null) {
			desc = cardInfo.getDescription();
			// The literal text "null" also counts as empty here, but only in lower case: "null"
			// becomes an empty string and "NULL" is kept.
			desc = StringUtils.isBlank(desc) || "null".equals(desc) ? "" : desc;
		}
		return desc;		
	}
	/**
	 * This reads getBackImageUrl, and getBackImagePath below reads getFrontImageUrl.
	 */
	public String getFrontImagePath(LoyaltyCard cardInfo) {
		if (cardInfo == null || isEmptyPath(cardInfo.getBackImageUrl())) {
			return "";
		}
		return cardInfo.getBackImageUrl();
	}

	private boolean isEmptyPath(String backImageUrl) {
		// Null, an empty string or "null" in any case count as empty; a string of spaces does not.
		return backImageUrl==null || backImageUrl.length() == 0
				|| "null".equalsIgnoreCase(backImageUrl);
	}

	public String getBackImagePath(LoyaltyCard cardInfo) {
		if (cardInfo == null || isEmptyPath(cardInfo.getFrontImageUrl())) {
			return "";
		}
		return cardInfo.getFrontImageUrl();
	}

	public boolean hasText(String name) {
		return !StringUtils.isBlank(name);
	}

	public String getDeleteMessage() {
		return "Are you sure you want to remove this card?";
	}

}
