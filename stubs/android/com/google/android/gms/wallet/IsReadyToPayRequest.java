// Stand-in for Google Pay (com.google.android.gms:play-services-wallet is not served here): which payment
// methods a readiness check asks about.
package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.List;

/**
 * A builder collects allowed payment-method codes; build() copies them, so later additions leave
 * built requests alone.
 */
public final class IsReadyToPayRequest {
    final List<Integer> allowedPaymentMethods;

    private IsReadyToPayRequest(List<Integer> allowedPaymentMethods) {
        this.allowedPaymentMethods = allowedPaymentMethods;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final List<Integer> allowedPaymentMethods = new ArrayList<>();

        private Builder() {
        }

        public Builder addAllowedPaymentMethod(int paymentMethod) {
            allowedPaymentMethods.add(paymentMethod);
            return this;
        }

        public IsReadyToPayRequest build() {
            return new IsReadyToPayRequest(new ArrayList<>(allowedPaymentMethods));
        }
    }
}
