/*
 * Stores and reads app state in SharedPreferences through static methods: session keys, auth and
 * identity tokens, cached server JSON (loyalty cards, businesses, gift cards, payment cards, QR
 * codes), location and UI flags. Most values live in ValterixApplication.sharedPreferences. A few
 * use separately named files through getPersistencePreferences and getMainPreferences, each with
 * its own editor. Save methods take raw server responses, check a success flag or status code, and
 * store JSON text. The matching getters parse that text again on every call and mostly fall back
 * to empty lists or defaults when it is missing or malformed. Token helpers base64-decode the
 * middle segment of dot-separated tokens to read a user id, an expiry or roles.
 */
package app.util;

import android.content.SharedPreferences;
import android.util.Base64;

import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import app.listing.ItemParser;
import app.business.prepaid.BusinessAccount;
import app.business.prepaid.BusinessParser;
import app.giftcard.model.CardDetail;
import app.giftcard.model.LoyaltyCard;
import app.giftcard.model.LoyaltySettings;
import app.giftcard.model.OrderLine;
import app.giftcard.model.QrCodeItem;
import app.loyalty.cards.CardParser;
import app.net.api.ApiClient;
import app.parse.JsonResponseParser;
import common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static accessors over the app's SharedPreferences. Most setters stage changes on the single
 * shared ValterixApplication.sharedPreferencesEditor, so any apply or commit also flushes whatever
 * other callers have staged on it. commit blocks until the write is done; apply updates memory at
 * once and writes in the background.
 */
public class PreferencesStore {
    /**
     * Shared parser used by saveLoyaltyCards, findLoyaltyCardById, saveAuthResponse,
     * saveCardsResponse and saveQrCodeList; each of these treats a null result as input it could
     * not parse.
     */
    public static final JsonResponseParser jsonParser = new JsonResponseParser();

    /**
     * An empty string means no update time has been stored yet.
     */
    public static String getValterixGCLastUpdate() {
        return ValterixApplication.sharedPreferences.getString("valterixGCLastUpdate", "");
    }

