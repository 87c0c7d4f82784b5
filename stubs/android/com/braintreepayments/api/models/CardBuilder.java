// Stand-in for Braintree (com.braintreepayments.api:braintree is not served here): the card details to
// tokenize.
package com.braintreepayments.api.models;

public class CardBuilder {
    private String cardNumber;
    private String cardholderName;
    private String expirationDate;

    public CardBuilder cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public CardBuilder cardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
        return this;
    }

    /** "MM/YYYY" (or "MM/YY"). */
    public CardBuilder expirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
        return this;
    }
}
