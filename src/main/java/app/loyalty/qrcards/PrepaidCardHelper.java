/*
 * Answers lookups over locally stored wallet data: gift cards, saved loyalty cards, loyalty card
 * types and business prepaid accounts, read from PreferencesStore or shared preferences without
 * network calls. The indexOf methods return prepaid pager positions rather than list indexes,
 * shifting hits to match the order PrepaidPagerAdapter.setCards builds. Each has/is method turns
 * one of them into a found test. Name lookups first copy card-type descriptors onto the saved
 * cards through a static cache built on first use, and isDueForRefresh compares the stored
 * last-update time with now.
 */
package app.loyalty.qrcards;

import android.util.SparseArray;

import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.business.prepaid.BusinessAccount;
import app.business.prepaid.BusinessParser;
import app.db.DatabaseDao;
import app.giftcard.model.CardDetail;
import app.giftcard.model.LoyaltyCard;
import app.util.MessageUtils;
import app.util.PreferencesStore;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lookup helpers for the user's prepaid cards and saved loyalty cards
 */

public class PrepaidCardHelper {

	/**
	 * Static, so one map built at first use serves every instance, and types stored later are not
	 * picked up while it is non-null. Keys are card type ids and values are the JSON of each type.
	 */
	public static HashMap<String, String> nameCache;

	public boolean isAtLeast(long value, long threshold) {
		return value >= threshold;
	}

