/*
 * Holds the rearrange screen's change check, the order payload and its unsaved-changes texts; the
 * connection texts come from ConnectionErrors.
 */
package app.loyalty.rearrange;

import app.cards.ConnectionErrors;
import app.giftcard.model.LoyaltyCard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangesMessages extends ConnectionErrors {

    /**
     * Compares the lists position by position with equals and stops at the first difference. The
     * current list must hold at least saved.size() cards, and any extra ones are not compared.
     * Example: saved [A,B] and current [B,A] differ at index 0.
     */
    public boolean hasChanged(List<LoyaltyCard> saved, List<LoyaltyCard> current){
        boolean hasChanges = false;
        for(int i=0; i < saved.size(); i++){
            LoyaltyCard savedCard = saved.get(i);
            LoyaltyCard currentCard = current.get(i);
            if(savedCard.equals(currentCard)){
            }else{
                hasChanges = true;
                break;
            }
        }
        return hasChanges;
    }

    public JSONObject buildOrderJson(List<LoyaltyCard> cards){
        JSONObject object = new JSONObject();
        try
        {
            JSONObject orders = new JSONObject();
            for(int i=0; i < cards.size(); i++){
                // Maps each card id to its 1-based position, so [X,Y] gives {X:1, Y:2}; a repeated
                // id keeps the later position.
                orders.put(cards.get(i).getCardId(), (i+1));
            }
            object.put(CARD_ORDERS, orders);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return object;
    }

    private static final String CARD_ORDERS = "CardOrders";

    public String getUnsavedMessage() {
        return "You have unsaved changes. Are you sure you want to go back?";
    }

    public String getUnsavedTitle(){
        return "Unsaved Changes";
    }
}
