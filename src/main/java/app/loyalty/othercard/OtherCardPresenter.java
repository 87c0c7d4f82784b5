/*
 * Validates the name typed on the other-card screen and either submits it or shows the validator's
 * message. It also holds the card restored from the fragment's arguments.
 */
package app.loyalty.othercard;

import android.os.Bundle;

import app.giftcard.model.LoyaltyCard;

public class OtherCardPresenter {
    public LoyaltyCard savedCard;
    public CardNameValidator validator;
    public OtherCardView view;

    public OtherCardPresenter(OtherCardView view, CardNameValidator validator) {
        this.view = view;
        this.validator = validator;
    }

    public void onSave(){
        String name = view.getName();
        String message = validator.validateName(name);
        // An empty message from the validator means the name is accepted.
        if(message.length() == 0){
            view.submitName(view.getName());
        }else{
            view.showText("", message);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedCard = savedInstanceState.getParcelable("card");
        }
    }

    public LoyaltyCard getSavedCard(){
        return savedCard;
    }
}
