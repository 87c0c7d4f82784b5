/*
 * Returns an error text for a null or empty card name, otherwise an empty string.
 */
package app.loyalty.othercard;

public class CardNameValidator {

    public String validateName(String cardName){
        if(cardName == null || cardName.length() == 0)
            return "please enter a card name";
        return "";
    }
}
