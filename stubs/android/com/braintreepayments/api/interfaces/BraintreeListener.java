// Stand-in for Braintree (com.braintreepayments.api:braintree is not served here): what
// BraintreeFragment.addListener accepts.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
