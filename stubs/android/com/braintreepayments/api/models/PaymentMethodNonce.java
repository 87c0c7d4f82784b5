// Stand-in for Braintree (com.braintreepayments.api:braintree is not served here): the one-time token for a
// tokenized card.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    private final String nonce;

    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
