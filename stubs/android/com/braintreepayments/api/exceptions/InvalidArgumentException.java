// Stand-in for Braintree (com.braintreepayments.api:braintree is not served here): thrown when a
// BraintreeFragment is made without an authorization.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