    public static void setValterixGCLastUpdate(String valterixGCLastUpdate) {
        ValterixApplication.sharedPreferencesEditor
                .putString("valterixGCLastUpdate", valterixGCLastUpdate);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Reads the key twice, once to log and once to return; the default 0 stands for a balance that
     * was never saved.
     */
    public static long getValterixGCBalance() {
        Logger.log("!!getValterixGCBalance", "" +
                ValterixApplication.sharedPreferences.getLong("valterixGCBalance", 0));
        return ValterixApplication.sharedPreferences.getLong("valterixGCBalance", 0);
    }

    public static void setValterixGCBalance(long valterixGCBalance) {
        ValterixApplication.sharedPreferencesEditor
                .putLong("valterixGCBalance", valterixGCBalance);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Checks the in-memory user session, not stored preferences; true only when a session exists
     * with a non-empty account code, the same test getCurrentMerchantId uses.
     */
    public static boolean hasSelectedBusiness() {
        if (ValterixApplication.userSession != null &&
                ValterixApplication.userSession.getAccountCode() != null &&
                ValterixApplication.userSession.getAccountCode().length() > 0) {
            return true;
        }

        return false;
    }
    public static boolean hasAnyRewardRedemption() {
        return ValterixApplication.sharedPreferences
                .getBoolean("anyRewardRedemptionHappened", false);
    }
    public static void setAnyRewardRedemption(boolean anyRewardRedemption) {
        ValterixApplication.sharedPreferencesEditor
                .putBoolean("anyRewardRedemptionHappened", anyRewardRedemption);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Returns "" when preferences are not yet initialised; otherwise a never-written key yields
     * the 1970 timestamp, which sorts before any real update time.
     */
    public static String getLastUpdateTime() {
        if (ValterixApplication.sharedPreferences != null) {
            return ValterixApplication.sharedPreferences
                    .getString(MainScreenActivity.lastUpdateTimeKey, "1970-01-01 00:00:00");
        } else {
            return "";
        }
    }

    /**
     * Kept in the separate "Persistence_Preference" file rather than the main store; defaults to
     * true until setFirstLoginInstalled stores false.
     */
    public static boolean isFirstLoginInstalled() {
        return getPersistencePreferences().getBoolean("isLoginFirstTimeAppInstalled", true);
    }

    /**
     * Uses a fresh editor on the separate file, so this apply writes only this key and does not
     * flush anything staged on the shared editor.
     */
    public static void setFirstLoginInstalled(boolean isFirstLaunch) {
        SharedPreferences.Editor editor = getPersistencePreferences().edit();
        editor.putBoolean("isLoginFirstTimeAppInstalled", isFirstLaunch);
        editor.apply();
    }
    /**
     * Defaults to true until setLoginFirstTime stores false in the main store; this flag is
     * distinct from the one in the persistence file.
     */
    public static boolean isLoginFirstTime() {
        return ValterixApplication.sharedPreferences.getBoolean("isLoginFirstTime", true);
    }
    public static void setLoginFirstTime(boolean isFirstLaunch) {
        ValterixApplication.sharedPreferencesEditor.putBoolean("isLoginFirstTime", isFirstLaunch);
        ValterixApplication.sharedPreferencesEditor.apply();
    }
    public static boolean isLcImageUploaded() {
        return ValterixApplication.sharedPreferences.getBoolean("lcImageUploadedToS3", false);
    }

    public static void setLcImageUploaded(boolean result) {
        ValterixApplication.sharedPreferencesEditor.putBoolean("lcImageUploadedToS3", result);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Uses commit, so the fetch time is on disk before the method returns.
     */
    public static void setLastCardFetchTime(long time) {
        ValterixApplication.sharedPreferencesEditor.putLong(MainScreenActivity.lastCardFetchTimeKey, time);
        ValterixApplication.sharedPreferencesEditor.commit();
    }

    public static long getLastCardFetchTime() {
        return ValterixApplication.sharedPreferences.getLong(MainScreenActivity.lastCardFetchTimeKey, 0);
    }

    /**
     * The session key is stored under userEnteredInfoKey; "" means no session.
     */
    public static String getSessionKey() {
        return ValterixApplication.sharedPreferences
                .getString(ValterixApplication.userEnteredInfoKey, "");
    }

    /**
     * Written with commit, so the key is on disk before returning; clearSessionKey removes it with
     * apply.
     */
    public static void setSessionKey(String sessionKey) {
        ValterixApplication.sharedPreferencesEditor
                .putString(ValterixApplication.userEnteredInfoKey, sessionKey);
        ValterixApplication.sharedPreferencesEditor.commit();
    }

    public static void clearSessionKey() {
        ValterixApplication.sharedPreferencesEditor
                .remove(ValterixApplication.userEnteredInfoKey);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * The guest session id shares the main store under userEnteredPostcodeInfoKey; "" means none
     * is stored.
     */
    public static String getGuestSessionId() {
        return ValterixApplication.sharedPreferences
                .getString(ValterixApplication.userEnteredPostcodeInfoKey, "");
    }

    public static void setGuestSessionId(String sessionId) {
        ValterixApplication.sharedPreferencesEditor
                .putString(ValterixApplication.userEnteredPostcodeInfoKey, sessionId);
        ValterixApplication.sharedPreferencesEditor.commit();
    }

    public static void clearGuestSessionId() {
        ValterixApplication.sharedPreferencesEditor
                .remove(ValterixApplication.userEnteredPostcodeInfoKey);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * The value is stored under MainScreenActivity.selectedBusinessKey, the same key
     * getCustomerEmail and hasCustomerEmail read.
     */
    public static void setCustomerEmail(String email) {
        ValterixApplication.sharedPreferencesEditor
                .putString(MainScreenActivity.selectedBusinessKey, email);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    public static String getCustomerEmail() {
        return ValterixApplication.sharedPreferences
                .getString(MainScreenActivity.selectedBusinessKey, "");
    }

    /**
     * Writes "" instead of removing the key; hasCustomerEmail then reports false, just as it does
     * when the key is absent.
     */
    public static void clearCustomerEmail() {
        ValterixApplication.sharedPreferencesEditor
                .putString(MainScreenActivity.selectedBusinessKey, "");
        ValterixApplication.sharedPreferencesEditor.apply();
    }
    public static boolean hasCustomerEmail() {
        String email = ValterixApplication.sharedPreferences
                .getString(MainScreenActivity.selectedBusinessKey, "");
        // Throws NullPointerException if a null came back despite the non-null default.
        Objects.requireNonNull(email);
        return !email.equalsIgnoreCase("");
    }

    /**
     * Defaults to true, so the hint shows until markWelcomeHintSeen stores false.
     */
    public static boolean shouldShowWelcomeHint() {
        return ValterixApplication.sharedPreferences
                .getBoolean(MainScreenActivity.welcomeHintShownKey, true);
    }

    public static void markWelcomeHintSeen() {
        ValterixApplication.sharedPreferencesEditor
                .putBoolean(MainScreenActivity.welcomeHintShownKey, false);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Reading the token has a side effect: when no user id is saved yet and a token exists, the id
     * is decoded from the token and stored. hasAccessToken therefore can also write the user id.
     */
    public static String getAccessToken() {
        String identityToken = ValterixApplication.sharedPreferences.
                getString(ValterixApplication.identityTokenKey, "");
        if (("".equals(getIdentityUserId())) &&
                (!"".equals(identityToken))){
            saveUserIdFromToken(identityToken);
        }
        return identityToken;
    }

    /**
     * Holds an absolute time in epoch milliseconds, as saveAuthResponse computes it, not the
     * server's relative seconds; 0 means nothing was saved.
     */
    public static long getExpiresIn() {
        return ValterixApplication.sharedPreferences
                .getLong("expires_in", 0);
    }

    /**
     * Removes the same four keys that saveAuthResponse writes, and commits synchronously so a
     * later read cannot see stale tokens.
     */
    public static void clearAuthTokens() {
        ValterixApplication.sharedPreferencesEditor.remove(ValterixApplication.identityTokenKey);
        ValterixApplication.sharedPreferencesEditor.remove("token_type");
        ValterixApplication.sharedPreferencesEditor.remove("refresh_token");
        ValterixApplication.sharedPreferencesEditor.remove("expires_in");
        ValterixApplication.sharedPreferencesEditor.commit();
    }

    /**
     * Tests only that an expiry was stored, not whether it has passed; a token saved with no
     * decodable payload has expiry 0 and counts as absent.
     */
    public static boolean hasCognitoToken() {
        return getCognitoTokenExpiry() != 0;
    }
    /**
     * Defaults to null, unlike most string getters here that default to "".
     */
    public static String getAwsUserIdentityId() {
        return ValterixApplication.sharedPreferences
                .getString("awsUserIdentityId", null);
    }
    public static void setAwsUserIdentityId(String awsUserIdentityId) {
        ValterixApplication.sharedPreferencesEditor
                .putString("awsUserIdentityId", awsUserIdentityId);
        ValterixApplication.sharedPreferencesEditor.apply();
    }
    /**
     * Normally written by saveUserIdFromToken with the token's UserId claim, which is "" when the
     * claim is missing.
     */
    public static void setIdentityUserId(String userId) {
        ValterixApplication.sharedPreferencesEditor
                .putString("identityUserId", userId);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    public static String getIdentityUserId() {
        return ValterixApplication.sharedPreferences
                .getString("identityUserId", "");
    }

    public static String getAwsUserToken() {
        return ValterixApplication.sharedPreferences
                .getString("awsUserToken", null);
    }
    public static void setAwsUserToken(String awsUserToken) {
        ValterixApplication.sharedPreferencesEditor
                .putString("awsUserToken", awsUserToken);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    public static String getCognitoPoolId() {
        return ValterixApplication.sharedPreferences
                .getString("awsCognitoPoolId", null);
    }
    public static void setCognitoPoolId(String awsCognitoPoolId) {
        ValterixApplication.sharedPreferencesEditor
                .putString("awsCognitoPoolId", awsCognitoPoolId);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Holds the payload's exp value as read, without the ×1000 scaling saveAuthResponse applies to
     * expires_in.
     */
    public static long getCognitoTokenExpiry() {
        return ValterixApplication.sharedPreferences
                .getLong("cognitoTokenExpiry", 0);
    }
    /**
     * Logs the value, then commits; that commit also writes the three values saveCognitoResponse
     * has just staged with apply.
     */
    public static void setCognitoTokenExpiry(long cognitoTokenExpiry) {
        Logger.log("~cognitoExpiresIn", "" + cognitoTokenExpiry);
        ValterixApplication.sharedPreferencesEditor
                .putLong("cognitoTokenExpiry", cognitoTokenExpiry);
        ValterixApplication.sharedPreferencesEditor.commit();
    }

    /**
     * Parses the response, pulls the identity id, user token and pool id, and reads exp from the
     * user token's payload. It stores all four only when the identity id is non-empty. A null
     * response, bad JSON or bad base64 throws, is caught and logged, and nothing is stored.
     */
    public static void saveCognitoResponse(String responseString) {
        try {
            if (responseString.length() > 0) {
                JSONObject response = new JSONObject(responseString);
                String identityId = response.optString("CognitoUserIdentityId", "");
                String userToken = response.optString("CognitoUserToken", "");
                String poolId = response.optString("CognitoIdentityPoolId", "");
                // The regex escapes the dot: "h.p.s" splits into three parts with the payload at
                // index 1, while a token without dots gives one part and the expiry stays 0.
                String[] splitToken = response.optString("CognitoUserToken", "").split("\\.");
                long expiry = 0;
                if (splitToken.length > 1) {
                    // URL_SAFE decodes the '-' and '_' alphabet used in token segments; the bytes
                    // become a String in the platform default charset.
                    String unsignedToken = new String(Base64.decode(splitToken[1], Base64.URL_SAFE));
                    expiry = new JSONObject(unsignedToken).optLong("exp");
                }
                // Gating on the identity id keeps a partial response from overwriting the stored
                // values with blanks.
                if (!"".equals(identityId)) {
                    setAwsUserIdentityId(identityId);
                    setAwsUserToken(userToken);
                    setCognitoPoolId(poolId);
                    setCognitoTokenExpiry(expiry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getRefreshToken() {
        return ValterixApplication.sharedPreferences
                .getString("refresh_token", "");
    }

    /**
     * Reads the array saveLoyaltyCards stores under loyaltyCardsJsonKey, a different key from
     * loyaltyCardsListKey used by the saved-card methods below.
     */
    public static String getLoyaltyCardsJson() {
        return ValterixApplication.sharedPreferences.getString(
                MainScreenActivity.loyaltyCardsJsonKey, "");
    }

    /**
     * Stores the string exactly as given; getSavedLoyaltyCardList and hasSavedLoyaltyCards parse
     * it as a JSON object later.
     */
    public static void setSavedLoyaltyCards(String savedLoyaltyCards) {
        ValterixApplication.sharedPreferencesEditor
                .putString(MainScreenActivity.loyaltyCardsListKey, savedLoyaltyCards);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Exact, case-sensitive string comparison with the stored value; a null argument throws
     * NullPointerException, and "" matches when nothing is stored.
     */
    public static boolean matchesSavedLoyaltyCards(String savedLoyaltyCards) {
        return savedLoyaltyCards.equals(ValterixApplication.sharedPreferences
                .getString(MainScreenActivity.loyaltyCardsListKey, ""));
    }

    /**
     * An empty stored string returns the empty list. Otherwise the text is parsed as an object and
     * parseItems' list replaces the empty one. Malformed text leaves cardsObject null, and that
     * null is still handed to parseItems.
     */
    public static List<LoyaltyCard> getSavedLoyaltyCardList() {
        ArrayList<LoyaltyCard> loyaltyCards = new ArrayList<>();
        String savedCards = ValterixApplication.sharedPreferences
                .getString(MainScreenActivity.loyaltyCardsListKey, "");
        if (!"".equals(savedCards)) {
            JSONObject cardsObject = null;
            try {
                cardsObject = new JSONObject(savedCards);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loyaltyCards = new ItemParser().parseItems(cardsObject);
        }

        return loyaltyCards;
    }

    /**
     * Parses the whole stored list just to test whether it has at least one card, using the same
     * steps as getSavedLoyaltyCardList.
     */
    public static boolean hasSavedLoyaltyCards() {
        List<LoyaltyCard> loyaltyCards = new ArrayList<>();
        String savedCards = ValterixApplication.sharedPreferences
                .getString(MainScreenActivity.loyaltyCardsListKey, "");
        if (!"".equals(savedCards)) {
            JSONObject cardsObject = null;
            try {
                cardsObject = new JSONObject(savedCards);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loyaltyCards = new ItemParser().parseItems(cardsObject);
        }

        return loyaltyCards.size() > 0;
    }

    /**
     * Removes the card types and the saved card list but leaves the array under
     * loyaltyCardsJsonKey in place.
     */
    public static void clearLoyaltyCardTypes() {
        ValterixApplication.sharedPreferencesEditor.remove("loyaltyCardTypes");
        ValterixApplication.sharedPreferencesEditor.remove(MainScreenActivity.loyaltyCardsListKey);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    public static String getBusinessesJson() {
        return ValterixApplication.sharedPreferences
                .getString(MainScreenActivity.businessesJsonKey, "");
    }

    public static void setBusinessesJson(String businessesJson) {
        ValterixApplication.sharedPreferencesEditor
                .putString(MainScreenActivity.businessesJsonKey, businessesJson);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * A null array is ignored, so the previously stored types stay.
     */
    public static void setLoyaltyCardTypes(JSONArray cardList) {
        if (cardList != null) {
            ValterixApplication.sharedPreferencesEditor
                    .putString("loyaltyCardTypes", cardList.toString());
            ValterixApplication.sharedPreferencesEditor.apply();
        }
    }

    public static String getLoyaltyCardTypesJson() {
        return ValterixApplication.sharedPreferences
                .getString("loyaltyCardTypes", "");
    }

    /**
     * Whitespace-only or missing text gives an empty list; malformed JSON is logged and also gives
     * an empty list, because the addAll never runs.
     */
    public static ArrayList<LoyaltyCard> getLoyaltyCardTypes() {
        ArrayList<LoyaltyCard> loyaltyCards = new ArrayList<>();

        String cardList = ValterixApplication.sharedPreferences
                .getString("loyaltyCardTypes", "");
        Objects.requireNonNull(cardList);
        if (cardList.trim().length() > 0) {
            try {
                JSONArray cardArray = new JSONArray(cardList);
                loyaltyCards.addAll(new CardParser().parseCards(cardArray));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return loyaltyCards;
    }

    /**
     * Builds one BusinessAccount per element of the stored businesses array. The opt calls give ""
     * or 0 for missing fields. If an element is not an object, getJSONObject throws; the exception
     * is caught and the accounts built before it are kept.
     */
    public static ArrayList<BusinessAccount> getBusinesses() {
        ArrayList<BusinessAccount> businessAccounts = new ArrayList<>();

        String businesses = ValterixApplication.sharedPreferences
                .getString(MainScreenActivity.businessesJsonKey, "");
        Objects.requireNonNull(businesses);
        if (businesses.trim().length() > 0) {
            try {
                JSONArray cardArray = new JSONArray(businesses);
                for (int i = 0; i < cardArray.length(); i ++) {
                    BusinessAccount businessAccount = new BusinessAccount();
                    JSONObject jsonObject = cardArray.getJSONObject(i);
                    businessAccount.setId(jsonObject.optString("BusinessId"));
                    businessAccount.setName(jsonObject.optString("BusinessName"));
                    businessAccount.setColor(jsonObject.optString("Color"));
                    // optInt truncates a fractional balance, so 12.5 becomes 12; a missing
                    // BusinessPrepaids gives null to parsePrepaids.
                    businessAccount.setTotalBalance(jsonObject.optInt("TotalBalance"));
                    businessAccount.setPrepaids(new BusinessParser().parsePrepaids(jsonObject
                            .optJSONArray("BusinessPrepaids")));
                    businessAccounts.add(businessAccount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return businessAccounts;
    }

    /**
     * Reads the same businesses JSON as getBusinesses but wraps each raw element's JSON text in a
     * CardDetail typed "businessPrepaid" instead of parsing its fields.
     */
    public static ArrayList<CardDetail> getBusinessPrepaidCards() {
        ArrayList<CardDetail> cards = new ArrayList<>();

        String userGiftCard = ValterixApplication.sharedPreferences
                .getString(MainScreenActivity.businessesJsonKey, "");
        Objects.requireNonNull(userGiftCard);
        if (userGiftCard.trim().length() > 0) {
            try {
                JSONArray cardArray = new JSONArray(userGiftCard);
                for (int i = 0; i < cardArray.length(); i ++) {
                    CardDetail card = new CardDetail();
                    card.setType("businessPrepaid");
                    card.setDetails(cardArray.opt(i).toString());
                    cards.add(card);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return cards;
    }

    /**
     * A null array is ignored and leaves the stored gift cards unchanged.
     */
    public static void setUserGiftCards(JSONArray giftCards) {
        if (giftCards != null) {
            ValterixApplication.sharedPreferencesEditor
                    .putString("userGiftCard", giftCards.toString());
            ValterixApplication.sharedPreferencesEditor.apply();
        }
    }

    public static String getUserGiftCardsJson() {
        return ValterixApplication.sharedPreferences
                .getString("userGiftCard", "");
    }

    /**
     * Empty or malformed stored text gives an empty list; otherwise parsing is handed to
     * CardParser.parseGiftCards.
     */
    public static ArrayList<CardDetail> getUserGiftCards() {
        ArrayList<CardDetail> cards = new ArrayList<>();

        String userGiftCard = ValterixApplication.sharedPreferences
                .getString("userGiftCard", "");
        Objects.requireNonNull(userGiftCard);
        if (userGiftCard.trim().length() > 0) {
            try {
                JSONArray cardArray = new JSONArray(userGiftCard);
                cards.addAll(new CardParser().parseGiftCards(cardArray));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return cards;
    }

    /**
     * Stores only the results array, and only when the response parses, success is true and
     * results is an array; otherwise the earlier cache stays.
     */
    public static void saveLoyaltyCards(String response) {
        JSONObject cardObject = jsonParser.parseJsonObject(response);
        if (cardObject != null && cardObject.optBoolean("success")
                && cardObject.has("results")) {
            JSONArray cards = cardObject.optJSONArray("results");

            if (cards != null) {
                ValterixApplication.sharedPreferencesEditor
                        .putString(MainScreenActivity.loyaltyCardsJsonKey,
                                cards.toString());
                ValterixApplication.sharedPreferencesEditor.apply();
            }
        }
    }

    /**
     * Scans the cached loyalty card array for the first element whose idKey value equals id. It
     * copies the id into timestamp, iconFileNameKey into subtitle, establishmentNameKey into title
     * and addressKey into iconUrl. With no match, or no cache, an empty LoyaltySettings comes
     * back. Each element must be an object.
     */
    public static LoyaltySettings findLoyaltyCardById(long id) {
        String jsonArray = ValterixApplication.sharedPreferences
                .getString(MainScreenActivity.loyaltyCardsJsonKey, "");
        LoyaltySettings card = new LoyaltySettings();
        Objects.requireNonNull(jsonArray);
        if (!jsonArray.equalsIgnoreCase("")) {
            JSONArray cardArray = jsonParser.parseJsonArray(jsonArray);

            if (cardArray != null) {
                for (int i = 0; cardArray.length() > i; i++) {
                    JSONObject cardObject = cardArray.optJSONObject(i);
                    // optLong gives 0 for a missing id, so a search for id 0 matches the first
                    // card without one.
                    if (id == cardObject.optLong(MainScreenActivity.idKey)) {
                        card.setTimestamp(cardObject.optLong(MainScreenActivity.idKey));
                        card.setSubtitle(cardObject.optString(MainScreenActivity.iconFileNameKey));
                        card.setTitle(cardObject.optString(StringConstants.establishmentNameKey));
                        card.setIconUrl(cardObject.optString(StringConstants.addressKey));
                        break;
                    }
                }
            }
        }

        return card;
    }

    /**
     * The two literals join to "Persistence_Preference"; Android returns the same instance for a
     * given name within the process, so repeated calls are cheap.
     */
    public static SharedPreferences getPersistencePreferences() {
        return ValterixApplication.appContext.getSharedPreferences("Persistence_" +
                "Preference", android.content.Context.MODE_PRIVATE);
    }

    /**
     * File named after MainScreenActivity's simple class name; registration id and app version are
     * kept here, apart from the main store.
     */
    public static SharedPreferences getMainPreferences() {
        return ValterixApplication.appContext.getSharedPreferences(MainScreenActivity.class
                .getSimpleName(), android.content.Context.MODE_PRIVATE);
    }

    /**
     * File named after BaseActivity's simple class name.
     */
    public static SharedPreferences getBaseActivityPreferences() {
        return ValterixApplication.appContext.getSharedPreferences(BaseActivity.class
                .getSimpleName(), android.content.Context.MODE_PRIVATE);
    }
    public static void setShowTutorial(boolean showTutorial) {
        ValterixApplication.sharedPreferencesEditor
                .putBoolean(MainScreenActivity.showTutorialKey, showTutorial);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Defaults to true, so the tutorial shows until setShowTutorial stores false.
     */
    public static boolean shouldShowTutorial() {
        return ValterixApplication.sharedPreferences
                .getBoolean(MainScreenActivity.showTutorialKey, true);
    }

    /**
     * Defaults to true until setPromoShown stores false; note the inverted sense: storing true
     * means the promo should still show.
     */
    public static boolean shouldShowPromo() {
        return ValterixApplication.sharedPreferences
                .getBoolean(MainScreenActivity.promoShownKey, true);
    }

    public static void setTutorialCompleted(boolean tutorialCompleted) {
        ValterixApplication.sharedPreferencesEditor
                .putBoolean(MainScreenActivity.tutorialCompletedKey, tutorialCompleted);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    public static void setPromoShown(boolean promoShown) {
        ValterixApplication.sharedPreferencesEditor
                .putBoolean(MainScreenActivity.promoShownKey, promoShown);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Unlike the show flags, this defaults to false until set.
     */
    public static boolean isTutorialCompleted() {
        return ValterixApplication.sharedPreferences
                .getBoolean(MainScreenActivity.tutorialCompletedKey, false);
    }

    /**
     * Defaults to true until setShowRibbons stores false.
     */
    public static boolean shouldShowRibbons() {
        return ValterixApplication.sharedPreferences
                .getBoolean(MainScreenActivity.showRibbonsKey, true);
    }

    public static void setShowRibbons(boolean showRibbons) {
        ValterixApplication.sharedPreferencesEditor
                .putBoolean(MainScreenActivity.showRibbonsKey, showRibbons);
        ValterixApplication.sharedPreferencesEditor.apply();
    }
    /**
     * Counts are kept as strings, with "0" when unset; callers must parse them to compare
     * numerically.
     */
    public static String getRibbonsCount() {
        return ValterixApplication.sharedPreferences
                .getString("ribbonsCount", "0");
    }

    public static String getOldRibbonsCount() {
        return ValterixApplication.sharedPreferences
                .getString("oldRibbonsCount", "0");
    }

    public static void setRibbonsCountValue(String ribbonsCountValue) {
        ValterixApplication.sharedPreferencesEditor
                .putString("ribbonsCount", ribbonsCountValue);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    public static void setOldRibbonsCount(String oldRibbonsCountValue) {
        ValterixApplication.sharedPreferencesEditor
                .putString("oldRibbonsCount", oldRibbonsCountValue);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Writes under userStatusKey, the key isNewUser parses as a JSON object, and commits
     * synchronously.
     */
    public static void setMerchantCode(String merchantCode) {
        ValterixApplication.sharedPreferencesEditor.
                putString(ValterixApplication.userStatusKey, merchantCode);
        ValterixApplication.sharedPreferencesEditor.commit();
    }

    /**
     * Comes from the in-memory session and never from preferences; "" when there is no session or
     * account code.
     */
    public static String getCurrentMerchantId() {
        if (ValterixApplication.userSession != null &&
                ValterixApplication.userSession.getAccountCode() != null &&
                ValterixApplication.userSession.getAccountCode().length() > 0) {
            return ValterixApplication.userSession.getAccountCode();
        }

        return "";
    }

    /**
     * Derives the user id from the access token before anything else, then stores token, type,
     * refresh token and absolute expiry only when the token is non-empty. Worked example:
     * expires_in 3600 at now = 1,000,000 ms stores 3,601,000,000. A missing expires_in gives 0, so
     * the stored expiry equals now.
     */
    public static void saveAuthResponse(String responseString) {
        JSONObject response = jsonParser.parseJsonObject(responseString);

        if (response != null) {
            String accessToken = response.optString("access_token");
            saveUserIdFromToken(accessToken);

            String tokenType = response.optString("token_type");
            String refreshToken = response.optString("refresh_token");
            long expiresIn = (response.optLong("expires_in") * 1000)
                    + System.currentTimeMillis();

            Logger.log("~expiresIn", "" + expiresIn);

            if (accessToken.length() > 0) {
                ValterixApplication.sharedPreferencesEditor.
                        putString(ValterixApplication.identityTokenKey, accessToken);
                ValterixApplication.sharedPreferencesEditor.
                        putString("token_type", tokenType);
                ValterixApplication.sharedPreferencesEditor.
                        putString("refresh_token", refreshToken);
                ValterixApplication.sharedPreferencesEditor.
                        putLong("expires_in", expiresIn);
                ValterixApplication.sharedPreferencesEditor.apply();
            }
        }
    }
    /**
     * Decodes the token's payload segment and stores its UserId claim through setIdentityUserId. A
     * token without dots does nothing; a null token, bad base64 or bad JSON throws, is caught and
     * logged.
     */
    public static void saveUserIdFromToken(String accessToken) {
        try {
            String[] splitToken = accessToken.split("\\.");
            if (splitToken.length > 1) {
                String unsignedToken = new String(Base64.decode(splitToken[1], Base64.URL_SAFE));
                JSONObject tokenObject = new JSONObject(unsignedToken);
                setIdentityUserId(tokenObject.optString("UserId"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * On 200 with a body, the body must parse as an array and is stored re-serialised. On 200 with
     * an empty or null body, or on 204, the literal "null" is stored to mark no cards. Any other
     * code, or an unparseable body, leaves the stored value unchanged.
     */
    public static void saveCardsResponse(String responseString, int responseCode) {
        if (responseCode == 200) {
            if (responseString != null && responseString.length() > 0) {
                JSONArray responseObject = jsonParser.parseJsonArray(responseString);
                if (responseObject != null) {
                    ValterixApplication.sharedPreferencesEditor.
                            putString(ValterixApplication.patronPaymentCardListKey,
                                    responseObject.toString());
                    ValterixApplication.sharedPreferencesEditor.apply();
                }
            } else {
                ValterixApplication.sharedPreferencesEditor.
                        putString(ValterixApplication.patronPaymentCardListKey, "null");
                ValterixApplication.sharedPreferencesEditor.apply();
            }
        } else if (responseCode == 204) {
            ValterixApplication.sharedPreferencesEditor.
                    putString(ValterixApplication.patronPaymentCardListKey, "null");
            ValterixApplication.sharedPreferencesEditor.apply();
        }
    }

    /**
     * Turns each card object into an OrderLine. The provider goes into quantity, the customer id
     * into productCode, IsExpired into discounted, PaymentMethodNonce into currency, LastFour into
     * productName, CardType into productDescription, CardLabel into referenceId and IsDefault into
     * taxable. The array must be non-null, and each element must be an object.
     */
    public static ArrayList<OrderLine> parseCreditCards(JSONArray accountPaymentCards,
                                                        int paymentServiceProvider,
                                                        String paymentServiceCustomerId) {
        ArrayList<OrderLine> cards = new ArrayList<>();
        for (int i = 0; accountPaymentCards.length() > i; i++) {
            OrderLine card = new OrderLine();
            card.setQuantity(paymentServiceProvider);
            card.setProductCode(paymentServiceCustomerId);
            card.setDiscounted(accountPaymentCards.optJSONObject(i)
                    .optBoolean("IsExpired"));
            card.setCurrency(accountPaymentCards.optJSONObject(i)
                    .optString("PaymentMethodNonce"));
            card.setProductName(accountPaymentCards.optJSONObject(i)
                    .optString("LastFour"));
            card.setProductDescription(accountPaymentCards.optJSONObject(i)
                    .optString("CardType", ""));
            // isNull is true both for a missing key and for JSON null; without it, optString would
            // turn a JSON null label into the text "null".
            if (!accountPaymentCards.optJSONObject(i).isNull("CardLabel")) {
                card.setReferenceId(accountPaymentCards.optJSONObject(i)
                        .optString("CardLabel", ""));
            } else {
                card.setReferenceId("");
            }
            card.setTaxable(accountPaymentCards.optJSONObject(i)
                    .optBoolean("IsDefault"));

            cards.add(card);
        }

        return cards;
    }

    /**
     * The stored value is an array of payment services, each possibly holding CreditCards;
     * services with none are skipped. The "null" marker, or no stored value, gives an empty list.
     * A JSONException stops the loop, and cards added before it are kept.
     */
    public static ArrayList<OrderLine> getCreditCardList() {
        ArrayList<OrderLine> cards = new ArrayList<>();

        try {
            String userPostedStrings = ValterixApplication.sharedPreferences
                    .getString(ValterixApplication.patronPaymentCardListKey, "null");

            Objects.requireNonNull(userPostedStrings);
            if (!userPostedStrings.equalsIgnoreCase("null")) {
                JSONArray accountPaymentServices = new JSONArray(userPostedStrings);
                for (int i = 0; i < accountPaymentServices.length(); i ++) {
                    JSONObject jsonObject = accountPaymentServices.getJSONObject(i);
                    JSONArray accountPaymentCards = jsonObject
                            .optJSONArray("CreditCards");
                    if (accountPaymentCards != null && accountPaymentCards.length() > 0) {
                        int paymentServiceProvider = jsonObject
                                .optInt("ServiceProvider");
                        String paymentServiceCustomerId = jsonObject
                                .optString("PaymentServiceCustomerId");
                        
                        cards.addAll(parseCreditCards(accountPaymentCards,
                                paymentServiceProvider,
                                paymentServiceCustomerId));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cards;
    }

    /**
     * Returns the raw stored text, which is "null" both when nothing was saved and when
     * saveCardsResponse recorded no cards.
     */
    public static String getSavedCreditCardsJson() {
        return ValterixApplication.sharedPreferences
                .getString(ValterixApplication.patronPaymentCardListKey, "null");
    }

    
    /**
     * Stores the whole response string, not just its results, once success is present and true and
     * results exists; getRecentQrCodes then reads results from it.
     */
    public static void saveQrCodeList(String responseString) {
        JSONObject response = jsonParser.parseJsonObject(responseString);
        if (response != null && response.has("success") &&
                response.optBoolean("success") && response.has("results")) {
            ValterixApplication.sharedPreferencesEditor.
                    putString(ValterixApplication.patronQrCodeListKey, responseString);
            ValterixApplication.sharedPreferencesEditor.apply();
        }
    }
    /**
     * Rebuilds QR items from the stored response's results. The strict getters throw on an entry
     * missing qrcode or dtAllocated; that ends the loop, and earlier items are kept. Each
     * description is "Last used: " followed by the allocation time text as stored.
     */
    public static ArrayList<QrCodeItem> getRecentQrCodes() {
        ArrayList<QrCodeItem> qrcodes = new ArrayList<>();
        String userPostedStrings = ValterixApplication.sharedPreferences
                .getString(ValterixApplication.patronQrCodeListKey,
                        "null");

        Objects.requireNonNull(userPostedStrings);
        if (!userPostedStrings.equalsIgnoreCase("null")) {
            try {
                JSONObject jsonResponse = new JSONObject(userPostedStrings);
                JSONArray transactions = jsonResponse.getJSONArray("results");
                for (int i = 0; transactions.length() > i; i++) {
                    QrCodeItem code = new QrCodeItem();
                    JSONObject transactionObject = transactions.
                            getJSONObject(i);
                    code.setCode(transactionObject.
                            getString("qrcode"));
                    code.setDescription("Last used: " +
                            transactionObject.getString("dtAllocated"));
                    qrcodes.add(code);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return qrcodes;
    }
    
    /**
     * Writes "QR_CODE" with apply; this class has no getter for the key.
     */
    public static void setQrCode(String qrCode) {
        ValterixApplication.sharedPreferencesEditor
                .putString("QR_CODE", qrCode);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Stores the value under firebaseCustomTokenKey and commits synchronously.
     */
    public static void setAuthCode(String authCode) {
        ValterixApplication.sharedPreferencesEditor
                .putString(ValterixApplication.firebaseCustomTokenKey, authCode);
        ValterixApplication.sharedPreferencesEditor.commit();
    }

    /**
     * Commits synchronously so the sync time is on disk before the method returns; getLastSyncTime
     * returns 0 when it was never set.
     */
    public static void setLastSyncTime(long time) {
        ValterixApplication.sharedPreferencesEditor.putLong(MainScreenActivity.lastSyncTimeKey, time);
        ValterixApplication.sharedPreferencesEditor.commit();
    }
    public static long getLastSyncTime() {
        return ValterixApplication.sharedPreferences.getLong(MainScreenActivity.lastSyncTimeKey, 0);
    }
    /**
     * Both coordinates are stored as strings from String.valueOf, so 51.5 becomes "51.5"; a single
     * apply stages them together.
     */
    public static void setLocation(double latitude, double longitude) {
        ValterixApplication.sharedPreferencesEditor
                .putString(MainScreenActivity.latitudeKey,
                        String.valueOf(latitude));
        ValterixApplication.sharedPreferencesEditor
                .putString(MainScreenActivity.longitudeKey,
                        String.valueOf(longitude));
        ValterixApplication.sharedPreferencesEditor.apply();
    }
    /**
     * A missing value is "", which parseDouble rejects with NumberFormatException; that is
     * swallowed, so callers get 0.0 and never null.
     */
    public static Double getLatitude() {
        double latValue = 0;
        try {
            String lat = ValterixApplication.sharedPreferences
                    .getString(MainScreenActivity.latitudeKey, "");
            Objects.requireNonNull(lat);
            latValue = Double.parseDouble(lat);
        } catch (NumberFormatException e) {
        }

        return latValue;
    }
    /**
     * Same fallback as getLatitude: a missing or unparseable value returns 0.0.
     */
    public static Double getLongitude() {
        double lngValue = 0;
        try {
            String lng = ValterixApplication.sharedPreferences
                    .getString(MainScreenActivity.longitudeKey, "");
            Objects.requireNonNull(lng);
            lngValue = Double.parseDouble(lng);
        } catch (NumberFormatException e) {
        }

        return lngValue;
    }

    /**
     * Key is "opv2Response_" plus the lowercased userId, plus "_" and the lowercased card when one
     * is given: "Ab" with "X9" reads "opv2Response_ab_x9", and with no card "opv2Response_ab".
     * Lowercasing uses the default locale, so reads and saves must run under the same locale to
     * hit the same key. A null userId throws.
     */
    public static String getOpv2Response(String userId, String loyaltyCard, String defaultValue) {
        userId = userId.toLowerCase(Locale.getDefault());
        if (loyaltyCard != null && loyaltyCard.length() > 0) {
            loyaltyCard = loyaltyCard.toLowerCase(Locale.getDefault());
            return ValterixApplication.sharedPreferences
                    .getString("opv2Response_" + userId + "_" +
                            loyaltyCard, defaultValue);
        } else {
            return ValterixApplication.sharedPreferences
                    .getString("opv2Response_" + userId, defaultValue);
        }
    }

    /**
     * Builds the key exactly as getOpv2Response does, so the two must stay in step.
     */
    public static void saveOpv2Response(String userId, String loyaltyCard, String responseJson) {
        userId = userId.toLowerCase(Locale.getDefault());
        if (loyaltyCard != null && loyaltyCard.length() > 0) {
            loyaltyCard = loyaltyCard.toLowerCase(Locale.getDefault());
            ValterixApplication.sharedPreferencesEditor
                    .putString("opv2Response_" + userId + "_" +
                            loyaltyCard, responseJson);
        } else {
            ValterixApplication.sharedPreferencesEditor
                    .putString("opv2Response_" + userId, responseJson);
        }
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Read under firebaseIdTokenKey; getRoleArray decodes this token's payload.
     */
    public static String getJwtToken() {
        return ValterixApplication.sharedPreferences
                .getString(ValterixApplication.firebaseIdTokenKey, "");
    }

    public static void setJwtToken(String jwtToken) {
        ValterixApplication.sharedPreferencesEditor
                .putString(ValterixApplication.firebaseIdTokenKey, jwtToken);
        ValterixApplication.sharedPreferencesEditor.commit();
    }

    public static String getPushToken() {
        return ValterixApplication.sharedPreferences
                .getString(ValterixApplication.userInfoKey, "");
    }

    /**
     * apply updates the in-memory preferences at once, so the loadUserSession call right after
     * already sees the new value if it reads these preferences.
     */
    public static void setPushToken(String pushToken) {
        ValterixApplication.sharedPreferencesEditor
                .putString(ValterixApplication.userInfoKey, pushToken);
        ValterixApplication.sharedPreferencesEditor.apply();
        ValterixApplication.loadUserSession();
    }

    public static String getPreferredLanguage() {
        return ValterixApplication.sharedPreferences
                .getString(ValterixApplication.userTagsKey, "");
    }

    /**
     * Same pattern as setPushToken: store under userTagsKey, then reload the session.
     */
    public static void setPreferredLanguage(String languageKey) {
        ValterixApplication.sharedPreferencesEditor
                .putString(ValterixApplication.userTagsKey, languageKey);
        ValterixApplication.sharedPreferencesEditor.apply();
        ValterixApplication.loadUserSession();
    }

    /**
     * Parses the JSON stored under userStatusKey by setMerchantCode and returns its IsNewUser
     * flag. A missing flag gives false. An empty or malformed value gives true:
     * "{\"IsNewUser\":false}" returns false, while "" or "abc" returns true.
     */
    public static boolean isNewUser() {
        String userStatusString = ValterixApplication.sharedPreferences
                .getString(ValterixApplication.userStatusKey, "");
        if (userStatusString != null && userStatusString.length() > 0) {
            JSONObject statusObject = null;
            try {
                statusObject = new JSONObject(userStatusString);
                return statusObject.optBoolean("IsNewUser");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Stored under userInfoRibbonsKey; "" means no referral code.
     */
    public static String getReferralCode() {
        return ValterixApplication.sharedPreferences
                .getString(ValterixApplication.userInfoRibbonsKey, "");
    }

    public static void setReferralCode(String referralCode) {
        ValterixApplication.sharedPreferencesEditor
                .putString(ValterixApplication.userInfoRibbonsKey, referralCode);
        ValterixApplication.sharedPreferencesEditor.apply();
    }

    /**
     * Reads accessTokenKey, a separate key from the identityTokenKey that getAccessToken uses.
     */
    public static String getAccessIdentifier() {
        return ValterixApplication.sharedPreferences
                .getString(ValterixApplication.accessTokenKey, "");
    }
    public static boolean hasAccessIdentifier() {
        String accessIdentifier = getAccessIdentifier();
        return !accessIdentifier.equalsIgnoreCase("");
    }
    /**
     * Goes through getAccessToken, so this check can also store the user id decoded from the
     * token.
     */
    public static boolean hasAccessToken() {
        String accessToken = getAccessToken();
        return !accessToken.equalsIgnoreCase("");
    }
    public static String getRegistrationId() {
        return getMainPreferences().getString("registration_id", "");
    }
    /**
     * Integer.MIN_VALUE when nothing is saved, so a missing value differs from any non-negative
     * version number.
     */
    public static int getAppVersion() {
        return getMainPreferences().getInt("appVersion", Integer.MIN_VALUE);
    }

    /**
     * Uses its own editor on the MainScreenActivity file, so both values are written together in
     * one apply.
     */
    public static void saveRegistration(String regId, int appVersion) {
        SharedPreferences.Editor editor = getMainPreferences().edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.apply();
    }
    public static void setQuickDrawEnabled(boolean enable) {
        ValterixApplication.sharedPreferencesEditor
                .putBoolean("prefQuickDraw", enable);

        ValterixApplication.sharedPreferencesEditor.apply();
    }
    /**
     * Defaults to true until setQuickDrawEnabled stores false.
     */
    public static boolean isQuickDrawEnabled() {
        return ValterixApplication.sharedPreferences
                .getBoolean("prefQuickDraw", true);
    }

    public static void setCardAutoBrightness(boolean enable) {
        ValterixApplication.sharedPreferencesEditor
                .putBoolean("prefCardAutoBrightness", enable);

        ValterixApplication.sharedPreferencesEditor.apply();
    }
    /**
     * The push flag is kept under ApiClient.retryKey and defaults to true in isPushEnabled.
     */
    public static void setPushEnabled(boolean enable) {
        ValterixApplication.sharedPreferencesEditor
                .putBoolean(ApiClient.retryKey, enable);

        ValterixApplication.sharedPreferencesEditor.apply();
    }
    public static boolean isPushEnabled() {
        return ValterixApplication.sharedPreferences
                .getBoolean(ApiClient.retryKey, true);
    }

    public static boolean isCardAutoBrightness() {
        return ValterixApplication.sharedPreferences
                .getBoolean("prefCardAutoBrightness", true);
    }
    /**
     * Stored under MainScreenActivity.cardNumberKey; returns null, not "", when nothing was saved.
     */
    public static String getPendingOrderIds() {
        return ValterixApplication.sharedPreferences
                .getString(MainScreenActivity.cardNumberKey, null);
    }
    public static void setPendingOrderIds(String pendingOrderIds) {
        ValterixApplication.sharedPreferencesEditor
                .putString(MainScreenActivity.cardNumberKey, pendingOrderIds);
        ValterixApplication.sharedPreferencesEditor.apply();
    }
    /**
     * Decodes the stored token's payload and returns its "role" value when it is a JSON array.
     * Null comes back when there is no token, no payload segment, no role, a role that is not an
     * array, or when decoding or parsing throws.
     */
    public static JSONArray getRoleArray() {
        JSONArray userRoleArray = null;
        try {
            String jwtToken = getJwtToken();
            if (jwtToken != null && jwtToken.length() > 0) {
                String[] splitToken = jwtToken.split("\\.");
                if (splitToken.length > 1) {
                    String unsignedToken = new String(Base64.decode(splitToken[1], Base64.URL_SAFE));
                    JSONObject tokenObject = new JSONObject(unsignedToken);
                    if (tokenObject.has("role")) {
                        userRoleArray = tokenObject.optJSONArray("role");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userRoleArray;
    }
}
