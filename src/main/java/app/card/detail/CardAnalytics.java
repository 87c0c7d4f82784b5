/*
 * Turns one loyalty card into a JSON analytics payload with its id, type id, brand descriptor and
 * a Location of "Enlarged" or "List". A null card gives an empty object, and a JSON failure is
 * logged while the fields already put are kept.
 */
package app.card.detail;

import app.giftcard.model.LoyaltyCard;
import app.loyalty.qrcards.PrepaidCardHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardAnalytics {
    private PrepaidCardHelper tracker = new PrepaidCardHelper();

    public JSONObject buildEvent(LoyaltyCard card, boolean isEnlargedList){
        JSONObject result = new JSONObject();

        if (card != null) {
            // The helper takes a list, so the card is wrapped in a one-element list, and the
            // helper runs before any field is read.
            List<LoyaltyCard> cards = new ArrayList<>();
            cards.add(card);
            tracker.applyCachedNames(cards);

            try {
                result.put("LoyaltyCardId", card.getCardId());

                result.put("CardTypeId", card.getCardTypeId());

                result.put("LoyaltyCardBrandDescriptor", card.getDescriptor());

                if (isEnlargedList) {
                    result.put("Location", "Enlarged");
                } else {
                    result.put("Location", "List");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