	/**
	 * Overwrites each card's descriptor in place with its type's descriptor. Cards whose type id
	 * has no entry keep theirs, and a type whose JSON fails to parse is logged and skipped.
	 */
	public void applyCachedNames(List<LoyaltyCard> allCards) {
		if (nameCache == null)
			nameCache = buildNameMap();

		for (LoyaltyCard card : allCards) {
			try {
				String name = nameCache.get(card.getCardTypeId());
				if (name != null)
					card.setDescriptor(LoyaltyCard.fromJsonString(name).getDescriptor());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public HashMap<String, String> buildNameMap() {
		HashMap<String, String> map = new HashMap<>();
		List<LoyaltyCard> loyaltyCardTypes = PreferencesStore.getLoyaltyCardTypes();
		for (LoyaltyCard card : loyaltyCardTypes) {
			try {
				// If two types share an id, the later one replaces the earlier.
				map.put(card.getCardTypeId(), card.toJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	public boolean hasCardWithCode(String code) {
		// A miss returns -2, or -1 with the valterixPay page, so >= 0 is exactly a hit.
		return indexOfCardByCode(code) >= 0;
	}

	public int indexOfCardByNumber(String cardNumber) {
		List<CardDetail> userGiftCards = PreferencesStore.getUserGiftCards();
		// A miss starts at -2 so it stays negative even after the +1 below. A hit at 0 with the
		// valterixPay page shown gives pager index 1.
		int index = -2;
		for (int i = 0; i < userGiftCards.size(); i++) {
			CardDetail card = userGiftCards.get(i);
			if (("" + card.getCardNumber()).equals(cardNumber)) {
				index = i;
				break;
			}
		}

		// Account for the weird valterixPay card...
		if (ValterixApplication.sessionManager.getBoolean("capp-enable-valterix-prepaid")
				|| (PreferencesStore.getValterixGCBalance() > 0 &&
				!ValterixApplication.sessionManager.getBoolean("capp-hide-valterix-prepaid-card", true)))
			index++;

		return index;
	}

	/**
	 * Same shape as indexOfCardByNumber but compares the card code ignoring case; a null code is
	 * compared as the text "null".
	 */
	public int indexOfCardByCode(String code) {
		List<CardDetail> userGiftCards = PreferencesStore.getUserGiftCards();
		int index = -2;
		for (int i = 0; i < userGiftCards.size(); i++) {
			CardDetail card = userGiftCards.get(i);
			if (("" + card.getCode()).equalsIgnoreCase(code)) {
				index = i;
				break;
			}
		}

		// Account for the weird valterixPay card...
		if (ValterixApplication.sessionManager.getBoolean("capp-enable-valterix-prepaid")
				|| (PreferencesStore.getValterixGCBalance() > 0 &&
				!ValterixApplication.sessionManager.getBoolean("capp-hide-valterix-prepaid-card", true)))
			index++;

		return index;
	}

	public boolean hasCardWithNumber(String cardNumber) {
		return indexOfCardByNumber(cardNumber) >= 0;
	}

	/**
	 * Matches on business id by exact text and is shifted like the other gift card lookups.
	 */
	public int indexOfCardByBusinessId(String businessId) {
		List<CardDetail> userGiftCards = PreferencesStore.getUserGiftCards();
		int index = -2;
		for (int i = 0; i < userGiftCards.size(); i++) {
			CardDetail card = userGiftCards.get(i);
			if (("" + card.getBusinessId()).equals(businessId)) {
				index = i;
				break;
			}
		}

		// Account for the weird valterixPay card...
		if (ValterixApplication.sessionManager.getBoolean("capp-enable-valterix-prepaid")
				|| (PreferencesStore.getValterixGCBalance() > 0 &&
				!ValterixApplication.sessionManager.getBoolean("capp-hide-valterix-prepaid-card", true)))
			index++;

		return index;
	}

	public boolean hasCardWithBusinessId(String businessId) {
		return indexOfCardByBusinessId(businessId) >= 0;
	}

	/**
	 * Unlike the gift card lookups, the +1 is always applied: a hit at list index i gives i + 1
	 * and a miss gives -1, so the first saved card returns 1.
	 */
	public int indexOfBusinessByCode(String code) {
		List<LoyaltyCard> businesses = PreferencesStore.getSavedLoyaltyCardList();
		int index = -2;
		for (int i = 0; i < businesses.size(); i++) {
			LoyaltyCard businessCard = businesses.get(i);
			if (businessCard.getCardId().equals(code)) {
				index = i;
				break;
			}
		}
		index++;
		return index;
	}

	public boolean hasBusinessWithCode(String code) {
		// A hit is at least 1 and a miss is -1, so > 0 is exactly a hit.
		return indexOfBusinessByCode(code) > 0;
	}

	public int indexOfBusinessByName(String name) {
		List<LoyaltyCard> businesses = PreferencesStore.getSavedLoyaltyCardList();
		// Descriptors are filled from the type cache before matching, so the name is compared
		// against each card type's descriptor.
		applyCachedNames(businesses);
		int index = -2;
		for (int i = 0; i < businesses.size(); i++) {
			LoyaltyCard businessCard = businesses.get(i);
			if (businessCard.getDescriptor().equalsIgnoreCase(name)) {
				index = i;
				break;
			}
		}
		index++;
		return index;
	}

	public boolean hasBusinessWithName(String name) {
		return indexOfBusinessByName(name) > 0;
	}

	/**
	 * Matches the card type id exactly, with the same +1 as indexOfBusinessByCode.
	 */
	public int indexOfBusinessById(String businessId) {
		List<LoyaltyCard> businesses = PreferencesStore.getSavedLoyaltyCardList();
		int index = -2;
		for (int i = 0; i < businesses.size(); i++) {
			LoyaltyCard jot = businesses.get(i);
			if (jot.getCardTypeId().equals(businessId)) {
				index = i;
				break;
			}
		}
		index++;
		return index;
	}

	public boolean isBusinessIdPresent(String id) {
		return indexOfBusinessById(id) > 0;
	}

	/**
	 * Returns the first saved card whose descriptor, after cached type names are applied, equals
	 * the name ignoring case, or null when none does.
	 */
	public LoyaltyCard findBusinessByName(String name) {
		List<LoyaltyCard> businesses = PreferencesStore.getSavedLoyaltyCardList();
		applyCachedNames(businesses);
		for (int i = 0; i < businesses.size(); i++) {
			LoyaltyCard card = businesses.get(i);
			if (card.getDescriptor().equalsIgnoreCase(name)) {
				return card;
			}
		}

		return null;
	}

	public LoyaltyCard findBusinessById(String id) {
		List<LoyaltyCard> businesses = PreferencesStore.getSavedLoyaltyCardList();
		for (int i = 0; i < businesses.size(); i++) {
			LoyaltyCard card = businesses.get(i);
			if (card.getCardTypeId().equals(id)) {
				return card;
			}
		}

		return null;
	}

	/**
	 * Exact match on card id; the first hit wins, and null means absent.
	 */
	public LoyaltyCard findBusinessByCode(String code) {
		List<LoyaltyCard> businesses = PreferencesStore.getSavedLoyaltyCardList();
		for (int i = 0; i < businesses.size(); i++) {
			LoyaltyCard card = businesses.get(i);
			if (card.getCardId().equals(code)) {
				return card;
			}
		}

		return null;
	}


	/**
	 * Looks up the cached loyalty card types only, will not access the api
	 */
	public LoyaltyCard findSavedBusinessByName(String name) {
		// Unlike findBusinessByName, a null name returns null up front, and a type with a null
		// descriptor simply does not match.
		if (name == null) return null;
		List<LoyaltyCard> loyaltyCards = PreferencesStore.getLoyaltyCardTypes();
		for (LoyaltyCard card : loyaltyCards) {
			if (name.equalsIgnoreCase(card.getDescriptor()))
				return card;
		}
		return null;
	}

	/**
	 * Looks up the cached loyalty card types only, will not access the api
	 */
	public LoyaltyCard findSavedBusinessById(String businessId) {
		if (businessId == null) return null;
		List<LoyaltyCard> loyaltyCards = PreferencesStore.getLoyaltyCardTypes();
		for (LoyaltyCard card : loyaltyCards) {
			if (businessId.equalsIgnoreCase(card.getCardTypeId()))
				return card;
		}
		return null;
	}

	/**
	 * Groups stored gift cards by business id parsed as an int, so a non-numeric id throws
	 * NumberFormatException. Returns null when no card list is stored and an empty array for an
	 * empty list.
	 */
	public SparseArray<ArrayList<CardDetail>> groupCardsByBusiness() {
		ArrayList<CardDetail> userGiftCards = PreferencesStore.getUserGiftCards();
		SparseArray<ArrayList<CardDetail>> cardsByBusiness = null;
		if (userGiftCards != null) {
			cardsByBusiness = new SparseArray<>();
			int currentBusinessId = -1;
			for (CardDetail card : userGiftCards) {
                int businessId = Integer.parseInt(card.getBusinessId());

				// At least one card for this business and it's been seen
				if (currentBusinessId != -1 && currentBusinessId == businessId) {
					cardsByBusiness.get(currentBusinessId).add(card);
				} else {
					// Create a new entry
					if (cardsByBusiness.get(businessId) == null) {
						cardsByBusiness.put(businessId, new ArrayList<>());
					}
					// Reached for the first card and whenever the business changes; a business
					// seen again later, as in ids 5, 7, 5, reuses its existing list, giving two
					// groups.
					cardsByBusiness.get(businessId).add(card);
					currentBusinessId = businessId;
				}

			}
		}

		return cardsByBusiness;
	}

	public int indexOfBusinessPrepaid(String businessId) {
		List<BusinessAccount> businesses = PreferencesStore.getBusinesses();
		int index = -2;
		for (int i = 0; i < businesses.size(); i++) {
			BusinessAccount businessAccount = businesses.get(i);
			if (("" + businessAccount.getId())
					.equalsIgnoreCase(businessId)) {
				index = i;
				break;
			}
		}

		// Only a hit is shifted. With the valterixPay page and 3 stored gift cards, the business
		// at 1 gives 1 + 1 + 3 = 5. This matches setCards only when the pager was filled with the
		// stored gift cards. A miss stays -2.
		if (index != -2) {
			// Account for the weird valterixPay card...
			if (ValterixApplication.sessionManager.getBoolean("capp-enable-valterix-prepaid")
					|| (PreferencesStore.getValterixGCBalance() > 0 &&
					!ValterixApplication.sessionManager.getBoolean("capp-hide-valterix-prepaid-card", true)))
				index++;
			index += PreferencesStore.getUserGiftCards().size();
		}

		return index;
	}

	/**
	 * Parses the business JSON cached in shared preferences and builds an account for the first
	 * entry whose BusinessId matches ignoring case. Blank JSON, no match or a parse error gives
	 * null, and a missing TotalBalance becomes 0.
	 */
	public BusinessAccount getBusinessPrepaidById(String businessId) {
		String businessJson = ValterixApplication.sharedPreferences
				.getString(MainScreenActivity.businessesJsonKey, "");
		if (businessJson.trim().length() > 0) {
			try {
				JSONArray jsonArray = new JSONArray(businessJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					if (businessId.equalsIgnoreCase(object.optString("BusinessId"))) {
						BusinessAccount account1 = new BusinessAccount();
						account1.setId(object.optString("BusinessId"));
						account1.setName(object.optString("BusinessName"));
						account1.setColor(object.optString("Color"));
						account1.setTotalBalance(object.optInt("TotalBalance"));
						BusinessParser parser = new BusinessParser();
						account1.setPrepaids(parser.parsePrepaids(object.optJSONArray("BusinessPrepaids")));
						return account1;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public String getCurrentDate() {
		return MessageUtils.getCurrentDateTime();
	}

	public String getStoredDate() {
		return PreferencesStore.getLastUpdateTime();
	}

	/**
	 * An unparsable date takes the ParseException path and leaves false, so a refresh is not
	 * reported as due.
	 */
	public boolean isDueForRefresh() {
		boolean due = false;

		try {
			due = isOlderThanTwoWeeks(getCurrentDate(), getStoredDate());
		} catch (ParseException e) {
		}

		return due;
	}

	public final boolean isOlderThanTwoWeeks(String currentDate, String storedDate) throws ParseException {
		Date date1 = DatabaseDao.dateFormat.parse(currentDate);
		Date date2 = DatabaseDao.dateFormat.parse(storedDate);

		// 12096 * 100000 is 1,209,600,000 ms, fourteen days, and the gap must exceed it, so a
		// stored date later than now never qualifies.
		return date1.getTime() - date2.getTime() > 12096 * 100000L;
	}
}
