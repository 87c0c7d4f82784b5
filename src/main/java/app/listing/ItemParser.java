/*
 * Turns an item-list JSON response into LoyaltyCard objects. It also stores a filtered panel JSON
 * string in PreferencesStore under the given item list.
 */
package app.listing;

import app.analytics.PanelParser;
import app.giftcard.model.LoyaltyCard;
import app.util.PreferencesStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemParser {

    /**
     * The filtered JSON from PanelParser is saved with itemList as the key and an empty middle
     * argument.
     */
    public void sendItemEvent(String filtered, String itemList){
        PanelParser opv2Parser = new PanelParser();
        String jsonString = opv2Parser.filterPanelJson(filtered, itemList);
        PreferencesStore.saveOpv2Response(itemList, "", jsonString);
    }

    public ArrayList<LoyaltyCard> parseItems(JSONObject response){
        ArrayList<LoyaltyCard> cards = new ArrayList<>();
        // A null response or a missing "Items" array yields an empty list; a non-object element
        // reaches fromJsonObject as null.
        if(response != null) {
            JSONArray items = response.optJSONArray("Items");

            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject itemObj = items.optJSONObject(i);
                cards.add(LoyaltyCard.fromJsonObject(itemObj));
            }
        }
        return cards;
    }
}
