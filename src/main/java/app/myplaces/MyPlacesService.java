/*
 * Turns raw places data into AccountInfo lists for the My Places screen. parseMyPlaces reads a
 * JSON array string into one AccountInfo per element. mergeOptionalPanels then mixes Card panels
 * into such a list, placing each one either at the front or at the end. evictCache writes a given
 * string into PreferencesStore, and getApiName passes message inspection on to MessageUtils.
 */
package app.myplaces;

import com.valterix.valterix.activities.MainScreenActivity;

import app.giftcard.model.AccountInfo;
import app.giftcard.model.Card;
import app.parse.JsonResponseParser;
import app.util.MessageUtils;
import app.util.PreferencesStore;
import app.util.StringConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPlacesService {
    public final JsonResponseParser jsonParser = new JsonResponseParser();

    public String getApiName(String message) {
        return MessageUtils.getApiName(message);
    }

    /**
     * Modifies and returns the list passed in. Top-positioned cards are inserted at indices 0, 1,
     * 2 and so on, which keeps them in order ahead of the places, and all other cards are
     * appended. For places [A,B] and cards [t1 top, x, t2 top], the result is [t1,t2,A,B,x].
     */
    public ArrayList<AccountInfo> mergeOptionalPanels(ArrayList<AccountInfo> myPlacesVos, ArrayList<Card> inlineDalroRiaVOS) {
        int count = 0;
        for (int i = 0; i < inlineDalroRiaVOS.size(); i++) {
            Card dalroRiaVO = inlineDalroRiaVOS.get(i);
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setEmail(dalroRiaVO.getId());
            // Panel entries get user id 0 and verified true, while parsed places get verified
            // false.
            accountInfo.setUserId(0L);
            accountInfo.setVerified(true);
            accountInfo.setAddress("");
            accountInfo.setPreferences(dalroRiaVO);

            // The comparison against topKey ignores case.
            String displayPosition = dalroRiaVO.getDisplayPosition().toLowerCase();
            if (displayPosition.equalsIgnoreCase(StringConstants.topKey)) {
                myPlacesVos.add(count, accountInfo);
                ++count;
            } else {
                myPlacesVos.add(accountInfo);
            }


        }
        return myPlacesVos;
    }

    public ArrayList<AccountInfo> parseMyPlaces(String myPlacesResult) {
        ArrayList<AccountInfo> myPlacesVos = new ArrayList<>();

        // An empty input string, or a parse that returns null, yields an empty list rather than
        // null.
        if (!myPlacesResult.equalsIgnoreCase("")) {
            JSONArray responseArray = jsonParser.parseJsonArray(myPlacesResult);
            if (responseArray != null) {
                for (int i = 0; responseArray.length() > i; i++) {
                    JSONObject jsonObject = responseArray.optJSONObject(i);
                    AccountInfo accountInfo = new AccountInfo();

                    // Several fields are reused: the establishment name goes into last name, the
                    // address into membership number, and the notification count into level.
                    accountInfo.setEmail("");

                    accountInfo.setUserId(jsonObject.optLong(MainScreenActivity.userIdKey));

                    accountInfo.setFirstName(jsonObject.optString(MainScreenActivity.firstNameKey));

                    accountInfo.setLastName(jsonObject.optString(StringConstants.establishmentNameKey));

                    accountInfo.setMembershipNumber(jsonObject.optString(StringConstants.addressKey));

                    accountInfo.setLevel(jsonObject.optInt(StringConstants.notificationCountKey));
                    accountInfo.setAddress("");

                    // The group fields are set only when their key is present, so a missing key
                    // leaves the AccountInfo default in place instead of 0 or "".
                    if (jsonObject.has(StringConstants.groupIdKey))
                        accountInfo.setVisits(jsonObject.optInt(StringConstants.groupIdKey));

                    if (jsonObject.has(StringConstants.groupTitleKey))
                        accountInfo.setNickname(jsonObject.optString(StringConstants.groupTitleKey));

                    // Every parsed place gets the topKey constant as its phone value.
                    accountInfo.setPhone(StringConstants.topKey);
                    accountInfo.setVerified(false);
                    // A missing last-visited value falls back to "Last visited today", and
                    // openPlaceDetails later passes this along as the zip code argument.
                    accountInfo.setZipCode(jsonObject.optString(MainScreenActivity.lastVisitedKey, "Last visited today"));
                    accountInfo.setAvatarUrl(jsonObject.optString(MainScreenActivity.avatarUrlKey));
                    accountInfo.setLoyaltyPoints(jsonObject.optInt(MainScreenActivity.loyaltyPointsKey));
                    myPlacesVos.add(accountInfo);
                }
            }
        }
        return myPlacesVos;
    }

    public void evictCache(String verb) {
        // Nothing is saved for a null verb.
        if (verb != null) {
            PreferencesStore.saveLoyaltyCards(verb);
        }
    }
}
