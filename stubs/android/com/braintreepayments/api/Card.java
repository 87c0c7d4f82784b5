// Stand-in for Braintree (com.braintreepayments.api:braintree is not served here). Tokenizing a card needs the
// Braintree gateway, which cannot be reached here, so tokenize always reports an error to the fragment's
// BraintreeErrorListeners and no nonce is created.
package com.braintreepayments.api;

import com.braintreepayments.api.models.CardBuilder;
import java.io.IOException;

public class Card {
    private Card() {
    }

    public static void tokenize(BraintreeFragment fragment, CardBuilder cardBuilder) {
        fragment.postError(new IOException("The Braintree gateway cannot be reached"));
    }
}
