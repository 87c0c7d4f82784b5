/*
 * Turns a JSON array of card summaries into the flat, ordered list that the card list adapter
 * shows, with header entries mixed in and marked by the active flag. Element 0 becomes the first
 * card. Frequent cards from index 1 on follow under a single POPULAR header, and the remaining
 * cards follow grouped by first letter, each group opened by a one-letter header. Grouping depends
 * on lastGroupLetter, state kept on the instance between calls. parseGiftCards separately maps
 * gift card objects to CardDetail, with defaults for missing fields.
 */
package app.loyalty.cards;

import app.cards.ConnectionErrors;
import app.giftcard.model.CardDetail;
import app.giftcard.model.LoyaltyCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardParser extends ConnectionErrors {


    /**
     * Name of the last card placed by addOtherCards, of which only the first character is
     * compared. parseCards does not reset it, so it carries over between calls on one instance.
     */
    public String lastGroupLetter = null;


    /**
     * The add steps must run in this order, because addFrequentCards places its header by checking
     * that only the first card is in the list so far. A one-element array adds nothing and yields
     * an empty list.
     */
    public ArrayList<LoyaltyCard> parseCards(JSONArray jsonArray) {
        ArrayList<LoyaltyCard> cards = new ArrayList<LoyaltyCard>();
        if(jsonArray != null && jsonArray.length() > 0){
            addFirstCard(cards, jsonArray);
            addFrequentCards(cards, jsonArray);
            addOtherCards(cards, jsonArray);
        }
        else{
            cards = new ArrayList<LoyaltyCard>();
        }
        return cards;
    }

    public final void addFrequentCards(ArrayList<LoyaltyCard> cards, JSONArray jsonArray) {
        JSONObject obj;
        // Starts at 1 because element 0 is the first card. The loop ends only when i equals the
        // length, so the array must be non-empty, as parseCards ensures.
        for (int i = 1; jsonArray.length() != i; i++) {
            obj = jsonArray.optJSONObject(i);
            boolean isFrequent = obj.optBoolean("IsFrequent");
            if(isFrequent){
                LoyaltyCard card = parseCard(obj);
                card.setActive(false);
                // A size of 1 means only the first card is in so far, so the POPULAR header goes
                // in once, right before the first frequent card. For first, A (frequent), B, C
                // (frequent) this gives first, POPULAR, A, C.
                if(cards.size() == 1){
                    LoyaltyCard headerCardPopular = new LoyaltyCard();
                    headerCardPopular.setActive(true);
                    headerCardPopular.setCardName("POPULAR");
                    cards.add(headerCardPopular);
                }
                cards.add(card);
            }
        }
    }

    public final void addFirstCard(ArrayList<LoyaltyCard> cards, JSONArray jsonArray) {
        if(jsonArray.length() != 1){
            LoyaltyCard card = parseCard(jsonArray.optJSONObject(0));
            card.setActive(false);
            cards.add(card);
        }
    }

    public final void addOtherCards(ArrayList<LoyaltyCard> cards, JSONArray jsonArray){
        JSONObject obj;
        //Starting with index 1 as index 0 will be "Other" card
        for (int i = 1; jsonArray.length() != i; i++) {
            obj = jsonArray.optJSONObject(i);
            if (!obj.optBoolean("IsFrequent")) {
                LoyaltyCard card = parseCard(obj);
                // Example: the names Acme, apex, Bolt give header A, Acme, apex, header B, Bolt.
                // Letters compare ignoring case, and each header keeps the card's own first
                // character.
                if(i == 0 || isNewLetter(card.getCardName())){
                    LoyaltyCard headerCard = new LoyaltyCard();
                    headerCard.setActive(true);
                    // A card with an empty name still gets a header, but the header has no name
                    // set.
                    if(card.getCardName().length() > 0){
                        headerCard.setCardName(String.valueOf(card.getCardName().charAt(0)));
                    }
                    cards.add(headerCard);
                }
                card.setActive(false);
                cards.add(card);
                lastGroupLetter = card.getCardName();
            }
        }
    }

    public final LoyaltyCard parseCard(JSONObject obj){
        return LoyaltyCard.fromSummaryJson(obj);
    }

    public final boolean isNewLetter(String name) {
        boolean isNewLetter = false;
        // With no previous name, every card starts a new group. If the current name is empty,
        // charAt throws, the exception is caught and the result stays false.
        if(lastGroupLetter != null && lastGroupLetter.length() > 0){
           try{
               isNewLetter = !String.valueOf(lastGroupLetter.charAt(0)).equalsIgnoreCase(String.valueOf(name.charAt(0)));
           }
           catch(Exception e){
               e.printStackTrace();
           }
        }
        else{
            isNewLetter = true;
        }
        return isNewLetter;
    }

    public List<CardDetail> parseGiftCards(JSONArray jsonArray){
        // Missing ids default to -1, amounts to 0.0 and strings to empty text. A null or empty
        // array gives an empty list.
        List<CardDetail> cardDetailsList = new ArrayList<CardDetail>();
        if(jsonArray != null && jsonArray.length() > 0){
            for(int i=0; i<jsonArray.length(); i++){
                CardDetail cardDetail = new CardDetail();
                JSONObject cardObj = jsonArray.optJSONObject(i);
                cardDetail.setBrandId(cardObj.optString("brandid", ""));
                cardDetail.setGiftCardId(cardObj.optInt("giftcardid", -1));
                cardDetail.setBrandName(cardObj.optString("brandname"));
                cardDetail.setImageUrl(cardObj.optString("imageurl", ""));
                cardDetail.setBrandColor(cardObj.optString("brandcolor"));
                cardDetail.setGiftCardTokenId(cardObj.optInt("giftcardtokenid", -1));
                cardDetail.setGiftCardNumber(cardObj.optString("giftcardnumber", ""));
                cardDetail.setOnlineGiftCardNumber(cardObj.optString("onlinegiftcardnumber", ""));
                cardDetail.setPinNumber(cardObj.optString("pinnumber", ""));
                cardDetail.setLastUpdatedDate(cardObj.optString("lastupdateddate", ""));
                cardDetail.setGiftCardTokenAmount(cardObj.optDouble("giftcardtokenamount", 0.0));
                cardDetail.setEstimatedBalance(cardObj.optDouble("estimatedbalance", 0.0));
                cardDetail.setGiftCardBrandConfig(cardObj.optString("giftcardbrandconfig", ""));
                cardDetail.setDescriptor(cardObj.optString("descriptor", ""));
                cardDetail.setBrandLogoImageUrl(cardObj.optString("brandlogo_imageurl", ""));

                cardDetailsList.add(cardDetail);
            }
        }
        else{
            cardDetailsList = new ArrayList<CardDetail>();
        }
        return cardDetailsList;
    }
}
