// Stand-in for Braintree (com.braintreepayments.api:braintree is not served here): hears why a tokenize
// failed (here always: the Braintree gateway cannot be reached).
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}
